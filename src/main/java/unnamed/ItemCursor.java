/*
 * next returns items.first on its first call and then follows getNext, while reset starts the walk
 * over.
 */
package unnamed;

/**
 * Walks the nodes of one LinkedItemList from the start.
 */
public final class ItemCursor {

    public final LinkedItemList items;
    private DoublyLinked current;
    private boolean started;

    ItemCursor(LinkedItemList items) {
        this.items = items;
    }

    void reset() {
        current = null;
        started = false;
    }

    boolean hasNext() {
        // Before the first next, a non-empty list has a next; after that, only a current node with
        // a successor does. Calling next past the end throws NullPointerException.
        return started ? current != null && current.getNext() != null : items.first != null;
    }

    DoublyLinked next() {
        current = started ? current.getNext() : items.first;
        started = true;
        return current;
    }
}
