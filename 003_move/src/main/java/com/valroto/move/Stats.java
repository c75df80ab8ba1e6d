package com.valroto.move;

final class Stats {
    int x = 0;
    int y = 0;
    int image = 0;
    int dx = 0;
    int dy = 0;

    Stats(MenuBackdrop backdrop, int image, int x, int y, int dx, int dy) {
        this.x = x;
        // y is always set to 0, and the parameter and the backdrop are ignored.
        this.y = 0;
        this.image = image;
        this.dx = dx;
        this.dy = dy;
    }
}
