package unnamed;

/**
 * A news row and the news detail screen.
 */
final class NewsItemModel extends DataProvider {

    private final ProgramRecord record;

    NewsItemModel(ProgramRecord record) {
        this.record = record;
    }

    protected final Object getProperty(String name) {
        if ("newsId".equals(name)) {
            return String.valueOf(record.index);
        } else if ("newsTitle".equals(name)) {
            return record.title;
        } else if ("newsBody".equals(name)) {
            return record.description;
        }
        return null;
    }
}
