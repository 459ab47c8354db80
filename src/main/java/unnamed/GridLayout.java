/*
 * Splits the content area into columns-by-rows cells of equal size. Measuring and arranging share
 * one pass over the visible children in order. Arranging puts each child in the next cell, row by
 * row. Measuring takes the largest child preferred width and height and multiplies them by the
 * column and row counts. Visible children past the last cell are neither placed nor measured.
 */
package unnamed;

public final class GridLayout implements Layout {
			
	public static final GridLayout DEFAULT = new GridLayout();

	private int columns;
	private int rows;
	
	public GridLayout() {
		this(1, 1);
	}

	public GridLayout(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}
	
	public final void measure(Component component, int width, Dimension size) {
		layoutChildren(component, false, width, size);
	}

	public final void arrange(Component component) {
		layoutChildren(component, true, component.getWidth(), null);
	}

	private void layoutChildren(Component component, boolean performLayout, int componentWidth, Dimension size) {
		
		Insets ins = component.getInsets();
		Dimension minSize = component.getMinimumSize();
		Gap style = component.getGap();
		
		// Spacing goes only between cells: 3 columns with gapX 4 give hSpacing 8.
		int hSpacing = style.gapX * (columns - 1);
		int vSpacing = style.gapY * (rows - 1);
		int availableWidth = componentWidth - ins.left - ins.right;
		int availableHeight = component.getHeight() - ins.top - ins.bottom;
		
		// Integer division drops the remainder: 100 px of usable width, 3 columns and gapX 4 give
		// (100 - 8) / 3 = 30 per cell, leaving 2 px unused.
		int cellWidth = (availableWidth - hSpacing) / columns;
		int cellHeight = (availableHeight - vSpacing) / rows;
		
		int column = 0;
		int row = 0;
		
		int width = 0;
		int height = 0;
		
		Component child = component.getFirstChild();
		
		while (child != null) {
			if (child.isVisible()) {
				if (performLayout) {
					child.setBounds(
						ins.left + column * (cellWidth + style.gapX), 
						ins.top + row * (cellHeight + style.gapY), 
						cellWidth, 
						cellHeight
					);
				}
				else {
					Dimension childSize = child.getPreferredSize(availableWidth);
					width = Math.max(width, childSize.width);
					height = Math.max(height, childSize.height);
				}
				
				column += 1;
				
				if (column >= columns) {
					column = 0;
					row += 1;
					if (row >= rows) {
						break;
					}
				}
			}
			
			child = child.nextSibling;
		}
		
		if (!performLayout) {
			// The minimum size wins over the grid's natural size, and the insets are added outside
			// it.
			width = ins.left + Math.max(minSize.width, width * columns + hSpacing) + ins.right;
			height = ins.top + Math.max(minSize.height, height * rows + vSpacing) + ins.bottom;
			
			size.width = width;
			size.height = height;
		}
	}
}
