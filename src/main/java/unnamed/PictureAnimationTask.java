/*
 * Advances a picture's animation frames as a periodic task, and offers static helpers that shrink
 * an image by nearest-neighbour sampling of its pixels. The task keeps running while its picture
 * is attached and reports that it is finished once the picture is detached.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PictureAnimationTask implements Task {
    private Picture owner;

    PictureAnimationTask(Picture owner) {
        this.owner = owner;
    }

    public final boolean tick() {
        if (this.owner.isVisible()) {
            // A zero timestamp means no frame has been timed yet, so the first visible tick only
            // starts the clock and does not advance a frame.
            if (Picture.getLastFrameTime(this.owner) == 0) {
                Picture.setLastFrameTime(this.owner, System.currentTimeMillis());
            } else {
                if (System.currentTimeMillis() - Picture.getLastFrameTime(this.owner) > Picture.getFrameDelay(this.owner)) {
                    Picture.setLastFrameTime(this.owner, System.currentTimeMillis());
                    Picture.getSprite(this.owner).nextFrame();
                    this.owner.refresh();
                }
            }
        }
        // A true result ends the task; when it runs on the worker thread, that removes it from the
        // task list, and the picture's task reference is cleared at the same moment.
        if (!this.owner.isAttached()) {
            Picture.setAnimationTask(this.owner, null);
            return true;
        }
        return false;
    }

    public PictureAnimationTask() {}

    /**
     * Shrinks the image to the given width, keeping its aspect ratio.
     */
    public static Image scaleImageWidth(Image image, int newwidth) {
        int width = image.getWidth();
        // An image that is already no wider than the target is returned as it is, so this never
        // enlarges an image.
        if (newwidth >= width) {
            return image;
        }
        int height = image.getHeight();

        // The height is scaled by the same ratio in fixed point and rounded up. For example,
        // 200x100 shrunk to width 100 gives ratio 2 and height 50.
        int ratioFixed = FixedPointMath.divideFixed(FixedPointMath.toFixed(width), FixedPointMath.toFixed(newwidth));
        int newHeightFixed = FixedPointMath.divideFixed(FixedPointMath.toFixed(height), ratioFixed);
        int newHeightFixedCeil = FixedPointMath.ceilFixed(newHeightFixed);
        int newheight = FixedPointMath.fixedToInt(newHeightFixedCeil);

        System.err.println("dimensions: " + width + "x" + height);
        System.err.println("       new: " + newwidth + "x" + newheight);

        int[] rgbData = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgbData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        int[] scaledRgbData = scaleRgb(rgbData, image.getWidth(), image.getHeight(), newwidth, newheight);

        return Image.createRGBImage(scaledRgbData, newwidth, newheight, true);
    }

    public static int[] scaleRgb(int[] rgbData, int oldWidth, int oldHeight, int newWidth, int newHeight) {

        int[] newRgbData = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            // Each target pixel copies the source pixel at the proportional position, rounded
            // down. For example, shrinking width 4 to 2 makes column 1 read source column 2.
            int y_old = y * oldHeight / newHeight;
            for (int x = 0; x < newWidth; x++) {
                int x_old = x * oldWidth / newWidth;
                newRgbData[newWidth * y + x] = rgbData[oldWidth * y_old + x_old];
            }
        }
        return newRgbData;
    }
}
