/*
 * Checkbox component that keeps a checked flag, exposes it as the "selected" attribute and runs an
 * onselect or onunselect script whenever the flag actually changes; activation toggles the flag.
 */
package unnamed;

public class CheckBox extends ActionComponent {
	private boolean checked;
	private String onSelectScript;
	private String onUnselectScript;

	static {
		String[] stateNames = new String[] {
				"hover", "disabled", "selected"
		};
	}

	public CheckBox() {
		this("checkbox");
	}

	public CheckBox(String tag) {
		super(tag);
		this.checked = false;
	}

	/**
	 * Setting "selected" goes through setChecked, so it can fire a script; the two script
	 * attributes only store their text, and other names pass to the superclass.
	 */
	public boolean setAttribute(String attrName, String value) {
		if ("selected".equals(attrName)) {
			this.setChecked(EngineTask.parseBoolean(value));
			return true;
		} else if ("onselect".equals(attrName)) {
			this.onSelectScript = value;
			return true;
		} else if ("onunselect".equals(attrName)) {
			this.onUnselectScript = value;
			return true;
		} else {
			return super.setAttribute(attrName, value);
		}
	}

	public Object getAttribute(String attrName) {
		if ("selected".equals(attrName)) {
			return EngineTask.booleanToString(this.checked);
		} else {
			return super.getAttribute(attrName);
		}
	}

	public final boolean getBoolAttribute(String attrName) {
		if ("selected".equals(attrName)) {
			return this.checked;
		} else {
			return super.getBoolAttribute(attrName);
		}
	}

	public final boolean isChecked() {
		return this.checked;
	}

	/**
	 * Setting the current value again does nothing: no dirty mark and no script. Scripts are
	 * evaluated with this checkbox as their context.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			this.setDirty(true);
			if (this.checked && this.onSelectScript != null) {
				DisplayHolder
						.runScript(DisplayHolder.evaluateScript(this.onSelectScript, this));
			} else if (!this.checked && this.onUnselectScript != null) {
				DisplayHolder.runScript(DisplayHolder
						.evaluateScript(this.onUnselectScript, this));
			}

		}
	}

	/**
	 * Toggles first, then runs the superclass activation; always reports true.
	 */
	public boolean activate() {
		this.setChecked(!this.checked);
		super.activate();
		return true;
	}
}
