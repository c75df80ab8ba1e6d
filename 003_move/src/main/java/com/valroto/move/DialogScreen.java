/*
 * Shared base for message screens. showMessage lays out text in the TextBox, sized to fit the
 * banner image, and records a kind. paintDialog then draws the background, the bottom banner, the
 * text and a pair of soft-key buttons, but only while a kind is set. reset clears the kind and the
 * text, which hides the dialog again.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Scene;
import unnamed.TextBox;
import unnamed.Util;

public abstract class DialogScreen extends Scene {
    protected int screenWidth = GameConfig.getInstance().getWidth();
    protected int screenHeight = GameConfig.getInstance().getHeight();
    protected GameConfig config = GameConfig.getInstance();

    public TextBox dialog = new TextBox();
    protected byte mode = 0;
    /**
     * -1 means no message is active, so paintDialog draws nothing. showMessage sets the kind, and
     * reset returns it to -1.
     */
    private int kind = -1;

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void handleKey(int keyCode);

    protected final void showMessage(String message, int type) {
        this.dialog.setText(message, this.config.getFont(),
                0, 0, this.screenWidth - 20, Util.loadImage("/banner.png").getHeight() - 30, 0);
        this.dialog.setStyle(2);
        this.dialog.setScroll(0);
        this.kind = type;
    }

    protected final void paintDialog(Graphics g) {
        if (this.kind < 0) {
            return;
        }
        Background.drawBackground(g);
        int buttonTop = this.screenHeight - Util.loadImage("/banner.png").getHeight();
        Util.drawImage(g, Util.loadImage("/banner.png"), this.config.getCenterX(), buttonTop, 17);
        this.dialog.setPosition(10, buttonTop + 20);
        this.dialog.paint(g);
        // Kind 1 shows only a right button, label 1. Any other kind shows labels 3 and 4.
        if (this.kind == 1) {
            drawButtons(g, (byte) -1, (byte) 1);
        } else {
            drawButtons(g, (byte) 3, (byte) 4);
        }
    }

    public final int getKind() {
        return this.kind;
    }

    public final void reset() {
        this.kind = -1;
        this.dialog.clear();
    }

    public final void drawButtons(Graphics g, byte leftButton, byte rightButton) {
        Image buttonImg = Util.loadImage("/bu.png");
        int btnWidth = buttonImg.getWidth();
        // bu.png stacks ten button labels vertically. A button code picks its row, and -1 hides
        // that side together with its bt.png backing.
        int btnHeight = buttonImg.getHeight() / 10;

        // 左右软键互换时交换按钮
        if (this.config.isSoftKeySwapped()) {
            byte temp = rightButton;
            rightButton = leftButton;
            leftButton = temp;
        }

        Image bgImg = Util.loadImage("/bt.png");
        int btnLeftX = (bgImg.getWidth() - btnWidth) / 2;
        // The label is centred inside the bt.png backing, and btnY is its top edge measured up
        // from the screen bottom. For example, a 60x40 backing with a 40x16 label gives x 10 and
        // btnY = 12 + 16 = 28, leaving 12 px above and below.
        int btnY = (bgImg.getHeight() - btnHeight) / 2 + btnHeight;

        if (leftButton != -1) {
            Util.drawImage(g, Util.loadImage("/bt.png"), 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            Util.drawRegion(g, Util.loadImage("/bu.png"), 0, leftButton * btnHeight, btnWidth, btnHeight, 0, btnLeftX, this.screenHeight - btnY, Graphics.TOP | Graphics.LEFT);
        }

        if (rightButton != -1) {
            Util.drawImage(g, Util.loadImage("/bt.png"), this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            Util.drawRegion(g, Util.loadImage("/bu.png"), 0, rightButton * btnHeight, btnWidth, btnHeight, 0, this.screenWidth - btnLeftX - btnWidth, this.screenHeight - btnY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
