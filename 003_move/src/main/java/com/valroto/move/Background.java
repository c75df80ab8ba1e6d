/*
 * Tiles the "/tmbg.png" image down the left edge of the screen, starting at y 0, until the copies
 * cover the configured screen height.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;

public final class Background {
    public static final int[][] thresholds = {
        {50, 100, 200, 400},
        {300, 800, 1800, 3000},
        {1000, 3000, 5000, 10000}
    };

    static {
        int[][] points = new int[][]{{66, 35}, {0, 70}, {65, 104}, {0, 142}, {131, 141}, {65, 179}};
        int[] firstSteps = new int[]{10000, 20000, 50000, 80000, 100000, 200000};
        int[] secondSteps = new int[]{10000, 30000, 100000, 200000, 400000, 600000};
    }

    public static void drawBackground(Graphics g) {
        Image bg = Util.loadImage("/tmbg.png");
        int y = 0;
        // Each pass draws one copy and moves down by the image height. For example, a 100 px image
        // on a 320 px screen gives copies at 0, 100, 200 and 300, and the last one runs past the
        // bottom.
        while (y < GameConfig.getInstance().getHeight()) {
            Util.drawImage(g, bg, 0, y, 0);
            y += bg.getHeight();
        }
    }
}
