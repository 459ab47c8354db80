package unnamed;

/** Row of the stage artist lists (tag "stageartistlistitem"). */
final class StageArtistListItem extends Item {

    StageArtistListItem() {
        super("stageartistlistitem");
    }
}
