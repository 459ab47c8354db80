/*
 * Wraps a packed RGB int that nothing here changes after construction, plus five preset colours.
 */
package unnamed;

public final class Colour {
	public static final Colour RED = new Colour(0xff0000);
	public static final Colour GREEN = new Colour(0x00ff00);
	public static final Colour BLUE = new Colour(0x0000ff);
	public static final Colour BLACK = new Colour(0x000000);
	public static final Colour WHITE = new Colour(0xffffff);

	private int rgb;

	public Colour(int rgb) {
		this.rgb = rgb;
	}

	public final int getRgb() {
		return rgb;
	}
}
