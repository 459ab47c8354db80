package unnamed;

/**
 * A comparator that compares points of interest by their <em>priority</em>.
 */
public final class PriorityComparator extends AbstractComparator {

    /**
     * Orders ascending by priority, with equal priorities returning 0. Both arguments must be
     * Poi, or the cast throws ClassCastException.
     */
    public final int compare(final Object obj1, final Object obj2) {
        final Poi first;
        final Poi second;

        first = (Poi)obj1;
        second = (Poi)obj2;

        if (first.priority > second.priority) { // obj1 is greater than obj2
            return 1;
        } else if (first.priority < second.priority) { // obj1 is less than obj2
            return -1;
        }

        return 0;
    }
}
