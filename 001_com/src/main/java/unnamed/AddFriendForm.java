/*
 * Builds a form with two labelled text fields and a send button. update moves focus through the
 * fields and the button, and FIRE on the button reaches onEvent. onEvent shows the loading box and
 * starts AddFriendThread with this form, so the request runs off the UI thread. Back returns to
 * screen 53.
 */
package unnamed;

/**
 * 添加好友（界面 52）：对方的手机号和留言，发送后回到好友列表
 */
public final class AddFriendForm extends FormScreen {

	public TextItem mobileField = new TextItem(0, "", Fonts.defaultFont);

	public TextItem messageField = new TextItem(0, "", Fonts.defaultFont);

	private TextButton sendButton = new TextButton("发送", Fonts.buttonFont, Fonts.buttonFont.stringWidth("发送"));

	public AddFriendForm() {
		this.title = "添加好友";
		this.softKeyMode = 2;
		String[] labels = { "手机号:", "留言:" };
		TextItem[] fields = { mobileField, messageField };
		for (int i = 0; i < 2; i++) {
			TextItem label = new TextItem(0, labels[i], font);
			label.x = areaX + 10;
			// Each label and field pair takes 50 pixels: the labels sit at areaY+10 and areaY+60,
			// each field 20 below its label (30 and 80), so the button at 110 lands under the
			// second field.
			label.y = areaY + 10 + i * 50;
			addComponent(label);
			fields[i].x = areaX + 10;
			fields[i].y = label.y + 20;
			fields[i].width = areaWidth - 20;
			addComponent(fields[i]);
		}
		sendButton.x = areaX + 10;
		sendButton.y = areaY + 110;
		addComponent(sendButton);
	}

	public final void update() {
		super.update();
		// The focus order is mobile, message, send; UP from the mobile field wraps round to the
		// button.
		updateFields(new TextItem[] { mobileField, messageField, sendButton });
	}

	public final void onEvent(Object sender, int id) {
		DataCenter.showLoading();
		new AddFriendThread(this).start();
	}

	public final void onBack() {
		DataCenter.controller.screenId = 53;
	}
}
