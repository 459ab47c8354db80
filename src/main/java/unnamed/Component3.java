package unnamed;

/**
 * A focusable widget that runs its action (attribute "onaction") when activated.
 */
public class Component3 extends FocusableComponent {

    public String action;

    public Component3() {
    }

    public Component3(String tag) {
        super(tag);
    }

    public boolean setAttribute(String name, String value) {
        if ("onaction".equals(name)) {
            action = value;
            return true;
        }
        return super.setAttribute(name, value);
    }

    public boolean activate() {
        if (action != null) {
            DisplayHolder.runScript(DisplayHolder.evaluateScript(action, this));
        }
        // an option on a choice's screen is chosen once its action has run
        if (parent instanceof ChoiceRadioGroup) {
            ChoiceScreen.choose(((ChoiceRadioGroup) parent).owner, this);
        }
        return true;
    }

    /** Fire (code 16) pressed activates. */
    public boolean handleKey(byte type, int code) {
        if (type == 10 && code == 16) {
            activate();
            return true;
        }
        return super.handleKey(type, code);
    }

    /** A click focuses, then activates (it does not go on to the parent). */
    public boolean handlePointer(byte type, int x, int y) {
        if (type == 21) {
            requestFocus();
            activate();
            return true;
        }
        return super.handlePointer(type, x, y);
    }

    protected void onActivated(Component2 prevFocus) {
    }

    protected void onDismissed(Component2 nextFocus) {
    }
}
