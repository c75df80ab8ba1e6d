package com.valroto.move;

import unnamed.Gfx;

final class Step
{
    int visited;
    int col;
    int row;
    int lenX;
    int lenY;

    Step(SpriteGroup sg, int s, int r, int c2, int c, int r2) {
        visited = 0;
        this.col = c2;
        this.row = s;
        this.lenX = c;
        this.lenY = r2;
        Gfx.random(0, 10);
    }
}
