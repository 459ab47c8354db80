/*
 * Answers every style lookup by asking its owning PopupBox, so it has no style of its own.
 */
package unnamed;

final class PopupContent extends Component {
	
	private PopupBox owner;
	
	PopupContent(PopupBox owner) {
		this.owner = owner;
	}
	
	protected final Object getStyleValue(String name, boolean inherited) {
		return owner.getStyleValue(name, inherited);
	}
	
}
