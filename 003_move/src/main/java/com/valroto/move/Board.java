/*
 * Runs one level of a box-pushing grid puzzle. load builds the Tile grid and places the Player
 * from a LEVELS table, then paints the cells once into an offscreen image. handleKey feeds
 * movePlayer, which changes tile types through pushBox and sets targetHit when a box lands on a
 * target cell. update then checks for completion once the player has stopped, counts the clock
 * down, and on success records the result through SaveData. draw layers the board, moving tiles,
 * player, counters, time bar and result banner. load must run before the other calls, because it
 * creates grid and player and sets the static offsets that columnToX, rowToY and Player.draw
 * share.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;

public final class Board implements LevelData {
    private int screenWidth = GameConfig.getInstance().getWidth();
    private int screenHeight = GameConfig.getInstance().getHeight();
    public int level = 0;
    private int score = 0;
    private int moves = 0;
    private int timeLeft = 0;
    private int timeLimit = 0;
    private GameConfig config = GameConfig.getInstance();
    /**
     * Any value other than -1 freezes update and makes draw show the result overlay.
     */
    public int result = -1;  // -1:进行中, 0:失败, 1:成功

    private Image boardImage = null;
    private Tile[][] grid = null;
    /**
     * These offsets are static because the static columnToX and rowToY use them, and Player.draw
     * calls those too. The last loaded board therefore sets the pixel mapping for everyone.
     */
    private static int rowOffset = 0;
    private static int colOffset = 0;
    private Player player = null;

    /**
     * Set by pushBox whenever a box lands on a type-2 cell. It lets update skip the full
     * completion scan until something could have changed.
     */
    private boolean targetHit = false;  // 目标点是否被推到
    private long lastTick = 0;
    private int targetCount = 0;

    public final void load(int levelIndex) {
        this.level = levelIndex;
        // The time limit grows with the level and the board area. For example, level index 2 with
        // 8 rows of 9 cells gives 10 + 2 + 72 = 84 ticks. The width comes from the first row only.
        this.timeLimit = 10 + this.level + LEVELS[this.level].length * LEVELS[this.level][0].length;
        this.timeLeft = this.timeLimit;
        // The Player is created once and reused across loads. Only its cell changes here, and only
        // when the level holds a 7.
        if (this.player == null) {
            this.player = new Player();
        }
        // The grid takes its size from the row count and the first row's length. Cells whose level
        // value is 0 stay null, and every later loop skips null cells.
        this.grid = new Tile[LEVELS[levelIndex].length][LEVELS[levelIndex][0].length];
        for (int row = 0; row < LEVELS[levelIndex].length; row++) {
            for (int col = 0; col < LEVELS[levelIndex][row].length; col++) {
                if (LEVELS[levelIndex][row][col] != 0) {
                    this.grid[row][col] = new Tile();
                    // A 7 marks the player's start. That cell is stored as type 3, which pushCheck
                    // treats as a plain cell to walk on.
                    if (LEVELS[levelIndex][row][col] == 7) {
                        this.player.setPosition(row, col);
                        this.grid[row][col].setType((byte) 3);
                    } else {
                        this.grid[row][col].setType((byte) LEVELS[levelIndex][row][col]);
                    }
                }
            }
        }
        this.moves = 0;
        this.result = -1;
        // The clock starts afresh, so time spent on the last result banner is not counted.
        this.lastTick = 0;
        // The offscreen board image is allocated once, at screen size, and repainted over the map
        // on every load.
        if (this.boardImage == null) {
            this.boardImage = Image.createImage(this.screenWidth, this.screenHeight);
        }
        Graphics boardGraphics = this.boardImage.getGraphics();
        Image mapImage = Util.loadImage("/map.png");
        boardGraphics.drawImage(mapImage, 0, 0, 0);
        // The offsets centre the grid in an 11 by 11 cell area. For example, 7 rows give (11 - 7)
        // / 2 = 2, so row 0 is drawn at y 73 + 40 = 113. A grid wider than 11 gives a negative
        // offset.
        rowOffset = (11 - this.grid.length) / 2;
        colOffset = (11 - this.grid[0].length) / 2;
        int rowStart = 0;
        int colStart = 0;
        // With a negative offset, such as -1 for 13 rows, row 0 would land above the play area at
        // y 53, so painting starts at index 1.
        if (rowOffset < 0) {
            rowStart = 1;
        }
        if (colOffset < 0) {
            colStart = 1;
        }
        // Only draw, not drawAnimated, is used here. For boxes it paints the cell underneath, so
        // the static layer never shows a box.
        for (int row = rowStart; row < this.grid.length && row <= 11; row++) {
            for (int col = colStart; col < this.grid[row].length && col <= 11; col++) {
                if (this.grid[row][col] != null) {
                    this.grid[row][col].draw(boardGraphics, columnToX(col), rowToY(row));
                }
            }
        }
    }

    /**
     * Maps a column to its left pixel edge in 20 px cells. For example, column 3 with colOffset 2
     * gives 10 + 20 * 5 = 110.
     */
    public static int columnToX(int colIndex) {
        return 10 + 20 * (colIndex + colOffset);
    }

    /**
     * Maps a row to its top pixel edge, 73 px down plus 20 px per cell after the shared row
     * offset.
     */
    public static int rowToY(int rowIndex) {
        return 73 + 20 * (rowIndex + rowOffset);
    }

    /**
     * Keys are ignored while the player is still sliding between cells, so each accepted key moves
     * at most one cell. The four masks map to the direction codes used in movePlayer: 0 down, 1
     * up, 2 left, 3 right.
     */
    public final void handleKey(int keyCode) {
        if (!this.player.isMoving()) {
            if (Util.hasKey(keyCode, 4112)) {
                movePlayer((byte) 2);
            } else if (Util.hasKey(keyCode, 2304)) {
                movePlayer((byte) 0);
            } else if (Util.hasKey(keyCode, 8256)) {
                movePlayer((byte) 3);
            } else if (Util.hasKey(keyCode, 1028)) {
                movePlayer((byte) 1);
            }
        }
    }

    public final int getResult() {
        return this.result;
    }

    /**
     * Paints in a fixed back-to-front order. The prebuilt board comes first, then tiles of types
     * 2, 4 and 5 through drawAnimated, which also advances their slide. The player follows, then
     * the counters and time bar, and last the result overlay.
     */
    public final void draw(Graphics g) {
        Util.drawImage(g, this.boardImage, 0, 0, 0);
        for (int row = 0; row < this.grid.length && row < 11; row++) {
            for (int col = 0; col < this.grid[row].length && col < 11; col++) {
                if (this.grid[row][col] != null && (this.grid[row][col].getType() == 2 || this.grid[row][col].getType() == 4 || this.grid[row][col].getType() == 5)) {
                    this.grid[row][col].drawAnimated(g, columnToX(col), rowToY(row));
                }
            }
        }
        this.player.draw(g);
        int[] stats = SaveData.getInstance().getStats();
        // The level number is shown 1-based. Beside it go the saved running totals from SaveData:
        // stats[2] is the accumulated score and stats[0] the accumulated target count, next to
        // this level's move count.
        Util.drawNumber(g, Util.loadImage("/num2.png"), false, this.level + 1, 70, 4, 17);
        Util.drawNumber(g, Util.loadImage("/num2.png"), false, stats[2], 70, 22, 17);
        Util.drawNumber(g, Util.loadImage("/num2.png"), false, stats[0], 198, 4, 17);
        Util.drawNumber(g, Util.loadImage("/num2.png"), false, this.moves, 198, 22, 17);

        Image timeBar = Util.loadImage("/time.png");
        int barWidth = timeBar.getWidth();
        // time.png holds two strips stacked vertically. The top one is drawn at full width as the
        // frame, and the bottom one is cut to the remaining time. For example, 42 of 84 ticks on a
        // 100 px bar shows 50 px.
        int barHeight = timeBar.getHeight() / 2;
        int x = (this.screenWidth - barWidth) / 2;
        int y = this.screenHeight - 15;
        Util.drawRegion(g, timeBar, 0, 0, barWidth, barHeight, 0, x, y, 0);
        Util.drawRegion(g, timeBar, 0, barHeight, this.timeLeft * barWidth / this.timeLimit, barHeight, 0, x, y, 0);

        // A result of 0 shows the top half of result.png. A result of 1 shows the bottom half and
        // then three labelled values.
        if (this.result != -1) {
            int centerX = this.config.getCenterX();
            Util.drawImage(g, Util.loadImage("/banner.png"), centerX, 100, 17);
            Image resultImage = Util.loadImage("/result.png");
            if (this.result == 0) {
                Util.drawRegion(g, resultImage, 0, 0, resultImage.getWidth(), resultImage.getHeight() / 2, 0, centerX, 120, 17);
            } else if (this.result == 1) {
                Util.drawRegion(g, resultImage, 0, resultImage.getHeight() / 2, resultImage.getWidth(), resultImage.getHeight() / 2, 0, centerX, 120, 17);
                int statsX = centerX - 20;
                int statsY = 120 + resultImage.getHeight() / 2 + 10;
                Image statsImage = Util.loadImage("/wenzi.png");
                int statsWidth = statsImage.getWidth();
                int statsHeight = statsImage.getHeight() / 3;
                // wenzi.png holds three labels stacked vertically. Each label is right-aligned at
                // statsX and its number starts 10 px to the right, with rows 20 px apart: targets,
                // time left, score.
                for (int i = 0; i < 3; i++) {
                    Util.drawRegion(g, statsImage, 0, i * statsHeight, statsWidth, statsHeight, 0, statsX, statsY, Graphics.TOP | Graphics.RIGHT);
                    if (i == 0) {
                        Util.drawNumber(g, Util.loadImage("/num2.png"), false, this.targetCount, statsX + 10, statsY, 0);
                    } else if (i == 1) {
                        Util.drawNumber(g, Util.loadImage("/num2.png"), false, this.timeLeft, statsX + 10, statsY, 0);
                    } else {
                        Util.drawNumber(g, Util.loadImage("/num2.png"), false, this.score, statsX + 10, statsY, 0);
                    }
                    statsY += 20;
                }
            }
        }
    }

    public final void update() {
        // Once a result is set, the board stops changing, both the clock and the completion check.
        if (this.result != -1) return;
        // The scan waits until the player has stopped, so the result appears after the last slide
        // ends.
        if (this.targetHit && !this.player.isMoving()) {
            boolean allComplete = true;
            this.targetCount = 0;
            for (int row = 0; row < this.grid.length && row < 11; row++) {
                for (int col = 0; col < this.grid[row].length && col < 11; col++) {
                    if (this.grid[row][col] != null) {
                        // Finding an uncovered target (2) or a box off target (4) clears
                        // allComplete. The break leaves only the inner loop, so the outer loop
                        // keeps scanning with allComplete already false. targetCount is complete
                        // only when no such cell exists.
                        if (this.grid[row][col].getType() == 2 || this.grid[row][col].getType() == 4) {
                            allComplete = false;
                            break;
                        }
                        if (this.grid[row][col].getType() == 5) {
                            this.targetCount++;
                        }
                    }
                }
            }
            if (allComplete) {
                this.result = 1;
                // Score is 20 per covered target, plus 10 per 1-based level, plus the time left,
                // minus 2 per move, with a floor of 100. For example, 4 targets, level index 1, 50
                // ticks left and 30 moves give 80 + 20 + 50 - 60 = 90, which is raised to 100.
                this.score = 20 * this.targetCount + (this.level + 1) * 10 + this.timeLeft - (this.moves << 1);
                if (this.score < 100) {
                    this.score = 100;
                }
                SaveData.getInstance().saveProgress(this.level, this.targetCount, this.timeLeft, this.score);
            }
        }
        // The first call after load only stamps the time. After that, each call more than a second
        // after the last stamp takes off exactly one tick, however long the gap was. Reaching 0
        // ends the level as a failure.
        if (this.lastTick == 0) {
            this.lastTick = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - this.lastTick > 1000) {
            this.lastTick = System.currentTimeMillis();
            this.timeLeft--;
            if (this.timeLeft == 0) {
                this.result = 0;
            }
        }
    }

    /**
     * Turns the player to face the direction and sets sprite state 1, even when the move is
     * blocked. It then asks the neighbour cell: 1 means walk in, 0 means a box, and then the cell
     * two away must accept it. -1 means nothing moves. moves counts only steps actually taken, and
     * the return value is always true.
     */
    private boolean movePlayer(byte direction) {
        boolean moved = false;
        this.player.setSpriteRow(direction);
        this.player.setState((byte) 1);
        int playerRow = this.player.getRow();
        int playerColumn = this.player.getColumn();
        int checkResult;
        switch (direction) {
            // Row index grows downward, so down means +1 on the row and up means -1.
            case 0: // 下
                if ((checkResult = this.grid[playerRow + 1][playerColumn].pushCheck(true)) != -1) {
                    if (checkResult == 1) {
                        moved = true;
                        this.player.move(1, 0);
                        if (this.grid[playerRow + 1][playerColumn].getType() == 4) {
                            pushBox(playerRow + 1, playerColumn, 1, 0);
                        }
                    } else if ((checkResult = this.grid[playerRow + 2][playerColumn].pushCheck(false)) == 1) {
                        moved = true;
                        this.player.move(1, 0);
                        pushBox(playerRow + 1, playerColumn, 1, 0);
                    }
                }
                break;
            case 1: // 上
                if ((checkResult = this.grid[playerRow - 1][playerColumn].pushCheck(true)) != -1) {
                    if (checkResult == 1) {
                        moved = true;
                        this.player.move(-1, 0);
                        if (this.grid[playerRow - 1][playerColumn].getType() == 4) {
                            pushBox(playerRow - 1, playerColumn, -1, 0);
                        }
                    } else if ((checkResult = this.grid[playerRow - 2][playerColumn].pushCheck(false)) == 1) {
                        moved = true;
                        this.player.move(-1, 0);
                        pushBox(playerRow - 1, playerColumn, -1, 0);
                    }
                }
                break;
            case 2: // 左
                if ((checkResult = this.grid[playerRow][playerColumn - 1].pushCheck(true)) != -1) {
                    if (checkResult == 1) {
                        moved = true;
                        this.player.move(0, -1);
                        if (this.grid[playerRow][playerColumn - 1].getType() == 4) {
                            pushBox(playerRow, playerColumn - 1, 0, -1);
                        }
                    } else if ((checkResult = this.grid[playerRow][playerColumn - 2].pushCheck(false)) == 1) {
                        moved = true;
                        this.player.move(0, -1);
                        pushBox(playerRow, playerColumn - 1, 0, -1);
                    }
                }
                break;
            case 3: // 右
                if ((checkResult = this.grid[playerRow][playerColumn + 1].pushCheck(true)) != -1) {
                    if (checkResult == 1) {
                        moved = true;
                        this.player.move(0, 1);
                        if (this.grid[playerRow][playerColumn + 1].getType() == 4) {
                            pushBox(playerRow, playerColumn + 1, 0, 1);
                        }
                    } else if ((checkResult = this.grid[playerRow][playerColumn + 2].pushCheck(false)) == 1) {
                        moved = true;
                        this.player.move(0, 1);
                        pushBox(playerRow, playerColumn + 1, 0, 1);
                    }
                }
                break;
        }
        if (moved) {
            this.moves++;
        }
        return true;
    }

    /**
     * Moves the box at (row, col) one cell in the given direction. The destination gets a -20 px
     * offset so it slides in from the old cell. The source goes back to 3, or to 2 if the box was
     * on a target. The destination becomes 5 if it was a target and 4 otherwise. For example, a 4
     * pushed onto a 2 leaves a 3 behind and a 5 ahead, and sets targetHit.
     */
    private void pushBox(int row, int col, int rowDir, int colDir) {
        this.grid[row + rowDir][col + colDir].setOffset(rowDir, colDir);
        if (this.grid[row][col].getType() == 4) {
            this.grid[row][col].setType((byte) 3);
            if (this.grid[row + rowDir][col + colDir].getType() == 2) {
                this.grid[row + rowDir][col + colDir].setType((byte) 5);
                this.targetHit = true;
            } else {
                this.grid[row + rowDir][col + colDir].setType((byte) 4);
            }
        } else if (this.grid[row][col].getType() == 5) {
            this.grid[row][col].setType((byte) 2);
            if (this.grid[row + rowDir][col + colDir].getType() == 2) {
                this.grid[row + rowDir][col + colDir].setType((byte) 5);
                this.targetHit = true;
            } else {
                this.grid[row + rowDir][col + colDir].setType((byte) 4);
            }
        }
    }
}
