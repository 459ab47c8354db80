/*
 * Container that builds one child component per data item from renderer markup and keeps those
 * children in step with list change notifications. Items arrive either in bulk through the "items"
 * object attribute, which clears and re-renders everything, or one change at a time through
 * handleListChange. A table from data item to rendered component lets changes find, move or remove
 * the right child; each add goes through createItem, so the table and the children stay paired.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class ItemList extends Component {
	/**
	 * Renderer markup as bytes; reset before each load rewinds it to the start, so one stream
	 * serves every item.
	 */
	private ByteArrayInputStream rendererStream;
	private final Hashtable renderedItems;
	private static final Alignment alignment;
	private static final Layout layout;

	public ItemList() {
		this("list");
	}

	public ItemList(String tag) {
		super(tag);
		this.renderedItems = new Hashtable();
	}

	/**
	 * A null or empty renderer is refused and the previous one is kept.
	 */
	public boolean setAttribute(String name, String value) {
		if ("renderer".equals(name)) {
			if ((value == null) || (value.length() == 0)) {
				return false;
			} else {
				this.rendererStream = new ByteArrayInputStream(value.getBytes());
				return true;
			}
		} else {
			return super.setAttribute(name, value);
		}
	}

	/**
	 * Only an ItemCursor or null is accepted for "items"; null just clears the list.
	 */
	public final boolean setObjectAttribute(String attrName, Object value) {
		if ("items".equals(attrName)) {
			if ((value instanceof ItemCursor)) {
				loadItems((ItemCursor) value);
			} else if (value == null) {
				loadItems(null);
			} else {
				return false;
			}
			return true;
		} else {
			return super.setObjectAttribute(attrName, value);
		}
	}

	public final boolean isObjectAttribute(String attrName) {
		if ("items".equals(attrName)) {
			return true;
		}

		return super.isObjectAttribute(attrName);
	}

	protected final Object getDefaultStyleValue(String attrName) {
		if ("layout".equals(attrName)) {
			return layout;
		} else if ("align".equals(attrName)) {
			return alignment;
		} else {
			return super.getDefaultStyleValue(attrName);
		}
	}

	/**
	 * A ClassCastException from an element that is not a DataProvider stops loading but keeps the
	 * items already rendered.
	 */
	private void loadItems(ItemCursor itemCursor) {
		clearItems();
		if (itemCursor != null) {
			try {
				itemCursor.reset();
				while (itemCursor.hasNext()) {
					DataProvider item = (DataProvider) itemCursor.next();
					renderItem(item, null, false);
				}
			} catch (ClassCastException e) {
				e.printStackTrace();
				return;
			}

		}
	}

	/**
	 * Without a renderer nothing is created and null is returned. If neighbour has no rendered
	 * component, the item is appended.
	 */
	private Component renderItem(DataProvider item, DataProvider neighbour, boolean insertAfter) {
		if (this.rendererStream != null) {
			this.rendererStream.reset();
			return createItem(item, this.rendererStream, neighbour != null ? findItem(neighbour) : null,
					insertAfter);
		}

		return null;
	}

	/**
	 * Loads the component with item as its data, binds it, places it before reference (or after it
	 * when insertAfter is set) or appends it, and records it in the table.
	 */
	private Component createItem(DataProvider item, InputStream is, Component reference, boolean insertAfter) {
		Component result;
		(result = DisplayHolder.loadComponent(is, item)).bind(item);
		if (reference != null) {
			this.insertBefore(result, reference, insertAfter);
		} else {
			this.addChild(result);
		}

		renderedItems.put(item, result);
		return result;
	}

	/**
	 * Null is ignored, so removing an item that was never rendered does nothing.
	 */
	private void removeItem(Component c) {
		if (c != null) {
			renderedItems.remove(c.getDataProvider());
			c.removeFromParent();
			c.dispose();
		}

	}

	public void clearItems() {
		this.invalidate();
		this.removeChildren();
		this.renderedItems.clear();
	}

	private Component findItem(DataProvider c) {
		return (Component) this.renderedItems.get(c);
	}

	/**
	 * Returns false unless the list is selectable and one of its bindings lists action among its
	 * names. Type 4 removes, 1 appends, 3 inserts after the previous item's component, 2 inserts
	 * before the next one's, 7 clears, 5 reorders and 6 merges.
	 */
	public final boolean handleListChange(byte type, final String action, final DataProvider context,
	                                  final ItemCursor cur) {
		if (isSelectable()) {
			Binding binding = (Binding) this.bindings.first;
			do {
				if (binding == null)
					return false;

				boolean actionMatches = false;
				if (binding.names != null) {
					for (int i = 0; i < binding.names.length; i++) {
						if (binding.names[i].equals(action)) {
							actionMatches = true;
							break;
						}
					}
				}

				if (actionMatches) {
					break;
				}

				binding = binding.next;
			} while (true);

			switch (type) {
				case 4:
					removeItem(findItem(context));
					return true;
				case 1:
					renderItem(context, null, false);
					return true;
				case 3:
					renderItem(context, (DataProvider) context.getPrev(), true);
					return true;
				case 2:
					renderItem(context, (DataProvider) context.getNext(), false);
					return true;
				case 7:
					this.clearItems();
					return true;
				// Reorders existing components to match cursor order. Providers that have no
				// component are skipped.
				case 5: {
					Component prevItem = null;
					cur.reset();
					if (cur.hasNext()) {
						prevItem = findItem((DataProvider) cur.next());
						insertFirst(prevItem);
					}

					while (cur.hasNext()) {
						Component item;
						if ((item = findItem((DataProvider) cur.next())) != null) {
							insertBefore(item, prevItem, true);
							prevItem = item;
						}
					}
					return true;
				}
				// Merges by walking all list items in order, matching each against the next cursor
				// item and the oldest unmatched child. Example: children A,B, cursor A,C, list
				// A,B,C: A matches both and both advance; B matches only the child, so B is
				// removed; C matches only the cursor with no child left, so it is appended, and
				// with both exhausted the method returns.
				case 6:
					cur.reset();
					if (cur.hasNext()) {
						LinkedItemList items = cur.items;
						DoublyLinked newItem = cur.next();
						Component pendingRemoval = getFirstChild();

						for (DoublyLinked node = items.first; node != null; node = node.getNext()) {
							boolean foundNewItem = node.equals(newItem);
							boolean foundOldItem = pendingRemoval != null && node
									.equals(pendingRemoval.getDataProvider());
							if (foundOldItem || foundNewItem) {
								if (foundOldItem && foundNewItem) {
									newItem = null;
									if (cur.hasNext()) {
										newItem = cur.next();
									}
									pendingRemoval = pendingRemoval.nextSibling;
								} else {
									if (!foundOldItem && foundNewItem) {
										if (pendingRemoval != null) {
											if (this.rendererStream != null) {
												this.rendererStream.reset();
											}

											createItem((DataProvider) newItem, this.rendererStream, pendingRemoval, false);
										} else {
											renderItem((DataProvider) newItem, null, false);
										}

										if (cur.hasNext()) {
											newItem = cur.next();
										} else {
											newItem = null;
										}
									} else if (foundOldItem && !foundNewItem) {
										Component itemToRemove = pendingRemoval;
										pendingRemoval = pendingRemoval.nextSibling;
										removeItem(itemToRemove);
									}

									if ((newItem == null) && (pendingRemoval == null)) {
										return true;
									}
								}
							}
						}
						return true;
					}
					// An empty cursor means no items remain, so everything is cleared.
					this.clearItems();
					return true;
			}
		}
		return false;
	}

	static {
		alignment = Alignment.LEFT;
		layout = new LinearLayout(false, Alignment.TOP);
	}
}
