/*
 * Checks engine logic on the emulator: key codes become the documented bits, split keeps leading
 * and drops trailing empty parts, and TextBox scrolling stops at its ends.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class EngineTest {

	@Before
	public void setUp() throws Exception {
		Emulator.setUp();
	}

	@Test
	public void keyCodesBecomeKeyBits() {
		GameCanvas canvas = new GameCanvas(null);
		assertEquals(1 << 5, canvas.toKeyBits(Canvas.KEY_NUM5));
		assertEquals(32768, canvas.toKeyBits(-6));
		assertEquals(65536, canvas.toKeyBits(-7));
		assertEquals(1024, canvas.toKeyBits(canvas.getKeyCode(Canvas.UP)));
		assertEquals(16384, canvas.toKeyBits(canvas.getKeyCode(Canvas.FIRE)));
		// 4112 is 4096 plus 16, the left bit plus digit 4's bit, so hasKey is true if either bit
		// is set.
		assertTrue(Util.hasKey(canvas.toKeyBits(canvas.getKeyCode(Canvas.LEFT)), 4112));
	}

	@Test
	public void splitKeepsLeadingAndDropsTrailingEmptyParts() {
		String[] parts = Util.split("#a\r\nb\r\n#c\r\n", "#");
		assertEquals(3, parts.length);
		assertEquals("", parts[0]);
		assertArrayEquals(new String[] { "a", "b" }, Util.split(parts[1], "\r\n"));
	}

	@Test
	public void textBoxWrapsAndScrollsByLine() {
		TextBox box = new TextBox();
		// The height fits two rows of font height plus a 2 px gap but not three, so four lines
		// allow exactly two scroll steps.
		box.setText("one\ntwo\nthree\nfour", Util.font, 0, 0, 200, Util.font.getHeight() * 2 + 5, 2);
		assertFalse(box.canScrollUp());
		assertTrue(box.canScrollDown());
		box.scrollDown();
		box.scrollDown();
		assertFalse(box.canScrollDown());
		box.scrollDown();
		assertTrue(box.canScrollUp());
		box.setText("a line wider than forty pixels", Util.font, 0, 0, 40, Util.font.getHeight(), 0);
		assertTrue(box.canScrollDown());
	}
}
