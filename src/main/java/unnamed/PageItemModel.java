/*
 * Exposes one Page to bindings by name. pageId is the record id as a string, pageTitle and
 * pageBody give the title and description, and any other name returns null.
 */
package unnamed;

/**
 * A practical page row and the page detail screen.
 */
final class PageItemModel extends DataProvider {

    private final Page page;
    private final int listId;

    PageItemModel(Page page, int listId) {
        this.page = page;
        this.listId = listId;
    }

    protected final Object getProperty(String name) {
        if ("pageId".equals(name)) {
            return String.valueOf(page.recordId);
        } else if ("pageTitle".equals(name)) {
            return page.title;
        } else if ("pageBody".equals(name)) {
            return page.description;
        }
        return null;
    }
}
