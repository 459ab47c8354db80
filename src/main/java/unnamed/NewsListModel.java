package unnamed;

/**
 * Holds the list "newsList"; adds nothing to DataProvider.
 */
public final class NewsListModel extends DataProvider {
	
	public NewsListModel() {
	}
}
