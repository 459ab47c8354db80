package unnamed;

/**
 * Orders stages (PageIndex) ascending by priority (flags).
 */
final class ChannelComparator extends AbstractComparator {

    public final int compare(Object o1, Object o2) {
        int a = ((PageIndex) o1).flags;
        int b = ((PageIndex) o2).flags;
        return a < b ? -1 : (a > b ? 1 : 0);
    }
}
