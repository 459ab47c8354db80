/*
 * A drag layer that holds at most one component at a time and places itself, through the owner
 * board's shared drag layout data, centred on the pointer.
 */
package unnamed;

final class DragPanel extends Component {

    private Board owner;
    Component dragParent;

    DragPanel(Board owner) {
        this.owner = owner;
    }

    public Component addChild(Component child) {
        // no child
        return this;
    }

    /**
     * Children arrive only here, through the superclass addChild.
     */
    protected void dropAt(Component child, int x, int y) {
        Component firstChild = getFirstChild();
        if (firstChild == null) {
            // Centres the dropped child on the point: a 40 by 20 child dropped at (100, 80) gives
            // offsets (80, 70).
            owner.dragLayoutData.offsetX = x - child.getWidth() / 2;
            owner.dragLayoutData.offsetY = y - child.getHeight() / 2;
            dragParent = child.parent;
            super.addChild(child);
        }
    }

    protected void onChildDetached(Component c) {
        dragParent = null;
        removeFromParent();
    }

    protected void onChildRemoved(Component c) {
        // Puts the panel back under the board's root panel.
        owner.rootPanel.addChild(this);
    }

    public boolean dragTo(byte type, int x, int y) {
        owner.dragLayoutData.offsetX = x - getWidth() / 2;
        owner.dragLayoutData.offsetY = y - getHeight() / 2;
        invalidate();
        return true;
    }

    public LayoutData getLayoutData() {
        return owner.dragLayoutData;
    }

}
