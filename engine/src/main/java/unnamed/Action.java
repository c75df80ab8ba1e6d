/*
 * Wraps one call that takes no arguments and returns nothing, so code can be passed around as an
 * object.
 */
package unnamed;

/**
 * 确认框等处要执行的动作
 */
public interface Action {

	void run();
}
