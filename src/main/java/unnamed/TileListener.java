package unnamed;

/**
 * Told by TileLoader when a map tile has been added to the cache.
 */
public interface TileListener {
	public void tileAdded();
}
