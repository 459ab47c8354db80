/*
 * Places up to five visible children into top, bottom, left, right and center regions and reports
 * the size that arrangement needs. measure and arrange share doLayout: measure sums preferred
 * sizes into the caller's Dimension, while arrange measures the same way and then sets each
 * child's bounds inside the parent's current size less its insets. A gap is added only between
 * regions that are both occupied.
 */
package unnamed;

/** Lays out children in top, bottom, left, right and center regions */
public final class BorderLayout implements Layout {
	/**
	 * Stateless shared instance; the private constructor keeps callers from making others.
	 */
	public static final BorderLayout INSTANCE = new BorderLayout();
	
	private BorderLayout() {
	}
	
	/**
	 * Only the parent's insets, minimum size and children's preferred sizes affect the result; the
	 * parent's current height is read but unused on this path.
	 */
	public final void measure(Component parent, int availableWidth, Dimension returnValue) {
		doLayout(parent, false, availableWidth, returnValue);
	}
	
	public final void arrange(Component parent) {
		// returnValue can be null here because the commit branch never writes to it.
		doLayout(parent, true, parent.getWidth(), null);
	}

	private static void doLayout(Component parent, boolean commit, int availableWidth, Dimension returnValue) {
		final Insets insets = parent.getInsets();
		final Dimension minSize = parent.getMinimumSize();
		final Gap gap = parent.getGap();
		final int gapX = gap.gapX;
		final int gapY = gap.gapY;

		// From here availableWidth is the inner width, e.g. width 200 with insets 10 and 10 leaves
		// 180.
		availableWidth -= insets.left + insets.right;
		final int availableHeight = parent.getHeight() - insets.top - insets.bottom;

		int topHeight = 0;
		int leftWidth = 0;
		int rightWidth = 0;
		int bottomHeight = 0;
		int centerHeight = 0;
		int centerWidth = 0;
		
		Component top = null;
		Component left = null;
		Component right = null;
		Component bottom = null;
		Component center = null;
		
		// Only visible children count. A later child with the same position replaces an earlier
		// one. A child without BorderLayoutData takes the center only while it is empty, but a
		// BorderLayoutData child with any other position always takes it.
		for (Component kid = parent.getFirstChild(); kid != null; kid = kid.nextSibling) {
			if (kid.isVisible()) {
				LayoutData content;
				if ((content = kid.getLayoutData()) instanceof BorderLayoutData) {
					BorderLayoutData def = (BorderLayoutData) content;
					switch (def.position) {
						case 1: // top
							top = kid;
							break;
						case 2: // right
							right = kid;
							break;
						case 3: // left
							left = kid;
							break;
						case 4: // bottom
							bottom = kid;
							break;
						default:
							center = kid;
							break;
					}
				} else {
					if (center == null) {
						center = kid;
					}
				}
			}
		}
		
		// A region's gap counts only if a region it borders is present: top needs anything below,
		// bottom needs a middle-row region, and left or right need the center or the other side.
		// E.g. with only top and bottom, topGap is gapY and bottomGap is 0, so one gap separates
		// them.
		final int topGap = top != null && (left != null || center != null || right != null || bottom != null) ? gapY : 0;
		final int bottomGap = bottom != null && (left != null || center != null || right != null) ? gapY : 0;
		final int leftGap = left != null && (center != null || right != null) ? gapX : 0;
		final int rightGap = right != null && (center != null || left != null) ? gapX : 0;
		
		final int verticalGaps = topGap + bottomGap;
		final int horizontalGaps = leftGap + rightGap;

		// Measure
		{
			Dimension d;
			if (top != null) {
				// Top and bottom are offered the full inner width; their widths only raise
				// centerWidth, which feeds the measured total.
				d = top.getPreferredSize(availableWidth);
				centerWidth = d.width;
				topHeight = d.height;
			}
			if (left != null) {
				d = left.getPreferredSize(availableWidth - horizontalGaps);
				leftWidth = d.width;
				centerHeight = d.height;
			}
			if (right != null) {
				// Right is offered what left leaves, and center what both leave, so earlier
				// regions claim width first.
				d = right.getPreferredSize(availableWidth - leftWidth - horizontalGaps);
				rightWidth = d.width;
				centerHeight = Math.max(centerHeight, d.height);
			}
			if (bottom != null) {
				d = bottom.getPreferredSize(availableWidth);
				centerWidth = Math.max(centerWidth, d.width);
				bottomHeight = d.height;
			}
			if (center != null) {
				d = center.getPreferredSize(availableWidth - leftWidth - rightWidth - horizontalGaps);
				centerWidth = Math.max(centerWidth, d.width);
				centerHeight = Math.max(centerHeight, d.height);
			}
		}
		
		// Arrange
		if (commit) {
			// Space left for the center
			final int middleWidth = availableWidth - leftWidth - rightWidth - horizontalGaps;
			final int middleHeight = availableHeight - topHeight - bottomHeight - verticalGaps;
			if (center != null) {
				// E.g. inner size 180x100, left 40, right 30, gapX 5 with a center: middleWidth is
				// 180-40-30-10 = 100 and the center starts at insets.left+45.
				center.setBounds(insets.left + leftWidth + leftGap, insets.top + topHeight + topGap, middleWidth, middleHeight);
			}
			if (top != null) {
				top.setBounds(insets.left, insets.top, availableWidth, topHeight);
			}
			if (left != null) {
				left.setBounds(insets.left, insets.top + topHeight + topGap, leftWidth, middleHeight);
			}
			if (right != null) {
				// Right sits flush with the inner right edge, so its gap lies between it and the
				// center.
				right.setBounds(insets.left + availableWidth - rightWidth, insets.top + topHeight + topGap, rightWidth, middleHeight);
			}
			if (bottom != null) {
				// Top and bottom span the full inner width while left, center and right share
				// middleHeight.
				bottom.setBounds(insets.left, insets.top + availableHeight - bottomHeight, availableWidth, bottomHeight);
			}
		} else {
			// E.g. left 40, center 100, right 30 and two gaps of 5 give 180 inner width unless the
			// minimum width is larger.
			returnValue.width = insets.left + Math.max(minSize.width, leftWidth + rightWidth + centerWidth + horizontalGaps) + insets.right;
			returnValue.height = insets.top + Math.max(minSize.height, topHeight + bottomHeight + centerHeight + verticalGaps) + insets.bottom;
		}
	}
}
