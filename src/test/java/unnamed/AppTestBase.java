package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;

/**
 * Starts the real MIDlet once per test class in MicroEmulator's headless host (record stores in
 * memory, so the start is a first run) and drives it the way a user does: MIDP key codes into the
 * engine, or messages through the worker thread to AppController.invoke, as the widgets send them.
 */
public abstract class AppTestBase {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;

    static GameEngine engine;

    @BeforeClass
    public static void startApp() throws Exception {
        if (engine != null) {
            return;
        }
        new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "be.appstrakt.ilovetechno2010.Main"});
            }
        }.start();
        waitFor("the main screen", new Check() {
            boolean ok() {
                return DisplayHolder.getEngine() != null && DisplayHolder.getEngine().board.currentScreen != null;
            }
        });
        engine = DisplayHolder.getEngine();
        // The first run ends in the ask-update popup; NO closes it.
        waitFor("the ask-update popup", new Check() {
            boolean ok() {
                return topHandler() instanceof SoftKeyHandler && popupText().indexOf("UPDATE NOW?") >= 0;
            }
        });
        key(SOFT2);
        waitFor("no popup", new Check() {
            boolean ok() {
                return popupLayer().getFirstChild() == null;
            }
        });
    }

    abstract static class Check {
        abstract boolean ok();
    }

    static void waitFor(String what, Check check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (WorkerThread.instance.lock) {
                if (check.ok()) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs one worker pass after the queued work, so what was sent has been handled. */
    static void settle() throws InterruptedException {
        final boolean[] done = new boolean[1];
        WorkerThread.instance.addTask(new Task() {
            public boolean tick() {
                done[0] = true;
                return true;
            }
        });
        waitFor("a worker pass", new Check() {
            boolean ok() {
                return done[0] && engine.keyEvents.isEmpty() && engine.pointerEvents.isEmpty() && !engine.layoutDirty;
            }
        });
    }

    static void key(int raw) throws InterruptedException {
        engine.handleKey((byte) 10, raw);
        engine.handleKey((byte) 11, raw);
        settle();
        settle();
    }

    static void tap(int x, int y) throws InterruptedException {
        engine.pointerPressed(x, y);
        engine.pointerReleased(x, y);
        settle();
        settle();
    }

    /** Sends a message on the worker thread, as a widget action does. */
    static void invoke(final String message, final Object[] args) throws InterruptedException {
        WorkerThread.instance.addTask(new Task() {
            public boolean tick() {
                AppController.instance.invoke(message, args);
                return true;
            }
        });
        settle();
        settle();
    }

    static ScreenView screen() {
        return engine.board.currentScreen;
    }

    static Navigator topHandler() {
        return engine.board.getBottomBar();
    }

    static Component2 focused() {
        return topHandler().getFocused();
    }

    /** The widget with that id on the current screen. */
    static Component2 find(String id) {
        Component2 c = screen().findChild(id);
        assertTrue("no widget " + id, c != null);
        return c;
    }

    /** The visible texts of a subtree, joined by "|". */
    static String texts(Component2 c) {
        StringBuffer sb = new StringBuffer();
        collect(c, sb);
        return sb.toString();
    }

    private static void collect(Component2 c, StringBuffer sb) {
        if (!c.isVisible()) {
            return;
        }
        if (c instanceof Component && ((Component) c).getText() != null) {
            sb.append(((Component) c).getText()).append('|');
        }
        for (Component2 k = c.getFirstChild(); k != null; k = k.nextSibling) {
            collect(k, sb);
        }
    }

    static String popupText() {
        return texts(popupLayer());
    }

    /** The popup layer: the last child of the board's root panel. */
    static Component2 popupLayer() {
        return engine.board.rootPanel.getLastChild();
    }

    static String screenText() {
        return texts(screen());
    }
}
