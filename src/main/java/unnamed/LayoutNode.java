/*
 * Linked node holding a preferred size, minimum size and origin; the owner argument is not kept.
 */
package unnamed;

final class LayoutNode {
	public LayoutNode next;
	public Dimension preferredSize;
	Dimension minSize;
	public int originX;
	public int originY;

	private LayoutNode(FlowLayout owner, byte unused) {
	}

	LayoutNode(FlowLayout owner) {
		this(owner, (byte) 0);
	}
}
