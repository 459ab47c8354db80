package unnamed;

/**
 * Overlay: each visible child is placed on its own in the inner area. OverlayLayoutData gives its
 * size (share of the inner size, -1 = preferred) and position; without it the child fills the area.
 */
public final class OverlayLayout implements Layout {
	public static final OverlayLayout INSTANCE = new OverlayLayout();

	private OverlayLayout() {
	}

	public void measure(Component component, int width, Dimension size) {
		Insets ins = component.getInsets();
		Dimension min = component.getMinimumSize();
		int inner = width - ins.left - ins.right;
		int w = 0;
		int h = 0;
		for (Component kid = component.getFirstChild(); kid != null; kid = kid.nextSibling) {
			if (kid.isVisible()) {
				Dimension d = kid.getPreferredSize(inner);
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
		}
		size.width = ins.left + Math.max(min.width, w) + ins.right;
		size.height = ins.top + Math.max(min.height, h) + ins.bottom;
	}

	public void arrange(Component component) {
		Insets ins = component.getInsets();
		int innerWidth = component.getWidth() - ins.left - ins.right;
		int innerHeight = component.getHeight() - ins.top - ins.bottom;
		for (Component kid = component.getFirstChild(); kid != null; kid = kid.nextSibling) {
			if (kid.isVisible()) {
				LayoutData data = kid.getLayoutData();
				if (data instanceof OverlayLayoutData) {
					OverlayLayoutData ac = (OverlayLayoutData) data;
					Alignment a = ac.alignment;
					Dimension pref = kid.getPreferredSize(innerWidth);
					int w = size(ac.widthShare, a.fillsWidth(), pref.width, innerWidth);
					int h = size(ac.heightShare, a.fillsHeight(), pref.height, innerHeight);
					kid.setBounds(ins.left + a.alignHorizontal(innerWidth, w) + ac.offsetX,
							ins.top + a.alignVertical(innerHeight, h) + ac.offsetY, w, h);
				} else {
					kid.setBounds(ins.left, ins.top, innerWidth, innerHeight);
				}
			}
		}
	}

	/** A share of avail (clamped), else avail along a fill part, else the preferred size (clamped). */
	private static int size(int share, boolean fill, int preferred, int avail) {
		if (share >= 0) {
			preferred = FixedPointMath.fixedToInt(FixedPointMath.multiplyFixed(share, FixedPointMath.toFixed(avail)));
		} else if (fill) {
			return avail;
		}
		return Math.min(preferred, avail);
	}
}
