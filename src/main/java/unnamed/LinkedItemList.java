/*
 * Keeps nodes in a doubly linked list with head, tail and a count; the nodes carry their own
 * links, which append and remove rewrite.
 */
package unnamed;

public final class LinkedItemList {

    public DoublyLinked last;
    public int size;
    public DoublyLinked first;

    public final boolean isEmpty() {
        return this.first == null;
    }

    public final void append(DoublyLinked node) {
        // Null is ignored; the appended node always ends with no next link.
        if(node != null) {
            if(this.first == null) {
                this.last = node;
                this.first = node;
                node.setPrev(null);
                this.size = 1;
            } else {
                node.setPrev(this.last);
                this.last.setNext(node);
                this.last = node;
                this.size++;
            }
            node.setNext(null);
        }
    }

    public final void remove(DoublyLinked node) {
        // Finds the node by identity from the head; a node not in the list leaves everything
        // unchanged.
        for(DoublyLinked current = this.first; current != null; current = current.getNext()) {
            if(current == node) {
                if(current == this.first) {
                    this.first = current.getNext();
                }
                if(current == this.last) {
                    this.last = current.getPrev();
                }
                if(current.getPrev() != null) {
                    current.getPrev().setNext(current.getNext());
                }
                if(current.getNext() != null) {
                    current.getNext().setPrev(current.getPrev());
                    current.setNext(null);
                }
                // The removed node leaves with both links cleared.
                current.setPrev(null);
                --this.size;
                return;
            }
        }
    }
}
