/*
 * Dialog description whose display and painting go to one shared InterfaceDialog.
 * setInterfaceDialog must be called before any instance is built, or the constructor throws;
 * onConfirm runs the stored Action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {
	
	private static com.valroto.move.InterfaceDialog interfaceDialog = null;
	private String text = null;
	private String title = "提示";
	private Action callback = null;
	
	//0: 确定/取消框, 1: 只确定框
	private byte type = 0;
	
	public static void setInterfaceDialog(com.valroto.move.InterfaceDialog dialog) {
		interfaceDialog = dialog;
	}
	
	public MessageBox(Action callback, byte type, String title, String text) {
		
		this.callback = callback;
		this.title = title;
		this.text = text;
		this.type = type;
		
		if (interfaceDialog == null) {
			throw new IllegalArgumentException("plese setInterfaceDialog()");
		}
	}
	
	public final static void paint(Graphics g) {
		//使用绘制interfaceDialog的绘制方法
		interfaceDialog.paint(g);
	}
	
	public final void onConfirm() {
		callback.run();
	}
	
	public final byte getType() {return this.type;}
	
	public final void show() {
		interfaceDialog.showMessage(type, text);
	}
	
}
