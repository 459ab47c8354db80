package unnamed;

/**
 * Adds nothing to Container; only its class sets it apart.
 */
public final class Spacer extends Container {
	
	public Spacer() {
	}
}
