package unnamed;

final class ScheduleRowComparator extends AbstractComparator
{
   ScheduleRowComparator( TimelineScreen screen )
   {
   }

   /**
    * Ascending by the row stage's priority; comparing instead of subtracting keeps large values from
    * overflowing.
    */
   public final int compare( Object first, Object second )
   {
      int firstPriority = ( (DateHelper)first ).stage.priority;
      int secondPriority = ( (DateHelper)second ).stage.priority;
      return firstPriority < secondPriority ? -1 : ( firstPriority > secondPriority ? 1 : 0 );
   }
}
