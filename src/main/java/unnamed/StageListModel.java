package unnamed;

/**
 * Holds the list "stageList"; adds nothing to DataProvider.
 */
public final class StageListModel extends DataProvider {
}
