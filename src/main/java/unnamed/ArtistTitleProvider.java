package unnamed;

import java.util.Vector;

/**
 * List title provider
 */
public final class ArtistTitleProvider extends DataProvider {
    private Vector items;

    public ArtistTitleProvider(Vector items) {
        this.items = items;
    }

    public ArtistTitleProvider() {
    }

    protected final Object getProperty(String variable) {
        SearchEntry item;
        char first;
        if ("artistListTitle".equals(variable)) {
            // Needs a non-empty list with non-empty titles. First titles "4x" and "zed" give
            // "ARTISTS (#-Z)".
            if (Character.isDigit(first = (item = (SearchEntry) this.items.firstElement()).title.charAt(0))) {
                first = '#';
            }
            char last = (item = (SearchEntry) this.items.lastElement()).title.charAt(0);
            return "ARTISTS (" + Character.toUpperCase(first) + "-" + Character.toUpperCase(last) + ")";
        }
        return null;
    }

}
