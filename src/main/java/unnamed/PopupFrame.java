package unnamed;

final class PopupFrame extends Component {
	
	PopupFrame(PopupBox owner) { }
	
	public final Layout getLayout() {
		return OverlayLayout.INSTANCE;
	}
	
	/**
	 * Builds a new OverlayLayoutData on each call; shares of 100 times the whole clamp, so the frame
	 * fills the popup.
	 */
	public final LayoutData getLayoutData() {
		return new OverlayLayoutData(Alignment.PLACEHOLDER, FixedPointMath.toFixed(100), FixedPointMath.toFixed(100));
	}
	
}
