package unnamed;

final class BottomBar extends Component2 {
			
	private AlignedContent layout;
	private PopupBox owner;
	
	BottomBar(PopupBox owner, String recipe) {
		super(recipe);
		this.owner = owner;
	}
	
	public final String getName() {
		return "screenbottombar";
	}
	
	public final Layout getLayout() {
		return DarkTheme.INSTANCE;
	}
	
	/**
	 * With bars on top, one lazily created AlignedContent is reused; otherwise the shared default
	 * applies.
	 */
	public final Content getContent() {
		if (owner.barsOnTop) {
			if (layout == null) {
				layout = new AlignedContent(Alignment.BOTTOM_BAR, FixedPointMath.scaleUnit, -1);
			}
			return layout;
		}
		else {
			return ContentStyles.REGULAR;
		}
	}
}
