package unnamed;

/**
 * Adds nothing to DataProvider; only its class sets it apart.
 */
public final class Spacer extends DataProvider {
	
	public Spacer() {
	}
}
