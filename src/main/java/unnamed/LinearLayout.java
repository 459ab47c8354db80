/*
 * measure sums the visible children's preferred sizes along the axis plus the gaps, and takes the
 * largest size across. Neither result drops below the minimum size, and the insets are added to
 * both. arrange computes the same total to find the run's start from the container alignment. It
 * then places each visible child, advancing by its size plus one gap. Both passes measure children
 * against the inner width, and invisible children get neither space nor gaps.
 */
package unnamed;

/**
 * Visible children one after another along the main axis at preferred size, with the gaps between
 * them. Across, a fill alignment stretches them, else cross aligns them. The container's alignment
 * offsets the whole run.
 */
public final class LinearLayout implements Layout {
	public boolean horizontal;
	private Alignment cross;

	public LinearLayout(boolean horizontal, Alignment cross) {
		this.horizontal = horizontal;
		this.cross = cross;
	}

	public void measure(Component component, int width, Dimension size) {
		Insets ins = component.getInsets();
		Dimension min = component.getMinimumSize();
		int inner = width - ins.left - ins.right;
		int along = 0;
		int across = 0;
		int count = 0;
		for (Component kid = component.getFirstChild(); kid != null; kid = kid.nextSibling) {
			if (kid.isVisible()) {
				Dimension d = kid.getPreferredSize(inner);
				along += horizontal ? d.width : d.height;
				across = Math.max(across, horizontal ? d.height : d.width);
				count++;
			}
		}
		// Gaps count only between children: three visible children with gapX 4 add 8, while one or
		// none add nothing.
		along += gaps(component, count);
		// For example, a horizontal run of children 30x10 and 20x16, with gapX 4, insets of 2 on
		// each side and a zero minimum, gives a width of 2+54+2=58 and a height of 2+16+2=20.
		size.width = ins.left + Math.max(min.width, horizontal ? along : across) + ins.right;
		size.height = ins.top + Math.max(min.height, horizontal ? across : along) + ins.bottom;
	}

	public void arrange(Component component) {
		Insets ins = component.getInsets();
		Gap style = component.getGap();
		int innerWidth = component.getWidth() - ins.left - ins.right;
		int innerHeight = component.getHeight() - ins.top - ins.bottom;
		int total = 0;
		int count = 0;
		Component kid;
		for (kid = component.getFirstChild(); kid != null; kid = kid.nextSibling) {
			if (kid.isVisible()) {
				Dimension d = kid.getPreferredSize(innerWidth);
				total += horizontal ? d.width : d.height;
				count++;
			}
		}
		total += gaps(component, count);
		Alignment run = component.getAlignment();
		// pos is the run's offset from the inner origin along the main axis.
		int pos = horizontal ? run.alignHorizontal(innerWidth, total) : run.alignVertical(innerHeight, total);
		for (kid = component.getFirstChild(); kid != null; kid = kid.nextSibling) {
			if (kid.isVisible()) {
				Dimension d = kid.getPreferredSize(innerWidth);
				if (horizontal) {
					// With a filling cross alignment each child takes the full inner height;
					// otherwise it keeps its preferred height and is positioned by alignVertical.
					int h = cross.fillsHeight() ? innerHeight : d.height;
					kid.setBounds(ins.left + pos, ins.top + cross.alignVertical(innerHeight, h), d.width, h);
					// The gap added after the last child is never used, so positions match the
					// total computed above.
					pos += d.width + style.gapX;
				} else {
					// This is the vertical counterpart: a filling cross alignment gives each child
					// the full inner width.
					int w = cross.fillsWidth() ? innerWidth : d.width;
					kid.setBounds(ins.left + cross.alignHorizontal(innerWidth, w), ins.top + pos, w, d.height);
					pos += d.height + style.gapY;
				}
			}
		}
	}

	private int gaps(Component component, int count) {
		Gap style = component.getGap();
		return count > 1 ? (count - 1) * (horizontal ? style.gapX : style.gapY) : 0;
	}
}
