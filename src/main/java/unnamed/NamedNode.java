package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class NamedNode implements DoublyLinked {

	public String key;
	public String label;
	public Object value;

	private NamedNode prev;
	private NamedNode next; 

	public NamedNode(String key, String label) {
		// The key is stored lower-case; a null key throws NullPointerException.
		this.key = key.toLowerCase();
		this.label = label;
	}

	public final DoublyLinked getNext() {
		return next;
	}

	public final DoublyLinked getPrev() {
		return prev;
	}

	public final void setNext(DoublyLinked next) {
		this.next= (NamedNode) next;
	}

	public final void setPrev(DoublyLinked prev) {
		this.prev = (NamedNode) prev;
	}
	
	public NamedNode() { }
	
	/**
	 * Big-endian read: bytes 00 00 01 02 give 258. Returns 0 for null or for arrays shorter than
	 * 4.
	 */
	public static int readInt(byte[] bytes, int offset) {
		int result = 0;

		if (bytes != null && bytes.length >= 4) {
			for (int i = 0; i < 4; i++) {
				result += (bytes[offset + i] & 0xFF) << ((3 - i) << 3);
			}
		}

		return result;
	}
	

	/** Splits on spaces, tabs, line breaks and commas; empty parts are dropped. */
	static String[] words(String s) {
		Vector v = new Vector();
		int start = -1;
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
			if (colon > 0) {
				NamedNode n = new NamedNode(decl.substring(0, colon).trim(), decl.substring(colon + 1).trim());
				try {
					n.value = parseValue(n.key, n.label);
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
	static Object parseValue(String key, String v) {
		String fn = v;
		String[] a;
		int p = v.indexOf('(');
		if (p >= 0) {
			fn = v.substring(0, p).trim();
			a = words(v.substring(p + 1, v.lastIndexOf(')')));
		} else {
			a = words(v);
		}
		if ("layout".equals(key)) {
			if ("borderlayout".equals(fn)) {
				return BorderLayout.INSTANCE;
			} else if ("flowlayout2".equals(fn)) {
				return TableLayout.INSTANCE;
			} else if ("darktheme".equals(fn)) {
				return OverlayLayout.INSTANCE;
			} else if ("gridlayout".equals(fn)) {
				return new GridLayout(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
			} else if ("buttonlayout".equals(fn)) {
				return new LinearLayout("true".equals(a[0]), Alignment.byName(a[1]));
			} else if ("flowlayout".equals(fn)) {
				return new FlowLayout(Alignment.byName(a[0]));
			}
		} else if ("layout-data".equals(key)) {
			if ("aligned".equals(fn)) {
				Alignment al = Alignment.byName(a[0]);
				return a.length < 3 ? new OverlayLayoutData(al) : new OverlayLayoutData(al, share(a[1]), share(a[2]));
			}
			String[] pos = {"center", "top", "right", "left", "bottom"};
			for (int i = 0; i < pos.length; i++) {
				if (pos[i].equals(v)) {
					return new BorderLayoutData(i);
				}
			}
		} else if ("align".equals(key)) {
			return Alignment.byName(v);
		} else if ("margin".equals(key) || "border".equals(key) || "padding".equals(key)) {
			int n = a.length;
			int t = Integer.parseInt(a[0]);
			int r = n > 1 ? Integer.parseInt(a[1]) : t;
			int b = n > 2 ? Integer.parseInt(a[2]) : t;
			return new Insets(t, r, b, n > 3 ? Integer.parseInt(a[3]) : r);
		} else if ("min-size".equals(key)) {
			return new Dimension(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
		} else if ("gap".equals(key)) {
			int gx = Integer.parseInt(a[0]);
			return new Gap(gx, a.length > 1 ? Integer.parseInt(a[1]) : gx);
		} else if (("color".equals(key) || "bg-color".equals(key)) && v.startsWith("#")) {
			return new Colour(Integer.parseInt(v.substring(1), 16));
		} else if ("bg-image".equals(key) && "url".equals(fn)) {
			return new Image[] {ImageCache2.instance.loadImage(a[0].startsWith("/") ? a[0] : "/img/" + a[0])};
		} else if ("font-style".equals(key)) {
			int bits = 0;
			for (int i = 0; i < a.length; i++) {
				int k = "bold".equals(a[i]) ? 1 : "italic".equals(a[i]) ? 2 : "underline".equals(a[i]) ? 4 : 0;
				if (k == 0 && !"plain".equals(a[i])) {
					return null;
				}
				bits |= k;
			}
			return new Integer(bits);
		} else if ("span".equals(key)) {
			return new IntPoint(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
		} else if ("weight".equals(key)) {
			return new Dimension(FixedPointMath.parseFixed(a[0]), FixedPointMath.parseFixed(a[1]));
		} else if ("transition".equals(key)) {
			if ("fade".equals(fn)) {
				return new FadeEffect(Integer.parseInt(a[0]));
			} else if ("slide".equals(fn)) {
				return new SlideEffect(Alignment.byName(a[0]));
			}
		}
		return null;
	}

	/** A share of the parent's size: fixed point (1 = whole), -1 = preferred size. */
	private static int share(String s) {
		return "-1".equals(s) ? -1 : FixedPointMath.parseFixed(s);
	}
}
