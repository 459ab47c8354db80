package unnamed;

final class ProxyNode extends Component {
	
	private PopupBox owner;
	
	ProxyNode(PopupBox owner) {
		this.owner = owner;
	}
	
	/**
	 * Parameter lookups are passed to the owning PopupBox.
	 */
	protected final Object getStyleValue(String name, boolean required) {
		return owner.getStyleValue(name, required);
	}
	
}
