package unnamed;

/** Regions of the screen bars. */
public final class BarRegions {
	public static final BorderLayoutData TOP = new BorderLayoutData(1);
	public static final BorderLayoutData BOTTOM = new BorderLayoutData(4);
}
