package unnamed;

/**
 * Orders news (ProgramRecord) ascending by pubdate (endTime).
 */
final class NewsComparator extends AbstractComparator {

    public final int compare(Object o1, Object o2) {
        long a = ((ProgramRecord) o1).endTime;
        long b = ((ProgramRecord) o2).endTime;
        return a < b ? -1 : (a > b ? 1 : 0);
    }
}
