/*
 * Lays out a component's visible children as a grid: children fill a row left to right, a child
 * named "break" starts the next row, and cells spanning several rows keep later rows from using
 * their columns. Track sizes come from two passes over the cells, first collecting weights and
 * then sizing each track from the cells' preferred sizes or, for weighted tracks, from a share of
 * the free space. measure only reports the resulting size; arrange places each child using the
 * component's current width.
 */
package unnamed;

public final class TableLayout implements Layout {

    /**
     * Holds no state, so one shared instance can serve any number of components.
     */
    public static final TableLayout INSTANCE = new TableLayout();

    private TableLayout() {
    }

    public final void measure(Component component, int width, Dimension result) {
        doLayout(component, false, width, result);
    }

    public final void arrange(Component component) {
        doLayout(component, true, component.getWidth(), null);
    }

    private static void doLayout(Component component, boolean apply, int width, Dimension result) {
        Alignment alignment = component.getAlignment();
        Insets insets = component.getInsets();
        Dimension minimumSize = component.getMinimumSize();
        Gap spacing = component.getGap();
        int innerWidth = width - insets.left - insets.right;
        // The height comes from the component's current size in both modes, so weighted rows share
        // whatever height it has now.
        int innerHeight = component.getHeight() - insets.top - insets.bottom;
        // per column: first row that is no longer covered by a cell spanning several rows
        int[] blockedUntilRow = null;
        int column = 0;
        int row = 0;
        int columnCount = 0;
        int rowCount = 0;
        Dimension firstCell = null;
        Dimension lastCell = null;

        for(Component child = component.getFirstChild(); child != null; child = child.nextSibling) {
            if (child.isVisible()) {
                if ("break".equals(child.getName())) {
                    // A break at the start of a row, or a second break in a row, adds no empty
                    // row.
                    if (column != 0) {
                        column = 0;
                        ++row;
                    }
                } else {
                    // Cells are chained through next in child order; later passes walk this chain.
                    Dimension cell = child.createCell(innerWidth);
                    if (firstCell == null) {
                        lastCell = cell;
                        firstCell = cell;
                    } else {
                        lastCell.next = cell;
                        lastCell = cell;
                    }

                    IntPoint span = child.getSpan();
                    int spanX = span.positionX;
                    int spanY = span.positionY;
                    int index;
                    int target;
                    // When any column in the span is still covered, the cell moves just past it
                    // and the check restarts: at row 1, with column 0 blocked until row 2, a
                    // one-column cell at column 0 moves to column 1.
                    if (blockedUntilRow != null) {
                        for(index = 0; index < spanX; ++index) {
                            target = column + index;
                            // Columns past the array were never blocked.
                            if (target < blockedUntilRow.length && blockedUntilRow[target] > row) {
                                column = target + 1;
                                index = -1;
                            }
                        }
                    }

                    cell.column = column;
                    cell.row = row;
                    columnCount = Math.max(columnCount, column + spanX);
                    rowCount = Math.max(rowCount, row + spanY);
                    if (spanY > 1) {
                        if (blockedUntilRow == null) {
                            // Sized to the columns known so far and grown on demand.
                            blockedUntilRow = new int[columnCount];
                        } else if (blockedUntilRow.length < columnCount) {
                            int[] grown = new int[columnCount];
                            System.arraycopy(blockedUntilRow, 0, grown, 0, blockedUntilRow.length);
                            blockedUntilRow = grown;
                        }

                        for(index = 0; index < spanX; ++index) {
                            blockedUntilRow[column + index] = row + spanY;
                        }
                    }

                    column += spanX;
                }
            }
        }

        // The first pass takes the weights of the children per track.
        int[] columnWeights = new int[columnCount];
        int[] rowWeights = new int[rowCount];
        propagateSizes(firstCell, columnWeights, null, true, 0, 0);
        propagateSizes(firstCell, rowWeights, null, false, 0, 0);
        int[] columnSizes = new int[columnCount];
        int[] rowSizes = new int[rowCount];
        // The second pass multiplies each nonzero weight, in fixed point, by the space
        // left after gaps: width 200, 3 columns, gap 5 leave 190.
        propagateSizes(firstCell, columnSizes, columnWeights, true, innerWidth - spacing.gapX * (columnCount - 1), spacing.gapX);
        propagateSizes(firstCell, rowSizes, rowWeights, false, innerHeight - spacing.gapY * (rowCount - 1), spacing.gapY);
        // Totals include the gaps between tracks but not the insets.
        int totalWidth = sumTrackSizes(columnSizes, 0, columnCount, spacing.gapX);
        int totalHeight = sumTrackSizes(rowSizes, 0, rowCount, spacing.gapY);
        if (!apply) {
            // The measured size is never below the minimum size; the insets lie outside it.
            result.width = insets.left + Math.max(minimumSize.width, totalWidth) + insets.right;
            result.height = insets.top + Math.max(minimumSize.height, totalHeight) + insets.bottom;
        } else {
            int offsetX = 0;
            int offsetY = 0;
            // Without an alignment the grid starts at the top-left corner inside the insets.
            if (alignment != null) {
                // The alignment offsets the whole grid inside the inner area.
                offsetX = alignment.alignHorizontal(innerWidth, totalWidth);
                offsetY = alignment.alignVertical(innerHeight, totalHeight);
            }

            offsetX += insets.left;
            offsetY += insets.top;

            for(Dimension cell = firstCell; cell != null; cell = cell.next) {
                Component child = cell.child;
                IntPoint span = child.getSpan();
                // Each cell starts after the tracks before it plus one gap, and its size covers
                // its spanned tracks and the gaps between them: columns 50 and 60 with gap 5 put
                // column 2 at 50 + 5 + 60 + 5 = 120 from the grid's left.
                child.setBounds(offsetX + sumTrackSizes(columnSizes, 0, cell.column, spacing.gapX) + (cell.column > 0 ? spacing.gapX : 0), offsetY + sumTrackSizes(rowSizes, 0, cell.row, spacing.gapY) + (cell.row > 0 ? spacing.gapY : 0), sumTrackSizes(columnSizes, cell.column, span.positionX, spacing.gapX), sumTrackSizes(rowSizes, cell.row, span.positionY, spacing.gapY));
            }

        }
    }

