package unnamed;

/**
 * DarkTheme layout data: an alignment, fixed-point shares of the parent's inner size (scaleUnit =
 * whole, larger clamps, -1 = preferred size) and an offset.
 */
public final class AlignedContent implements Content {
	public static final AlignedContent DEFAULT = new AlignedContent(Alignment.FILL);

	public Alignment alignment;
	/** Width share. */
	public int padding;
	/** Height share. */
	public int margin;
	public int offsetX;
	public int offsetY;

	public AlignedContent(Alignment alignment) {
		this(alignment, -1, -1);
	}

	public AlignedContent(Alignment alignment, int width, int height) {
		this.alignment = alignment;
		this.padding = width;
		this.margin = height;
	}
}
