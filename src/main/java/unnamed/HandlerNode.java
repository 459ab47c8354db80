package unnamed;

/**
 * Doubly linked list node holding one message handler. The setters cast, so neighbours must be
 * HandlerNode instances.
 */
public final class HandlerNode implements DoublyLinked {
    HandlerNode prev;
    public HandlerNode next;
    Invocable handler;
    public boolean marked = false;

    public HandlerNode(MessageDispatcher owner, Invocable handler) {
        this.handler = handler;
    }

    public final DoublyLinked getPrev() {
        return this.prev;
    }

    public final DoublyLinked getNext() {
        return this.next;
    }

    public final void setPrev(DoublyLinked node) {
        this.prev = (HandlerNode) node;
    }

    public final void setNext(DoublyLinked node) {
        this.next = (HandlerNode) node;
    }
}
