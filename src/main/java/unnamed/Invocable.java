package unnamed;

public interface Invocable {

	boolean invoke(Object target, Object[] arguments);

	void stop();

}
