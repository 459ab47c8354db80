package unnamed;

public final class ScreenMenuItem extends MenuItem2 {
  private PopupBox owner;
  private boolean firstMenu;
  private Content cachedMenu;

  public ScreenMenuItem(PopupBox sb, String labelText, boolean first) {
    super(labelText);
    this.owner = sb;
    this.firstMenu = first;
  }
  
  public final String getScreenName() {
    if (this.firstMenu) {
      return "screenfirstmenu";
    }
    return "screensecondmenu";
  }
  
  public final Content getContent() {
    // Built once and reused until setDirty clears it.
    if (this.cachedMenu == null) {
      // LEFT when this is the first menu and the left soft key comes first, or the second menu and
      // it does not; RIGHT otherwise.
      Alignment a = DisplayHolder.leftSoftKeyFirst && this.firstMenu || !DisplayHolder.leftSoftKeyFirst && !this.firstMenu ? Alignment.LEFT : Alignment.RIGHT;
      Content parentMenu;
      if ((parentMenu = super.getContent()) instanceof AlignedContent) {
        AlignedContent ac = (AlignedContent) parentMenu;
        this.cachedMenu = new AlignedContent(Alignment.combine(ac.alignment, a), ac.padding, ac.margin);
      } else {
        this.cachedMenu = new AlignedContent(a);
      }
    }
    return this.cachedMenu;
  }
  
  public final void setDirty(boolean rel) {
    this.cachedMenu = null;
    super.setDirty(rel);
  }
  
  public final boolean isFocusable() {
    return false;
  }
  
  public final boolean activate() {
    boolean ret = super.activate();
    // The owning popup is disposed after every activation, whatever activate returned.
    this.owner.dispose();
    return ret;
  }
}
