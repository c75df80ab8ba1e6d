package unnamed;

import com.valroto.move.GameScreen;

/**
 * 擂台列表（界面 3）：一关一个擂台，确定查看擂台战况
 */
public final class ArenaListScreen extends FormScreen {

	//返回到的界面：-1 游戏，0 互动社区
	public static int backId = -1;

	private ScrollList list = new ScrollList();

	private String[] ids = ((GameScreen) DataCenter.controller).levelIds;

	public ArenaListScreen() {
		this.title = "排行榜";
		this.softKeyMode = 2;
		list.setWidth(areaWidth);
		list.showScrollBar = true;
		list.setBounds(areaX, areaY + 5, areaWidth, areaHeight - 10);
		for (int i = 0; i < ids.length; i++) {
			list.addItem(ListHelper.createTextItem("第" + (i + 1) + "关擂台", list.itemWidth, 0, 10));
		}
		addComponent(list);
		list.requestFocus();
	}

	public final void update() {
		super.update();
		list.update();
	}

	public final void onEvent(Object sender, int id) {
		BattleStatusScreen.dataSource = new ArenaInfo(ids[id], "第" + (id + 1) + "关擂台");
		DataCenter.controller.screenId = 4;
	}

	public final void onBack() {
		DataCenter.controller.screenId = backId;
	}
}
