package unnamed;

import java.util.Vector;

public class Navigator {
	public Component root;
	public boolean wrapping;

	public Component focused;
	private Component dragTarget = null;
	public Vector trackedItems;

	public Navigator(Component root, boolean wrapping) {
		this.root = root;
		this.wrapping = wrapping;
	}

	public final Component getFocused() {
		return this.focused;
	}

	public final void clearFocus() {
		this.setFocus(null);
	}

	public final void addTracked(Component item) {
		if (item != null) {
			// The list is created on first use; null and duplicate items are ignored.
			if (this.trackedItems == null)
				this.trackedItems = new Vector();

			if (!this.trackedItems.contains(item))
				this.trackedItems.addElement(item);
		}
	}

	public static ScrollPane findContainer(Component item) {
		Component p = item.parent;
		while (p != null) {
			if (p instanceof ScrollPane) {
				return (ScrollPane) p;
			}
			p = p.parent;
		}
		return null;
	}

	public final void setFocus(Component item) {
		// No events when focus is unchanged; the old item hears focus lost before the new one
		// hears focus gained.
		if (this.focused != item) {
			Component old = this.focused;
			this.focused = item;
			if (old != null)
				old.onFocusChange((byte) 31); // focus lost
			if (this.focused != null)
				this.focused.onFocusChange((byte) 30); // focus gained
		}
	}

	/**
	 * Move the focus one item forward or backward from the current focus
	 * position.
	 * 
	 * @param f
	 *            true if the focus should move forward, false if it should move
	 *            backward.
	 */
	private void navigate(Component from, boolean forward, Alignment direction, int wrapCount) {
		// Allows at most one wrap: a second pass that finds nothing leaves the focus null.
		while (wrapCount <= 1) {
			Component next = (from == null ? this.root : from).findFocusable(this.root, from, null,
					forward, direction, true, true, true);
			if (next != null) {
				// find out which container holds the new item
				ScrollPane parent = findContainer(next);
				if (parent != null) {
					// the next element is contained in a parent
					// inform the parent that the focus has changed
					if (!parent.scrollToChild(next, from != null)) {
						// the parent signaled that the focus cannot
						// be moved
						return;
					}

					// check the position of the child item
					// in the parent
					if (parent.isClipped(next)) {
						// find the next item which is different
						// from the item we just found
						Component next2 = next.findFocusable(this.root, next, null, forward, direction, false, true, true);
						if (next2 == null) {
							// no further item found
							return;
						}
						ScrollPane parent2 = findContainer(next2);
						if (parent2 != parent || (parent.isChildVisible(next2) && !parent.isClipped(next2))) {
							// the next item has a different parent
							// or it is still visible in the same parent
							next = next2;
						}
					}
				}

				// update the current focus
				this.setFocus(next);
				return;
			} else if (this.wrapping) {
				// there's no next element, so moving to the other
				// side

				// move the focus to the other side
				this.setFocus(null);
				// Restarts the search from the root after the wrap.
				wrapCount++;
				from = null;
			} else {
				// we reached the end of the line and wrapping is disabled
				if (this.focused != null) {
					// At the end without wrapping, the focused item is scrolled into view again.
					ScrollPane parent = findContainer(this.focused);
					if (parent != null) {
						parent.scrollToChild(this.focused, true);
					}
				}
				return;
			}
		}
		return;
	}

	public final void move(boolean forward, Alignment direction) {
		this.navigate(this.focused, forward, direction, 0);
	}

	public final void reset() {
		this.setFocus(null);
		this.move(true, null);
	}

