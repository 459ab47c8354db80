package unnamed;

/**
 * Provides a simple convenience class for global state in the application.
 */
public final class GlobalState {

	/**
	 * Shared access object to the main database.
	 */
	public static StorageManager database;

	/**
	 * Shared feed syncer and loader (stages, artists, POIs, pages, tweets).
	 */
	public static FestivalSync festivalSync;

}
