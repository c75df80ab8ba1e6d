/*
 * A thread whose run only calls pause; mode captures Platform.getMode() when each instance is
 * constructed.
 */
package unnamed;

/**
 * 在后台线程里按平台模式执行的动作
 */
abstract class DelayedAction extends Thread {

	protected int mode = Platform.getMode();

	public abstract void pause();

	public final void run() {
		pause();
	}
}
