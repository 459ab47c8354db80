/*
 * Wraps a Hashtable of named values. Equality compares the values, the hash does not depend on
 * entry order, and the text form has one line per entry. The table is never null after
 * construction.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class Attributes {

	private Hashtable values;

	public Attributes() {
		this.setValues(null);
	}
	
	/**
	 * A null table is replaced by a new empty one, so the other methods never need a null check. A
	 * non-null table is held as given, not copied.
	 */
	public final void setValues(Hashtable values) {
		if (values == null) {
			values = new Hashtable();
		}
			
		this.values = values;
	}

	/**
	 * Returns the stored value's toString, or null when the name is absent.
	 */
	public final String getValue(String name) {
		Object val = values.get(name);
		if (val != null) {
			return val.toString();
		}
		return null;
	}

	public final boolean equals(Object obj) {
	
		if (obj == this) {
			return true;
		}
	
		if (obj == null || !(obj instanceof Attributes)) {
			return false;
		}
		
		Hashtable left = this.values;
		Hashtable right = ((Attributes) obj).values;
	
		// If the sizes match and every left key maps to an equal right value, the two tables hold
		// the same entries.
		if (left.size() != right.size()) {
			return false;
		}

		Enumeration keys = left.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (!left.get(key).equals(right.get(key))) {
				return false;
			}
		}

		return true;	
	}

	/**
	 * Sum of the entries' key and value hashes, so the order of the entries does not matter.
	 */
	public final int hashCode() {
		int hash = 0;
		Enumeration keys = values.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			hash += key.hashCode() ^ values.get(key).hashCode();
		}
		return hash;
	}

	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		Enumeration keys = values.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			buffer.append(key).append(": ").append(values.get(key)).append("\n");
		}
		return buffer.toString();
	}
}
