/*
 * A screen component made of a content child, lazily created top and bottom bars, and its own
 * Navigator, which getFocusHandler exposes. addChild and removeChildren are forwarded to the
 * content, while the bars are added with super.addChild as direct children. The title label sits
 * in the top bar and the menu items in the bottom bar. showExtraMenus hides the first and second
 * menus behind Select and Cancel, hideExtraMenus reverses that, and handleCommand chooses between
 * them. After each layout, the navigator's focus is reset if it no longer points at a visible,
 * attached component.
 */
package unnamed;

public class ScreenView extends Component {
    private final Navigator navigator;
    private final Component content;

    private ScreenBar topBar;
    private ScreenBar bottomBar;
    private TextItem titleLabel;
    
    /**
     * When true, onRemoved empties the content, so the screen's children are dropped once it is
     * removed from its parent.
     */
    public boolean cleanupWhenRemoved = false;
    
    /**
     * Set by the "barsontop" attribute; picks the layout that getLayout returns.
     */
    public boolean barsOnTop = false;

    public ScreenMenuItem firstMenu;
    public ScreenMenuItem secondMenu;
    public ScreenMenuItem selectMenu;
	public ScreenMenuItem cancelMenu;

    public ScreenView() {
        this("screen");
    }

    public ScreenView(final String name) {
        super(name);
        // super.addChild is needed here because this class's addChild forwards to content, which
        // would ask content to add itself.
        this.content = new ScreenContent(this);
        super.addChild(this.content);
        this.navigator = new Navigator(this, false);
    }

    /**
     * Each of the two menu names creates its item on the first request and adds it to the bottom
     * bar, creating that bar if needed; later requests return the same item. Asking for a bar by
     * name also creates that bar. Other names go to the superclass.
     */
    public final Component getChild(final String name) {
        if ("screentopbar".equals(name)) {
            return getTopBar();
        } else if ("screenbottombar".equals(name)) {
            return getBottomBar();
        } else if ("screenfirstmenu".equals(name)) {
            if (this.firstMenu == null) {
                this.firstMenu = new ScreenMenuItem(this, "screenfirstmenu", true, false);
                getBottomBar().addChild(this.firstMenu);
            }

            return this.firstMenu;
        } else if ("screensecondmenu".equals(name)) {
            if (this.secondMenu == null) {
                this.secondMenu = new ScreenMenuItem(this, "screensecondmenu", false, false);
                getBottomBar().addChild(this.secondMenu);
            }

            return this.secondMenu;
        }

        return super.getChild(name);
    }

    /**
     * Boolean attributes are read with EngineTask.parseBoolean; unrecognized names go to the
     * superclass, whose result is returned.
     */
    public final boolean setAttribute(final String name, final String value) {
        if ("title".equals(name)) {
            setTitle(value);
            return true;
        } else if ("focusloop".equals(name)) {
            this.navigator.wrapping = EngineTask.parseBoolean(value);
            return true;
        } else if ("cleanupwhenremoved".equals(name)) {
            this.cleanupWhenRemoved = EngineTask.parseBoolean(value);
            return true;
        } else if ("barsontop".equals(name)) {
            this.barsOnTop = EngineTask.parseBoolean(value);
            // getLayout depends on this flag, so layout must be redone for the change to show.
            invalidate();
            return true;
        }

        return super.setAttribute(name, value);
    }

    /**
     * A null title disposes the label and forgets it, leaving the top bar in place. A non-null
     * title creates the label once, which also creates the top bar; after that, only its text
     * changes.
     */
    public final void setTitle(final String title) {
        if (title == null) {
            if (this.titleLabel != null) {
                this.titleLabel.dispose();
                this.titleLabel = null;
            }
        } else {
            if (this.titleLabel == null) {
                this.titleLabel = new TextItem();
                getTopBar().addChild(this.titleLabel);
            }

            this.titleLabel.setText(title);
        }
    }

    public final Navigator getFocusHandler() {
        return this.navigator;
    }

    public final Layout getLayout() {
        if (this.barsOnTop) {
            return OverlayLayout.INSTANCE;
        } else {
            return BorderLayout.INSTANCE;
        }
    }

    /**
     * These box values are fixed defaults, returned whatever the style holds.
     */
    public final Insets getMargin() {
        return DEFAULT_MARGIN;
    }

    public final Insets getPadding() {
        return DEFAULT_PADDING;
    }

    public final Insets getBorder() {
        return DEFAULT_BORDER;
    }

    public final Alignment getAlignment() {
        return DEFAULT_ALIGNMENT;
    }
    
    public final Gap getGap() {
        return DEFAULT_GAP;
    }

    /**
     * A transition style value that is not an Effect makes the cast throw ClassCastException.
     */
    public final Effect getTransition() {
        Object transition;

        if ((transition = getStyleValue("transition", false)) != null) {
            return (Effect)transition;
        }

        return null;
    }

