package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;

/**
 * Test helper: the base of the parts' screen tests. Sets up the emulator and a 240 x 320 image to
 * draw on, and drives the screen under test with keys and frames.
 */
public abstract class SceneDriver<T extends Scene> {
	/**
	 * These match the key bits that GameCanvas.toKeyBits produces.
	 */
	public static final int FIRE = 16384, LEFT_SOFT = 32768, RIGHT_SOFT = 65536, UP = 1024, DOWN = 2048, LEFT = 4096, RIGHT = 8192;

	/** The moves (D, U, L, R) that solve the 20 placeholder levels of 001's map.bin and 003's LevelData. */
	public static final String[] SOLUTIONS = { "R", "DRUR", "RRLLUURRDD", "LLLRRDRDLLL", "LRDL", "ULRRULL", "RRRDDLL",
			"LLDLURRRUULLDURRDDLL", "DLRRULULRR", "URURDLLLLULD", "UUDRRDRU", "RRULLDLURRRRUULLDULRRRDDLLL",
			"DLRURDRDLLLRRRDLLL", "RDRRURDLLLLDDRRRRLLLULURRRRURD", "URULDDLLLUURDLDR", "RUULLDURRRRDDLDLUUDLL",
			"RULLLRRRRUULLLLRRDLL", "RRRRRLDDLLL", "DDLLUDRRUULLUURDLDRRRURDUUL",
			"DLDLLURUURRRURRDLDDUULLLULDDDRDLURRRDRUUULUR" };

	protected T screen;
	protected Graphics g;

	/** Frames drawn after each key. */
	private final int keyFrames;

	protected SceneDriver(int keyFrames) {
		this.keyFrames = keyFrames;
	}

	@Before
	public void setUpEmulator() throws Exception {
		Emulator.setUp();
		// The image matches the 240 x 320 default screen in GameConfig.
		g = Image.createImage(240, 320).getGraphics();
	}

	/** The key of one move letter: D, U, L or R. */
	public static int move(char step) {
		// A letter other than D, U, L or R gives index -1, which throws
		// ArrayIndexOutOfBoundsException.
		return new int[] { DOWN, UP, LEFT, RIGHT }["DULR".indexOf(step)];
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each frame updates and then renders, as the canvas does, but with no queued keys to
			// deliver.
			screen.update();
			screen.render(g);
		}
	}

	/** Sends the keys one by one, drawing frames after each. */
	protected void key(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			// The frames after each key let the screen finish reacting before the next key
			// arrives.
			screen.handleKey(keys[i]);
			frames(keyFrames);
		}
	}

	/** Sends each move of the path as a key. */
	protected void walk(String path) {
		for (int i = 0; i < path.length(); i++) {
			key(move(path.charAt(i)));
		}
	}
}
