/*
 * One grid cell's tile. Its type selects a 16-pixel frame of item.png, a pixel offset animates its
 * slide into a new cell, and its state drives the disappear animation. GameField calls setOffset
 * after moving a tile in the grid, paint shrinks the offset by DELAY on each call, and isMoving
 * stays true until both offsets reach zero. setState restarts the frame count; in TILE_DISAPPEAR,
 * paint plays FRAMES frames of za1.png, and isRemoved then tells GameField to clear the cell.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Util;

public final class Tile implements MoveTables
{
    private byte              type       = 0;
    private int               offsetX    = 0;
    private int               offsetY    = 0;
    private byte              state      = TILE_NORMAL;
    /**
     * Disappear animation frame, reset to 0 by every setState call.
     */
    private int               frame      = 0;
    public static final byte  TILE_NORMAL    = 0;
    public static final byte  TILE_LINKED    = 1;
    public static final byte  TILE_DISAPPEAR = 2;

    public final void setType(byte t) {
        type = t;
    }

    public final void paint(Graphics g, int x, int y) {
        if (state == TILE_DISAPPEAR) {
            // Each paint advances one frame. After FRAMES paints the tile draws nothing, and
            // isRemoved reports true.
            if (frame < GameField.FRAMES) {
                Image zafx = Util.loadImage("/za1.png");
                int w = zafx.getWidth() / GameField.FRAMES;
                int h = zafx.getHeight();
                Util.drawRegion(g, zafx, frame * w, 0, w, h,
                        0, x - (w - GameField.CELL) / 2, y - (h - GameField.CELL) / 2, 0);
                frame++;
            }
            return;
        }
        if (offsetX != 0) {
            // The offset moves 5 pixels toward zero on each paint and snaps to zero when within
            // DELAY: -16, -11, -6, -1, 0.
            if (offsetX > GameField.DELAY)
                offsetX -= GameField.DELAY;
            else if (offsetX < -GameField.DELAY)
                offsetX += GameField.DELAY;
            else
                offsetX = 0;
        }
        if (offsetY != 0) {
            if (offsetY > GameField.DELAY)
                offsetY -= GameField.DELAY;
            else if (offsetY < -GameField.DELAY)
                offsetY += GameField.DELAY;
            else
                offsetY = 0;
        }
        Util.drawRegion(g, Util.loadImage("/item.png"), GameField.CELL * type, 0,
                GameField.CELL, GameField.CELL, 0, x + offsetX, y + offsetY, 0);
    }

    /**
     * Draws only type-1 tiles, which is what startLevel uses to bake the fixed tiles into the
     * background.
     */
    public final void paintItem(Graphics g, int x, int y) {
        if (type == 1)
            Util.drawRegion(g, Util.loadImage("/item.png"), GameField.CELL * type, 0,
                    GameField.CELL, GameField.CELL, 0, x, y, 0);
    }

    public final void setOffset(int offX, int offY) {
        // Grid dx changes the row, which is screen y, so it sets offsetY, and dy sets offsetX.
        // Both are negated so the tile starts from its old place: a drop of 2 rows gives offsetY =
        // -32.
        this.offsetY = -offX * GameField.CELL;
        this.offsetX = -offY * GameField.CELL;
    }

    public final byte getType() {
        return type;
    }

    public final byte getState() {
        return state;
    }

    public final void setState(byte state) {
        this.state = state;
        this.frame = 0;
    }

    public final boolean isRemoved() {
        return state == TILE_DISAPPEAR && frame >= GameField.FRAMES;
    }

    public final boolean isMoving() {
        return offsetX != 0 || offsetY != 0;
    }
}
