package unnamed;

public class PendingCall {
	public final MapView map;
	public final int poiId;
	
	/**
	 * app is not kept; run passes the saved POI id to the map.
	 */
	public PendingCall(AppController app, MapView map, int poiId) {
		this.map = map;
		this.poiId = poiId;
	}
	
	public void run() {
		map.centerOnPoi(poiId);
	}
}
