/*
 * Keeps an ordered list of message handlers and passes each message along them until one stops it,
 * all under one lock. Handlers are not unlinked while a dispatch runs; they are marked, skipped,
 * and swept out when the outermost dispatch finishes, which the depth counter tracks so nested
 * dispatches from inside a handler see a consistent list.
 */
package unnamed;

public final class MessageDispatcher {
	public final LinkedItemList handlers;
	public int dispatchDepth;
	/**
	 * Nonzero means marked nodes await removal; whoever marks a node must also set this, or the
	 * sweep is skipped.
	 */
	public int pendingRemoval;
	public final Object lock;

	public MessageDispatcher() {
		this.handlers = new LinkedItemList();
		this.dispatchDepth = 0;
		this.pendingRemoval = 0;
		this.lock = new Object();
	}

	/**
	 * Walks from the first node along prev links and ignores marked nodes, so a marked handler can
	 * be added again.
	 */
	private HandlerNode findHandler(Invocable h) {
		synchronized (this.lock) {
			HandlerNode node = (HandlerNode) this.handlers.first;
			while (node != null) {
				if ((node.handler == h) && !node.marked) {
					return node;
				}

				node = node.prev;
			}

			return null;
		}
	}

	public final Invocable getTopHandler() {
		synchronized (this.lock) {
			if (!this.handlers.isEmpty()) {
				HandlerNode node = (HandlerNode) this.handlers.last;
				while (node != null) {
					if (!node.marked) {
						return node.handler;
					}

					node = node.next;
				}

				return null;
			} else {
				return null;
			}
		}
	}

	/**
	 * Adds a handler only once and calls start on it when it is added.
	 */
	public final boolean addHandler(Invocable handler) {
		synchronized (this.lock) {
			if (findHandler(handler) == null) {
				HandlerNode node = new HandlerNode(this, handler);
				this.handlers.append(node);
				handler.start();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Walks from the last node along next links; a handler returning true passes the message on,
	 * and the first one returning false ends the walk and makes the result true.
	 */
	public final boolean dispatch(final Object message, final Object[] args) {
		boolean result = false;
		synchronized (this.lock) {
			++this.dispatchDepth;
			HandlerNode node = (HandlerNode) this.handlers.last;
			while (node != null) {
				if (node.marked || node.handler.invoke(message, args)) {
					node = node.next;
				} else {
					result = true;
					break;
				}
			}

			--this.dispatchDepth;
			// Marked handlers are only unlinked once no dispatch is running
			if ((this.dispatchDepth == 0) && (this.pendingRemoval != 0)) {
				HandlerNode node1;
				HandlerNode nextNode;
				for (node1 = (HandlerNode) this.handlers.first; node1 != null; node1 = nextNode) {
					nextNode = node1;
					if (node1.marked) {
						nextNode = node1.prev;
						this.handlers.remove(node1);
					} else {
						nextNode = node1.prev;
					}
				}

				this.pendingRemoval = 0;
			}

			return result;
		}
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer("messageDispatcher :");
		synchronized (this.lock) {
			HandlerNode node = (HandlerNode) this.handlers.last;
			while (node != null) {
				String name = node.handler.getClass().getName();
				// Only the simple class name is printed.
				sb.append("\n > ").append(name.substring(name.lastIndexOf('.') + 1));
				node = node.next;
			}
		}

		return sb.toString();
	}
}
