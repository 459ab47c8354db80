/*
 * A component that keeps no layout data of its own and always returns the holder's current child
 * layout data.
 */
package unnamed;

final class DelegatingItem extends Component {
  private LayoutDataHolder source;
  
  DelegatingItem(LayoutDataHolder source, String tag) {
    super(tag);
    this.source = source;
  }
  
  public final LayoutData getLayoutData() {
    return this.source.childLayoutData;
  }

}
