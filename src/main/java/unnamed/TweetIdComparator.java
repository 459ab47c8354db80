/*
 * Orders Tweet items by numeric id ascending, returning -1, 0 or 1 from explicit comparisons.
 */
package unnamed;

public final class TweetIdComparator extends AbstractComparator {

    public final int compare(final Object o1, final Object o2) {
        if (((Tweet)o1).id > ((Tweet)o2).id){
            return 1;
        }

        if (((Tweet)o1).id < ((Tweet)o2).id){
            return -1;
        }
        return 0;
    }
}
