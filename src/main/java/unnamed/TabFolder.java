/*
 * A focusable container that shows one tab at a time. Each added tab's button goes into a
 * horizontal, non-wrapping button strip, and the tab itself goes into the content container.
 * Making a tab current hides the previous tab, shows the new one and scrolls its button into view.
 * While the folder has focus, the backward and forward keys cycle through the enabled buttons, and
 * all other keys go to the current tab's own navigator. A lazily created default tab is shown,
 * with the button strip hidden, whenever no tab is current.
 */
package unnamed;

public final class TabFolder extends ItemList {
  /**
   * The defaults 4 and 8 are the codes the navigator treats as left and right; the backwardtabkey
   * and forwardtabkey attributes replace them.
   */
  private int backwardKey = 4;
  private int forwardKey = 8;
  private static final String[] HOVER = {"hover"};
  private final ScrollPane buttonsContainer = new TabButtons(this, "tabfolderbuttonscontainer", false);
  private final Component tabContainer;
  private TabItem defaultTabItem;
  TabItem currentTab;
  
  public TabFolder() {
    super("tabfolder");
    this.buttonsContainer.setHorizontal(true);
    this.buttonsContainer.setWrapping(false);
    super.addChild(this.buttonsContainer);
    this.tabContainer = new TabContainer(this, "tabfoldercontainer");
    super.addChild(this.tabContainer);
  }
  
  public final boolean setAttribute(String name, String value) {
    if ("backwardtabkey".equals(name)) {
      this.backwardKey = BaseItemFactory.parseKeyCode(value);
    } else if ("forwardtabkey".equals(name)) {
      this.forwardKey = BaseItemFactory.parseKeyCode(value);
    } else {
      return super.setAttribute(name, value);
    }
    return true;
  }
  
  public final Object getAttribute(String property) {
    if ("currenttabitem".equals(property)) {
      return this.currentTab;
    }
    return super.getAttribute(property);
  }
  
  public final Component getChild(String childName) {
    if ("tabfolderdefaulttabitem".equals(childName)) {
      // The default tab is created on its first lookup and is added to the tab container at that
      // point.
      if (this.defaultTabItem == null) {
        this.defaultTabItem = new TabItem();
        this.updateDefaultTab();
      }
      return this.defaultTabItem;
    }
    if ("tabfolderbuttonscontainer".equals(childName)) {
      return this.buttonsContainer;
    }
    if ("tabfoldercontainer".equals(childName)) {
      return this.tabContainer;
    }
    return super.getChild(childName);
  }
  
  public final boolean hasFocus() {
    return false;
  }

  /** The folder takes the screen's focus; its tab keys and the current tab's navigator get the keys. */
  public final boolean isFocusable() {
    return true;
  }

  public final Layout getLayout() {
    return BorderLayout.INSTANCE;
  }

  /** The folder is ":hover" (styled as focused) while the screen's navigator focuses it. */
  public final String[] getPseudoClasses() {
    return HOVER;
  }

  /**
   * The name is not checked, because ":hover" is the only pseudo-class this folder offers.
   */
  public final boolean isPseudoClassActive(String name) {
    Navigator n = this.getNavigator();
    return n != null && n.getFocused() == this;
  }

  public final boolean onFocusChange(byte type) {
    // Any focus gain or loss marks the folder dirty, so its hover state gets redrawn.
    this.setDirty(true);
    return true;
  }
  
  // only tabs held by the tab container (or null) can become current
  public final void setCurrentTab(TabItem newTab) {
    // A tab held by another parent is ignored, and the current tab stays unchanged.
    if (newTab == null || newTab.parent == this.tabContainer) {
      if (this.currentTab != null) {
        this.currentTab.setSelected(false, false);
        this.currentTab.setVisible(false);
      }
      this.currentTab = newTab;
      if (this.currentTab != null) {
        this.currentTab.setSelected(true, false);
        this.currentTab.setVisible(true);
        this.buttonsContainer.scrollToChild(this.currentTab.getButton(), false);
      }
      // The default tab and the button strip are never shown together: with no current tab, the
      // default tab shows and the strip is hidden.
      if (this.defaultTabItem != null) {
        this.defaultTabItem.setVisible(this.currentTab == null);
        this.buttonsContainer.setVisible(this.currentTab != null);
      }
    }
  }
  
