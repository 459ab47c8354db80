package unnamed;

/** Holds the list "poiList". */
final class PoiListModel extends DataProvider {
}
