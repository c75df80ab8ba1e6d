/*
 * Runs the frame loop on its own thread. Each frame hands the queued key bits to the static
 * current scene in press order, updates the scene, then repaints and waits on serviceRepaints so
 * drawing is done before the sleep is worked out. Key and pointer events are turned into bit
 * values and queued. While the canvas is paused or has no scene, the queue just grows and the loop
 * only sleeps. Hiding the canvas pauses the loop and showing it resumes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 主画布：帧线程（更新当前场景、绘制、等待帧间隔），按键转换为按键位，切换场景，暂停
 */
public class GameCanvas extends Canvas implements Runnable {

	private static Scene scene = null;

	private boolean paused = false;

	private boolean running = false;

	// 上一帧以来按下的按键位，按按下的顺序
	private Vector keys = new Vector();

	public GameCanvas(MIDlet midlet) {
		setFullScreenMode(true);
	}

	public static void setScreen(Scene next) {
		scene = next;
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void run() {
		while (running) {
			long begin = System.currentTimeMillis();
			if (!paused && scene != null) {
				tick();
				repaint();
				serviceRepaints();
			}
			// Sleep time is the frame delay minus the time the frame took: a delay of 80 and a 30
			// ms frame sleeps 50. A frame that runs too long still sleeps 1 ms, so the thread
			// yields.
			long wait = GameConfig.getInstance().getFrameDelay() - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * 一帧：先把上一帧以来的按键逐个交给场景，再更新
	 */
	public void tick() {
		while (!keys.isEmpty()) {
			Integer pressed = (Integer) keys.elementAt(0);
			keys.removeElementAt(0);
			scene.handleKey(pressed.intValue());
		}
		scene.update();
	}

	protected void paint(Graphics g) {
		if (scene != null) {
			scene.render(g);
		}
	}

	protected void keyPressed(int keyCode) {
		int bits = toKeyBits(keyCode);
		if (bits != 0) {
			keys.addElement(new Integer(bits));
		}
	}

	/**
	 * 触屏设备上点击屏幕当作确定键
	 */
	protected void pointerPressed(int x, int y) {
		keys.addElement(new Integer(16384));
	}

	/**
	 * MIDP 键码转按键位
	 */
	public int toKeyBits(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			// Digit keys give bit n for KEY_NUMn, so KEY_NUM5 gives 32.
			return 1 << (keyCode - KEY_NUM0);
		}
		if (keyCode == -6) {
			return 32768;
		}
		if (keyCode == -7) {
			return 65536;
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
		switch (action) {
		case UP:
			return 1024;
		case DOWN:
			return 2048;
		case LEFT:
			return 4096;
		case RIGHT:
			return 8192;
		case FIRE:
			return 16384;
		}
		return 0;
	}

	protected void hideNotify() {
		paused = true;
	}

	protected void showNotify() {
		paused = false;
	}
}
