/*
 * DataProvider keeps named lists of child providers and pushes every list change to its registered
 * views and to the views of its dependents. getBoundValue answers a name with a cursor when a list
 * of that name exists; otherwise it uses getProperty, then the first non-null answer from sources,
 * in order. The providers double as list nodes through their own prev and next fields.
 * Notifications run under WorkerThread.instance.lock.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Data provider of a screen or a list row: named properties, named item lists, and the widgets
 * bound to it. Every list change is sent to those widgets through handleListChange (type codes of
 * ItemList: 1 append, 4 remove, 7 clear).
 */
public class DataProvider implements DoublyLinked {

    /** Providers asked when this one has no value. */
    public Vector sources;
    /** Providers whose views also hear this one's changes. */
    public Vector dependents;

    /**
     * Keyed by list name; a key appears on the first addItem and is dropped by clearItems.
     */
    private final Hashtable lists = new Hashtable();
    private final Vector views = new Vector();
    /**
     * Links used while this provider is an item in another provider's list; the setters cast, so a
     * non-DataProvider node throws ClassCastException.
     */
    private DataProvider prev;
    private DataProvider next;

    protected Object getProperty(String name) {
        return null;
    }

    public final void addItem(String key, DataProvider item) {
        LinkedItemList list = (LinkedItemList) lists.get(key);
        if (list == null) {
            list = new LinkedItemList();
            lists.put(key, list);
        }
        list.append(item);
        notifyViews((byte) 1, key, item);
    }

    public final void removeItem(String key, DataProvider item) {
        LinkedItemList list = (LinkedItemList) lists.get(key);
        if (list != null) {
            list.remove(item);
        }
        // Views are told even when no list exists for the key.
        notifyViews((byte) 4, key, item);
    }

    public final void clearItems(String key) {
        LinkedItemList list = (LinkedItemList) lists.get(key);
        if (list != null) {
            DoublyLinked node = list.first;
            while (node != null) {
                // The successor is read before setNext(null) cuts the link, so each cleared node
                // is left with no stale prev or next.
                DoublyLinked following = node.getNext();
                node.setNext(null);
                node.setPrev(null);
                node = following;
            }
            lists.remove(key);
        }
        notifyViews((byte) 7, key, null);
    }

    public final DataProvider getFirstItem(String key) {
        LinkedItemList list = (LinkedItemList) lists.get(key);
        return list == null ? null : (DataProvider) list.first;
    }

    public final Object getBoundValue(String name) {
        LinkedItemList list = (LinkedItemList) lists.get(name);
        if (list != null) {
            return new ItemCursor(list);
        }
        Object value;
        try {
            // A failing getProperty counts as no value, so sources are still asked.
            value = getProperty(name);
        } catch (RuntimeException e) {
            value = null;
        }
        if (value == null && sources != null) {
            // The first non-null answer wins: with sources a and b, where a gives null and b gives
            // "x", the result is "x".
            for (int i = 0; i < sources.size() && value == null; i++) {
                value = ((DataProvider) sources.elementAt(i)).getBoundValue(name);
            }
        }
        return value;
    }

    public final void addView(Component view) {
        // A view added twice is kept once, so it hears each change once.
        if (!views.contains(view)) {
            views.addElement(view);
        }
    }

    private void notifyViews(byte type, String key, DataProvider item) {
        // With no list for the key, as after clearItems, views get a cursor over an empty list
        // instead of null.
        LinkedItemList list = (LinkedItemList) lists.get(key);
        if (list == null) {
            list = new LinkedItemList();
        }
        // The views change the widget tree: under the UI lock, also when a sync thread adds items.
        synchronized (WorkerThread.instance.lock) {
            tell(views, type, key, item, list);
            if (dependents != null) {
                for (int i = 0; i < dependents.size(); i++) {
                    tell(((DataProvider) dependents.elementAt(i)).views, type, key, item, list);
                }
            }
        }
    }

    private static void tell(Vector views, byte type, String key, DataProvider item, LinkedItemList list) {
        for (int i = 0; i < views.size(); i++) {
            ((Component) views.elementAt(i)).handleListChange(type, key, item, new ItemCursor(list));
        }
    }

    public final DoublyLinked getNext() {
        return next;
    }

    public final DoublyLinked getPrev() {
        return prev;
    }

    public final void setNext(DoublyLinked next) {
        this.next = (DataProvider) next;
    }

    public final void setPrev(DoublyLinked prev) {
        this.prev = (DataProvider) prev;
    }
}
