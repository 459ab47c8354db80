package unnamed;

/** Work run by the worker thread; tick returns true when finished and the task is dropped. */
public interface Task {
	boolean tick();
}
