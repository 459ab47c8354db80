/*
 * Turns markup tag names into this app's custom components and hands any other tag to the base
 * factory.
 */
package unnamed;

import be.appstrakt.ilovetechno2010.Main;

public final class ItemFactory extends BaseItemFactory {

    public ItemFactory(Main midlet) {

    }

    /**
     * Each literal is lowercased before the case-sensitive comparison, so a tag matches only in
     * lowercase: "picturebutton" gives a PictureButton, but "PictureButton" falls through to the
     * base factory.
     */
    public final Component createItem(String tag) {
        if ("favlistitem".toLowerCase().equals(tag)) {
            return new FavoriteListItem();
        } else if (("stagepopuplistitem").toLowerCase().equals(tag)) {
            return new StagePopupListItem();
        } else if (("PictureButton").toLowerCase().equals(tag)) {
            return new PictureButton();
        } else if (("stageartistlistitem").toLowerCase().equals(tag)) {
            return new StageArtistListItem();
        } else if (("artistlistitem").toLowerCase().equals(tag)) {
            return new ArtistListItem();
        } else if (("Map").toLowerCase().equals(tag)) {
            return new MapView();
        }
        return super.createItem(tag);
    }
}
