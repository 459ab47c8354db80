/*
 * Callback for a Task paired with an Exception or an Error.
 */
package unnamed;

public interface ErrorListener {
	public void onError(Task task, Exception e);
	public void onError(Task task, Error e);
}
