package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The picture button (tag "picturebutton"): an action widget holding one picture.
 */
public class Animation extends ActionComponent {

    private final AnimatedImage picture = new AnimatedImage();
    private long startTime;
    private long frameInterval;
    private Sprite frameSource;
    private FrameTicker ticker;

    public Animation() {
        super("picturebutton");
        addChild(picture);
    }

    void setImage(String name) {
        picture.setImage(name);
    }

    public boolean setAttribute(String name, String value) {
        if ("src".equals(name)) {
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

    static long getStartTime(Animation a) {
        return a.startTime;
    }

    static void setStartTime(Animation a, long time) {
        a.startTime = time;
    }

    static long getFrameInterval(Animation a) {
        return a.frameInterval;
    }

    static Sprite getFrameSource(Animation a) {
        return a.frameSource;
    }

    static void setTicker(Animation a, FrameTicker t) {
        a.ticker = t;
    }
}
