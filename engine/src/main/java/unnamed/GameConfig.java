/*
 * Holds the settings in one lazily created shared instance, which the engine reads each frame and
 * during screen setup. Defaults include a 240 x 320 screen and 80 ms per frame. The shared Audio
 * is created on first request and takes the sound default at that moment. After that,
 * setSoundEnabled changes only what getParams reports, not playback. getLink and the MIDlet
 * attributes that Scene reads depend on setMidlet having been called first.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏配置单例：屏幕尺寸、字体、存档名、帮助/关于文字、链接、软键互换、帧间隔、声音默认值
 */
public final class GameConfig {

	private static GameConfig instance = null;

	private static Audio audio = null;

	private MIDlet midlet = null;

	private int width = 240;
	private int height = 320;

	private boolean fullScreen = true;
	private boolean soundEnabled = true;
	private boolean softKeySwapped = false;

	// 每帧间隔（毫秒）
	private int frameDelay = 80;
	private int loadingTime = 0;
	private int startIndex = 0;

	private String storeName = null;
	private String helpText = "";
	private String aboutText = "";

	private Font font = Util.font;

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	/**
	 * 背景音乐，首次取用时按声音默认值开关
	 */
	public static Audio getAudio() {
		if (audio == null) {
			audio = new Audio();
			// Copies the sound default once, so the Audio switch and soundEnabled can drift apart
			// after this point.
			audio.setEnabled(getInstance().soundEnabled);
		}
		return audio;
	}

	public void setMidlet(MIDlet midlet) { this.midlet = midlet; }
	public MIDlet getMidlet() { return midlet; }

	public void setWidth(int width) { this.width = width; }
	public void setHeight(int height) { this.height = height; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	/**
	 * Halves by shifting, which rounds down: a width of 241 gives 120.
	 */
	public int getCenterX() { return width >> 1; }
	public int getCenterY() { return height >> 1; }

	public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
	public void setSoundEnabled(boolean enabled) { this.soundEnabled = enabled; }
	// 本引擎不振动、不另设菜单开关、不输出调试信息：这三项设置不起作用
	public void setVibrationEnabled(boolean enabled) { }
	public void setMenuEnabled(boolean enabled) { }
	public void setDebug(boolean debug) { }
	public void setLoadingTime(int time) { this.loadingTime = time; }
	public void setStartIndex(int index) { this.startIndex = index; }

	public void setFrameDelay(int delay) { this.frameDelay = delay; }
	public int getFrameDelay() { return frameDelay; }

	public void setStoreName(String name) { this.storeName = name; }
	public String getStoreName() { return storeName; }

	public void setHelpText(String text) { this.helpText = text; }
	public String getHelpText() { return helpText; }
	public void setAboutText(String text) { this.aboutText = text; }
	public String getAboutText() { return aboutText; }

	public void setFont(Font font) { this.font = font; }
	public Font getFont() { return font; }

	public boolean isSoftKeySwapped() { return softKeySwapped; }

	/**
	 * 更多游戏的链接：MIDlet 套件的 MIDlet-Info-URL 属性
	 */
	public String getLink() {
		// Null when no MIDlet is set or the suite lacks the attribute. Scene passes this straight
		// to TextBox, which then holds no lines.
		return midlet == null ? null : midlet.getAppProperty("MIDlet-Info-URL");
	}

	/**
	 * 运行参数：帧间隔、载入时间、起始索引、全屏、声音、屏幕宽、屏幕高
	 */
	public int[] getParams() {
		// Booleans are packed as 1 or 0, so the defaults give {80, 0, 0, 1, 1, 240, 320}.
		return new int[] { frameDelay, loadingTime, startIndex, fullScreen ? 1 : 0, soundEnabled ? 1 : 0, width, height };
	}
}
