/*
 * Parses a selector string once into optional tag, id, class and pseudo-class parts, and tests
 * components against them. A selector may have a parent selector that some ancestor of the
 * component must match, which gives chains of descendant rules; equality and hash codes cover the
 * source text and the whole parent chain.
 */
package unnamed;

import java.util.Vector;

// Parses a selector: a leading part, then '#', '.' and ':' parts
public final class Selector {

    /**
     * Set from outside; matches, equals and hashCode all follow it.
     */
    public Selector parent;
    /**
     * Only equals and hashCode read the raw text; matching uses the parsed fields.
     */
    private String source;

    public boolean hasTag;
    public String tag;
    public boolean hasId;
    public String id;
    public boolean hasClass;
    public String classPart;
    public boolean hasPseudoClasses;
    public String[] pseudoClasses;

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            Selector path = other instanceof Selector ? (Selector)other : null;
            if (path == null) {
                return false;
            } else {
                // Two parents count as equal when both are null or when they compare equal
                // recursively.
                boolean sameParent = path.parent == null;
                if (this.parent != null) {
                    sameParent = this.parent.equals(path.parent);
                }

                if (sameParent && this.source.equals(path.source)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Built from the same parent chain and source as equals.
     */
    public int hashCode() {
        return (this.parent != null ? this.parent.hashCode() * 31 : 0) + this.source.hashCode();
    }

    public Selector(String source) {
        this.hasTag = false;
        this.hasId = false;
        this.hasClass = false;
        this.hasPseudoClasses = false;
        this.source = source;
        StringBuffer tagText = new StringBuffer();
        StringBuffer idText = new StringBuffer();
        StringBuffer className = new StringBuffer();
        Vector pseudoClassBuffers = new Vector();
        // Text before the first marker goes to tag, text after '#' to id and text after '.' to
        // classPart.
        StringBuffer buffer = tagText;

        // "x#n.c:1" gives tag "x", id "n", classPart "c" and pseudoClasses {"1"}.
        for(int i = 0; i < source.length(); ++i) {
            // A marker only switches the target buffer and is not copied itself.
            switch(source.charAt(i)) {
                case ':':
                    // Each ':' starts a new pseudo-class, so a trailing ':' adds an empty one.
                    pseudoClassBuffers.addElement(buffer = new StringBuffer());
                    continue;
                case '.':
                    // Every '.' targets the same class buffer, so text after later dots is
                    // appended to the one class name.
                    buffer = className;
                    continue;
                default:
                    break;
                case '#':
                    buffer = idText;
                    continue;
            }

            buffer.append(source.charAt(i));
        }

        // Empty parts count as absent: "#" alone leaves hasId false.
        this.hasTag = tagText.length() != 0;
        if (this.hasTag) {
            this.tag = tagText.toString();
        }

        this.hasId = idText.length() != 0;
        if (this.hasId) {
            this.id = idText.toString();
        }

        this.hasClass = className.length() != 0;
        if (this.hasClass) {
            this.classPart = className.toString();
        }

        int length = pseudoClassBuffers.size();
        this.hasPseudoClasses = length != 0;
        if (this.hasPseudoClasses) {
            this.pseudoClasses = new String[length];

            for(int i = 0; i < length; ++i) {
                this.pseudoClasses[i] = ((StringBuffer)pseudoClassBuffers.elementAt(i)).toString();
            }
        }

    }

    /**
     * Type, #id, .class and every :pseudo-class must match w; with a parent, some ancestor of w
     * must match the parent (nearest first).
     */
    public boolean matches(Component w) {
        // A part that is absent is not checked.
        if ((hasTag && !tag.equals(w.getName())) || (hasId && !id.equals(w.getId()))
                || (hasClass && !w.hasClass(classPart))) {
            return false;
        }
        if (hasPseudoClasses) {
            // A pseudo-class must be both among those the component declares and currently active;
            // a component declaring none fails any selector that has one.
            String[] ps = w.getPseudoClasses();
            for (int i = 0; i < pseudoClasses.length; i++) {
                boolean known = false;
                for (int j = 0; ps != null && j < ps.length; j++) {
                    known |= ps[j].equals(pseudoClasses[i]);
                }
                if (!known || !w.isPseudoClassActive(pseudoClasses[i])) {
                    return false;
                }
            }
        }
        if (parent == null) {
            return true;
        }
        // Starts at the direct parent and walks up; the parent selector's own parent, if any, is
        // checked against that ancestor's ancestors in the same way.
        for (Component ancestor = w.parent; ancestor != null; ancestor = ancestor.parent) {
            if (parent.matches(ancestor)) {
                return true;
            }
        }
        return false;
    }
}
