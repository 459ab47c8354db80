package unnamed;

public class PendingCall {
	public final ImageScaler map;
	public final int poiId;
	
	/**
	 * app is not kept; run passes the saved POI id to the map.
	 */
	public PendingCall(AppController app, ImageScaler map, int poiId) {
		this.map = map;
		this.poiId = poiId;
	}
	
	public void run() {
		map.setFrame(poiId);
	}
}
