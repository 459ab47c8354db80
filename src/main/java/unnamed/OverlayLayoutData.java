package unnamed;

/**
 * OverlayLayout data: an alignment, fixed-point shares of the parent's inner size (scaleUnit =
 * whole, larger clamps, -1 = preferred size) and an offset.
 */
public final class OverlayLayoutData implements LayoutData {
	public static final OverlayLayoutData DEFAULT = new OverlayLayoutData(Alignment.FILL);

	public Alignment alignment;
	/** Width share. */
	public int widthShare;
	/** Height share. */
	public int heightShare;
	public int offsetX;
	public int offsetY;

	public OverlayLayoutData(Alignment alignment) {
		this(alignment, -1, -1);
	}

	public OverlayLayoutData(Alignment alignment, int widthShare, int heightShare) {
		this.alignment = alignment;
		this.widthShare = widthShare;
		this.heightShare = heightShare;
	}
}
