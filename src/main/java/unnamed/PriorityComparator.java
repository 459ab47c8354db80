package unnamed;

/**
 * A comparator that compares sortable items by their <em>priority</em>.
 */
public final class PriorityComparator extends AbstractComparator {

    /**
     * Orders ascending by priority, with equal priorities returning 0. Both arguments must be
     * SortableItem, or the cast throws ClassCastException.
     */
    public final int compare(final Object obj1, final Object obj2) {
        final SortableItem contact1;
        final SortableItem contact2;

        contact1 = (SortableItem)obj1;
        contact2 = (SortableItem)obj2;

        if (contact1.priority > contact2.priority) { // obj1 is greater than obj2
            return 1;
        } else if (contact1.priority < contact2.priority) { // obj1 is less than obj2
            return -1;
        }

        return 0;
    }
}
