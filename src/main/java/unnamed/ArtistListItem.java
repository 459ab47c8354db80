package unnamed;

/** Row of the artist list (tag "artistlistitem"). */
final class ArtistListItem extends Item {

    ArtistListItem() {
        super("artistlistitem");
    }
}
