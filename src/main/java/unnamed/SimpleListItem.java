package unnamed;

/**
 * Declares no members; all behaviour comes from DataProvider.
 */
public final class SimpleListItem extends DataProvider {
}
