package unnamed;

/**
 * Adds nothing to DataProvider; it is final, so it cannot be subclassed.
 */
public final class DefaultContainer extends DataProvider {
}
