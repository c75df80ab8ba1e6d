/*
 * Composes a message to the static recipient, which must be set before construction because the
 * constructor reads its name. FIRE on the send button sends synchronously through
 * DataCenter.sendMessage and writes the outcome into the result line below the button.
 */
package unnamed;

/**
 * 发信息（界面 9）：给好友写一条信息并发送
 */
public final class ChatScreen extends FormScreen {

	public static UserInfo recipient = null;

	public TextItem messageField = new TextItem(0, "", Fonts.defaultFont);

	private TextButton sendButton = new TextButton("发送", Fonts.buttonFont, Fonts.buttonFont.stringWidth("发送"));

	private TextItem result = new TextItem(0xcc0000, "", Fonts.defaultFont);

	public ChatScreen() {
		this.title = "发信息";
		this.softKeyMode = 2;
		TextItem to = new TextItem(0, "给: " + recipient.name, font);
		to.x = areaX + 10;
		to.y = areaY + 10;
		addComponent(to);
		messageField.x = areaX + 10;
		messageField.y = areaY + 40;
		messageField.width = areaWidth - 20;
		addComponent(messageField);
		sendButton.x = areaX + 10;
		sendButton.y = areaY + 70;
		addComponent(sendButton);
		result.x = areaX + 10;
		result.y = areaY + 100;
		addComponent(result);
	}

	public final void update() {
		super.update();
		// The result line is left out of the focus order, so only the message field and the button
		// can be selected.
		updateFields(new TextItem[] { messageField, sendButton });
	}

	public final void onEvent(Object sender, int id) {
		// Only the button gets here, because updateFields presses buttons and opens the text box
		// for fields; the text is sent as typed, even when it is empty.
		result.text = DataCenter.sendMessage(recipient.id, messageField.text) ? "已发送" : "发送失败";
	}

	public final void onBack() {
		DataCenter.controller.screenId = 53;
	}
}
