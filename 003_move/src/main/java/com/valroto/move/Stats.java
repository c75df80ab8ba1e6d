package com.valroto.move;

final class Stats {
    int key = 0;
    int extra = 0;
    int row = 0;
    int col = 0;
    int count = 0;

    Stats(MenuBackdrop backdrop, int row, int key, int extra, int col, int count) {
        this.key = key;
        // extra is always set to 0, and the parameter and the backdrop are ignored.
        this.extra = 0;
        this.row = row;
        this.col = col;
        this.count = count;
    }
}
