/*
 * A component built from a tag, adding nothing to ActionComponent.
 */
package unnamed;

public class Item extends ActionComponent {

    public Item(String tag) {
        super(tag);
    }
}
