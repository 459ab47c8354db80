package unnamed;

import java.util.Vector;

/**
 * Model of the artist list: its rows and a title from the first and last artist.
 */
public final class ArtistListModel extends DataProvider {
    private Vector artists;

    public ArtistListModel(Vector artists) {
        this.artists = artists;
    }

    public ArtistListModel() {
    }

    protected final Object getProperty(String variable) {
        Artist item;
        char first;
        if ("artistListTitle".equals(variable)) {
            // Needs a non-empty list with non-empty titles. First titles "4x" and "zed" give
            // "ARTISTS (#-Z)".
            if (Character.isDigit(first = (item = (Artist) this.artists.firstElement()).title.charAt(0))) {
                first = '#';
            }
            char last = (item = (Artist) this.artists.lastElement()).title.charAt(0);
            return "ARTISTS (" + Character.toUpperCase(first) + "-" + Character.toUpperCase(last) + ")";
        }
        return null;
    }

}
