/*
 * Base for scenes that show a message banner with soft-key buttons along the bottom edge.
 * showMessage fills the shared text box and sets menuState to 4, after which drawScreen paints the
 * background, the banner, the text and two soft-key labels. reset returns menuState to -1, and in
 * that state drawScreen draws nothing. Subclasses supply update, render and handleKey, and read
 * getMenuState to learn whether a message is up.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;
import unnamed.Scene;
import unnamed.TextBox;

public abstract class BaseScreen extends Scene
{
    protected int        width   = GameConfig.getInstance().getWidth();
    protected int        height  = GameConfig.getInstance().getHeight();
    protected GameConfig config = GameConfig.getInstance();
    public TextBox       textBox;
    protected byte       selection;
    /**
     * -1 means no message is shown and showMessage sets 4. In drawScreen, a value of 1 shows only
     * the right-hand button.
     */
    private int          menuState;

    public BaseScreen() {
        textBox = new TextBox();
        selection = 0;
        menuState = -1;
    }

    protected final void showMessage(String s, int timeout) {
        Image banner = Util.loadImage("/banner.png");
        // The text area is the screen width minus 20 pixels of margin and the banner height minus
        // 30, so the wrapped text fits inside the banner image.
        textBox.setText(s, config.getFont(), 0, 0, width - 10 * 2, banner.getHeight() - 10 * 3, 0);
        textBox.setStyle(2);
        textBox.setScroll(0);
        menuState = 4;
    }

    protected final void drawScreen(Graphics g) {
        if (menuState < 0)
            return;

        Background.drawBackground(g);

        // The banner sits flush with the bottom edge: a 320-pixel screen and a 100-pixel banner
        // give y = 220, and the text starts at (10, 240).
        int h = Util.loadImage("/banner.png").getHeight();
        int y = height - h;
        Util.drawImage(g, Util.loadImage("/banner.png"), config.getCenterX(), y, Graphics.HCENTER | Graphics.TOP);

        textBox.setScroll(0);
        textBox.setPosition(10, y + 20);
        textBox.paint(g);

        // State 1 hides the left button with -1 and shows frame 1 on the right. Every other state
        // shows frames 3 and 4.
        if (menuState == 1) {
            drawButtons(g, (byte) -1, (byte) 1);
        } else {
            drawButtons(g, (byte) 3, (byte) 4);
        }
    }

    public final int getMenuState() {
        return menuState;
    }

    public final void reset() {
        menuState = -1;
        textBox.clear();
    }

    public final void drawButtons(Graphics g, byte softkey1, byte softkey2) {
        Image buttons = Util.loadImage("/bu.png");
        int btnWidth = buttons.getWidth();
        // bu.png is a vertical strip of nine equal frames. A softkey value picks a frame by index,
        // and -1 leaves that side empty.
        int btnHeight = buttons.getHeight() / 9;

        if (config.isSoftKeySwapped()) {
            byte t = softkey1;
            softkey1 = softkey2;
            softkey2 = t;
        }

        Image bottom = Util.loadImage("/bt.png");
        int indentX = (bottom.getWidth() - btnWidth) / 2;
        // indentY adds one button height because the button is drawn with a TOP anchor. height -
        // indentY then equals height - (B + h) / 2, which centres the button vertically inside
        // bt.png.
        int indentY = (bottom.getHeight() - btnHeight) / 2 + btnHeight;

        if (softkey1 != -1) {
            Util.drawImage(g, Util.loadImage("/bt.png"), 0, height, Graphics.LEFT | Graphics.BOTTOM);
            Util.drawRegion(g, Util.loadImage("/bu.png"), 0, btnHeight * softkey1, btnWidth, btnHeight, 0, indentX, height - indentY,
                    Graphics.TOP | Graphics.LEFT);
        }

        if (softkey2 != -1) {
            Util.drawImage(g, Util.loadImage("/bt.png"), width, height, Graphics.RIGHT | Graphics.BOTTOM);
            Util.drawRegion(g, Util.loadImage("/bu.png"), 0, btnHeight * softkey2, btnWidth, btnHeight, 0, width - indentX - btnWidth, height
                    - indentY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void handleKey(int i);

}
