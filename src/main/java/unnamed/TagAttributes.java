package unnamed;

import java.util.Vector;

/**
 * Represents the attributes of one XML start tag: names and their values.
 */
public class TagAttributes {

	/** The data in the map. */
	public Vector entries;

    public TagAttributes() {
		// initializes the collection
    	this.entries = new Vector(5);
	}

    /**
     * Looks for an attribute with the given name and returns its value.
     * @param name the attribute name, in lowercase
     * @return the attribute value, or null if no attribute with that name exists
     */
    public String getValue(final String name) {
		// do we contain these data?
		final int index;

        if ((index = indexOfKey(name)) != -1) {
			// return the value
			return ((TagAttribute)this.entries.elementAt(index)).value;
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
			if (((TagAttribute)this.entries.elementAt(index)).name.equals(name)) {
				// this is it
				return index;
			}
		}

		return -1;
	}

	/**
	 * Loads the attributes from an existing source.
	 * @param source the source object to read the data from
	 */
	public void loadFrom(final TagAttributeSource source) {
		// Existing entries are discarded first. The source is copied in reverse order, so together
		// with the backward search in indexOfKey, the first attribute in the source with a given name
		// wins.
		this.entries.removeAllElements();

		// read the source from the last entry down
        for (int index = source.count() - 1; index >= 0; index--) {
            // Names are stored lowercased, which is why getValue needs a lowercase name.
            final TagAttribute attribute;

			// get the name and value from the source
			(attribute = new TagAttribute()).name = source.nameAt(index).toLowerCase();
			attribute.value = source.valueAt(index);

			// add it to the map
			this.entries.addElement(attribute);
		}
	}

}
