package unnamed;

/**
 * Declares no members; all behaviour comes from Container.
 */
public final class SimpleListItem extends Container {
}
