/*
 * Stops the audio held by GameConfig when the MIDlet is destroyed.
 */
package unnamed;

/**
 * 退出前要停下的东西：背景音乐
 */
public final class Shutdown {

	public static void run() {
		GameConfig.getAudio().stop();
	}
}