    protected final Object getDefaultStyleValue(final String name) {
        if ("layout".equals(name)) {
            return GridLayout.DEFAULT;
        }

        return super.getDefaultStyleValue(name);
    }

    /**
     * Both bars are created on first use and added as direct children of the screen, outside the
     * content; the third argument is true only for the top bar.
     */
    private ScreenBar getTopBar() {
        if (this.topBar == null) {
            this.topBar = new ScreenBar(this, "screentopbar", true);
            super.addChild(this.topBar);
        }

        return this.topBar;
    }

    private ScreenBar getBottomBar() {
        if (this.bottomBar == null) {
            this.bottomBar = new ScreenBar(this, "screenbottombar", false);
            super.addChild(this.bottomBar);
        }

        return this.bottomBar;
    }

    /**
     * The Select and Cancel items reuse the first and second menu names and are created only once,
     * with localized text, so repeated calls only switch which pair is shown.
     */
    protected final void showExtraMenus() {
        if (this.firstMenu != null) {
            ScreenMenuItem.setShown(this.firstMenu, false);
        }

        if (this.secondMenu != null) {
            ScreenMenuItem.setShown(this.secondMenu, false);
        }

        if (this.selectMenu == null) {
            this.selectMenu = new ScreenMenuItem(this, "screenfirstmenu", true, true);
            this.selectMenu.addChild(new TextItem().setText(DisplayHolder.getString("SELECT")));
            getBottomBar().addChild(this.selectMenu);
        }

        ScreenMenuItem.setShown(this.selectMenu, true);

        if (this.cancelMenu == null) {
            this.cancelMenu = new ScreenMenuItem(this, "screensecondmenu", false, true);
            this.cancelMenu.addChild(new TextItem().setText(DisplayHolder.getString("CANCEL")));
            getBottomBar().addChild(this.cancelMenu);
        }

        ScreenMenuItem.setShown(this.cancelMenu, true);
    }

    /**
     * Reverses showExtraMenus; menus that were never created are skipped.
     */
    protected final void hideExtraMenus() {
        if (this.selectMenu != null) {
            ScreenMenuItem.setShown(this.selectMenu, false);
        }

        if (this.cancelMenu != null) {
            ScreenMenuItem.setShown(this.cancelMenu, false);
        }

        if (this.firstMenu != null) {
            ScreenMenuItem.setShown(this.firstMenu, true);
        }

        if (this.secondMenu != null) {
            ScreenMenuItem.setShown(this.secondMenu, true);
        }
    }

    /**
     * Any exception while getting the engine or showing the screen is caught and printed.
     */
    public final void show() {
        try {
            DisplayHolder.getEngine().board.showScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The focus check follows the superclass layout, so a reset can happen on every layout pass in
     * which the focused component fails the check.
     */
    protected final void layoutContent() {
        super.layoutContent();

        final Component focused;

        // Focus is reset when nothing is focused or the focused item is not visible or was removed.
        if ((focused = this.navigator.getFocused()) == null || !focused.isVisible() || !focused.isAttached()) {
            this.navigator.reset();
        }
    }

    /**
     * Children added to a screen go into the content component, not beside the bars;
     * removeChildren likewise empties only the content.
     */
    public final Component addChild(final Component child) {
        return this.content.addChild(child);
    }

    public final void removeChildren() {
        this.content.removeChildren();
    }

    /**
     * Returns false for every key, so a screen never consumes keys itself.
     */
    public final boolean handleKey(final byte action, final int key, final int character) {
        return false;
    }

    /**
     * A cancel is always consumed. For a cancel key, the menus revert only if the active focus
     * handler handles the key and its focus is not a ScreenMenuItem. Without an active focus
     * handler they always revert. A cancel that is not from a key clears the command history and
     * always reverts. Other commands are never consumed, and one with a target switches to the
     * Select and Cancel menus.
     */
    protected boolean handleCommand(final ScreenMenuItem command, final boolean cancel, final boolean isKey) {
        if (cancel) {
            boolean refresh = true;

            if (isKey) {
                Navigator activeNavigator;

                if ((activeNavigator = getBoard().getActiveFocusHandler()) != null) {
                    refresh = activeNavigator.handleKey((byte) 10, 16) && !(activeNavigator.getFocused() instanceof ScreenMenuItem);
                }
            } else {
                ScreenMenuItem.clearHistory();
            }

            if (refresh) {
                hideExtraMenus();
            }

            return true;
        }

        // When cancel is false, the command must not be null, or reading its target throws
        // NullPointerException.
        if (command.target != null) {
            showExtraMenus();
        }

        return false;
    }

    protected final void onRemoved(final Component parent) {
        if (this.cleanupWhenRemoved) {
            removeChildren();
        }
    }

}
