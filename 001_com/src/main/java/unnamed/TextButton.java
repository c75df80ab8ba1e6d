/*
 * A text item drawn as a box around centred text, outlined by default or filled when style is 1,
 * with a different colour while focused. The width passed in is widened by 12, and the height is
 * the font height plus 4.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 按钮：style 1 为实心
 */
public final class TextButton extends TextItem {

	public int style = 0;

	public TextButton(String text, Font font, int width) {
		super(0, text, font);
		this.width = width + 12;
		this.height = font.getHeight() + 4;
	}

	public void paint(Graphics g, int ox, int oy) {
		g.setColor(focused ? 0xff9900 : 0x6699cc);
		if (style == 1) g.fillRect(ox + x, oy + y, width, height);
		else g.drawRect(ox + x, oy + y, width - 1, height - 1);
		g.setColor(style == 1 ? 0xffffff : 0);
		g.setFont(font);
		g.drawString(text, ox + x + width / 2, oy + y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
