/*
 * Dialog used through unnamed.MessageBox. showMessage stores a mode and lays out the message text;
 * paint draws a background, a vertically centred banner, the text inside it and the buttons for
 * the current mode. Mode 1 draws one selector under the banner plus a red continue prompt. Mode 0
 * draws selectors 0 and 1 in the bottom corners, and other modes draw no buttons.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Util;
import unnamed.TextBox;

public final class MessageBox implements InterfaceDialog {
	
	private int mode = 0;
		
	private TextBox textBox = new TextBox();
	
	public final void paint(Graphics g) {

		Background.paintBackground(g);
		
		int draw_bar_y = GameConfig.getInstance().getCenterY() - Util.loadImage("/banner.png").getHeight()/2;
		Util.drawImage(g, Util.loadImage("/banner.png"), 
				GameConfig.getInstance().getCenterX(),
				draw_bar_y, 
				g.HCENTER|g.TOP);
		
		textBox.setScroll(0);
        // setScroll(0) runs on every frame, so the text always shows from its first line, 40
        // pixels below the banner top.
        textBox.setPosition(10, draw_bar_y + 40);
        textBox.paint(g);
                                  
        // Because the button is drawn centred, a centre half its size from the edges puts the mode
        // 0 buttons flush with the bottom-left and bottom-right corners.
        int draw_dir_y = GameConfig.getInstance().getHeight() - (Util.loadImage("/bt.png").getHeight()>>1);
        int draw_dir_x = Util.loadImage("/bt.png").getWidth()>>1;

		if (mode == 1) {
			
			SelectBar.drawSelector(g, (byte) 0, 
					GameConfig.getInstance().getCenterX(), 
					draw_bar_y + Util.loadImage("/banner.png").getHeight() - 17);
		 
			g.setColor(0xff0000);
			
			//只绘制一个按钮
			g.drawString("按确定键继续", 
					GameConfig.getInstance().getCenterX(), 
					GameConfig.getInstance().getHeight() - 30, 
					g.HCENTER | g.TOP);
			
		} else if (mode == 0) {
			
			SelectBar.drawSelector(g, (byte) 0, 
					draw_dir_x, 
					draw_dir_y);
			
			SelectBar.drawSelector(g, (byte) 1, 
					GameConfig.getInstance().getWidth() - draw_dir_x, 
					draw_dir_y);

		}
		
	}
	
	public final void showMessage(byte showMode, String message) {
		mode = showMode;
        // The text area is 220 pixels wide and 30 pixels shorter than the banner.
        textBox.setText(message, 
        		GameConfig.getInstance().getFont(), 
        		0, 
        		0, 
        		220, 
        		Util.loadImage("/banner.png").getHeight() - 30,
        		0);
        
        textBox.setStyle(2); //对齐方式
        textBox.setScroll(0);
	}
	
}
