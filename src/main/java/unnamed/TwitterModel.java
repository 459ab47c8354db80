package unnamed;

/** Holds the list "twitterList". */
final class TwitterModel extends DataProvider {
}
