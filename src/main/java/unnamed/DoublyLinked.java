package unnamed;

/**
 * A node that carries its own links; it sits in at most one LinkedItemList at a time.
 */
public interface DoublyLinked {

    DoublyLinked getNext();

    DoublyLinked getPrev();

    void setNext(DoublyLinked next);

    void setPrev(DoublyLinked prev);
}
