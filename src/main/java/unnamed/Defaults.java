package unnamed;

/** BorderLayout region: 1 top, 2 right, 3 left, 4 bottom, other centre. */
public final class Defaults implements Content {
	/** Scrollbar under a horizontal scroll pane. */
	public static final Defaults HORIZONTAL_LAYOUT = new Defaults(4);
	/** Scrollbar right of a vertical scroll pane. */
	public static final Defaults VERTICAL_LAYOUT = new Defaults(2);

	public int position;

	public Defaults(int position) {
		this.position = position;
	}
}