	public boolean handleKey(byte type, int code) {
		// handle keyboard navigation
		Component item;
		// Order: focused item, then tracked items from the most recently added, then arrow
		// navigation.
		if (this.focused != null && this.focused.handleKey(type, code)) {
			// handled by focused item
			return true;
		}

		// non focused tracked items can also get some events
		boolean allowNavigation = true;
		if (this.trackedItems != null && !this.trackedItems.isEmpty()) {
			for (int i = this.trackedItems.size() - 1; i >= 0; i--) {
				item = (Component) this.trackedItems.elementAt(i);
				// For type 10, a tracked item accepting the code as type 11 or 12 blocks
				// navigation, and the key is then reported handled.
				if (allowNavigation && type == 10) {
					allowNavigation = !item.acceptsKey(code,
							(byte) 11)
							&& !item.acceptsKey(code,
									(byte) 12);
				}
				if (item != null && item.isVisible() && item.isAttached()) {
					if (!item.acceptsEvent(type) || !item.acceptsKey(code, type))
						continue;
					if (item.handleGlobalKey(type, code))
						return true;
					// only the top-most accepting item gets the event
					break;
				}
			}
		}
		if (!allowNavigation) {
			return true;
		}
		// upon this point, the navigation events can be handled

		switch (type) {
		case 10:
		case 12: {
			// Codes 1, 2, 4 and 8 move towards TOP, BOTTOM, LEFT and RIGHT; up and left move
			// backward.
			switch (code) {
			case 2:
				this.move(true, Alignment.BOTTOM);
				return true;
			case 1:
				this.move(false, Alignment.TOP);
				return true;
			case 4:
				this.move(false, Alignment.LEFT);
				return true;
			case 8:
				this.move(true, Alignment.RIGHT);
				return true;
			}
		}
		}

		return false;
	}

	public final boolean handleAction(byte type, int code) {
		switch (type) {
		case 10:
		case 12: {
			// soft key commands
			Board board;
			ScreenView screen;
			// Codes 32 and 64 are the soft keys; which one triggers the primary command depends on
			// leftSoftKeyFirst.
			if ((code == 32 || code == 64)
					&& (screen = (board = this.root.getBoard()).currentScreen) != null) {
				// call the attached command
				ScreenMenuItem cmd;
				if ((DisplayHolder.leftSoftKeyFirst && code == 32)
						|| (!DisplayHolder.leftSoftKeyFirst && code == 64)) {
					if (screen.selectMenu != null && screen.selectMenu.isVisible()) {
						// use the extra command (if present)
						cmd = screen.selectMenu;
					} else {
						cmd = screen.firstMenu;
					}
				} else {
					if (screen.cancelMenu != null && screen.cancelMenu.isVisible()) {
						// use the extra command (if present)
						cmd = screen.cancelMenu;
					} else {
						cmd = screen.secondMenu;
					}
				}
				if (cmd != null) {
					cmd.activate();
				}
				// The soft key counts as handled even when no command is set.
				return true;
			}
			return false;
		}
		}
		return false;
	}

	public boolean handlePointer(byte type, int x, int y) {
		Component parent;
		/* compute the position relative to the root */
		parent = this.root.parent;
		while (parent != null) {
			x -= parent.getX();
			y -= parent.getY();
			parent = parent.parent;
		}

		Component item;
		// A drag (type 22) stays with the item under its first point; any other type clears that
		// item.
		if (type == 22) {
			// a drag keeps going to the item it started on
			if (this.dragTarget == null)
				this.dragTarget = this.root.getChildAt(x, y);

			if (this.dragTarget != null)
				return this.dragTarget.handlePointer(type, x, y);
			return false;
		}
		this.dragTarget = null;
		if ((item = this.root.getChildAt(x, y)) != null) {
			return item.handlePointer(type, x, y);
		}
		return false;
	}

	public Navigator() {}

	/**
	 * Parse an argument string and get the corresponding argument value.
	 * 
	 * @param argStr
	 *            the argument to parse.
	 * @param args
	 *            the provided parameter values.
	 * @return the parameter value.
	 */
	public static String formatArgument(String argStr, Object[] args) {
		// fetch the param value
		try {
			// "1" with {"a","b"} gives "b"; a non-number, an index out of range, null args or a
			// null element give "?".
			int argNumber = Integer.parseInt(argStr);
			if (args != null && argNumber >= 0 && argNumber < args.length
					&& args[argNumber] != null) {
				return args[argNumber].toString();
			}
		} catch (NumberFormatException e) {
		}
		return "?";
	}

	/**
	 * Extracts a parameter from a parameter text field.
	 * 
	 * @param function
	 *            the function name.
	 * @param text
	 *            the text to search in.
	 * @return the parameter text.
	 */
	public static String extractParameter(String function, String text) {
		// ("max", "max(3)") gives "3". The first ")" in text ends the parameter; null if text does
		// not start with the function or has no parentheses.
		if (text.startsWith(function)) {
			int openIndex = 0;
			int closeIndex = text.length();
			if ((openIndex = text.indexOf(function + "(")) != -1
					&& (closeIndex = text.indexOf(")")) != -1 && openIndex < closeIndex) {
				return text.substring(openIndex + function.length() + 1, closeIndex);
			}
		}
		return null;
	}

}
