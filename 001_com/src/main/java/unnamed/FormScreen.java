/*
 * Base for the community screens. It lays out a content area between a 25-pixel title bar and a
 * 25-pixel soft-key bar, and holds the components it paints. It sets itself as each component's
 * listener, so presses and list events reach onEvent. Subclasses call updateFields or a list's
 * update from update once per frame. paint draws the bars, then the components, then the confirm
 * popup or the loading box on top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.valroto.move.GameMidlet;

/**
 * 社区界面：标题栏、内容区里的组件、软键栏，以及弹出框和加载提示
 */
public abstract class FormScreen {

	public String title = "";

	//软键：2 确定/返回，其他只有返回
	public int softKeyMode = 0;

	protected int screenWidth = GameConfig.getInstance().getWidth();

	protected int screenHeight = GameConfig.getInstance().getHeight();

	//内容区：标题栏和软键栏之间
	protected int areaX = 0, areaY = 25, areaWidth = screenWidth, areaHeight = screenHeight - 50;

	public Font font = Fonts.defaultFont;

	public Vector components = new Vector();

	//字段与按钮界面里获得焦点的组件
	private int focus = 0;

	/**
	 * Components are painted in the order they are added, and adding one also makes this screen
	 * the target of its events.
	 */
	public void addComponent(TextItem component) {
		component.listener = this;
		components.addElement(component);
	}

	//两个标签页
	protected ListControl createTabs(String first, String second, int x, int y, int width, int height, int padding) {
		// The two tabs start with the first one selected; ListControl.update then reports each
		// LEFT or RIGHT change to onEvent with the new index.
		ListControl tabs = new ListControl();
		tabs.setBounds(x, y, width, height);
		tabs.addItem(new TextItem(0, first, font));
		tabs.addItem(new TextItem(0, second, font));
		tabs.selectedIndex = 0;
		addComponent(tabs);
		return tabs;
	}

	//占满内容区的一列文字，获得焦点
	protected final ScrollList addList(String[] texts) {
		// Rows are created at list.itemWidth, which setWidth sets 6 pixels narrower than the area
		// to leave room for the scroll bar; the list is inset 5 pixels at the top and the bottom.
		ScrollList list = new ScrollList();
		list.setWidth(areaWidth);
		list.showScrollBar = true;
		list.setBounds(areaX, areaY + 5, areaWidth, areaHeight - 10);
		for (int i = 0; i < texts.length; i++) {
			list.addItem(ListHelper.createTextItem(texts[i], list.itemWidth, 0, 10));
		}
		addComponent(list);
		// Requesting focus selects row 0 when there are rows, so an immediate FIRE picks the first
		// entry.
		list.requestFocus();
		return list;
	}

	//子类按自己的焦点更新组件
	public void update() {
	}

	public void onEvent(Object sender, int id) {
	}

	public abstract void onBack();

	//字段与按钮：上下移动焦点，确定时按下按钮或编辑字段
	protected final void updateFields(TextItem[] order) {
		// The game action for this frame is taken from the shared KeyInput instance.
		int k = KeyInput.current.keyReleased;
		// Adding length-1 instead of subtracting 1 keeps the index non-negative: with three items,
		// focus 0 and UP give (0+2)%3 = 2, the last item.
		if (k == Canvas.UP) focus = (focus + order.length - 1) % order.length;
		else if (k == Canvas.DOWN) focus = (focus + 1) % order.length;
		// The flags are rewritten on every pass, so only the item at focus is highlighted.
		for (int i = 0; i < order.length; i++) order[i].focused = i == focus;
		if (k != Canvas.FIRE) return;
		// A button's press calls onEvent with the button's kind, which is 0 unless changed; any
		// other item opens the system text box instead.
		if (order[focus] instanceof TextButton) order[focus].press();
		else edit(order[focus]);
	}

	//用系统的输入框编辑字段，确定后回到游戏画布
	protected final void edit(final TextItem field) {
		// The box takes at most 100 characters with constraint 0 (any text) and uses the screen
		// title as its own title.
		final javax.microedition.lcdui.TextBox box = new javax.microedition.lcdui.TextBox(title, field.text, 100, 0);
		final Command ok = new Command("确定", Command.OK, 1);
		box.addCommand(ok);
		box.addCommand(new Command("返回", Command.BACK, 1));
		box.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				// Both commands put the game canvas back, but only OK copies the typed text into
				// the field.
				if (c == ok) field.text = box.getString();
				Display.getDisplay(GameMidlet.getInstance()).setCurrent(GameMidlet.getCanvas());
			}
		});
		Display.getDisplay(GameMidlet.getInstance()).setCurrent(box);
	}

	public void paint(Graphics g) {
		g.setColor(0xf4f0e0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x336699);
		g.fillRect(0, 0, screenWidth, areaY);
		g.fillRect(0, areaY + areaHeight, screenWidth, screenHeight - areaY - areaHeight);
		g.setColor(0xffffff);
		g.setFont(Fonts.buttonFont);
		// The title is centred vertically in the top bar: with a 13-pixel font, y = (25 - 13) / 2
		// = 6.
		g.drawString(title, screenWidth / 2, (areaY - Fonts.buttonFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		// keyY centres the soft-key labels in the bottom bar. For a 320-pixel screen the bar is 25
		// high, so with a 13-pixel font keyY = 320 - (25 + 13) / 2 = 301.
		int keyY = screenHeight - (screenHeight - areaY - areaHeight + Fonts.buttonFont.getHeight()) / 2;
		// The left label appears only in mode 2; the back label is always drawn.
		if (softKeyMode == 2) g.drawString("确定", 5, keyY, Graphics.TOP | Graphics.LEFT);
		g.drawString("返回", screenWidth - 5, keyY, Graphics.TOP | Graphics.RIGHT);
		// paint works on a copy of the vector, because background threads such as
		// RequestReloadThread remove and add components.
		Object[] all = new Object[components.size()];
		components.copyInto(all);
		for (int i = 0; i < all.length; i++) {
			if (all[i] != null) ((TextItem) all[i]).paint(g, 0, 0);
		}
		// The confirm popup takes precedence over the loading box; only popups[1] is checked here.
		TextItem popup = DataCenter.popups[1];
		if (popup != null) paintBox(g, popup.text, "确定", "返回");
		else if (DataCenter.isLoading()) paintBox(g, "请稍候...", "", "");
	}

	private void paintBox(Graphics g, String text, String left, String right) {
		// The box is 60 pixels high, centred vertically and inset 20 pixels from each side, with
		// the soft-key labels along its bottom edge.
		int top = screenHeight / 2 - 30;
		g.setColor(0xffffff);
		g.fillRect(20, top, screenWidth - 40, 60);
		g.setColor(0x336699);
		g.drawRect(20, top, screenWidth - 41, 59);
		g.setFont(font);
		g.drawString(text, screenWidth / 2, top + 10, Graphics.TOP | Graphics.HCENTER);
		g.drawString(left, 25, top + 58, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(right, screenWidth - 25, top + 58, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
