package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Image;

/**
 * The desktop: a root panel with a screen layer and a popup layer, the stack of focus handlers
 * (top = active) and the screen shown now. AppController keeps its own screen stack.
 */
public class Board {

    final GameEngine engine;
    final Stack focusHandlers = new Stack();
    ScreenView currentScreen;
    final Component rootPanel;
    private final Component screens;
    private final Component popups;
    final OverlayLayoutData dragLayoutData;

    Board(GameEngine e) {
        engine = e;
        rootPanel = new BoardLayer(this);
        screens = new BoardLayer(this);
        popups = new BoardLayer(this);
        rootPanel.addChild(screens);
        rootPanel.addChild(popups);
        dragLayoutData = new OverlayLayoutData(Alignment.CENTER);
    }

    /**
     * Replaces the current screen; open popups keep their focus handlers on top. When the new
     * screen's style names a transition and a screen was shown before, the effect runs between
     * snapshots of the two.
     */
    void showScreen(ScreenView s) {
        synchronized (WorkerThread.instance.lock) {
            if (s == currentScreen) {
                return;
            }
            Effect transition = s.getTransition();
            Image front = (transition != null && currentScreen != null) ? engine.snapshot() : null;
            if (currentScreen != null) {
                currentScreen.removeFromParent();
            }
            currentScreen = s;
            screens.addChild(s);
            for (Component p = popups.getFirstChild(); p != null; p = p.nextSibling) {
                Navigator n = p.getFocusHandler();
                if (n != null) {
                    focusHandlers.removeElement(n);
                    focusHandlers.push(n);
                }
            }
            if (front != null) {
                GameEngine.updateLayout(engine, engine.width, engine.height);
                transition.setImages(front, engine.snapshot());
                engine.transition = transition;
                // The caller may still set the screen up after showing it (the map's pendingCall):
                // the worker's next pass lays it out again.
                s.setDirty(true);
            }
            engine.refresh();
        }
    }

    void addPopup(PopupBox p) {
        synchronized (WorkerThread.instance.lock) {
            popups.addChild(p);
            p.onShown(null);
            engine.refresh();
        }
    }

    /** The active focus manager (a screen's Navigator or a popup's PopupNavigator), or null. */
    Navigator getActiveFocusHandler() {
        return focusHandlers.isEmpty() ? null : (Navigator) focusHandlers.peek();
    }

    void setDirty(boolean dirty) {
        if (dirty) {
            engine.refresh();
        }
    }
}
