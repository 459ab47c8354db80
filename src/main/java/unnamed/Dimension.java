package unnamed;

/**
 * A size. TableLayout also uses it as a cell (next, child, column, row). As the result of
 * getWeight it holds fixed-point track weights, 0 = measured size.
 */
public final class Dimension {
	public int width;
	public int height;
	public Dimension next;
	public Component child;
	public int column;
	public int row;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
