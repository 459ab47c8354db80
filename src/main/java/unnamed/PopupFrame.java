package unnamed;

final class PopupFrame extends Component {
	
	PopupFrame(PopupBox owner) { }
	
	public final Layout getLayout() {
		return OverlayLayout.INSTANCE;
	}
	
	/**
	 * Builds a new OverlayLayoutData on each call, 100 by 100 in fixed point.
	 */
	public final LayoutData getLayoutData() {
		return new OverlayLayoutData(Alignment.PLACEHOLDER, FixedPointMath.toFixed(100), FixedPointMath.toFixed(100));
	}
	
}
