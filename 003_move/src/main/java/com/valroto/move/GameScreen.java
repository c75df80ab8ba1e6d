/*
 * Switches between a grid for choosing one of twenty levels and play on a Board, with the dialog
 * from DialogScreen painted over both. Keys go first to any open dialog, then to the grid while
 * not playing, then to the result once the board has one, and otherwise to the board. The board
 * only updates while playing with no dialog open. Which levels can be chosen comes from SaveData's
 * flags, and a finished level either leads to the next one or is played again.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;

import unnamed.Util;

/**
 * 选关（4 列 5 行）和游戏两个状态
 */
public final class GameScreen extends DialogScreen {
    private Board board = new Board();
    private MenuBackdrop backdrop = new MenuBackdrop();
    private int selected = 0;
    private boolean playing = false;

    public GameScreen() {
        this.backdrop.reset(8);
    }

    public void update() {
        // getKind() is -1 with no dialog, so an open quit question or message halts the board.
        if (this.playing && getKind() < 0) {
            this.board.update();
        }
    }

    public void render(Graphics g) {
        if (this.playing) {
            this.board.draw(g);
            drawButtons(g, (byte) (this.board.getResult() == -1 ? -1 : 0), (byte) 1);
        } else {
            Util.fillColor(g, 0x3a6ea5);
            this.backdrop.paint(g);
            boolean[] flags = SaveData.getInstance().getFlags();
            // With a 240 by 320 screen each cell is 55 by 48, so level 6 (index 5) sits at x 65, y
            // 68.
            int cellW = (this.screenWidth - 20) / 4;
            int cellH = (this.screenHeight - 80) / 5;
            for (int i = 0; i < 20; i++) {
                int x = 10 + (i % 4) * cellW;
                int y = 20 + (i / 4) * cellH;
                // 未开通的关卡显示为灰色
                g.setColor(flags[i] ? 0xf0d060 : 0x808080);
                g.fillRect(x + 4, y + 4, cellW - 8, cellH - 8);
                Util.drawNumber(g, Util.loadImage("/num2.png"), false, i + 1, x + cellW / 2, y + cellH / 2, 3);
                if (i == this.selected) {
                    g.setColor(0xff0000);
                    g.drawRect(x + 2, y + 2, cellW - 5, cellH - 5);
                }
            }
            drawButtons(g, (byte) 0, (byte) -1);
        }
        paintDialog(g);
    }

    public void handleKey(int keyCode) {
        // Kind 1 is a plain message, closed only by mask 65536; any other kind of 0 or more is the
        // quit question.
        if (getKind() == 1) {
            if (Util.hasKey(keyCode, 65536)) {
                reset();
            }
        } else if (getKind() >= 0) {
            // 退出本关的确认：确定回到选关，右软键回到本关
            if (Util.hasKey(keyCode, 49184)) {
                reset();
                this.playing = false;
            } else if (Util.hasKey(keyCode, 65536)) {
                reset();
            }
        } else if (!this.playing) {
            if (Util.hasKey(keyCode, 4112)) {
                // Adding 19 modulo 20 steps back one cell and wraps index 0 to 19; adding 16 or 4
                // moves a whole row of four, so index 2 goes up to 18 and 18 down to 2.
                this.selected = (this.selected + 19) % 20;
            } else if (Util.hasKey(keyCode, 8256)) {
                this.selected = (this.selected + 1) % 20;
            } else if (Util.hasKey(keyCode, 1028)) {
                this.selected = (this.selected + 16) % 20;
            } else if (Util.hasKey(keyCode, 2304)) {
                this.selected = (this.selected + 4) % 20;
            } else if (Util.hasKey(keyCode, 49184)) {
                // A locked, grey cell only shows a message.
                if (SaveData.getInstance().getFlags()[this.selected]) {
                    play(this.selected);
                } else {
                    showMessage("关卡尚未开通", 1);
                }
            }
        } else if (this.board.getResult() != -1) {
            // After a win, index 19 wraps round to level 0.
            if (Util.hasKey(keyCode, 49184)) {
                // 过关进入下一关，失败重玩本关
                play(this.board.getResult() == 1 ? (this.board.level + 1) % 20 : this.board.level);
            } else if (Util.hasKey(keyCode, 65536)) {
                this.playing = false;
            }
        } else if (Util.hasKey(keyCode, 65536)) {
            showMessage("确定要退出本关吗？", 0);
        } else {
            this.board.handleKey(keyCode);
        }
    }

    private void play(int level) {
        // selected follows the level being played, so the grid marker is on it when play ends.
        this.selected = level;
        this.board.load(level);
        this.playing = true;
    }
}
