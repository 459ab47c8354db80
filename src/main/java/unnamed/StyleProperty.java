/*
 * Holds one style declaration as a lower-cased key, its raw text and a parsed value, linked into a
 * list through prev and next. parseDeclarations splits text on ';' and ':' and calls parseValue,
 * which cuts a "function(args)" form into a name and words before choosing an object by key.
 * Declarations whose value is null or throws are not appended.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class StyleProperty implements DoublyLinked {

	public String key;
	public String rawValue;
	public Object value;

	private StyleProperty prev;
	private StyleProperty next; 

	public StyleProperty(String key, String label) {
		// The key is stored lower-case; a null key throws NullPointerException.
		this.key = key.toLowerCase();
		this.rawValue = label;
	}

	public final DoublyLinked getNext() {
		return next;
	}

	public final DoublyLinked getPrev() {
		return prev;
	}

	public final void setNext(DoublyLinked next) {
		// Linking any other DoublyLinked type throws ClassCastException.
		this.next= (StyleProperty) next;
	}

	public final void setPrev(DoublyLinked prev) {
		this.prev = (StyleProperty) prev;
	}
	
	public StyleProperty() { }
	
	/**
	 * Big-endian read: bytes 00 00 01 02 give 258. Returns 0 for null or for arrays shorter than
	 * 4.
	 */
	public static int readInt(byte[] bytes, int offset) {
		int result = 0;

		if (bytes != null && bytes.length >= 4) {
			for (int i = 0; i < 4; i++) {
				// The shifts put byte 0 in the top 8 bits, and & 0xFF stops negative bytes from
				// sign-extending; offset + 3 must lie inside the array.
				result += (bytes[offset + i] & 0xFF) << ((3 - i) << 3);
			}
		}

		return result;
	}
	

	/** Splits on spaces, tabs, line breaks and commas; empty parts are dropped. */
	static String[] words(String s) {
		Vector v = new Vector();
		int start = -1;
		// Running one index past the end with a virtual space flushes the last word without an
		// extra step.
		for (int i = 0; i <= s.length(); i++) {
			char c = i < s.length() ? s.charAt(i) : ' ';
			if (c == ' ' || c == ',' || c == '\t' || c == '\n' || c == '\r') {
				if (start >= 0) {
					v.addElement(s.substring(start, i));
					start = -1;
				}
			} else if (start < 0) {
				start = i;
			}
		}
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	/**
	 * Appends one parsed node per "key: value" of text (separated by ';'); unknown keys and
	 * unparsable values are dropped with a printed message.
	 */
	static void parseDeclarations(String text, LinkedItemList list) {
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(';', start);
			if (end < 0) {
				end = text.length();
			}
			String decl = text.substring(start, end);
			int colon = decl.indexOf(':');
			// Parts with no ':' or starting with ':', such as the empty part between ";;", are
			// skipped.
			if (colon > 0) {
				StyleProperty n = new StyleProperty(decl.substring(0, colon).trim(), decl.substring(colon + 1).trim());
				try {
					n.value = parseValue(n.key, n.rawValue);
				} catch (RuntimeException e) {
					n.value = null;
				}
				if (n.value == null) {
					System.out.println("style dropped: " + decl);
				} else {
					list.append(n);
				}
			}
			start = end + 1;
		}
	}

	/** The value of a style property (forms of the style engine); null when unknown. */
	static Object parseValue(String key, String text) {
		String function = text;
		String[] args;
		int p = text.indexOf('(');
		if (p >= 0) {
			function = text.substring(0, p).trim();
			// Arguments end at the last ')'; with none, substring throws, and parseDeclarations
			// drops the declaration.
			args = words(text.substring(p + 1, text.lastIndexOf(')')));
		} else {
			args = words(text);
		}
		if ("layout".equals(key)) {
			if ("borderlayout".equals(function)) {
				return BorderLayout.INSTANCE;
			} else if ("flowlayout2".equals(function)) {
				return TableLayout.INSTANCE;
			} else if ("darktheme".equals(function)) {
				return OverlayLayout.INSTANCE;
			} else if ("gridlayout".equals(function)) {
				return new GridLayout(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
			} else if ("buttonlayout".equals(function)) {
				return new LinearLayout("true".equals(args[0]), Alignment.byName(args[1]));
			} else if ("flowlayout".equals(function)) {
				return new FlowLayout(Alignment.byName(args[0]));
			}
		} else if ("layout-data".equals(key)) {
			if ("aligned".equals(function)) {
				Alignment alignment = Alignment.byName(args[0]);
				return args.length < 3 ? new OverlayLayoutData(alignment) : new OverlayLayoutData(alignment, share(args[1]), share(args[2]));
			}
			// The array index is the BorderLayoutData argument: "center" gives 0, "bottom" gives
			// 4.
			String[] pos = {"center", "top", "right", "left", "bottom"};
			for (int i = 0; i < pos.length; i++) {
				if (pos[i].equals(text)) {
					return new BorderLayoutData(i);
				}
			}
		} else if ("align".equals(key)) {
			return Alignment.byName(text);
		} else if ("margin".equals(key) || "border".equals(key) || "padding".equals(key)) {
			// Missing sides are copied: "4 8" gives 4, 8, 4, 8, and one value fills all four.
			int n = args.length;
			int t = Integer.parseInt(args[0]);
			int r = n > 1 ? Integer.parseInt(args[1]) : t;
			int b = n > 2 ? Integer.parseInt(args[2]) : t;
			return new Insets(t, r, b, n > 3 ? Integer.parseInt(args[3]) : r);
		} else if ("min-size".equals(key)) {
			return new Dimension(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		} else if ("gap".equals(key)) {
			int gx = Integer.parseInt(args[0]);
			return new Gap(gx, args.length > 1 ? Integer.parseInt(args[1]) : gx);
		} else if (("color".equals(key) || "bg-color".equals(key)) && text.startsWith("#")) {
			// The text after '#' is hexadecimal: "#ff0000" gives 16711680.
			return new Colour(Integer.parseInt(text.substring(1), 16));
		} else if ("bg-image".equals(key) && "url".equals(function)) {
			// Only the first argument is used; a name without a leading '/' is looked up under
			// "/img/".
			return new Image[] {ImageCache.instance.loadImage(args[0].startsWith("/") ? args[0] : "/img/" + args[0])};
		} else if ("font-style".equals(key)) {
			int bits = 0;
			for (int i = 0; i < args.length; i++) {
				// bold, italic and underline give 1, 2 and 4, so "bold italic" yields 3; plain
				// adds 0 and any other word rejects the value.
				int k = "bold".equals(args[i]) ? 1 : "italic".equals(args[i]) ? 2 : "underline".equals(args[i]) ? 4 : 0;
				if (k == 0 && !"plain".equals(args[i])) {
					return null;
				}
				bits |= k;
			}
			return new Integer(bits);
		} else if ("span".equals(key)) {
			return new IntPoint(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		} else if ("weight".equals(key)) {
			return new Dimension(FixedPointMath.parseFixed(args[0]), FixedPointMath.parseFixed(args[1]));
		} else if ("transition".equals(key)) {
			if ("fade".equals(function)) {
				return new FadeEffect(Integer.parseInt(args[0]));
			} else if ("slide".equals(function)) {
				return new SlideEffect(Alignment.byName(args[0]));
			}
		}
		// Unknown keys and unmatched functions end here, and parseDeclarations reports the null as
		// dropped.
		return null;
	}

	/** A share of the parent's size: fixed point (1 = whole), -1 = preferred size. */
	private static int share(String s) {
		// Only the exact text "-1" is the preferred-size marker; other text goes to parseFixed.
		return "-1".equals(s) ? -1 : FixedPointMath.parseFixed(s);
	}
}
