package unnamed;

/**
 * Holds at most one dragged component and moves the owner's content so the child stays centred on
 * the pointer.
 */
final class DragPanel extends Component2 {

    private Board owner;
    Component2 dragParent;

    DragPanel(Board owner) {
        this.owner = owner;
    }

    public Component2 addChild(Component2 child) {
        // no child
        return this;
    }

    /**
     * Children arrive only here, through the superclass addChild.
     */
    protected void dropAt(Component2 resumeChild, int time, int y) {
        Component2 firstChild = getFirstChild();
        // A drop while a child is already held is ignored.
        if (firstChild == null) {
            // A 40-wide child dropped at x 100 gives offsetX 80.
            owner.content.offsetX = time - resumeChild.getWidth() / 2;
            owner.content.offsetY = y - resumeChild.getHeight() / 2;
            dragParent = resumeChild.parent;
            super.addChild(resumeChild);
        }
    }

    protected void onChildDetached(Component2 c) {
        dragParent = null;
        removeFromParent();
    }

    /**
     * Once removed, the panel puts itself back under the root panel.
     */
    protected void onChildRemoved(Component2 c) {
        owner.rootPanel.addChild(this);
    }

    public boolean dragTo(byte timeScale, int x, int y) {
        owner.content.offsetX = x - getWidth() / 2;
        owner.content.offsetY = y - getHeight() / 2;
        invalidate();
        return true;
    }

    public Content getContent() {
        return owner.content;
    }

}
