/*
 * Draws a grid cursor that slides between cells, with optional left and right arrows beside it.
 * move updates the cell indices and starts a 16-pixel pixel offset that each draw call shrinks by
 * 8 until it reaches 0. The arrows appear only while the cursor is still. x is the row and y is
 * the column, so they are swapped when converted to screen pixels. The animation state and frame
 * counter advance once per draw.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Util;

/**
 * 光标
 */
public final class FocusCursor implements MoveTables {

    // 状态机
    private byte state = -1;

    // 位置
    private int x = 0, y = 0;

    // 动画帧
    private int frame = 0;

    // 帧宽、高
    private int frameWidth = 0, frameHeight = 0;

    // 移动偏移计数器
    private int offsetX = 0, offsetY = 0;

    // 左、右方向可移动状态
    private boolean leftEnabled = false, rightEnabled = false;

    /**
     * 状态帧列表
     */
    private static int[][] frameTable = {
        {0, 0, 0, 1, 1, 1}, // 静止状态
        {0, 0, 0, 1, 1, 1} // 移动状态
    };

    /**
     * 构造器
     */
    public FocusCursor() {
        // The sheet holds two frames side by side, so each frame is half the image width;
        // frameTable values 0 and 1 pick the left or right half.
        Image image = Util.loadImage("/fouce.png");

        frameWidth = image.getWidth() / 2;
        frameHeight = image.getHeight();

        setState((byte) 0);

        setButtons(false, false, false);
    }

    /**
     * 重置-清空按钮状态
     */
    public final void reset() {
        setButtons(false, false, false);
    }

    /**
     * 绘制
     */
    public final void draw(Graphics g) {
        // 方向，修改位置
        if (offsetX != 0) {
            // Each draw moves the offset 8 pixels toward 0 and snaps it to 0 once it is within 8;
            // for example, -16 becomes -8 and then 0, so a one-cell slide takes two draws and ends
            // by returning to state 0.
            if (offsetX > 8) {
                offsetX -= 8;
            } else if (offsetX < -8) {
                offsetX += 8;
            } else {
                offsetX = 0;

                setState((byte) 0);
            }
        }

        if (offsetY != 0) {
            if (offsetY > 8) {
                offsetY -= 8;
            } else if (offsetY < -8) {
                offsetY += 8;
            } else {
                offsetY = 0;

                setState((byte) 0);
            }
        }

        // The column index y gives the horizontal pixel position and the row index x gives the
        // vertical one, each shifted by the sliding offset.
        int screenX = GameField.cellX(y) + offsetX; // 交换x/y坐标系
        int screenY = GameField.cellY(x) + offsetY;

        // 绘制光标
        Util.drawRegion(g, Util.loadImage("/fouce.png"), frameWidth * frameTable[state][frame], 0, frameWidth, frameHeight, Sprite.TRANS_NONE, screenX + 8, screenY + GameField.CELL, Graphics.HCENTER | Graphics.BOTTOM);

        // 操作界面：左右按钮（静止时）
        if (offsetX == 0 && offsetY == 0) {
            // The arrow image also holds two halves: the left half is drawn right-aligned against
            // the cell's left edge and the right half left-aligned at its right edge, each pushed
            // out by a random 1–2 pixel jitter.
            Image image = Util.loadImage("/movejt.png");

            int width = image.getWidth() / 2;
            int height = image.getHeight();

            int offset = Util.randomInt(1, 2);

            if (leftEnabled) {
                Util.drawRegion(g, image, 0, 0, width, height, Sprite.TRANS_NONE, screenX - offset, screenY + 8, Graphics.VCENTER | Graphics.RIGHT);
            }

            if (rightEnabled) {
                Util.drawRegion(g, image, width, 0, width, height, Sprite.TRANS_NONE, screenX + GameField.CELL + offset, screenY + 8, Graphics.VCENTER | Graphics.LEFT);
            }
        }

        // 帧循环复位
        frame = ++frame % frameTable[state].length;

        // 非循环的状态机
        switch (state) {
            // Besides the cyclic step above, state 1 advances the frame once more; when that
            // passes the last entry (for example 4 → 5 → 6), it falls back to state 0 and the
            // frame restarts at 0.
            case 1: {

                // 移动动画结束
                if (++frame >= frameTable[state].length) {
                    setState((byte) 0);
                }

                break;
            }
        }
    }

    /**
     * 状态机 - 换动作
     */
    public final void setState(byte newState) {
        // Re-entering the current state returns early and keeps the frame, so draw can call
        // setState(0) on every step without restarting the animation.
        if (state == newState) {
            return;
        }

        frame = 0;
        state = newState;
    }

    /**
     * 移动-更新位置
     */
    public final void move(int dx, int dy) {
        // 横/纵 坐标 互换 ：这里纵坐标在前， 而不是第一个就是横坐标
        x += dx;
        y += dy;

        // The offset starts at minus one cell (16 pixels) in the direction of travel, e.g. dy +1
        // gives offsetX -16, and draw slides it back to 0.
        offsetY = dx * -GameField.CELL;
        offsetX = dy * -GameField.CELL;
    }

    /**
     * 设置位置
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 判断是否移动
     */
    public final boolean isMoving() {
        // Stays true until draw has decayed both offsets to 0, which takes two draws after a
        // one-cell move.
        return offsetX != 0 || offsetY != 0;
    }

    /**
     * 获取、横坐标
     */
    public final int getX() {
        return x;
    }

    /**
     * 获取、纵坐标
     */
    public final int getY() {
        return y;
    }

    /**
     * 设置左、右方向按钮状态
     */
    public final void setButtons(boolean enabledLeft, boolean enabledRight, boolean unused) {
        // The third argument is ignored, so only the two arrow flags change; reset and the
        // constructor clear both.
        leftEnabled = enabledLeft;
        rightEnabled = enabledRight;
    }

    /**
     * 左方向可移动
     */
    public final boolean isLeftEnabled() {
        return leftEnabled;
    }

    /**
     * 右方向可移动
     */
    public final boolean isRightEnabled() {
        return rightEnabled;
    }
}
