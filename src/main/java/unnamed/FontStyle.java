package unnamed;

/** Gaps between the children of a container. */
public final class FontStyle {
	public int gapX;
	public int gapY;

	public FontStyle() {
	}

	public FontStyle(int gapX, int gapY) {
		this.gapX = gapX;
		this.gapY = gapY;
	}
}
