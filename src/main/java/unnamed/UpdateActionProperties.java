package unnamed;

final class UpdateActionProperties extends DataProvider
{
   private final boolean syncMode;

   UpdateActionProperties( AppController controller, boolean syncMode )
   {
      this.syncMode = syncMode;
   }

   /**
    * Answers only "updateAction": "sync" in sync mode, otherwise "doUpdate"; any other key yields
    * null.
    */
   protected final Object getProperty( String key )
   {
      if ( "updateAction".equals( key ) )
      {
         if ( this.syncMode )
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
