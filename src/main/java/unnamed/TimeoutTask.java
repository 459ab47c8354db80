package unnamed;

final class TimeoutTask implements Task {

	private PopupBox owner;
	private long startTime;
	
	TimeoutTask(PopupBox owner) {
		this.owner = owner;
		this.startTime = System.currentTimeMillis();
	}
	
	/**
	 * Dismisses the owner once elapsed time passes the value from PopupBox.getMenuIndex; returns
	 * true only on that tick.
	 */
	public final boolean tick() {
		if (System.currentTimeMillis() - startTime > PopupBox.getMenuIndex(owner)) {
			owner.dispose();
			return true;
		}
		else {
			return false;
		}
	}
}
