/*
 * Each alignment holds one part per axis. Layouts ask alignHorizontal and alignVertical for a
 * child's offset within the free space, and fillsWidth and fillsHeight to decide whether to
 * stretch it. Instances are shared constants chosen by byName, or new objects built by combine.
 */
package unnamed;

/** A horizontal and a vertical part, each none, start, center, end or fill. */
public final class Alignment {
	private static final int NONE = 0;
	private static final int FIRST = 1;
	private static final int MIDDLE = 2;
	private static final int LAST = 3;
	private static final int STRETCH = 4;

	public static final Alignment TOP = new Alignment(NONE, FIRST);
	public static final Alignment BOTTOM = new Alignment(NONE, LAST);
	public static final Alignment LEFT = new Alignment(FIRST, NONE);
	public static final Alignment RIGHT = new Alignment(LAST, NONE);
	public static final Alignment START = new Alignment(FIRST, FIRST);
	public static final Alignment END = new Alignment(LAST, LAST);
	public static final Alignment FILL = new Alignment(STRETCH, STRETCH);
	public static final Alignment CENTER = new Alignment(MIDDLE, MIDDLE);
	/**
	 * These names reuse the instances above, so a comparison with == treats BUTTON and CENTER as
	 * the same alignment.
	 */
	public static final Alignment BUTTON = CENTER;
	public static final Alignment TEXT_FLOW = START;
	public static final Alignment PLACEHOLDER = FILL;
	public static final Alignment BOTTOM_BAR = END;

	private final int horizontal;
	private final int vertical;

	private Alignment(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/**
	 * Only MIDDLE and LAST move a child; NONE, FIRST and STRETCH give 0. With avail 100 and size
	 * 30, MIDDLE gives 35 and LAST gives 70. A child larger than the space gets a negative offset:
	 * avail 20 and size 30 gives -5 for MIDDLE.
	 */
	private static int align(int part, int avail, int size) {
		if (part == MIDDLE) {
			return (avail - size) / 2;
		}
		return part == LAST ? avail - size : 0;
	}

	public int alignHorizontal(int avail, int size) {
		return align(horizontal, avail, size);
	}

	public int alignVertical(int avail, int size) {
		return align(vertical, avail, size);
	}

	public boolean isLeft() {
		// Only FIRST counts as left, so CENTER and FILL are neither left nor right.
		return horizontal == FIRST;
	}

	public boolean isRight() {
		return horizontal == LAST;
	}

	public boolean isTop() {
		return vertical == FIRST;
	}

	public boolean isBottom() {
		return vertical == LAST;
	}

	/** Layouts stretch a child along a fill part. */
	boolean fillsWidth() {
		return horizontal == STRETCH;
	}

	boolean fillsHeight() {
		return vertical == STRETCH;
	}

	/** Vertical part of base; horizontal part of h when it has one, else of base. */
	public static Alignment combine(Alignment base, Alignment h) {
		// combine(TOP, RIGHT) gives a right-and-top alignment, and combine(RIGHT, TOP) keeps
		// RIGHT's horizontal part because TOP's is NONE. The result is always a new object, so ==
		// against a constant such as START is false for it.
		return new Alignment(h.horizontal != NONE ? h.horizontal : base.horizontal, base.vertical);
	}

	/** Style value: top, bottom, left, right, start, end, fill or center; null otherwise. */
	public static Alignment byName(String name) {
		if ("top".equals(name)) {
			return TOP;
		} else if ("bottom".equals(name)) {
			return BOTTOM;
		} else if ("left".equals(name)) {
			return LEFT;
		} else if ("right".equals(name)) {
			return RIGHT;
		} else if ("start".equals(name)) {
			return START;
		} else if ("end".equals(name)) {
			return END;
		} else if ("fill".equals(name)) {
			return FILL;
		} else if ("center".equals(name)) {
			return CENTER;
		}
		return null;
	}
}
