package unnamed;

final class TimeoutTask implements Task {

	private PopupBox owner;
	private long startTime;
	
	TimeoutTask(PopupBox owner) {
		this.owner = owner;
		this.startTime = System.currentTimeMillis();
	}
	
	/**
	 * Dismisses the owner once elapsed time passes the value from PopupBox.getDuration; returns
	 * true only on that tick.
	 */
	public final boolean tick() {
		if (System.currentTimeMillis() - startTime > PopupBox.getDuration(owner)) {
			owner.dispose();
			return true;
		}
		else {
			return false;
		}
	}
}
