/*
 * Contract for objects that take a message with arguments and can be started.
 */
package unnamed;

public interface Invocable {

	boolean invoke(Object message, Object[] arguments);

	void start();

}
