package unnamed;

import java.util.Vector;

// Parses a selector: a leading part, then '#', '.' and ':' parts
public final class ValuePath {

    public ValuePath parent;
    private String source;

    public boolean hasId;
    public String idPart;
    public boolean hasName;
    public String namePart;
    public boolean hasClass;
    public String classPart;
    public boolean hasArgs;
    public String[] args;

    /**
     * Equality compares the parent chain and the raw source string, not the parsed parts.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            ValuePath path = other instanceof ValuePath ? (ValuePath)other : null;
            if (path == null) {
                return false;
            } else {
                // Two paths without a parent count as having the same parent.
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

    public ValuePath(String source) {
        this.hasId = false;
        this.hasName = false;
        this.hasClass = false;
        this.hasArgs = false;
        this.source = source;
        StringBuffer id = new StringBuffer();
        StringBuffer name = new StringBuffer();
        StringBuffer className = new StringBuffer();
        Vector args = new Vector();
        // Text before the first marker goes to idPart, text after '#' to namePart and text after
        // '.' to classPart.
        StringBuffer buffer = id;

        // "x#n.c:1" gives idPart "x", namePart "n", classPart "c" and args {"1"}.
        for(int i = 0; i < source.length(); ++i) {
            switch(source.charAt(i)) {
                case ':':
                    // Each ':' starts a new argument, so a trailing ':' adds an empty one.
                    args.addElement(buffer = new StringBuffer());
                    continue;
                case '.':
                    // A repeated marker appends to the same part: "a.b.c" gives classPart "bc".
                    buffer = className;
                    continue;
                default:
                    break;
                case '#':
                    buffer = name;
                    continue;
            }

            buffer.append(source.charAt(i));
        }

        // An empty part leaves its flag false and its field null.
        this.hasId = id.length() != 0;
        if (this.hasId) {
            this.idPart = id.toString();
        }

        this.hasName = name.length() != 0;
        if (this.hasName) {
            this.namePart = name.toString();
        }

        this.hasClass = className.length() != 0;
        if (this.hasClass) {
            this.classPart = className.toString();
        }

        int length = args.size();
        this.hasArgs = length != 0;
        if (this.hasArgs) {
            this.args = new String[length];

            for(int i = 0; i < length; ++i) {
                this.args[i] = ((StringBuffer)args.elementAt(i)).toString();
            }
        }

    }

    /**
     * Type, #id, .class and every :pseudo-class must match w; with a parent, some ancestor of w
     * must match the parent (nearest first).
     */
    public boolean matches(Component w) {
        if ((hasId && !idPart.equals(w.getName())) || (hasName && !namePart.equals(w.getId()))
                || (hasClass && !w.hasClass(classPart))) {
            return false;
        }
        if (hasArgs) {
            String[] ps = w.getPseudoClasses();
            for (int i = 0; i < args.length; i++) {
                boolean known = false;
                for (int j = 0; ps != null && j < ps.length; j++) {
                    known |= ps[j].equals(args[i]);
                }
                if (!known || !w.isPseudoClassActive(args[i])) {
                    return false;
                }
            }
        }
        if (parent == null) {
            return true;
        }
        for (Component a = w.parent; a != null; a = a.parent) {
            if (parent.matches(a)) {
                return true;
            }
        }
        return false;
    }
}
