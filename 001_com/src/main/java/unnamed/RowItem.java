/*
 * A list row that wraps a LineContainer: the height is copied when the line is set, and each paint
 * gives the line the row's width and offsets it by the row's position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 列表的一行，内容为一个 LineContainer
 */
public final class RowItem extends TextItem {

	public LineContainer line;

	public void setLine(LineContainer line) {
		this.line = line;
		this.height = line.height;
	}

	public void paint(Graphics g, int ox, int oy) {
		line.width = width;
		line.paint(g, ox + x, oy + y);
	}
}
