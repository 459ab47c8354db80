/*
 * Background thread that builds one map tile and stores it in a shared TileCache. It holds the
 * lock on the cache's entry table for the whole run. It draws the tile's JPEG resource onto a 256
 * by 256 black image and rescales it to width 256 divided by the cache's divisor. It then evicts
 * the oldest entry if the cache is full, stores the image with a timestamp under the key "x,y",
 * and notifies the listener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TileLoader extends Thread {

	private TileCache cache;
	private final int tileX;
	private final int tileY;
	
	TileLoader(TileCache cache, int tileX, int tileY) {	
		this.cache = cache;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	public final void run() {
		synchronized (cache.entries) {
			
			TileCache c = cache;
			int x = tileX;
			int y = tileY;
			
			Image image = null;
			try {
				Image tile = Image.createImage(256, 256);
				Graphics g = tile.getGraphics();
				
				g.setColor(0);
				g.fillRect(0, 0, 256, 256);
				
				g.drawImage(Image.createImage("/img/map-" + x + "-" + y + ".jpg"), 0, 0, 0);
				
				image = PictureAnimationTask.scaleImageWidth(tile, tile.getWidth() / c.scaleDivisor);
			}
			
			catch (IOException e) {
				System.out.println("/img/map-0" + x + "-" + "0" + y + ".jpg");
				e.printStackTrace();              
			}

			if (c.entries.size() >= c.capacity) {
				c.evictOldest();
			}
				
			String key = x + "," + y;
			c.entries.put(key, new Object[] { image, new Long(System.currentTimeMillis()) });
			System.out.println("    Added to cache: " + x + " x " + y);
			
			if (c.listener != null) {
				System.out.println("Tile cached, notify listener");
				c.listener.tileAdded();
			}
		}
	}
}
