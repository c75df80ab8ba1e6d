/*
 * Lists one arena row per level id of the game screen. Choosing a row hands that level's id to
 * BattleStatusScreen and switches to screen 4.
 */
package unnamed;

import com.valroto.move.GameScreen;

/**
 * 擂台列表（界面 3）：一关一个擂台，确定查看擂台战况
 */
public final class ArenaListScreen extends FormScreen {

	//返回到的界面：-1 游戏，0 互动社区
	public static int backId = -1;

	/**
	 * This is read during construction, so DataCenter.controller must already be a GameScreen; row
	 * i maps to ids[i].
	 */
	private String[] ids = ((GameScreen) DataCenter.controller).levelIds;

	private ScrollList list;

	public ArenaListScreen() {
		this.title = "排行榜";
		this.softKeyMode = 2;
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			names[i] = "第" + (i + 1) + "关擂台";
		}
		list = addList(names);
	}

	public final void update() {
		super.update();
		list.update();
	}

	public final void onEvent(Object sender, int id) {
		BattleStatusScreen.dataSource = new ArenaInfo(ids[id]);
		DataCenter.controller.screenId = 4;
	}

	public final void onBack() {
		// This stays -1 unless a caller sets backId to 0 before opening the list.
		DataCenter.controller.screenId = backId;
	}
}
