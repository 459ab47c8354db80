package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Transitions two images by sliding them on the screen.
 */
public class SlideEffect implements Effect {

    private Alignment direction;

    private Image oldImage;
    private Image newImage;

    private int offsetX;
    private int offsetY;
    
    public SlideEffect(final Alignment dir) {
        this.direction = dir;
    }
    
    /*
     * (non-Javadoc)
     * @see unnamed.Effect#setImages(javax.microedition.lcdui.Image, javax.microedition.lcdui.Image)
     */
    public final void setImages(final Image oldImage, final Image newImage) {
        // Starts the new image one full width or height off-screen on the side given by
        // direction. Only the first matching side of left, right, top and bottom is used, and no
        // match leaves both offsets at 0.
        this.oldImage = oldImage;
        this.newImage = newImage;
        this.offsetX = 0;
        this.offsetY = 0;
        
        // place the new image off the screen
        if (this.direction.isLeft()) {
            this.offsetX = -newImage.getWidth();
        } else if (this.direction.isRight()) {
            this.offsetX = newImage.getWidth();
        } else if (this.direction.isTop()) {
            this.offsetY = -newImage.getHeight();
        } else if (this.direction.isBottom()) {
            this.offsetY = newImage.getHeight();
        }
    }

    /**
     * Halves the offsets before drawing, so the new image slides over the old one fast, then slow.
     * A 240-pixel offset runs 120, 60, 30, 15, 7, 3, 1, 0, and the call returns true on the frame
     * that reaches 0.
     */
    public final boolean drawFrame(final Graphics g) {
        this.offsetX /= 2;
        this.offsetY /= 2;
        
        // always paint the old image first
        g.drawImage(this.oldImage, 0, 0, 0);
        
        // paint the new image over it
        g.drawImage(this.newImage, this.offsetX, this.offsetY, 0);

        return this.offsetX == 0 && this.offsetY == 0;
    }

    /**
     * direction stays null here, and setImages dereferences it.
     */
    public SlideEffect() {
    }

    /**
     * Stable in-place insertion sort that returns the same vector. ascending true sorts ascending by
     * the comparator; false sorts descending.
     */
    public static Vector sortVector(final Vector items, final AbstractComparator comparator,
    							       final boolean ascending) {
    	Object temp;
    	int jj;
    	
    	if (ascending) {
    		for (int ii = 1; ii < items.size(); ++ii) {
    			temp = items.elementAt(ii);
    			jj  = ii;
    			while (jj > 0 && comparator.compare(items.elementAt(jj - 1), temp) > 0) {
    				items.setElementAt(items.elementAt(jj - 1), jj);
    				--jj;
    			}
    			items.setElementAt(temp, jj);
    		}
    	} else {
    		for (int ii = 1; ii < items.size(); ++ii) {
    			temp = items.elementAt(ii);
    			jj  = ii;
    			while (jj > 0 && comparator.compare(items.elementAt(jj - 1), temp) < 0) {
    				items.setElementAt(items.elementAt(jj - 1), jj);
    				--jj;
    			}
    			items.setElementAt(temp, jj);
    		}
    	}
    
    	return items;
    }

}
