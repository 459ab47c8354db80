/*
 * Answers main-screen layout keys as strings, or a scaled logo for mainLogo. Unknown keys return
 * null without consulting the superclass.
 */
package unnamed;

final class MainScreenProperties extends DataProvider
{
   MainScreenProperties( AppController controller )
   {
   }

   protected final Object getProperty( String key )
   {
      if ( "minHeight".equals( key ) )
      {
         // a third of the screen height left after the fixed margins, but at least 63
         int available = DisplayHolder.getEngine().getHeight() - 63 - 5 - 10;
         // Example: a 320-pixel screen leaves 242, and 242 / 3 gives "80". Screens shorter than
         // 267 pixels get the floor of 63.
         return String.valueOf( Math.max( 63, available / 3 ) );
      }
      else if ( "minWidth".equals( key ) )
      {
         return "63";
      }
      else if ( "mainLogo".equals( key ) )
      {
         return PictureAnimationTask.scaleImageWidth( ImageCache.instance.loadImage( "/img/main-logo.png" ), DisplayHolder.getEngine().getWidth() - 5 );
      }
      else
      {
         return null;
      }
   }
}
