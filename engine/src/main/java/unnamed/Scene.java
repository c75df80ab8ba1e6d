/*
 * Base for the screens that GameCanvas drives: each frame, every queued key goes to handleKey
 * before update, and render is called from paint. It also keeps per-scene state for the shared
 * screens. drawSplash advances a splash frame counter and onSplashKey cuts it short. A confirm
 * flag is only stored and read back. The exit text box is built on the first drawExit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 画布驱动的场景；附带各游戏共用的闪屏、退出确认框和退出页
 */
public abstract class Scene {

	// 闪屏已显示的帧数，-1 为按键跳过
	private int splashFrames = 0;

	private boolean confirmShown = false;

	private TextBox exitBox = null;

	public abstract void update();

	public abstract void render(Graphics g);

	public abstract void handleKey(int keys);

	/**
	 * 闪屏：白底上显示开发商名，约 2 秒或按键后结束
	 *
	 * @param clear 是否先清屏
	 * @return 闪屏结束时为 true
	 */
	public boolean drawSplash(Graphics g, boolean clear) {
		GameConfig config = GameConfig.getInstance();
		if (clear) {
			Util.fillColor(g, 0xffffff);
		}
		MIDlet midlet = config.getMidlet();
		String vendor = midlet == null ? null : midlet.getAppProperty("MIDlet-Vendor");
		if (vendor != null) {
			g.setColor(0);
			g.setFont(config.getFont());
			g.drawString(vendor, config.getCenterX(), config.getCenterY(), Graphics.BASELINE | Graphics.HCENTER);
		}
		// Ends once frames times the frame delay reach 2000 ms, which is 25 frames at 80 ms. A
		// skip (-1) ends it at once. Either way the counter resets to 0, so the splash can run
		// again.
		if (splashFrames < 0 || ++splashFrames * config.getFrameDelay() >= 2000) {
			splashFrames = 0;
			return true;
		}
		return false;
	}

	public void onSplashKey(int keys) {
		if (keys != 0) {
			splashFrames = -1;
		}
	}

	public boolean isConfirmShown() {
		return confirmShown;
	}

	public void showConfirm(boolean shown) {
		confirmShown = shown;
	}

	/**
	 * 退出确认框：横幅上的游戏名和问号
	 */
	public void drawConfirm(Graphics g) {
		GameConfig config = GameConfig.getInstance();
		Util.fillColor(g, 0);
		Util.drawImage(g, Util.loadImage("/banner.png"), config.getCenterX(), config.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		MIDlet midlet = config.getMidlet();
		g.setColor(0);
		g.setFont(config.getFont());
		g.drawString((midlet == null ? "" : midlet.getAppProperty("MIDlet-Name")) + " ?", config.getCenterX(), config.getCenterY(), Graphics.BASELINE | Graphics.HCENTER);
	}

	/**
	 * 退出页：显示更多游戏的链接
	 */
	public void initExitScreen() {
		GameConfig config = GameConfig.getInstance();
		exitBox = new TextBox();
		// Text starts at mid-height, 10 px in from each side, with a height of centerY - 40 (120
		// px on 240 x 320) and a 2 px line gap.
		exitBox.setText(config.getLink(), config.getFont(), 10, config.getCenterY(), config.getWidth() - 20, config.getCenterY() - 40, 2);
		exitBox.setStyle(2);
	}

	public void drawExit(Graphics g) {
		if (exitBox == null) {
			initExitScreen();
		}
		Util.fillColor(g, 0xffffff);
		Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
		exitBox.paint(g);
	}
}
