package unnamed;

final class ByOrderComparator extends AbstractComparator
{
   ByOrderComparator( TimelineScreen screen )
   {
   }

   /**
    * Ascending by page.flags; comparing instead of subtracting keeps large flag values from
    * overflowing.
    */
   public final int compare( Object first, Object second )
   {
      int firstFlags = ( (DateHelper)first ).index.flags;
      int secondFlags = ( (DateHelper)second ).index.flags;
      return firstFlags < secondFlags ? -1 : ( firstFlags > secondFlags ? 1 : 0 );
   }
}
