package unnamed;

/**
 * A stylesheet rule: a selector and its declarations (StyleProperty nodes). setNext and setPrev
 * accept only StyleRule values; anything else throws ClassCastException.
 */
public final class StyleRule implements DoublyLinked {

    public final Selector selector;
    public final LinkedItemList properties;
    private StyleRule previous;
    private StyleRule next;

    public StyleRule(final Selector selector) {
        this.selector = selector;
        properties = new LinkedItemList();
    }

    public final DoublyLinked getNext() {
        return next;
    }

    public final DoublyLinked getPrev() {
        return previous;
    }

    public final void setNext(final DoublyLinked item) {
        next = (StyleRule) item;
    }

    public final void setPrev(final DoublyLinked item) {
        previous = (StyleRule) item;
    }

    public final void addProperty(final StyleProperty node) {
        properties.append(node);
    }
}
