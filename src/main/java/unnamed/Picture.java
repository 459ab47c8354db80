/*
 * Shows one Image at the top-left of its content box and adds the image's size to its preferred
 * size. src may come as a name, which is loaded through ImageCache, or as an Image object. An
 * image of a different size calls invalidate; one of the same size only calls refresh. The static
 * accessors give PictureAnimationTask its frame time, delay and sprite, and let it clear the task
 * field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The picture widget (tag "picture"): shows one image from the jar, or an Image handed over by a
 * binding.
 */
public class Picture extends Component {

    private Image image;
    private long lastFrameTime;
    private long frameDelay;
    private Sprite sprite;
    private PictureAnimationTask animationTask;

    public Picture() {
        super("picture");
    }

    /** Bare names resolve under /img/; null or a failed load shows nothing. */
    public Picture setImage(String name) {
        // A name starting with '/' is used as it is; "logo.png" becomes "/img/logo.png".
        Image img = name == null ? null
                : ImageCache.instance.loadImage(name.startsWith("/") ? name : "/img/" + name);
        setImage(img);
        return this;
    }

    private void setImage(Image img) {
        synchronized (WorkerThread.instance.lock) {
            // The comparison must read the old image before it is replaced. null counts as 0x0, so
            // clearing a shown image counts as a resize.
            boolean resized = width(img) != width(image) || height(img) != height(image);
            image = img;
            if (resized) {
                invalidate();
            } else {
                refresh();
            }
        }
    }

    private static int width(Image img) {
        return img == null ? 0 : img.getWidth();
    }

    private static int height(Image img) {
        return img == null ? 0 : img.getHeight();
    }

    public boolean setAttribute(String name, String value) {
        if ("src".equals(name)) {
            setImage(value);
            return true;
        }
        return super.setAttribute(name, value);
    }

    public boolean isObjectAttribute(String name) {
        return "src".equals(name) || super.isObjectAttribute(name);
    }

    public boolean setObjectAttribute(String name, Object value) {
        if ("src".equals(name)) {
            if (value instanceof Image) {
                setImage((Image) value);
            } else {
                // A value that is not an Image is used through toString as a name. null clears the
                // picture.
                setImage(value == null ? null : value.toString());
            }
            return true;
        }
        return super.setObjectAttribute(name, value);
    }

    /**
     * No layout: paintContent draws the image directly.
     */
    public Layout getLayout() {
        return null;
    }

    public Dimension getPreferredSize(int width) {
        // The cached size is reused when isSizeDirty reports no change for this width. Otherwise a
        // base of 4x4 plus a 16x16 image gives 20x20.
        if (!isSizeDirty(width)) {
            return getCachedSize();
        }
        Dimension d = super.getPreferredSize(width);
        d.width += width(image);
        d.height += height(image);
        return d;
    }

    protected void paintContent(Graphics g) {
        if (image != null) {
            Insets ins = getInsets();
            // Drawn at the inset corner with no scaling or centring.
            g.drawImage(image, ins.left, ins.top, Graphics.TOP | Graphics.LEFT);
        }
    }

    static long getLastFrameTime(Picture a) {
        return a.lastFrameTime;
    }

    static void setLastFrameTime(Picture a, long time) {
        a.lastFrameTime = time;
    }

    static long getFrameDelay(Picture a) {
        return a.frameDelay;
    }

    static Sprite getSprite(Picture a) {
        return a.sprite;
    }

    static void setAnimationTask(Picture a, PictureAnimationTask task) {
        a.animationTask = task;
    }
}
