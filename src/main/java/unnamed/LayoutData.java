package unnamed;

/** Layout data of a child: OverlayLayoutData or BorderLayoutData. */
public interface LayoutData {
}
