package unnamed;

/**
 * Holds the list "pageList"; adds nothing to DataProvider.
 */
public final class PracticalListModel extends DataProvider {}
