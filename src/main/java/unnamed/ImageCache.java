/*
 * Loads images by resource path and keeps each one that loads in a shared map, so repeated
 * requests return the same Image; a path that fails to load is logged and tried again on the next
 * call. The static tile helper repeats an image over a rectangle, limited to the part of the
 * current clip that overlaps it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCache
{
   public static final ImageCache instance = new ImageCache();
   private final Hashtable imageMap = new Hashtable();

   public final Image loadImage( String path )
   {
      // Null or empty paths give null without touching the cache.
      if ( path != null && path.length() != 0 )
      {
         if ( this.imageMap.containsKey( path ) )
         {
            return (Image)this.imageMap.get( path );
         }
         else
         {
            Image image = null;

            try
            {
               // A failure here is ignored and left to the byte fallback below.
               image = Image.createImage( path );
            }
            catch ( IOException e )
            {
            }

            try
            {
               // fall back to decoding the raw resource bytes
               InputStream stream;
               if ( image == null && ( stream = this.getClass().getResourceAsStream( path ) ) != null )
               {
                  // read to the end: available and a single read may both return less
                  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                  byte[] buffer = new byte[1024];
                  for ( int n; ( n = stream.read( buffer ) ) != -1; )
                  {
                     bytes.write( buffer, 0, n );
                  }
                  byte[] data = bytes.toByteArray();
                  image = Image.createImage( data, 0, data.length );
                  stream.close();
               }
            }
            catch ( Throwable e )
            {
            }

            // A failure of any Throwable type in the fallback leaves image null; only loaded
            // images are stored, so failures are not cached.
            if ( image != null )
            {
               this.imageMap.put( path, image );
            }
            else
            {
               System.err.println( ( new StringBuffer( "Error loading : " ) ).append( path ).toString() );
            }

            return image;
         }
      }
      else
      {
         return null;
      }
   }

   public static void tileImage( Graphics graphics, Image image, int x, int y, int width, int height )
   {
      int clipX = graphics.getClipX();
      int clipRight = graphics.getClipWidth() + clipX;
      int clipY = graphics.getClipY();
      int clipBottom = graphics.getClipHeight() + clipY;
      int left = x;
      int right = x + width;
      int top = y;
      int bottom = y + height;
      if ( x < clipX )
      {
         left = clipX;
      }

      if ( y < clipY )
      {
         top = clipY;
      }

      if ( right > clipRight )
      {
         right = clipRight;
      }

      if ( bottom > clipBottom )
      {
         bottom = clipBottom;
      }

      // The clip becomes the overlap of the old clip and the target rectangle, so the last, partly
      // covered tiles are cut at the edge.
      graphics.setClip( left, top, right - left, bottom - top );
      int imageWidth = image.getWidth();
      int imageHeight = image.getHeight();
      // Tile counts round up: width 100 with a 30-wide image gives 4 columns.
      int columns = FixedPointMath.fixedToInt( FixedPointMath.ceilFixed( FixedPointMath.divideFixed( width, imageWidth ) ) );
      int rows = FixedPointMath.fixedToInt( FixedPointMath.ceilFixed( FixedPointMath.divideFixed( height, imageHeight ) ) );

      for ( int column = 0; column < columns; ++column )
      {
         for ( int row = 0; row < rows; ++row )
         {
            // Anchor 0 means top-left, so the tiles start at (x, y).
            graphics.drawImage( image, x + column * imageWidth, y + row * imageHeight, 0 );
         }
      }

      // Restores the clip the caller had.
      graphics.setClip( clipX, clipY, clipRight - clipX, clipBottom - clipY );
   }
}
