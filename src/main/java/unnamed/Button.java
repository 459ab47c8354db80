package unnamed;

public final class Button extends Component3 {
	
	private static final Layout defaultLayout = new ButtonLayout(true, Alignment.BUTTON);

	public Button() {
		super("button");
	}
	
	public Button(String name) {
		super(name);
	}
	
	/**
	 * Layout and alignment are fixed for every button; other attributes go to the superclass.
	 */
	protected final Object getStyleValue(String name) {
		if ("layout".equals(name)) {
			return defaultLayout;
		}
		else if ("align".equals(name)) {
			return Alignment.BUTTON;
		}
		return super.getStyleValue(name);
	}
}
