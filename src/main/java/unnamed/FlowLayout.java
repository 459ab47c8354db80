package unnamed;

/**
 * Children left to right at preferred size, wrapping when the width is used up; a child named
 * "break" ends the line and takes no space. A line is as tall as its tallest child and is placed
 * by the alignment.
 */
public final class FlowLayout implements Layout {
	private Alignment alignment;

	public FlowLayout(Alignment alignment) {
		this.alignment = alignment;
	}

	public void measure(Component component, int width, Dimension size) {
		doLayout(component, false, width, size);
	}

	public void arrange(Component component) {
		doLayout(component, true, component.getWidth(), null);
	}

	private void doLayout(Component component, boolean apply, int width, Dimension size) {
		Insets ins = component.getInsets();
		int inner = width - ins.left - ins.right;
		int y = 0;
		int widest = 0;
		Component first = component.getFirstChild();
		while (first != null) {
			// Collects one line: first up to (not including) end.
			int lineWidth = 0;
			int lineHeight = 0;
			Component end = first;
			while (end != null) {
				if (end.isVisible()) {
					if ("break".equals(end.getName())) {
						end = end.nextSibling;
						break;
					}
					Dimension d = end.getPreferredSize(inner);
					if (lineWidth > 0 && lineWidth + d.width > inner) {
						break;
					}
					lineWidth += d.width;
					lineHeight = Math.max(lineHeight, d.height);
				}
				end = end.nextSibling;
			}
			if (apply) {
				int x = ins.left + alignment.alignHorizontal(inner, lineWidth);
				for (Component kid = first; kid != end; kid = kid.nextSibling) {
					if (kid.isVisible() && !"break".equals(kid.getName())) {
						Dimension d = kid.getPreferredSize(inner);
						kid.setBounds(x, ins.top + y, d.width, d.height);
						x += d.width;
					}
				}
			}
			widest = Math.max(widest, lineWidth);
			y += lineHeight;
			first = end;
		}
		if (!apply) {
			size.width = ins.left + widest + ins.right;
			size.height = ins.top + y + ins.bottom;
		}
	}
}
