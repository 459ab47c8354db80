package unnamed;

public final class Polygon {
	// closed: the first vertex is repeated at the end
	private int[] xs;
	private int[] ys;
	private int vertexCount;
	public int centroidX, centroidY;
	
	/**
	 * x and y must be non-empty and the same length. The first vertex is appended so that index
	 * i+1 stays in bounds.
	 */
	public Polygon(int[] x, int[] y) {
		xs = new int[x.length + 1];
		for (int i = 0; i < x.length; i++) {
			xs[i] = x[i];
		}
		xs[x.length] = x[0];
		ys = new int[y.length + 1];
		for (int i = 0; i < y.length; i++) {
			ys[i] = y[i];
		}
		ys[y.length] = y[0];
		this.vertexCount = x.length;
		computeCentroid();
	}
	
	public final boolean contains(int px, int py) {
		boolean inside = false;
		// Even-odd test: each edge crossing py left of px flips the result, so an odd count means
		// inside.
		for (int i = 0, j = vertexCount - 1; i < vertexCount; j = i++) {
			if ((((ys[i] < py) && (ys[j] >= py)) ||
					((ys[j] < py) && (ys[i] >= py))) &&
					(xs[i] + LongFixedMath.fromFixed(LongFixedMath.multiply(LongFixedMath.divide(LongFixedMath.toFixed(py - ys[i]), LongFixedMath.toFixed(ys[j] - ys[i])), LongFixedMath.toFixed(xs[j] - xs[i]))) < px)) {
				inside = !inside;
			}
		}
		return inside;
	}
	
	/**
	 * Shoelace sums divided by six times the signed area, both with the sign flipped, so either
	 * vertex order gives the same centroid. A degenerate polygon leaves a zero divisor.
	 */
	private void computeCentroid() {
		this.centroidX = 0;
		this.centroidY = 0;
		for (int i = 0; i < vertexCount; i++) {
			centroidX += (xs[i] + xs [i + 1]) * (ys[i] * xs[i + 1] - xs[i] * ys[i + 1]);
			centroidY += (ys[i] + ys [i + 1]) * (ys[i] * xs[i + 1] - xs[i] * ys[i + 1]);
		}
		final long six = LongFixedMath.toFixed(6L);
		final long divisor;
		{
			int doubleArea = 0;
			for (int i = 0; i < vertexCount; i++) {
				doubleArea += (xs[i] * ys[i + 1] - ys[i] * xs[i + 1]);
			}
			final int signedArea = (int) LongFixedMath.fromFixed(LongFixedMath.divide(LongFixedMath.toFixed(doubleArea), LongFixedMath.toFixed(2L)));
			// 6 * -area as divisor of the sums, whose cross terms are negated the same way
			divisor = LongFixedMath.multiply(six, LongFixedMath.toFixed(-signedArea));
		}
		centroidX = (int) LongFixedMath.fromFixed(LongFixedMath.divide(LongFixedMath.toFixed(centroidX), divisor));
		centroidY = (int) LongFixedMath.fromFixed(LongFixedMath.divide(LongFixedMath.toFixed(centroidY), divisor));
	}
}
