package unnamed;

/**
 * One callback with no arguments and no result.
 */
public interface Tickable {
	public void tick();
}