    // Visits the cells in order of increasing span and keeps the largest size per track
    private static final void propagateSizes(Dimension firstCell, int[] sizes, int[] weights, boolean horizontal, int available, int gap) {
        // Span 1 cells go first, then each pass takes the next larger span present, so cells
        // spanning several tracks see the sizes the narrower ones already set; the loop ends when
        // no larger span remains.
        int span = 1;
        int nextSpan = 0;

        do {
            for(Dimension cell = firstCell; cell != null; cell = cell.next) {
                IntPoint cellSpan = cell.child.getSpan();
                int cellSpanCount = horizontal ? cellSpan.positionX : cellSpan.positionY;
                int track;
                int availableFixed;
                if (cellSpanCount == span) {
                    int size;
                    if (weights != null) {
                        // The sizing pass uses the cell's measured size; the weight pass uses the
                        // child's weight.
                        size = horizontal ? cell.width : cell.height;
                    } else {
                        Dimension weight = cell.child.getWeight();
                        size = horizontal ? weight.width : weight.height;
                    }

                    track = horizontal ? cell.column : cell.row;
                    if (weights != null && weights[track] != 0) {
                        availableFixed = FixedPointMath.toFixed(available);
                        // Weighted tracks take the weight times the free space in fixed point, so
                        // a weight of one half with 190 left gives 95.
                        size = FixedPointMath.fixedToInt(FixedPointMath.multiplyFixed(weights[track], availableFixed));
                    } else {
                        // A cell spanning several tracks writes to its first track only what the
                        // other tracks and the gaps between them do not already cover.
                        size -= sumTrackSizes(sizes, track, cellSpanCount, gap) - sizes[track];
                    }

                    // A two-column cell 100 wide over tracks of 40 and 30 with gap 5 gives 100 -
                    // 35 = 65, raising the first track to 65 so both tracks and the gap total 100.
                    sizes[track] = Math.max(sizes[track], size);
                } else if (cellSpanCount > span && (nextSpan == 0 || nextSpan > cellSpanCount)) {
                    nextSpan = cellSpanCount;
                }
            }

            span = nextSpan;
            nextSpan = 0;
        } while(span != 0);

    }

    private static final int sumTrackSizes(int[] sizes, int start, int count, int gap) {
        int total = 0;

        // A count of 0 gives 0, and count - 1 gaps are added between the tracks.
        for(int index = 0; index < count; ++index) {
            total += sizes[start + index];
        }

        if (count > 1) {
            total += (count - 1) * gap;
        }

        return total;
    }
}
