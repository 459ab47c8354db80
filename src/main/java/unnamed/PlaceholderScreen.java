package unnamed;

/**
 * Adds nothing to DataProvider; it only provides a distinct screen type.
 */
public final class PlaceholderScreen extends DataProvider {}
