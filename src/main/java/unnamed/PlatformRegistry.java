/*
 * Static holder of the current platform, set at class load to a single default platform with id 1
 * and returned by getPlatform.
 */
package unnamed;

public final class PlatformRegistry {
	private static final Platform javaMePlatform;
	private static final Platform defaultPlatform;
	private static Platform currentPlatform;

	public static Platform getPlatform() {
		return currentPlatform;
	}

	static {
		javaMePlatform = defaultPlatform = new Platform(1, "Java Micro Edition platform");

		if (defaultPlatform == null) {
			throw new IllegalArgumentException("Platform must not be null.");
		}

		currentPlatform = defaultPlatform;
	}

	private PlatformRegistry() {
	}
}
