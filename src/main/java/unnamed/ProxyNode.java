package unnamed;

final class ProxyNode extends Component2 {
	
	private PopupBox owner;
	
	ProxyNode(PopupBox owner) {
		this.owner = owner;
	}
	
	/**
	 * Parameter lookups are passed to the owning PopupBox.
	 */
	protected final Object getParam(String name, boolean required) {
		return owner.getParam(name, required);
	}
	
}
