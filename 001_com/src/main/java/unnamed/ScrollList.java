/*
 * A vertical list. UP and DOWN move the selection without wrapping, FIRE reports the selected
 * index to the listener, and any other key goes to the selected row's LineContainer. After each
 * step, scroll is adjusted to keep the selected row visible. paint draws from scroll downward
 * inside a clip and adds a scroll-bar thumb.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 竖排的列表：上下选行，左右在行内切换，确定通知接收者
 */
public final class ScrollList extends ListControl {

	public void update() {
		int n = items.size();
		if (n == 0) return;
		int k = KeyInput.current.keyReleased;
		// The selection stops at the first and last rows instead of wrapping.
		if (k == Canvas.UP && selectedIndex > 0) selectedIndex--;
		else if (k == Canvas.DOWN && selectedIndex < n - 1) selectedIndex++;
		else if (k == Canvas.FIRE) {
			// FIRE returns before the scroll adjustment, so the view does not move.
			if (listener != null) listener.onEvent(this, selectedIndex);
			return;
		} else if (getSelected() instanceof RowItem) ((RowItem) getSelected()).line.update();
		//选中的行保持在可见范围内
		if (selectedIndex < scroll) scroll = selectedIndex;
		while (selectedIndex > scroll && bottomOf(selectedIndex) > height) scroll++;
	}

	private int bottomOf(int index) {
		int h = 0;
		// bottomOf sums the row heights plus a 2-pixel gap from scroll through index: rows 21 high
		// from scroll 0 to index 3 give 4 × 23 = 92.
		for (int i = scroll; i <= index; i++) h += ((TextItem) items.elementAt(i)).height + 2;
		return h;
	}

	public void paint(Graphics g, int ox, int oy) {
		int top = oy + y;
		g.setClip(ox + x, top, width, height);
		for (int i = scroll; i < items.size() && top < oy + y + height; i++) {
			TextItem item = (TextItem) items.elementAt(i);
			// Only the selected row's line shows focus, and only while the list itself is focused.
			if (item instanceof RowItem) ((RowItem) item).line.focused = focused && i == selectedIndex;
			// Every row is forced to itemWidth, which leaves the right edge free for the bar.
			item.width = itemWidth;
			item.paint(g, ox + x, top);
			top += item.height + 2;
		}
		// The clip is reset to the full screen so that later drawing is not cut off.
		g.setClip(0, 0, GameConfig.getInstance().getWidth(), GameConfig.getInstance().getHeight());
		if (showScrollBar && items.size() > 1) {
			g.setColor(0x999999);
			// The thumb's position and size follow the row count, not the pixel height: with 10
			// rows in a 200-pixel list at scroll 3, it starts 60 pixels down and is 20 high, never
			// less than 4.
			g.fillRect(ox + x + width - 4, oy + y + height * scroll / items.size(), 4, Math.max(4, height / items.size()));
		}
	}
}
