package unnamed;

/** Gaps between the children of a container. */
public final class Gap {
	public int gapX;
	public int gapY;

	public Gap() {
	}

	public Gap(int gapX, int gapY) {
		this.gapX = gapX;
		this.gapY = gapY;
	}
}
