/*
 * Button component, named "button" by default, whose default layout and align styles are a button
 * linear layout and Alignment.BUTTON.
 */
package unnamed;

public final class Button extends ActionComponent {
	
	private static final Layout defaultLayout = new LinearLayout(true, Alignment.BUTTON);

	public Button() {
		super("button");
	}
	
	public Button(String name) {
		super(name);
	}
	
	protected final Object getDefaultStyleValue(String name) {
		if ("layout".equals(name)) {
			return defaultLayout;
		}
		else if ("align".equals(name)) {
			return Alignment.BUTTON;
		}
		return super.getDefaultStyleValue(name);
	}
}
