package unnamed;

public final class TitleComparator extends AbstractComparator{

    /**
     * Orders Artist items by title with String.compareTo, so case matters.
     */
    public final int compare(final Object o1, final Object o2){
        return ((Artist)o1).title.compareTo(((Artist)o2).title);
    }
}
