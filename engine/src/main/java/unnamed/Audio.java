/*
 * Plays one resource at a time through a MIDP Player as MIDI. play stops and closes any current
 * player before opening the new one, and stop closes and drops it. Disabling sound stops playback
 * at once, and later play calls do nothing until sound is enabled again.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 背景音乐：通过 Manager 播放资源里的 MIDI，关闭声音时不播放
 */
public final class Audio {

	private Player player = null;

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			stop();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param loops 播放次数，-1 为循环播放
	 */
	public void play(String name, int loops) {
		if (!enabled) {
			return;
		}
		stop();
		try {
			InputStream in = getClass().getResourceAsStream(name);
			player = Manager.createPlayer(in, "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared so that a later stop does not touch a player that failed to start.
			player = null;
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.close();
			player = null;
		}
	}
}
