package unnamed;

/** BorderLayout region: 1 top, 2 right, 3 left, 4 bottom, other centre. */
public final class BorderLayoutData implements LayoutData {
	/** Scrollbar under a horizontal scroll pane. */
	public static final BorderLayoutData BOTTOM = new BorderLayoutData(4);
	/** Scrollbar right of a vertical scroll pane. */
	public static final BorderLayoutData RIGHT = new BorderLayoutData(2);

	public int position;

	public BorderLayoutData(int position) {
		this.position = position;
	}
}
