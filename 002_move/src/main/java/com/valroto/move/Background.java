/*
 * Tiles one background image down the screen; Background keeps fixed tables and menu labels, and
 * its only behaviour is the static drawBackground, which draws that image repeatedly at the left
 * edge.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;

/**
 * 背景
 */
public final class Background {

    /**
     * 菜单选项
     */
    public final static String[] menuItems = {
        "\u0414\u043e\u043f.\u0432\u0440\u0435\u043c\u044f", "\u0420\u0435\u0441\u0442\u0430\u0440\u0442"
    };

    private final static int[][] dungeonTable = {
        {50, 100, 200, 400}, {3, 10, 20, 40}, {1000, 3000, 5000, 10000}
    };

    private final static int[][] npcPosition = {
        {66, 35}, {0, 70}, {65, 104}, {0, 142}, {131, 141}, {65, 179}
    };

    private final static int[] valueStepsLow = {
        10000, 20000, 50000, 80000, 100000, 200000
    };

    private final static int[] valueStepsHigh = {
        10000, 30000, 100000, 200000, 400000, 600000
    };

    /*
     * 显示
     */
    public static void drawBackground(Graphics g) {
        // draw bg
        Image image = Util.loadImage("/tmbg.png");

        // Copies are stacked from y = 0 in steps of the image height until y reaches the
        // configured height, so the last copy may run past the bottom; for example, a height of
        // 300 with a 64-pixel image draws at 0, 64, 128, 192 and 256.
        for (int y = 0; y < GameConfig.getInstance().getHeight(); y += image.getHeight()) {
            Util.drawImage(g, image, 0, y, 0);
        }
    }
}
