package unnamed;

/**
 * Doubly linked list node. The setters cast, so neighbours must be LinkedNode instances.
 */
public final class LinkedNode implements DoublyLinked {
    LinkedNode prev;
    public LinkedNode next;
    Invocable bounds;
    public boolean marked = false;

    public LinkedNode(MessageDispatcher handler, Invocable bounds) {
        this.bounds = bounds;
    }

    public final DoublyLinked getPrev() {
        return this.prev;
    }

    public final DoublyLinked getNext() {
        return this.next;
    }

    public final void setPrev(DoublyLinked node) {
        this.prev = (LinkedNode) node;
    }

    public final void setNext(DoublyLinked node) {
        this.next = (LinkedNode) node;
    }
}
