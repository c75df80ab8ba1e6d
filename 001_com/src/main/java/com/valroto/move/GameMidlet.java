/*
 * MIDlet entry point. The constructor registers itself as the shared instance and fills the shared
 * GameConfig with screen size, frame delay, feature switches, store name and texts before any
 * canvas exists. startApp builds the GameCanvas once, installs the first GameScreen and starts it,
 * then makes the canvas current on every call. pauseApp only marks the canvas paused.
 */
package com.valroto.move;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Util;
import unnamed.Platform;

/**
 * 游戏入口
 */
public class GameMidlet extends MIDlet {

	private GameCanvas canvas;

	private static GameMidlet instance;
	
	private GameConfig config = null;

	public GameMidlet() {
		Platform.setMode(1);
		
		// Set first so the static getInstance, getCanvas and quit can reach this MIDlet.
		instance = this;
		
		config = GameConfig.getInstance();
		config.setMidlet(this);
		
		// 设置显示区域宽高
		config.setWidth(240);
		config.setHeight(320);

		config.setFullScreen(false);
		config.setVibrationEnabled(false);
		config.setFrameDelay(80);
		config.setSoundEnabled(false);
		config.setLoadingTime(200);
		config.setMenuEnabled(true);
		config.setDebug(false);
		config.setStoreName("anozhangduidfas");
		config.setHelpText("游戏规则：\n控制主人公把箱子推到堆放处，当把全部箱子推到制定的位置，游戏获胜。\n游戏操作：\n2键或向上键:上\n8键或向下键:下\n6键或向右键:右\n4键或向左键:左\n5键/中键：选择\n左软键：菜单/确定 \n右软键：返回\n本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
		config.setAboutText("游戏名称：可爱推箱子-加强版\n运营公司：示例游戏工作室\n客服电话：000-00000000\n客服邮箱：service@studio.example");
		config.setStartIndex(0);
		
		config.setFont(Util.font);
		unnamed.MessageBox.setInterfaceDialog(new MessageBox());
		
	}

	protected void pauseApp() {
		Display.getDisplay(this).getCurrent();
		if (canvas != null) {
			canvas.setPaused(true);
		}
	}

	public void startApp() {
		// canvas is null only on the first call, so a resume after pause reuses the running canvas
		// instead of starting a new game.
		if (canvas == null) {
			canvas = new GameCanvas(this);
			GameCanvas.setScreen(new GameScreen());
			canvas.start();
		}
		
		try {
			Display.getDisplay(this).setCurrent(canvas);
        } catch (Exception e) {
        	System.out.println("Exception " + e);
        }
	}

	public void destroyApp(boolean unconditional) {
	}

	public static GameMidlet getInstance() {
		return instance;
	}

	public static GameCanvas getCanvas() {
		// Returns null until startApp has run once.
		return instance.canvas;
	}

	public static void quit() {
		instance.notifyDestroyed();
	}
	
}
