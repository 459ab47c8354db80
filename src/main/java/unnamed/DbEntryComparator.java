package unnamed;

public final class DbEntryComparator extends AbstractComparator {

    /**
     * Orders SearchEntry items by startTime, then endTime, then title, all ascending. Titles must
     * be non-null when both times match.
     */
    public final int compare(final Object o1, final Object o2) {
        if (((SearchEntry)o1).startTime == ((SearchEntry)o2).startTime) {
            if (((SearchEntry)o1).endTime == ((SearchEntry)o2).endTime) {
                return ((SearchEntry)o1).title.compareTo(((SearchEntry)o2).title);
            }

            if (((SearchEntry)o1).endTime < ((SearchEntry)o2).endTime) {
                return -1;
            }

            return 1;
        }

        if (((SearchEntry)o1).startTime == ((SearchEntry)o2).startTime) {
            return 0;
        }

        if (((SearchEntry)o1).startTime < ((SearchEntry)o2).startTime) {
            return -1;
        }

        return 1;
    }
}
