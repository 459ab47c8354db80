package unnamed;

/**
 * The nodes carry their own links, so a node may sit in only one list at a time.
 */
public final class LinkedItemList {

    public DoublyLinked last;
    public int size;
    public DoublyLinked first;

    public final boolean isEmpty() {
        return this.first == null;
    }

    public final void append(DoublyLinked component) {
        // A null node is ignored.
        if(component != null) {
            if(this.first == null) {
                this.last = component;
                this.first = component;
                component.setPrev(null);
                this.size = 1;
            } else {
                component.setPrev(this.last);
                this.last.setNext(component);
                this.last = component;
                this.size++;
            }
            // Clearing next here drops any links a reused node still carried.
            component.setNext(null);
        }
    }

    public final void remove(DoublyLinked component) {
        // Nodes are found by identity; a node not in the list leaves it unchanged.
        for(DoublyLinked current = this.first; current != null; current = current.getNext()) {
            if(current == component) {
                if(current == this.first) {
                    this.first = current.getNext();
                }
                if(current == this.last) {
                    this.last = current.getPrev();
                }
                if(current.getPrev() != null) {
                    current.getPrev().setNext(current.getNext());
                }
                // A last node's next link is already null, so it is only cleared when a successor
                // exists.
                if(current.getNext() != null) {
                    current.getNext().setPrev(current.getPrev());
                    current.setNext((DoublyLinked)null);
                }
                current.setPrev((DoublyLinked)null);
                --this.size;
                return;
            }
        }
    }
}
