/*
 * A single shared instance carries the current key. press maps raw key bits to one game action and
 * stores it in both fields; clear resets both.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * 社区界面读取的按键，为 MIDP 的游戏动作：1 上，6 下，2 左，5 右，8 确定；每帧清零
 */
public final class KeyInput {

	public static KeyInput current = new KeyInput();

	public int keyPressed = 0;

	public int keyReleased = 0;

	//按键位转为游戏动作，按下与松开算在同一帧
	public void press(int keys) {
		// When several bits are set, the first matching test wins, in the order up, down, left,
		// right, fire; no match gives 0.
		keyPressed = Util.hasKey(keys, 1028) ? Canvas.UP : Util.hasKey(keys, 2304) ? Canvas.DOWN : Util.hasKey(keys, 4112) ? Canvas.LEFT
				: Util.hasKey(keys, 8256) ? Canvas.RIGHT : Util.hasKey(keys, 49184) ? Canvas.FIRE : 0;
		keyReleased = keyPressed;
	}

	public void clear() {
		keyPressed = 0;
		keyReleased = 0;
	}
}
