/*
 * Delayed action: mode 1 switches to screen 3; otherwise pause sleeps 600 ms.
 */
package unnamed;

final class PauseAction extends DelayedAction {

	public final void pause() {
		if (mode == 1) {
			DataCenter.controller.screenId = 3;
		} else {
			try {
				Thread.sleep(600L);
			} catch (java.lang.InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
