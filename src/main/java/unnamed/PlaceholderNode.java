package unnamed;

final class PlaceholderNode extends Component2 {
	
	PlaceholderNode(PopupBox owner) { }
	
	public final Layout getLayout() {
		return DarkTheme.INSTANCE;
	}
	
	/**
	 * Builds a new AlignedContent on each call, 100 by 100 in fixed point.
	 */
	public final Content getContent() {
		return new AlignedContent(Alignment.PLACEHOLDER, FixedPointMath.toFixed(100), FixedPointMath.toFixed(100));
	}
	
}
