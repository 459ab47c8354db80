package unnamed;

public final class ArtistScheduleComparator extends AbstractComparator {

    /**
     * Orders Artist items by startTime, then endTime, then title, all ascending. Titles must
     * be non-null when both times match.
     */
    public final int compare(final Object o1, final Object o2) {
        if (((Artist)o1).startTime == ((Artist)o2).startTime) {
            if (((Artist)o1).endTime == ((Artist)o2).endTime) {
                return ((Artist)o1).title.compareTo(((Artist)o2).title);
            }

            if (((Artist)o1).endTime < ((Artist)o2).endTime) {
                return -1;
            }

            return 1;
        }

        if (((Artist)o1).startTime == ((Artist)o2).startTime) {
            return 0;
        }

        if (((Artist)o1).startTime < ((Artist)o2).startTime) {
            return -1;
        }

        return 1;
    }
}
