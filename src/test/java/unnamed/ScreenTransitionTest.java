package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The transition named by the new screen's style runs to its end, then that screen shows. */
public class ScreenTransitionTest extends AppTestBase {

    /** Lets the app's effect paint each frame into an image of its own, then shows that image. */
    static final class Frames implements Effect {
        final Effect real;
        int count;
        int[] first, last;

        Frames(Effect real) {
            this.real = real;
        }

        public void setImages(Image a, Image b) {
        }

        public boolean drawFrame(Graphics g) {
            Image img = Image.createImage(engine.width, engine.height);
            boolean done = real.drawFrame(img.getGraphics());
            g.drawImage(img, 0, 0, 0);
            last = pixels(img);
            if (count++ == 0) {
                first = last;
            }
            return done;
        }
    }

    static int[] pixels(Image img) {
        int[] p = new int[img.getWidth() * img.getHeight()];
        img.getRGB(p, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return p;
    }

    /** Opens a screen through the app's dispatch and waits until its transition has ended. */
    static Frames open(final String message, final Object[] args) throws InterruptedException {
        final Frames[] f = new Frames[1];
        final boolean[] ran = new boolean[1];
        WorkerThread.instance.addTask(new Task() {
            public boolean tick() {
                AppController.instance.invoke(message, args);
                if (engine.transition != null) {
                    engine.transition = f[0] = new Frames(engine.transition);
                }
                return ran[0] = true;
            }
        });
        waitFor("the end of the transition", new Check() {
            boolean ok() {
                return ran[0] && engine.transition == null;
            }
        });
        settle();
        synchronized (WorkerThread.instance.lock) {
            assertTrue(f[0].count > 1);
            assertFalse(java.util.Arrays.equals(f[0].first, f[0].last));
            // the last frame is the new screen as it is painted without a transition
            assertArrayEquals(pixels(engine.snapshot()), f[0].last);
        }
        return f[0];
    }

    @Test
    public void slideThenFadeRunToTheirEndAndShowTheNewScreen() throws Exception {
        Frames slide = open("info", null);
        assertTrue(slide.real instanceof SlideEffect); // screen: slide(right)
        synchronized (WorkerThread.instance.lock) {
            assertTrue(screenText().startsWith("PRACTICAL|PARTNERS|"));
        }
        // record 1, the partner Drinks Bar; screen.detail: fade(300)
        assertTrue(open("poi", new Object[] {new Integer(1), "map"}).real instanceof FadeEffect);
        synchronized (WorkerThread.instance.lock) {
            assertTrue(screenText().startsWith("DRINKS BAR|"));
        }
        key(SOFT2);
        key(SOFT2);
    }
}
