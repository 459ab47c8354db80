/*
 * A soft-key menu entry inside a popup box. Its screen style name depends on whether it is the
 * first or second menu, and it aligns toward the matching soft key. It never takes focus, and it
 * closes its owning popup after the inherited activation runs.
 */
package unnamed;

public final class PopupMenuItem extends MenuItem {
  private PopupBox owner;
  private boolean firstMenu;
  private LayoutData cachedLayoutData;

  public PopupMenuItem(PopupBox owner, String tag, boolean first) {
    super(tag);
    this.owner = owner;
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
    if (this.cachedLayoutData == null) {
      // The first menu is LEFT when the left soft key comes first, and the second menu is LEFT
      // otherwise; for example, leftSoftKeyFirst false with the first menu gives RIGHT.
      Alignment alignment = DisplayHolder.leftSoftKeyFirst && this.firstMenu || !DisplayHolder.leftSoftKeyFirst && !this.firstMenu ? Alignment.LEFT : Alignment.RIGHT;
      LayoutData fromStyle;
      if ((fromStyle = super.getLayoutData()) instanceof OverlayLayoutData) {
        OverlayLayoutData ac = (OverlayLayoutData) fromStyle;
        // Keeps the style's width and height shares and combines its alignment with the soft-key
        // side.
        this.cachedLayoutData = new OverlayLayoutData(Alignment.combine(ac.alignment, alignment), ac.widthShare, ac.heightShare);
      } else {
        this.cachedLayoutData = new OverlayLayoutData(alignment);
      }
    }
    return this.cachedLayoutData;
  }
  
  public final void setDirty(boolean deep) {
    this.cachedLayoutData = null;
    super.setDirty(deep);
  }
  
  public final boolean isFocusable() {
    return false;
  }
  
  public final boolean activate() {
    boolean ret = super.activate();
    this.owner.dispose();
    return ret;
  }
}
