package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fades the first image out over the second by lowering its per-pixel alpha.
 */
public final class FadeEffect implements Effect {
  private Image background;
  private int[] pixels;
  private int width, height, alphaDecrement, alphaStep, durationMs;
  private long startTime = -1;
  private int frame = 0;
  
  public FadeEffect(int durationMs) {
    this.durationMs = durationMs;
    // Frames per fade = durationMs / interval, and each pixel drops on every other frame: 500 ms at
    // 50 ms gives 10 frames, 5 drops per pixel, so alphaDecrement is 51.
    alphaDecrement = 2 * 255 / (durationMs / WorkerThread.instance.getInterval());
    // alphaDecrement moved into the alpha byte, so subtracting it changes alpha only while
    // alpha >= alphaDecrement.
    alphaStep = alphaDecrement << 24;
  }
  
  public final void setImages(Image first, Image second) {
    startTime = -1;
    width = first.getWidth();
    height = first.getHeight();
    pixels = new int[width * height];
    first.getRGB(pixels, 0, width, 0, 0, width, height);
    background = second;
  }
  
  public final boolean drawFrame(Graphics g) {
    g.drawImage(background, 0, 0, 0);
    if (startTime == -1) {
      startTime = System.currentTimeMillis();
    }
    if (System.currentTimeMillis() - startTime <= durationMs) {
      // Stops fading once pixel 0 drops below one step.
      if (pixels.length != 0 && (pixels[0] >>> 24) >= alphaDecrement) {
        // Fade alternate pixels on each frame.
        int i = (pixels.length - 1) - (frame++ % 2);
        while (i >= 0) {
          // A pixel fainter than one step becomes fully transparent instead of wrapping around.
          pixels[i] = (pixels[i] >>> 24) >= alphaDecrement ? pixels[i] - alphaStep : pixels[i] & 0xFFFFFF;
          i -= 2;
        }
        g.drawRGB(pixels, 0, width, 0, 0, width, height, true);
        return false;
      }
    }
    // True means the fade has finished.
    return true;
  }
}
