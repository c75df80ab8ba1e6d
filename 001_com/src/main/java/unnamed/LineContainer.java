/*
 * Lays out child text items in rows inside an optional frame, growing its height as items are
 * added. When the container is focused, it highlights one entry of focusItems. LEFT and RIGHT in
 * update cycle through that selection. ListHelper builds these lines and RowItem holds one as the
 * content of a list row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 一行或几行文字；addText 另起一行，addTextItem 与 addItem 接在上一项之后；focusItems 为可选的项，左右切换
 */
public final class LineContainer extends TextItem {

	public int leftPadding, topPadding, rightPadding;

	public boolean border = true;

	public Vector children = new Vector();

	public Vector focusItems = new Vector();

	public int selectedIndex = -1;

	public TextItem addText(String text, int color) {
		TextItem item = new TextItem(color, text, font);
		item.x = leftPadding;
		// A new line starts at the previous height minus topPadding, directly under the last row.
		// With topPadding 4 and a first 13-pixel line, height becomes 21 and the next line's y is
		// 17.
		item.y = children.isEmpty() ? topPadding : height - topPadding;
		children.addElement(item);
		height = item.y + item.height + topPadding;
		return item;
	}

	public TextItem addTextItem(String text, int color) {
		TextItem item = new TextItem(color, text, font);
		addItem(item);
		return item;
	}

	public void addItem(TextItem item) {
		TextItem last = children.isEmpty() ? null : (TextItem) children.lastElement();
		// Later items go on the same row as the last child, 4 pixels to its right; the first item
		// starts at the paddings.
		item.x = last == null ? leftPadding : last.x + last.width + 4;
		item.y = last == null ? topPadding : last.y;
		children.addElement(item);
		// height only grows, so a shorter item on a tall row never shrinks the box.
		height = Math.max(height, item.y + item.height + topPadding);
	}

	public void select(int index) {
		selectedIndex = index;
	}

	//左右切换可选的项
	public void update() {
		int n = focusItems.size();
		if (n == 0) return;
		// The selection wraps at both ends: with 2 items, RIGHT from 1 gives 0 and LEFT from 0
		// gives 1.
		if (KeyInput.current.keyReleased == Canvas.LEFT) selectedIndex = (selectedIndex + n - 1) % n;
		else if (KeyInput.current.keyReleased == Canvas.RIGHT) selectedIndex = (selectedIndex + 1) % n;
	}

	public void paint(Graphics g, int ox, int oy) {
		// Borderless lines still get a frame while focused, which marks the selected row.
		if (border || focused) {
			g.setColor(focused ? 0xff6600 : 0x999999);
			g.drawRect(ox, oy, width - 1, height - 1);
		}
		for (int i = 0; i < children.size(); i++) {
			TextItem item = (TextItem) children.elementAt(i);
			// A child is highlighted only while the container is focused and the child is the
			// selected entry of focusItems; an out-of-range index highlights nothing.
			item.focused = focused && selectedIndex >= 0 && selectedIndex < focusItems.size()
					&& focusItems.elementAt(selectedIndex) == item;
			item.paint(g, ox, oy);
		}
	}
}
