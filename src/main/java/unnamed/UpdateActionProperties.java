/*
 * Names the action for an update control: "sync" when built for a full sync, otherwise "doUpdate".
 * Every other key returns null without consulting the superclass.
 */
package unnamed;

final class UpdateActionProperties extends DataProvider
{
   private final boolean fullSync;

   UpdateActionProperties( AppController controller, boolean fullSync )
   {
      this.fullSync = fullSync;
   }

   protected final Object getProperty( String key )
   {
      if ( "updateAction".equals( key ) )
      {
         if ( this.fullSync )
         {
            return "sync";
         }
         else
         {
            return "doUpdate";
         }
      }
      else
      {
         return null;
      }
   }
}
