/*
 * Positioned text with a colour and font; when it is built with text, the width and height come
 * from the font. Subclasses override paint and press. press forwards to the listener's onEvent
 * with kind as the id, and the ox and oy offsets let containers paint their children relative to
 * themselves.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 社区界面的基本组件：一段文字；其他组件由它派生
 */
public class TextItem {

	//行的类别：0 数据行，1 翻页行，2 空行
	public int kind = 0;

	public String text = "";

	public int color = 0;

	public Font font = Fonts.defaultFont;

	public int x, y, width, height;

	public boolean focused = false;

	//事件的接收者
	public FormScreen listener = null;

	public TextItem() {
	}

	public TextItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		this.width = font.stringWidth(text);
		this.height = font.getHeight();
	}

	public void paint(Graphics g, int ox, int oy) {
		g.setFont(font);
		if (focused) {
			g.setColor(0xffcc00);
			// The highlight extends 1 pixel beyond each side of the text.
			g.fillRect(ox + x - 1, oy + y, width + 2, height);
		}
		g.setColor(color);
		g.drawString(text, ox + x, oy + y, Graphics.TOP | Graphics.LEFT);
	}

	//按下：通知接收者
	public void press() {
		if (listener != null) listener.onEvent(this, kind);
	}
}
