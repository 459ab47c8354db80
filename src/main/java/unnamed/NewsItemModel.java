/*
 * Exposes one NewsItem to bindings by property name. newsId is the record id as text, and any
 * unknown name yields null.
 */
package unnamed;

/**
 * A news row and the news detail screen.
 */
final class NewsItemModel extends DataProvider {

    private final NewsItem record;

    NewsItemModel(NewsItem record) {
        this.record = record;
    }

    protected final Object getProperty(String name) {
        if ("newsId".equals(name)) {
            return String.valueOf(record.recordId);
        } else if ("newsTitle".equals(name)) {
            return record.title;
        } else if ("newsBody".equals(name)) {
            return record.description;
        }
        return null;
    }
}
