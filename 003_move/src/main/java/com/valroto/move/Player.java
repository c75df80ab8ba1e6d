package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Util;

/**
 * Grid-based actor: row/column hold the grid cell, while offsetX/offsetY hold the pixel
 * distance still to slide toward that cell.
 */
public final class Player implements LevelData {
    private byte state = -1;
    private byte spriteRow = 0;
    private int row = 0;
    private int column = 0;
    private int frameIndex = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int offsetX = 0;
    private int offsetY = 0;

    private static int[][] frameTable = {
        {2, 2, 2, 3, 3, 3},
        {0, 1}
    };

    public Player() {
        Image spriteSheet = Util.loadImage("/role.png");
        // The sheet is read as a 4x4 grid of frames, so each frame is a quarter of the sheet in
        // each direction.
        this.frameWidth = spriteSheet.getWidth() / 4;
        this.frameHeight = spriteSheet.getHeight() / 4;
        this.spriteRow = 0;
        this.setState((byte)0);
    }

    public final void draw(Graphics g) {
        // 更新位置偏移
        if (this.offsetX != 0) {
            // Each draw call closes the offset by 4 pixels, so a 20-pixel step takes five frames;
            // a remainder of 4 or less snaps to zero and returns to state 0.
            if (this.offsetX > 4) this.offsetX -= 4;
            else if (this.offsetX < -4) this.offsetX += 4;
            else {
                this.offsetX = 0;
                this.setState((byte)0);
            }
        }
        if (this.offsetY != 0) {
            if (this.offsetY > 4) this.offsetY -= 4;
            else if (this.offsetY < -4) this.offsetY += 4;
            else {
                this.offsetY = 0;
                this.setState((byte)0);
            }
        }

        // 计算屏幕位置
        int screenX = Board.columnToX(this.column) + this.offsetX;
        int screenY = Board.rowToY(this.row) + this.offsetY;

        // 绘制角色
        int frame = frameTable[this.state][this.frameIndex];
        Util.drawRegion(g, Util.loadImage("/role.png"), 
            frame * this.frameWidth,
            this.spriteRow * this.frameHeight,
            this.frameWidth, this.frameHeight,
            0, screenX + 10, screenY + 20, 33);

        // 更新帧索引
        this.frameIndex = (this.frameIndex + 1) % frameTable[this.state].length;
        
        // 处理特殊状态下的帧更新
        switch (this.state) {
            case 1:
                // State 1 plays its two-entry table once: when the index has wrapped after the
                // second draw, the state falls back to 0.
                if (this.frameIndex == 0) {
                    this.setState((byte)0);
                }
                break;
        }
    }

    /**
     * The frame index resets only on a real state change, so repeated calls with the same state
     * keep the animation running.
     */
    public final void setState(byte state) {
        if (this.state != state) {
            this.frameIndex = 0;
            this.state = state;
        }
    }

    public final void setSpriteRow(byte row) {
        this.spriteRow = row;
    }

    public final void move(int rowDir, int colDir) {
        this.row += rowDir;
        this.column += colDir;
        // The offset starts one cell (20 px) behind the new cell, for example rowDir=1 gives
        // offsetY=-20, and draw slides it back to zero.
        this.offsetY = rowDir * -20;
        this.offsetX = colDir * -20;
    }

    public final void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Board refuses new key input while this is true, so a move finishes before the next one
     * starts.
     */
    public final boolean isMoving() {
        return this.offsetX != 0 || this.offsetY != 0;
    }

    public final int getRow() { return this.row; }
    public final int getColumn() { return this.column; }
}
