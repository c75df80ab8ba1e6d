/*
 * One board cell: a type code plus a pixel offset for its slide animation. Board uses draw to
 * paint the static layer, drawAnimated every frame for moving cells, and pushCheck to decide
 * moves. Sprites are 20x20 regions along the top of item.png.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;

import unnamed.Util;

public final class Tile implements LevelData {
    private byte type = 0;
    private int offsetX = 0;
    private int offsetY = 0;

    public final void setType(byte type) {
        this.type = type;
    }

    /**
     * Each call shrinks the offset by 5 px toward zero. For example, -20 becomes -15, -10, -5 and
     * then 0 over four frames. Type 2 draws nothing here, because the static layer already shows
     * it. A type 5 still sliding uses the region at x 80, and once settled the one at 20 * 5.
     */
    public final void drawAnimated(Graphics g, int x, int y) {
        if (this.offsetX > 5) {
            this.offsetX -= 5;
        } else if (this.offsetX < -5) {
            this.offsetX += 5;
        } else {
            this.offsetX = 0;
        }
        if (this.offsetY > 5) {
            this.offsetY -= 5;
        } else if (this.offsetY < -5) {
            this.offsetY += 5;
        } else {
            this.offsetY = 0;
        }
        if (this.type != 2) {
            if (this.type == 5 && (this.offsetX != 0 || this.offsetY != 0)) {
                Util.drawRegion(g, Util.loadImage("/item.png"), 80, 0, 20, 20, 0, x + this.offsetX, y + this.offsetY, 0);
                return;
            }
            Util.drawRegion(g, Util.loadImage("/item.png"), 20 * this.type, 0, 20, 20, 0, x + this.offsetX, y + this.offsetY, 0);
        }
    }

    /**
     * For the static layer, type 4 reuses the region at x 60, the same as type 3, and type 5 the
     * region at x 40, the same as type 2. The cell underneath is painted this way, and
     * drawAnimated adds the box on top.
     */
    public final void draw(Graphics g, int x, int y) {
        if (this.type == 4) {
            Util.drawRegion(g, Util.loadImage("/item.png"), 60, 0, 20, 20, 0, x, y, 0);
        } else if (this.type == 5) {
            Util.drawRegion(g, Util.loadImage("/item.png"), 40, 0, 20, 20, 0, x, y, 0);
        } else {
            Util.drawRegion(g, Util.loadImage("/item.png"), 20 * this.type, 0, 20, 20, 0, x, y, 0);
        }
    }

    /**
     * The offset starts one 20 px cell behind, opposite to the move, so the tile appears to come
     * from its old cell.
     */
    public final void setOffset(int rowDir, int colDir) {
        this.offsetX = colDir * -20;
        this.offsetY = rowDir * -20;
    }

    public final byte getType() {
        return this.type;
    }

    /**
     * byPlayer=true checks the cell next to the player: 1 means enter, 0 means a box to push, -1
     * means blocked. byPlayer=false checks the cell beyond a box, where only 2 or 3 can accept it.
     */
    public final int pushCheck(boolean byPlayer) {
        if (byPlayer) {
            if (this.type == 2 || this.type == 3) {
                return 1;
            }
            if (this.type == 5 || this.type == 4) {
                return 0;
            }
        } else {
            // Another box, type 4 or 5, or any other type, blocks the push.
            if (this.type == 2 || this.type == 3) {
                return 1;
            }
        }
        return -1;
    }
}
