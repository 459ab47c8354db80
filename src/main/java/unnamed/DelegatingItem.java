package unnamed;

final class DelegatingItem extends Component2 {
  private ContentHolder source;
  
  DelegatingItem(ContentHolder cv, String n) {
    super(n);
    this.source = cv;
  }
  
  /**
   * Read from the source on each call, so later content changes show through.
   */
  public final Content getContent() {
    return this.source.content;
  }

}
