/*
 * Shows the name, mobile and id of the static user, one line per field spaced by the font height
 * plus 6. The static title must be set before construction and user before the first paint. Back
 * returns to screen 53.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 好友首页（界面 111）：好友的资料
 */
public final class ProfileScreen extends FormScreen {

	public static UserInfo user = null;

	public static String title = "";

	public ProfileScreen() {
		super.title = title;
		this.softKeyMode = 0;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		g.setColor(0);
		g.setFont(font);
		String[] lines = { "名字: " + user.name, "手机: " + user.mobile, "编号: " + user.id };
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], areaX + 10, areaY + 10 + i * (font.getHeight() + 6), Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void onBack() {
		DataCenter.controller.screenId = 53;
	}
}
