package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Screen transition: setImages arms it, drawFrame paints one frame at (0,0) and returns true when finished. */
public interface Effect {
	void setImages(Image oldScreen, Image newScreen);

	boolean drawFrame(Graphics g);
}
