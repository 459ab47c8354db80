package unnamed;

/**
 * A size. FlowLayout2 also uses it as a cell (next, child, column, row). As the result of the no-arg
 * getPreferredSize it holds fixed-point track weights, 0 = measured size.
 */
public final class Dimension {
	public int width;
	public int height;
	public Dimension next;
	public Component2 child;
	public int column;
	public int row;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
