/*
 * A tagged component with one public LayoutData slot, set directly.
 */
package unnamed;

public class LayoutDataHolder extends Component {

    public LayoutData childLayoutData;

    public LayoutDataHolder(String tag) {
        super(tag);
    }
}
