package unnamed;

/**
 * A point with integer coordinates.
 */
public final class IntPoint {

	/**
	 * X coordinate.
	 */
	public int positionX;

	/**
	 * Y coordinate.
	 */
	public int positionY;

	/**
	 * Both coordinates start at 0.
	 */
	public IntPoint() {
	}

	public IntPoint(final int positionX, final int positionY) {
		this.positionX = positionX;
		this.positionY = positionY;
	}

}