  private void updateDefaultTab() {
    if (this.defaultTabItem != null) {
      // Puts the default tab back into the container, for example after the container has been
      // emptied, and syncs both visibilities with the current tab.
      this.tabContainer.addChild(this.defaultTabItem);
      this.defaultTabItem.setVisible(this.currentTab == null);
      this.buttonsContainer.setVisible(this.currentTab != null);
    }
  }

  public final Component addChild(Component child) {
    if (child instanceof TabItem) {
      TabItem t = (TabItem) child;
      // A tab already in the container is skipped, so adding it twice does nothing. Children that
      // are not tabs are dropped, and the folder itself is returned either way.
      if (t != null && t.parent != this.tabContainer) {
        this.buttonsContainer.addChild(t.getButton());
        this.tabContainer.addChild(t);
        
        // Because && binds tighter than ||, a disabled tab is always hidden. An enabled tab
        // becomes current if no tab is current yet or if it is selected. For example, the first
        // enabled tab becomes current, and a later unselected one stays hidden.
        if (this.currentTab != null && !t.isSelected() || !t.isEnabled()) {
          t.setVisible(false);
        } else {
          this.setCurrentTab(t);
        }
      }
    }
    return this;
  }
  
  public final void clearItems() {
    if (this.defaultTabItem != null) {
      this.defaultTabItem.dispose();
      // A later lookup creates a new default tab.
      this.defaultTabItem = null;
    }
    super.clearItems();
  }

  public final void removeChildren() {
    this.tabContainer.removeChildren();
    // The default tab is restored first, so the following setCurrentTab(null) can make it visible.
    this.updateDefaultTab();
    this.setCurrentTab(null);
  }
  
  protected final void focusChanged(Component item, boolean lost) {
    if (lost) {
      super.onBlur(item);
    } else {
      super.onFocus(item);
    }
  }

  protected final void onChildRemoved(Component child) {
    Navigator n;
    if ((n = this.getNavigator()) != null) {
      // Moving focus to the folder ensures focus does not stay on a child that has been removed.
      n.setFocus(this);
    }
  }

  protected final void cycleTab(boolean forwards, boolean clearWhenNoneFound) {
    // The walk starts at the current tab's button. With no current tab, it starts at the first
    // button when going forward and at the last button when going backward.
    Component button = this.currentTab != null ? this.currentTab.getButton() : forwards ? this.buttonsContainer.getScrollContainer().getFirstChild() : this.buttonsContainer.getScrollContainer().getLastChild();
    Component start = button;
    while (button != null) {
      // Each step moves one sibling in the given direction and wraps at the ends. Reaching the
      // start again ends the walk, so the start button is never activated. For example, with
      // buttons A, B and C, B current and C disabled, a forward step passes C and activates A.
      button = forwards ? button.nextSibling : button.previousSibling;
      if (button == null) {
        button = forwards ? this.buttonsContainer.getScrollContainer().getFirstChild() : this.buttonsContainer.getScrollContainer().getLastChild();
      }
      if (button == null) {
        continue;
      }
      if (button == start) {
        break;
      }
      // Buttons are cast to CheckBox; the first enabled one found is activated, and the walk stops
      // there.
      if (((CheckBox) button).isEnabled()) {
        button.activate();
        return;
      }
    }
    // If no other enabled button exists, the current tab stays unless the caller asks for it to be
    // cleared.
    if (clearWhenNoneFound) {
      this.setCurrentTab(null);
    }
  }

  public final void selectNextTab() {
    this.cycleTab(true, false);
  }

  public final boolean handleKey(byte type, int code) {
    if (this.currentTab != null) {
      // Types 10 and 12 are the key types the navigator also treats as navigation presses.
      if (type == 10 || type == 12) {
        if (code == this.backwardKey) {
          this.cycleTab(false, false);
          return true;
        } else if (code == this.forwardKey) {
          this.cycleTab(true, false);
          return true;
        }
      }
      // Every other key goes to the current tab's navigator, and its result is returned; with no
      // current tab, no key is handled.
      return this.currentTab.getNavigator().handleKey(type, code);
    }
    return false;
  }
}
