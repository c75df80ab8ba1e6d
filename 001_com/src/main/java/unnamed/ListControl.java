/*
 * A horizontal strip of items used as tabs. LEFT and RIGHT change the selection with wrap-around
 * and report the new index to the listener's onEvent. It also holds the item vector, the
 * selection, the scroll offset and the row width that ScrollList builds on for vertical lists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 横排的选项（标签页）：左右切换并通知接收者；ScrollList 为竖排的列表
 */
public class ListControl extends TextItem {

	public Vector items = new Vector();

	/**
	 * -1 means nothing is selected; getSelected returns null for it and for any other out-of-range
	 * index.
	 */
	public int selectedIndex = -1;

	public boolean showScrollBar = false;

	//行宽：留出滚动条
	public int itemWidth;

	//显示的第一行
	protected int scroll = 0;

	public void setWidth(int width) {
		this.width = width;
		// Only setWidth updates itemWidth; setBounds changes width alone.
		this.itemWidth = width - 6;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void addItem(TextItem item) {
		items.addElement(item);
	}

	public TextItem getSelected() {
		return selectedIndex < 0 || selectedIndex >= items.size() ? null : (TextItem) items.elementAt(selectedIndex);
	}

	public void requestFocus() {
		focused = true;
		// An existing selection is kept, and an empty list stays at -1.
		if (selectedIndex < 0 && items.size() > 0) selectedIndex = 0;
	}

	public void resetScroll() {
		scroll = 0;
	}

	public void update() {
		int n = items.size();
		int k = KeyInput.current.keyReleased;
		if (n == 0 || (k != Canvas.LEFT && k != Canvas.RIGHT)) return;
		// Adding n-1 steps back without going negative: with n = 2 and index 0, LEFT gives (0+1)%2
		// = 1.
		selectedIndex = (selectedIndex + (k == Canvas.LEFT ? n - 1 : 1)) % n;
		// Every change is reported at once, so a tab switch reaches the screen without FIRE.
		if (listener != null) listener.onEvent(this, selectedIndex);
	}

	public void paint(Graphics g, int ox, int oy) {
		int n = items.size();
		for (int i = 0; i < n; i++) {
			TextItem item = (TextItem) items.elementAt(i);
			// Each tab gets an equal share of the width: with width 240 and 2 items, w = 120. Each
			// tab is filled 1 pixel narrower than its share, which leaves a gap between tabs.
			int w = width / n;
			g.setColor(i == selectedIndex ? (focused ? 0xff9900 : 0xffcc66) : 0xdddddd);
			g.fillRect(ox + x + i * w, oy + y, w - 1, height);
			g.setColor(0);
			g.setFont(item.font);
			// Each label is centred in its tab both horizontally and vertically.
			g.drawString(item.text, ox + x + i * w + w / 2, oy + y + (height - item.font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
