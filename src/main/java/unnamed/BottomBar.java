package unnamed;

final class BottomBar extends Component {
			
	private OverlayLayoutData barsOnTopLayoutData;
	private PopupBox owner;
	
	BottomBar(PopupBox owner, String tag) {
		super(tag);
		this.owner = owner;
	}
	
	public final String getName() {
		return "screenbottombar";
	}
	
	public final Layout getLayout() {
		return OverlayLayout.INSTANCE;
	}
	
	/**
	 * With bars on top, one lazily created OverlayLayoutData is reused; otherwise the shared default
	 * applies.
	 */
	public final LayoutData getLayoutData() {
		if (owner.barsOnTop) {
			if (barsOnTopLayoutData == null) {
				barsOnTopLayoutData = new OverlayLayoutData(Alignment.BOTTOM_BAR, FixedPointMath.scaleUnit, -1);
			}
			return barsOnTopLayoutData;
		}
		else {
			return BarRegions.BOTTOM;
		}
	}
}
