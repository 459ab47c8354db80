/*
 * Compares Stage priorities with explicit comparisons, so large values cannot overflow as
 * subtraction might.
 */
package unnamed;

/**
 * Orders stages ascending by priority.
 */
final class StagePriorityComparator extends AbstractComparator {

    public final int compare(Object o1, Object o2) {
        int a = ((Stage) o1).priority;
        int b = ((Stage) o2).priority;
        return a < b ? -1 : (a > b ? 1 : 0);
    }
}
