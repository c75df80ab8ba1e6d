/*
 * Two-entry menu: row 0 opens screen 53 and any other row calls the controller's showRanking; back
 * sets the screen to -1.
 */
package unnamed;

/**
 * 互动社区（界面 0）：好友、排行榜；返回回到游戏
 */
public final class OnlineMenuScreen extends FormScreen {

	/**
	 * The list is built in a field initializer, which runs before the constructor sets the title
	 * and soft-key mode.
	 */
	private ScrollList list = addList(new String[] { "好友", "排行榜" });

	public OnlineMenuScreen() {
		this.title = "互动社区";
		this.softKeyMode = 2;
	}

	public final void update() {
		super.update();
		list.update();
	}

	public final void onEvent(Object sender, int id) {
		if (id == 0) DataCenter.controller.screenId = 53;
		else DataCenter.controller.showRanking();
	}

	public final void onBack() {
		DataCenter.controller.screenId = -1;
	}
}
