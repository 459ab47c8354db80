package unnamed;

/**
 * Search options; none are used.
 */
public final class SearchCriteria {
}
