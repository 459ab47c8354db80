package unnamed;

/**
 * One bound attribute of one widget: the attribute name ("text" for element text), the raw value
 * with its @{...} placeholders, and the placeholder names in order.
 */
final class Binding implements DoublyLinked {

    String attribute;
    String expression;
    public String[] names;
    public Binding next;
    Binding prev;

    public DoublyLinked getNext() {
        return next;
    }

    public DoublyLinked getPrev() {
        return prev;
    }

    public void setNext(DoublyLinked next) {
        this.next = (Binding) next;
    }

    public void setPrev(DoublyLinked prev) {
        this.prev = (Binding) prev;
    }
}
