/*
 * Drives the loading animation: each timer tick sets the owner's sync picture to the next of four
 * loading frames.
 */
package unnamed;

import java.util.TimerTask;

final class LoadingAnimationTask extends TimerTask
{
   /**
    * Counts ticks; only its value modulo 4 selects the image.
    */
   private int frame;
   private AppController owner;

   LoadingAnimationTask( AppController owner )
   {
      this.owner = owner;
      this.frame = 0;
   }

   public final void run()
   {
      // cycles through loading-0.png .. loading-3.png
      AppController.getSyncPicture( this.owner ).setImage( ( new StringBuffer( "loading-" ) ).append( this.frame++ % 4 ).append( ".png" ).toString() );
   }
}
