package unnamed;

public abstract class AbstractComparator {

    /**
     * Returns a negative number, 0 or a positive number as o1 sorts before, with or after o2.
     */
    public abstract int compare(Object o1, Object o2);
}
