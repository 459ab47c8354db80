package unnamed;

/** Regions of the screen bars. */
public final class ContentStyles {
	public static final Defaults FAVORITE = new Defaults(1);
	public static final Defaults REGULAR = new Defaults(4);
}
