/*
 * Holds four edge distances; the four-value constructor takes them clockwise from the top: top,
 * right, bottom, left.
 */
package unnamed;

public final class Insets {

    public int top;
    public int left;
    public int bottom;
    public int right;

    public Insets() {
        this(0, 0, 0, 0);
    }

    public Insets(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
