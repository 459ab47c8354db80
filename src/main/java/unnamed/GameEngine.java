/*
 * The full-screen canvas collects input and paints the board. Key callbacks go through handleKey,
 * which maps each key code and queues it. Pointer callbacks append int arrays to their own Vector:
 * 20 press, 21 tap, 22 drag, 23 release, while keys use 10 press, 11 release, 12 repeat. refresh,
 * sizeChanged and showNotify only set flags. updateLayout and paint both hold WorkerThread's lock,
 * so layout and painting never interleave. While transition is set, paint draws its frames instead
 * of the board.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one full-screen Canvas: queues key and pointer events for EngineTask, lays out and paints
 * the Board.
 */
public class GameEngine extends Canvas {

    Board board;
    int width, height;
    boolean running;
    boolean paused;
    final Vector keyEvents = new Vector();
    final Vector pointerEvents = new Vector();
    boolean flushPending;
    boolean layoutDirty;
    boolean shutdownRequested;
    String model;
    Effect transition;

    private int pressX, pressY;

    GameEngine() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        model = System.getProperty("microedition.platform");
        running = true;
        layoutDirty = true;
        board = new Board(this);
        WorkerThread.instance.addTask(new EngineTask(this));
    }

    /** Relayout and repaint on the next worker pass; any thread. */
    void refresh() {
        // Only flags are set, so this is cheap from any thread and does no layout itself.
        layoutDirty = flushPending = true;
    }

    void flush() {
        flushPending = false;
        repaint();
    }

    /** Maps a raw MIDP key code to the internal code (1 up, 2 down, 4 left, 8 right, 16 fire, 32/64 soft keys). */
    void handleKey(byte type, int midpKey) {
        int code = 0;
        // The two negative codes are tested first and mapped to 32 and 64; every other code goes
        // through getGameAction.
        if (midpKey == -6) {
            code = 32;
        } else if (midpKey == -7) {
            code = 64;
        } else {
            try {
                switch (getGameAction(midpKey)) {
                case UP: code = 1; break;
                case DOWN: code = 2; break;
                case LEFT: code = 4; break;
                case RIGHT: code = 8; break;
                case FIRE: code = 16; break;
                }
            } catch (IllegalArgumentException e) {
            }
        }
        if (code != 0) {
            // Each event is a two-element array holding the type (10, 11 or 12) and the internal
            // code.
            keyEvents.addElement(new int[] {type, code});
        }
    }

    static void updateLayout(GameEngine engine, int w, int h) {
        synchronized (WorkerThread.instance.lock) {
            // Bounds are set before validate so validation works on the new size; flushPending
            // then requests a repaint.
            engine.board.rootPanel.setBounds(0, 0, w, h);
            engine.board.rootPanel.validate();
            engine.layoutDirty = false;
            engine.flushPending = true;
        }
    }

    static void shutdown(GameEngine engine) {
        engine.running = false;
        WorkerThread.instance.stopThread();
    }

    /** The widget tree painted into a new mutable image of the screen size. */
    Image snapshot() {
        Image img = Image.createImage(width, height);
        paintBoard(img.getGraphics());
        return img;
    }

    private void paintBoard(Graphics g) {
        // The white fill means any area the widget tree does not paint shows white.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        board.rootPanel.paint(g);
    }

    protected void paint(Graphics g) {
        synchronized (WorkerThread.instance.lock) {
            if (transition != null) {
                // A true result ends the transition, and flushPending stays set either way. That
                // requests the next frame, or after the last frame one repaint that draws the
                // board.
                if (transition.drawFrame(g)) {
                    transition = null;
                }
                flushPending = true;
            } else {
                paintBoard(g);
            }
        }
    }

    protected void keyPressed(int k) {
        handleKey((byte) 10, k);
    }

    protected void keyReleased(int k) {
        handleKey((byte) 11, k);
    }

    protected void keyRepeated(int k) {
        handleKey((byte) 12, k);
    }

    protected void pointerPressed(int x, int y) {
        // The press position is kept so pointerReleased can tell a tap from a drag.
        pressX = x;
        pressY = y;
        pointerEvents.addElement(new int[] {20, x, y});
    }

    protected void pointerDragged(int x, int y) {
        pointerEvents.addElement(new int[] {22, x, y});
    }

    protected void pointerReleased(int x, int y) {
        pointerEvents.addElement(new int[] {23, x, y});
        // A release within 4 px of the press on both axes also queues a tap after the release. For
        // example, a press at (100,50) and a release at (103,54) is a tap; a release at (105,50)
        // is not.
        if (Math.abs(x - pressX) <= 4 && Math.abs(y - pressY) <= 4) {
            pointerEvents.addElement(new int[] {21, x, y});
        }
    }

    protected void sizeChanged(int w, int h) {
        width = w;
        height = h;
        // Only the layout is marked dirty; the root panel's bounds are not touched here.
        layoutDirty = true;
    }

    protected void showNotify() {
        paused = false;
        // flushPending requests a fresh paint once the canvas is visible again.
        flushPending = true;
    }

    protected void hideNotify() {
        paused = true;
    }
}
