package com.valroto.move;

import unnamed.Util;

final class Step
{
    int visited;
    int col;
    int row;
    int lenX;
    int lenY;

    Step(SpriteLayer sg, int s, int r, int c2, int c, int r2) {
        visited = 0;
        this.col = c2;
        this.row = s;
        this.lenX = c;
        this.lenY = r2;
        Util.randomInt(0, 10);
    }
}
