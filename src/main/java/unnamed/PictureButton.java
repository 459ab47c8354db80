/*
 * An action widget whose only child is a Picture. src, as text or as an object, goes to that
 * picture, and every other attribute goes to ActionComponent. The static accessors expose the
 * frame time, interval, sprite and ticker fields to code outside the class.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The picture button (tag "picturebutton"): an action widget holding one picture.
 */
public class PictureButton extends ActionComponent {

    /**
     * Added as a child in the constructor, so src always has a target.
     */
    private final Picture picture = new Picture();
    private long lastFrameTime;
    private long frameInterval;
    private Sprite frameSource;
    private FrameTicker ticker;

    public PictureButton() {
        super("picturebutton");
        addChild(picture);
    }

    void setImage(String name) {
        picture.setImage(name);
    }

    public boolean setAttribute(String name, String value) {
        if ("src".equals(name)) {
            // The result is the picture's own, which is true for src.
            return picture.setAttribute(name, value);
        }
        return super.setAttribute(name, value);
    }

    public boolean isObjectAttribute(String name) {
        return "src".equals(name) || super.isObjectAttribute(name);
    }

    public boolean setObjectAttribute(String name, Object value) {
        if ("src".equals(name)) {
            return picture.setObjectAttribute(name, value);
        }
        return super.setObjectAttribute(name, value);
    }

    static long getLastFrameTime(PictureButton a) {
        return a.lastFrameTime;
    }

    static void setLastFrameTime(PictureButton a, long time) {
        a.lastFrameTime = time;
    }

    static long getFrameInterval(PictureButton a) {
        return a.frameInterval;
    }

    static Sprite getFrameSource(PictureButton a) {
        return a.frameSource;
    }

    static void setTicker(PictureButton a, FrameTicker t) {
        a.ticker = t;
    }
}
