package unnamed;

import java.util.Vector;

/**
 * Represents a collection of header names and their values.
 */
public class HeaderMap {

	/** The data in the map. */
	public Vector entries;

    public HeaderMap() {
		// initializes the collection
    	this.entries = new Vector(5);
	}

    /**
     * Looks for a header with the given name and returns its value.
     * @param name the header name, in lowercase
     * @return the header value, or null if no header with that name exists
     */
    public String getValue(final String name) {
		// do we contain these data?
		final int index;

        if ((index = indexOfKey(name)) != -1) {
			// return the value
			return ((Header)this.entries.elementAt(index)).value;
		} else {
			// contains no such data
			return null;
		}
    }

    /**
     * Searches from the end, so with duplicate names the entry added last wins. Matching is
     * case-sensitive, and the result is -1 when the name is absent.
     */
    public int indexOfKey(final String name) {
		// search from the last entry down
		for (int index = this.entries.size() - 1; index >= 0; index--)	{
			if (((Header)this.entries.elementAt(index)).name.equals(name)) {
				// this is it
				return index;
			}
		}

		return -1;
	}

	/**
	 * Loads the headers and data from an existing source.
	 * @param headerSource the source object to read the data from
	 */
	public void loadFrom(final HeaderSource headerSource) {
		// Existing entries are discarded first. The source is copied in reverse order, so together
		// with the backward search in indexOfKey, the first header in the source with a given name
		// wins.
		this.entries.removeAllElements();

		// read the source from the last entry down
        for (int index = headerSource.count() - 1; index >= 0; index--) {
            // Names are stored lowercased, which is why getValue needs a lowercase name.
            final Header newHeader;

			// get the name and value from the source
			(newHeader = new Header()).name = headerSource.nameAt(index).toLowerCase();
			newHeader.value = headerSource.valueAt(index);

			// add it to the map
			this.entries.addElement(newHeader);
		}
	}

}
