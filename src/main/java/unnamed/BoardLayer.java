/*
 * Holds the screens of a Board with an overlay layout and keeps the board's focusHandlers stack in
 * step with them: adding a child that has a focus handler pushes that handler, and removing the
 * child removes it again.
 */
package unnamed;

/**
 * Holds the screens of a Board and registers their focus handlers with it.
 */
final class BoardLayer extends Component {

    private Board manager;

    public BoardLayer(final Board manager) {
        this.board = this.manager = manager;
    }

    public final Layout getLayout() {
        return OverlayLayout.INSTANCE;
    }

    public final Board getBoard() {
        return this.manager;
    }

    protected final void onChildAdded(final Component child) {
        final Navigator focusHandler;

        if ((focusHandler = child.getFocusHandler()) != null) {
            // The contains check keeps a child that is added twice from pushing its handler twice.
            if (!this.manager.focusHandlers.contains(focusHandler)) {
                this.manager.focusHandlers.push(focusHandler);

                if (focusHandler.getFocused() == null) {
                    focusHandler.reset();
                }
            }
        }
    }

    protected final void onChildRemoved(final Component child) {
        final Navigator focusHandler;

        if ((focusHandler = child.getFocusHandler()) != null) {
            this.manager.focusHandlers.removeElement(focusHandler);
        }
    }

}
