package unnamed;

/**
 * Holds the lists "artistList0" and "artistList1" (one per day); adds nothing to DataProvider.
 */
public final class FavoritesListModel extends DataProvider {
}
