/*
 * Sets GameConfig's MIDlet, screen size, frame delay, store name and font when constructed. On the
 * first startApp it makes one canvas for this instance, gives it a new GameScreen and starts it.
 * Every startApp, the first included, makes that canvas current, while pauseApp only marks it
 * paused.
 */
package com.valroto.move;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Util;

/**
 * 游戏入口
 */
public class GameMidlet extends MIDlet {

    private GameCanvas canvas = null;

    public GameMidlet() {
        GameConfig config = GameConfig.getInstance();
        config.setMidlet(this);
        // 设置显示区域宽高
        config.setWidth(240);
        config.setHeight(320);
        config.setFrameDelay(80);
        // 存档名，至少两个字符
        config.setStoreName("movetime003");
        config.setFont(Util.font);
    }

    public void startApp() {
        if (this.canvas == null) {
            this.canvas = new GameCanvas(this);
            GameCanvas.setScreen(new GameScreen());
            this.canvas.start();
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void pauseApp() {
        if (this.canvas != null) {
            this.canvas.setPaused(true);
        }
    }

    protected void destroyApp(boolean unconditional) {
    }
}
