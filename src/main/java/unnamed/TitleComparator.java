package unnamed;

public final class TitleComparator extends AbstractComparator{

    /**
     * Orders SearchEntry items by title with String.compareTo, so case matters.
     */
    public final int compare(final Object o1, final Object o2){
        return ((SearchEntry)o1).title.compareTo(((SearchEntry)o2).title);
    }
}
