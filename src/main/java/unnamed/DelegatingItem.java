package unnamed;

final class DelegatingItem extends Component {
  private LayoutDataHolder source;
  
  DelegatingItem(LayoutDataHolder cv, String n) {
    super(n);
    this.source = cv;
  }
  
  /**
   * Read from the source on each call, so later content changes show through.
   */
  public final LayoutData getLayoutData() {
    return this.source.childLayoutData;
  }

}
