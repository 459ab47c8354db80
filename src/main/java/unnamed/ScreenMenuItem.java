package unnamed;

public final class ScreenMenuItem extends MenuItem2 {
  private PopupBox owner;
  private boolean firstMenu;
  private LayoutData cachedMenu;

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
  
  public final LayoutData getLayoutData() {
    // Built once and reused until setDirty clears it.
    if (this.cachedMenu == null) {
      // LEFT when this is the first menu and the left soft key comes first, or the second menu and
      // it does not; RIGHT otherwise.
      Alignment a = DisplayHolder.leftSoftKeyFirst && this.firstMenu || !DisplayHolder.leftSoftKeyFirst && !this.firstMenu ? Alignment.LEFT : Alignment.RIGHT;
      LayoutData parentMenu;
      if ((parentMenu = super.getLayoutData()) instanceof OverlayLayoutData) {
        OverlayLayoutData ac = (OverlayLayoutData) parentMenu;
        this.cachedMenu = new OverlayLayoutData(Alignment.combine(ac.alignment, a), ac.widthShare, ac.heightShare);
      } else {
        this.cachedMenu = new OverlayLayoutData(a);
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
