/*
 * Splits the text on newlines and wraps each paragraph greedily, by measured font width, into a
 * list of lines. paint draws the window of lines from scroll downward that fits the height, each
 * line advancing by font height plus gap. scrollUp and scrollDown stop at the ends, but setScroll
 * accepts any value.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 矩形区域内自动换行的文字，按行滚动
 */
public final class TextBox {

	private Vector lines = new Vector();
	private Font font = Util.font;
	private int x, y, width, height;
	// 行与行之间额外的像素
	private int gap = 0;
	// 显示的第一行
	private int scroll = 0;
	// 0 左对齐，2 居中
	private int style = 0;

	public void setText(String text, Font font, int x, int y, int width, int height, int gap) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.gap = gap;
		this.scroll = 0;
		lines.removeAllElements();
		if (text == null) {
			return;
		}
		String[] paragraphs = Util.split(text, "\n");
		for (int i = 0; i < paragraphs.length; i++) {
			wrap(paragraphs[i]);
		}
	}

	private void wrap(String paragraph) {
		int start = 0;
		if (paragraph.length() == 0) {
			lines.addElement("");
		}
		while (start < paragraph.length()) {
			int end = start + 1;
			// Grows the line while one more character still fits. Every line therefore gets at
			// least one character, even one wider than the box.
			while (end < paragraph.length() && font.substringWidth(paragraph, start, end + 1 - start) <= width) {
				end++;
			}
			// 行内有空格时在最后一个空格处断行
			int space = paragraph.lastIndexOf(' ', end - 1);
			// Breaks after the last space past the line start, keeping that space on this line. A
			// paragraph's final piece is never moved back, and a space at the start is ignored so
			// no line becomes empty.
			if (end < paragraph.length() && space > start) {
				end = space + 1;
			}
			lines.addElement(paragraph.substring(start, end));
			start = end;
		}
	}

	private int visibleLines() {
		// At least one line even when the height is smaller than a single line.
		return Math.max(1, height / (font.getHeight() + gap));
	}

	public void setScroll(int line) {
		scroll = line;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(0);
		int end = Math.min(lines.size(), scroll + visibleLines());
		int lineY = y;
		for (int i = scroll; i < end; i++) {
			String line = (String) lines.elementAt(i);
			if (style == 2) {
				g.drawString(line, x + width / 2, lineY, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString(line, x, lineY, Graphics.TOP | Graphics.LEFT);
			}
			lineY += font.getHeight() + gap;
		}
	}

	public boolean canScrollUp() {
		return scroll > 0;
	}

	public boolean canScrollDown() {
		return scroll + visibleLines() < lines.size();
	}

	public void scrollUp() {
		if (canScrollUp()) {
			scroll--;
		}
	}

	public void scrollDown() {
		if (canScrollDown()) {
			scroll++;
		}
	}

	public void close() {
		clear();
	}

	public void clear() {
		lines.removeAllElements();
		scroll = 0;
	}
}
