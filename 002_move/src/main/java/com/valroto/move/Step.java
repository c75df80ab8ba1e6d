/*
 * Plain data holder for an image index, a position and per-step deltas, filled in by the
 * constructor.
 */
package com.valroto.move;

import unnamed.Util;

final class Step
{
    int y;
    int x;
    int image;
    int dy;
    int dx;

    Step(SpriteLayer layer, int image, int y, int x, int dy, int dx) {
        this.y = 0;
        this.x = x;
        this.image = image;
        this.dy = dy;
        this.dx = dx;
        Util.randomInt(0, 10);
    }
}
