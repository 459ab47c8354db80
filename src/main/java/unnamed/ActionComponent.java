package unnamed;

/**
 * A focusable widget that runs its action (attribute "onaction") when activated.
 */
public class ActionComponent extends FocusableComponent {

    public String action;

    public ActionComponent() {
    }

    public ActionComponent(String tag) {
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
            Choice.choose(((ChoiceRadioGroup) parent).owner, this);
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

    protected void onShown(Component prevFocus) {
    }

    protected void onDismissed(Component nextFocus) {
    }
}
