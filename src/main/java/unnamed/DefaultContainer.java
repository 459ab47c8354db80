package unnamed;

/**
 * Adds nothing to Container; it is final, so it cannot be subclassed.
 */
public final class DefaultContainer extends Container {
}
