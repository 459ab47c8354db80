package unnamed;

/**
 * A component that can hold focus. hovered records whether it currently has focus.
 */
public class FocusableComponent extends Component {

    private static String[] pseudoClasses = {"hover", "disabled", "selected"};
    private String onFocusScript;
    private String onBlurScript;
    // True if the component has been enabled
    protected boolean enabled = true;
    // True if this component can take focus
    protected boolean focusable = true;
    // True if this component was hovered.
    private boolean hovered = false;
    // If a focus request is sent while no navigator is reachable, we store it for later by setting this to true.
    private boolean pendingFocus = false;

    public FocusableComponent() {
    }

    public FocusableComponent(final String tag) {
        super(tag);
    }

    /**
     * "focused" only requests focus when true; false leaves the current focus unchanged.
     */
    public boolean setAttribute(final String name, final String value) {
        if ("onfocus".equals(name)) {
            onFocusScript = value;
            return true;
        } else if ("onlostfocus".equals(name)) {
            onBlurScript = value;
            return true;
        } else if ("enabled".equals(name)) {
            setEnabled(EngineTask.parseBoolean(value));
            return true;
        } else if ("focusable".equals(name)) {
            setFocusable(EngineTask.parseBoolean(value));
            return true;
        } else if ("focused".equals(name)) {
            if (EngineTask.parseBoolean(value)) {
                requestFocus();
            }

            return true;
        } else {
            return super.setAttribute(name, value);
        }
    }

    public Object getAttribute(final String name) {
        if ("focused".equals(name)) {
            // Reports the actual focus state, not the last value set.
            return EngineTask.booleanToString(hovered);
        } else {
            return super.getAttribute(name);
        }
    }

    public final void setFocusable(final boolean focusable) {
        this.focusable = focusable;
        if (!focusable) {
            releaseFocus();
        }
    }

    public boolean isFocusable() {
        // The component can take focus only while both enabled and focusable are true.
        return (enabled && focusable);
    }

    public final boolean isHovered() {
        return hovered;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Marks the component dirty because the "disabled" pseudo-class changes. Disabling also gives
     * up focus.
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        setDirty(true);
        if (!enabled) {
            releaseFocus();
        }
    }

    /**
     * Focus is released before the visibility change is passed on.
     */
    public void setVisible(final boolean visible) {
        if (!visible) {
            releaseFocus();
        }

        super.setVisible(visible);
    }

    public final String[] getPseudoClasses() {
        return pseudoClasses;
    }

    public boolean isPseudoClassActive(String ps) {
        if ("hover".equals(ps)) {
            return hovered;
        } else if ("disabled".equals(ps)) {
            return !enabled;
        } else {
            return getBoolAttribute(ps);
        }
    }

    /**
     * Does nothing unless this component has focus. It tries to move forward, then backward, and
     * clears focus only if neither move leaves this component.
     */
    private void releaseFocus() {
        if (hovered) {
            final Navigator nav = getNavigator();

            if (nav != null) {
                // We try to focus a child of this component.
                nav.move(true, null);
                if (nav.getFocused() == this) {
                    // No children: we avoid going around.
                    nav.move(false, null);

                    // Didn't move: remove focus.
                    if (nav.getFocused() == this) {
                        nav.setFocus(null);
                    }
                }
            }
        }
    }

    /**
     * Focus is kept: a widget is detached after it has left its parent, so the only navigator
     * reachable here is the removed screen's or popup's own, which keeps its focus for when it is
     * shown again. ScreenView and PopupBox reset a focus whose widget was removed.
     */
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Ignored unless focusable. Without a navigator, the request is remembered in pendingFocus for
     * restoreFocus. The enclosing container is notified before focus moves.
     */
    public final void requestFocus() {
        if (isFocusable()) {
            final Navigator navigator = getNavigator();

            if (navigator != null) {
                final ScrollPane scrollPane = Navigator.findContainer(this);
                if (scrollPane != null){
                    scrollPane.focusChanged(this, false);
                }
                navigator.setFocus(this);
            } else {
                pendingFocus = true;
            }
        }
    }

    /**
     * Type 30 sets hovered and runs the onfocus script; type 31 clears hovered and runs the
     * onlostfocus script. Listeners are notified after the script.
     */
    public final boolean onFocusChange(final byte type) {
        switch (type) {
            case 30:
                hovered = true;
                setDirty(true);

                if (onFocusScript != null) {
                    DisplayHolder.runScript(DisplayHolder.evaluateScript(onFocusScript, this));
                }

                notifyFocusChange(this, false);
                return true;
            case 31:
                hovered = false;
                setDirty(true);

                if (onBlurScript != null) {
                    DisplayHolder.runScript(DisplayHolder.evaluateScript(onBlurScript, this));
                }

                notifyFocusChange(this, true);
                return true;
        }

        return super.onFocusChange(type);
    }

    public boolean handlePointer(final byte eventType, final int x, final int y) {
        // Pointer click
        if (isFocusable() && eventType == 21) {
            requestFocus();
            return true;
        } else {
            return super.handlePointer(eventType, x, y);
        }
    }

    /**
     * Replays a request that requestFocus deferred. element is not used.
     */
    public void restoreFocus(Component element) {
        if (pendingFocus) {
            requestFocus();
            pendingFocus = false;
        }
    }
}
