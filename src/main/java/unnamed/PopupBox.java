/*
 * Popup component that nests its content inside a frame, with an optional bottom bar holding up to
 * two menu items that are created on first request. Children added from outside land in the
 * content holder, while the frame and bottom bar attach directly through the superclass. The
 * onShown and onDismissed callbacks drive its lifetime: showing starts a timeout task when a
 * duration is set, and dismissing can detach the box and then activates it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A popup box that shows text or a component, with optional menu items in a bottom bar.
 */
public final class PopupBox extends ActionComponent {
	private static final LayoutData layoutData = new OverlayLayoutData(Alignment.CENTER);
	public boolean cleanupWhenRemoved = false;
	public boolean barsOnTop = false;
	/**
	 * Focus navigator for the popup; its wrapping comes from the "focusloop" attribute, and it is
	 * reset after layout when the focused component is gone.
	 */
	private final Navigator focusLoop;
	private final Component frame;
	private final Component content;
	private PopupMenuItem firstMenuItem;
	private PopupMenuItem secondMenuItem;
	private Component bottomBar;
	private int duration = -1;

	public PopupBox() {
		super("popupbox");
		// super.addChild is needed because this class's addChild redirects into content, which
		// does not exist yet at this point.
		super.addChild(frame = new PopupFrame(this));
		frame.addChild(content = new PopupContent(this));
		this.focusLoop = new PopupNavigator(this, this, false);
	}

	protected final Object getDefaultStyleValue(String attrName) {
		if ("layout".equals(attrName)) {
			return GridLayout.DEFAULT;
		} else if ("layout-data".equals(attrName)) {
			return layoutData;
		} else {
			return super.getDefaultStyleValue(attrName);
		}
	}

	@Override
	public final boolean setAttribute(String attrName, String value) {
		if ("focusloop".equals(attrName)) {
			this.focusLoop.wrapping = EngineTask.parseBoolean(value);
			return true;
		} else if ("cleanupwhenremoved".equals(attrName)) {
			this.cleanupWhenRemoved = EngineTask.parseBoolean(value);
			return true;
		} else if ("barsontop".equals(attrName)) {
			this.barsOnTop = EngineTask.parseBoolean(value);
			// The layout chosen in getLayout depends on barsOnTop, so the cached style must be
			// recomputed.
			this.setDirty(true);
			return true;
		} else {
			return super.setAttribute(attrName, value);
		}
	}

	/**
	 * Created on first use and attached directly to the popup, not to content.
	 */
	private Component getBottomBar() {
		if (bottomBar == null) {
			bottomBar = new BottomBar(this, "popupboxbottombar");
			super.addChild(bottomBar);
		}

		return bottomBar;
	}

	public final Navigator getFocusHandler() {
		return this.focusLoop;
	}

	public final boolean isTransparent() {
		return false;
	}

	/**
	 * From here the style getters return fixed values and do not consult attributes.
	 */
	public final Colour getBackground() {
		return null;
	}

	public final Image[] getBackgroundImages() {
		return null;
	}

	public final Insets getMargin() {
		return DEFAULT_MARGIN;
	}

	public final Insets getPadding() {
		return DEFAULT_PADDING;
	}

	public final Insets getBorder() {
		return DEFAULT_BORDER;
	}

	public final Alignment getAlignment() {
		return Component.DEFAULT_ALIGNMENT;
	}

	public final Gap getGap() {
		return DEFAULT_GAP;
	}

	/**
	 * Picks the layout from barsOnTop on each call: an overlay when bars sit on top, a border
	 * layout otherwise.
	 */
	public final Layout getLayout() {
		return this.barsOnTop ? OverlayLayout.INSTANCE : BorderLayout.INSTANCE;
	}

	public final LayoutData getLayoutData() {
		return OverlayLayoutData.DEFAULT;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Replaces the content: a String becomes a new TextArea, a Component is added as is, and any
	 * other value leaves the content empty.
	 */
	public final void setContent(Object contentObj) {
		this.content.removeChildren();
		if (contentObj instanceof String) {
			this.content.addChild(new TextArea().setText((String) contentObj));
		} else if (contentObj instanceof Component) {
			this.content.addChild((Component) contentObj);
		}
	}

	public final Component addChild(Component child) {
		return content.addChild(child);
	}

	protected final void onShown(Component prevFocus) {
		// A duration of -1 means no timeout task is scheduled on activation.
		if (this.duration != -1) {
			WorkerThread.instance.addTask(new TimeoutTask(this));
		}
	}

	/**
	 * Detaches itself first when cleanupWhenRemoved is set, then activates and asks the engine to
	 * repaint.
	 */
	protected final void onDismissed(Component nextFocus) {
		if (cleanupWhenRemoved) {
			this.removeFromParent();
		}

		this.activate();
		DisplayHolder.getEngine().refresh();
	}

	/**
	 * leftSoftKeyFirst decides which key code maps to the first item. Every other key goes to the
	 * second item. Returns null when the matching item was never created or is inactive.
	 */
	public final MenuItem getMenuItemForKey(int key) {
		if ((DisplayHolder.leftSoftKeyFirst && (key == 32)) || (!DisplayHolder.leftSoftKeyFirst && (key
				== 64))) {
			if (firstMenuItem != null && firstMenuItem.isVisible()) {
				return firstMenuItem;
			}
		} else {
			if (secondMenuItem != null && secondMenuItem.isVisible()) {
				return secondMenuItem;
			}
		}

		return null;
	}

	/**
	 * Lazily creates the item and, through getBottomBar, the bar it sits in.
	 */
	public final MenuItem getFirstMenuItem() {
		if (firstMenuItem == null) {
			firstMenuItem = new PopupMenuItem(this, "popupboxfirstmenuitem", true);
			getBottomBar().addChild(firstMenuItem);
		}

		return this.firstMenuItem;
	}

	public final MenuItem getSecondMenuItem() {
		if (secondMenuItem == null) {
			secondMenuItem = new PopupMenuItem(this, "popupboxsecondmenuitem", false);
			getBottomBar().addChild(secondMenuItem);
		}

		return this.secondMenuItem;
	}

	/**
	 * Part ids for the bottom bar and menu items create those parts on demand instead of failing
	 * the lookup.
	 */
	public final Component getChild(final String partId) {
		if ("popupboxbottombar".equals(partId)) {
			return getBottomBar();
		} else if ("popupboxfirstmenuitem".equals(partId)) {
			return getFirstMenuItem();
		} else if ("popupboxsecondmenuitem".equals(partId)) {
			return getSecondMenuItem();
		} else {
			return super.getChild(partId);
		}
	}

	protected final void layoutContent() {
		super.layoutContent();

		// Reset the focus loop when nothing active holds the focus
		Component focused;
		if ((focused = this.focusLoop.getFocused()) == null || !focused.isVisible() || !focused.isAttached()) {
			this.focusLoop.reset();
		}
	}

	/**
	 * Static accessor for the private duration, callable from other classes in the package.
	 */
	static int getDuration(PopupBox popupBox) {
		return popupBox.duration;
	}
}
