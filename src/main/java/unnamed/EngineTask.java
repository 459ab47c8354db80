/*
 * Drives the engine once per tick. It re-lays out when the engine is marked layout-dirty. While
 * the engine runs and is not paused, it drains queued key and pointer events into the board's
 * active focus handler, refreshes when a handler consumes one, and flushes if a flush is pending.
 * Shutdown is checked whenever the engine is running, paused or not. tick always returns false.
 * The class also holds boolean string helpers.
 */
package unnamed;

public class EngineTask implements Task {
	
	private GameEngine engine;
	
	EngineTask(GameEngine engine) {
		this.engine = engine;
	}
	
	public final boolean tick() {
		
		if (engine.layoutDirty) {
			GameEngine.updateLayout(engine, engine.width, engine.height);
		}
		
		if (engine.running) {

			if (!engine.paused) {

				if (!engine.keyEvents.isEmpty()) {	
					// The event vector's own lock also guards addElement, so no event comes in
					// between the loop and the clear.
					synchronized(engine.keyEvents) {
						for (int i = 0; i < engine.keyEvents.size(); i += 1) {
							int[] ev = (int[]) engine.keyEvents.elementAt(i);
							Navigator navigator;
							if ((navigator = engine.board.getActiveFocusHandler()) != null) {
								if (navigator.handleKey((byte) ev[0], ev[1]) || navigator.handleAction((byte) ev[0], ev[1])) {
									engine.refresh();
								}
							}
						}
						engine.keyEvents.removeAllElements();
					}
				}
				
				if (!engine.pointerEvents.isEmpty()) {
					synchronized(engine.pointerEvents) {
						for (int i = 0; i < engine.pointerEvents.size(); i += 1) {
							int[] ev = (int[]) engine.pointerEvents.elementAt(i);
							Navigator navigator;
							if ((navigator = engine.board.getActiveFocusHandler()) != null && navigator.handlePointer((byte) ev[0], ev[1], ev[2])) {
								engine.refresh();
							}
							else {
								// A pointer event of type 23 that no handler consumed still marks
								// the board dirty when some component has focus.
								if (((byte) ev[0]) == 23) {
									if (navigator != null && navigator.getFocused() != null) {
										engine.board.setDirty(true);
									}
								}
							}
						}
						engine.pointerEvents.removeAllElements();
					}
				}
				
				if (engine.flushPending) {
					engine.flush();
				}
				
			}
			
			if (engine.shutdownRequested) {
				GameEngine.shutdown(engine);
			}
			
		}
		
		return false;
	}
	
	public EngineTask() {
		
	}
	
	public static String booleanToString(boolean value) {
		return value ? "true" : "false";
	}

	/**
	 * Accepts "true" or "!false" after trimming. Null and every other string give false.
	 */
	public static boolean parseBoolean(String data) {
		if (data != null) {
			data = data.trim();
			return ("true".equals(data) || "!false".equals(data));
		}
		return false;
	}
	
	
}
