package unnamed;

public class PendingCall {
	public final ImageScaler target;
	public final int index;
	
	/**
	 * app is not kept; run passes the saved index to target.execute.
	 */
	public PendingCall(AppController app, ImageScaler target, int index) {
		this.target = target;
		this.index = index;
	}
	
	public void run() {
		target.setFrame(index);
	}
}
