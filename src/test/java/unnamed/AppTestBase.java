package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import standin.StandInServer;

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
        // The headless host answers MIDlet.platformRequest with an info message naming the URL.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                synchronized (requests) {
                    requests.append(text.substring(text.indexOf(": ") + 2)).append('|');
                }
            }
        });
        // The first run ends in the ask-update popup; NO closes it.
        waitFor("the ask-update popup", new Check() {
            boolean ok() {
                return topHandler() instanceof PopupNavigator && popupText().indexOf("UPDATE NOW?") >= 0;
            }
        });
        key(SOFT2);
        waitFor("no popup", new Check() {
            boolean ok() {
                return popupLayer().getFirstChild() == null;
            }
        });
    }

    /** The URLs the MIDlet handed to platformRequest, each followed by "|". */
    static final StringBuffer requests = new StringBuffer();

    static void waitForRequest(final String url) throws InterruptedException {
        waitFor("platformRequest " + url, new Check() {
            boolean ok() {
                synchronized (requests) {
                    return requests.toString().indexOf(url + "|") >= 0;
                }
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

    /** Activates a widget on the worker thread, as fire or a tap on it does. */
    static void activate(final ActionComponent c) throws InterruptedException {
        WorkerThread.instance.addTask(new Task() {
            public boolean tick() {
                c.activate();
                return true;
            }
        });
        settle();
        settle();
    }

    /** The first widget of the current screen whose action is a, or a with arguments. */
    static ActionComponent withAction(String a) {
        synchronized (WorkerThread.instance.lock) {
            for (int i = 0; nth(ActionComponent.class, i) != null; i++) {
                ActionComponent c = (ActionComponent) nth(ActionComponent.class, i);
                if (c.action != null && (c.action.equals(a) || c.action.startsWith(a + "("))) {
                    return c;
                }
            }
        }
        fail("no widget with action " + a);
        return null;
    }

    /** The n-th widget of that type on the current screen, in tree order, or null. */
    static Component nth(Class type, int n) {
        synchronized (WorkerThread.instance.lock) {
            Component root = screen(), c = root;
            while (c != null) {
                if (type.isInstance(c) && n-- == 0) {
                    return c;
                }
                Component next = c.getFirstChild();
                while (next == null && c != root) {
                    next = c.nextSibling;
                    c = c.parent;
                }
                c = next;
            }
            return null;
        }
    }

    static ItemList list(int n) {
        return (ItemList) nth(ItemList.class, n);
    }

    /** Row i of list n of the current screen. */
    static Item row(int n, int i) {
        synchronized (WorkerThread.instance.lock) {
            Component r = list(n).getFirstChild();
            while (i-- > 0) {
                r = r.nextSibling;
            }
            return (Item) r;
        }
    }

    /** The visible texts of the current screen, read under the worker lock. */
    static String shown() {
        synchronized (WorkerThread.instance.lock) {
            return screenText();
        }
    }

    /** The image a picture shows now (a PictureButton's through its picture). */
    static Image image(Component picture) throws Exception {
        if (picture instanceof PictureButton) {
            picture = picture.getFirstChild();
        }
        Field f = Picture.class.getDeclaredField("image");
        f.setAccessible(true);
        return (Image) f.get(picture);
    }

    static Image img(String name) {
        return ImageCache.instance.loadImage("/img/" + name);
    }

    static ScreenView screen() {
        return engine.board.currentScreen;
    }

    static Navigator topHandler() {
        return engine.board.getActiveFocusHandler();
    }

    static Component focused() {
        return topHandler().getFocused();
    }

    /** The widget with that id on the current screen. */
    static Component find(String id) {
        Component c = screen().findChild(id);
        assertTrue("no widget " + id, c != null);
        return c;
    }

    /** The visible texts of a subtree, joined by "|". */
    static String texts(Component c) {
        StringBuffer sb = new StringBuffer();
        collect(c, sb);
        return sb.toString();
    }

    private static void collect(Component c, StringBuffer sb) {
        if (!c.isVisible()) {
            return;
        }
        if (c instanceof TextComponent && ((TextComponent) c).getText() != null) {
            sb.append(((TextComponent) c).getText()).append('|');
        }
        for (Component k = c.getFirstChild(); k != null; k = k.nextSibling) {
            collect(k, sb);
        }
    }

    static String popupText() {
        return texts(popupLayer());
    }

    /** The popup layer: the last child of the board's root panel. */
    static Component popupLayer() {
        return engine.board.rootPanel.getLastChild();
    }

    static String screenText() {
        return texts(screen());
    }

    /** Starts the stand-in server over a copy of its data in a temp folder; HTTP then goes to it. */
    static StandInServer startStandIn(File data) throws IOException {
        File[] files = new File("stubs/standin/data").listFiles();
        for (int i = 0; i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(data, files[i].getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        StandInServer s = new StandInServer(0, data);
        s.start();
        proxyTo(s.getPort());
        return s;
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void write(File dir, String name, String xml) throws IOException {
        Files.write(new File(dir, name).toPath(), xml.getBytes("UTF-8"));
    }

    static void waitNoPopup() throws InterruptedException {
        waitFor("no popup", new Check() {
            boolean ok() {
                return popupLayer().getFirstChild() == null;
            }
        });
    }
}
