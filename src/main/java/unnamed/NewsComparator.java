/*
 * Compares NewsItem objects by publishedTime. Each argument must be a NewsItem, or the cast
 * throws.
 */
package unnamed;

/**
 * Orders news ascending by pubdate (publishedTime).
 */
final class NewsComparator extends AbstractComparator {

    public final int compare(Object o1, Object o2) {
        long a = ((NewsItem) o1).publishedTime;
        long b = ((NewsItem) o2).publishedTime;
        // Compares instead of subtracting, since a long difference need not fit the int result.
        return a < b ? -1 : (a > b ? 1 : 0);
    }
}
