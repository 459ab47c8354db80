package unnamed;

/**
 * Doubly linked node holding a ValuePath and its own listener list. setNext and setPrevious accept
 * only ListNode values; anything else throws ClassCastException.
 */
public final class ListNode implements DoublyLinked {

    public final ValuePath element;
    public final LinkedItemList listeners;
    private ListNode previous;
    private ListNode next;

    public ListNode(final ValuePath item) {
        element = item;
        listeners = new LinkedItemList();
    }

    public final DoublyLinked getNext() {
        return next;
    }

    public final DoublyLinked getPrev() {
        return previous;
    }

    public final void setNext(final DoublyLinked item) {
        next = (ListNode) item;
    }

    public final void setPrev(final DoublyLinked item) {
        previous = (ListNode) item;
    }

    public final void addListener(final NamedNode node) {
        listeners.append(node);
    }
}
