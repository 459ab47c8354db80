package unnamed;

public final class TimeComparator extends AbstractComparator {

    /**
     * Ascending by id. Comparing instead of subtracting avoids overflow.
     */
    public final int compare(final Object o1, final Object o2) {
        if (((SerializedRecord)o1).id > ((SerializedRecord)o2).id){
            return 1;
        }

        if (((SerializedRecord)o1).id < ((SerializedRecord)o2).id){
            return -1;
        }
        return 0;
    }
}
