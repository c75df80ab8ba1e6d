/*
 * Draws the game backdrop by stacking /tmbg.png down from the top at x 0, one copy per image
 * height, until GameConfig's screen height is covered.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Util;
import unnamed.GameConfig;

public final class Background
{
	static
	{
		int[][] scoreSteps = { { 50, 100, 200, 400 }, { 300, 800, 1800, 3000 },
				{ 1000, 3000, 5000, 10000 } };

		// 成绩榜的可移动空间
		int offscrens[][] = {
				{ 66, 35 },
				{ 0, 70 },
				{ 65, 104 },
				{ 0, 142 },
				{ 131, 141 },
				{ 65, 179 }
		};

		// 排行榜的分数线
		int levels[] = { 10000, 20000, 50000, 80000, 100000, 200000 };

		int points[] = { 10000, 30000, 100000, 200000, 400000, 600000 };
	}

	public Background()
	{}
	
	/**
	 * 绘制游戏的背景
	 */
	public static void paintBackground(Graphics g)
	{
		Image bg = Util.loadImage("/tmbg.png");
		// With a 320-pixel screen and a 100-pixel image, copies land at y 0, 100, 200 and 300, so
		// the last one may run past the bottom.
		for (int y = 0; y < GameConfig.getInstance().getHeight(); y += bg.getHeight())
		{
			Util.drawImage(g, bg, 0, y, 0);
		}
	}
}
