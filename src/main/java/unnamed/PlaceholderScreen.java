package unnamed;

/**
 * Adds nothing to Container; it only provides a distinct screen type.
 */
public final class PlaceholderScreen extends Container {}
