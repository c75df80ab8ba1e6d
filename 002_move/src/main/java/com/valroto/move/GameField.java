/*
 * Runs one level of a tile puzzle. startLevel builds the Tile grid from MoveTables.tables[level],
 * bakes the fixed type-1 tiles into an off-screen buffer and places the cursor. onKey moves a
 * FocusCursor or slides the tile under it sideways. update then drives a state machine: UPDATING
 * waits for the cursor, MATCHING drops tiles into gaps and checks for a win, CURSOR flood-fills
 * groups of two or more equal tiles and marks them to disappear, and REMOVING waits for their
 * animation. paint draws the live tiles, the HUD, the time bar, the help menu and the result
 * banner, and clears finished tiles. A one-second timer counts timeLeft down to a loss.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;

public final class GameField implements MoveTables
{
    private int                      FW         = GameConfig.getInstance().getWidth();
    private int                      FH         = GameConfig.getInstance().getHeight();
    /**
     * Side of one grid cell in pixels, and also the frame width in item.png.
     */
    static final int                 CELL       = 16;
    public static final int          FRAMES     = 4;
    /**
     * Pixels that a sliding tile's offset shrinks by on each paint.
     */
    public static final int          DELAY      = 5;
    private static final int         RESULT_WIN  = 1;
    private static final int         RESULT_LOSE = 2;
    private int                      level      = 0;
    private int                      moves      = 0;
    private int                      timeLeft   = 0;
    private int                      timeMax    = 0;
    private GameConfig              config     = GameConfig.getInstance();
    /**
     * -1 while playing, otherwise RESULT_WIN or RESULT_LOSE. The value also selects the row of
     * result.png.
     */
    private int                      result     = -1;
    /**
     * Index 0 is extra time and index 1 rebuilds the grid. Each can be used once per level.
     */
    private boolean[]        buttonAvailable    = { true, true };
    private Image                    buffer     = null; // final image
    private Tile[][]                 cells      = null; // items
    /**
     * Static so that the static cellX and cellY can use it. startLevel sets these offsets for the
     * current grid.
     */
    private static int               offsetX    = 0;
    private static int               offsetY    = 0;
    private FocusCursor              cursor     = null;
    private int                      selectedButton = 0;
    private boolean                  showingMenu    = false;
    private byte                     state      = STATE_NORMAL;
    private static final byte        STATE_NORMAL   = 0;
    private static final byte        STATE_UPDATING = 1;
    private static final byte        STATE_MATCHING = 2;
    private static final byte        STATE_CURSOR   = 3;
    private static final byte        STATE_REMOVING = 4;
    /**
     * Set on every entry to MATCHING, and kept true while a falling pass still moves some tile.
     */
    private boolean                  pendingCheck   = false;
    /**
     * 0 until the first update starts the timer.
     */
    private long                     lastTick      = 0;
    /**
     * Number of tiles counted by the latest markGroup flood fill, reset before each start cell.
     */
    private int                      groupSize      = 0;

    public GameField(GameScreen game)
    {

    }

    public final boolean isShowingMenu() {
        return showingMenu;
    }

    public final void startLevel(int level) {

        this.level = level;
        buttonAvailable = new boolean[] {
                true, true
        };
        // Level 2, for example, gets 60 + 20 = 80 seconds.
        timeMax = timeLeft = 60 + this.level * 10;
        boolean firsttile = true;
        if (cursor == null) {
            cursor = new FocusCursor();
        }
        
        // Grid dimensions come from the table, and zero entries leave a null cell.
        cells = new Tile[MoveTables.tables[level].length][MoveTables.tables[level][0].length];
        for (int x = 0; x < MoveTables.tables[level].length; x++)
            for (int y = 0; y < MoveTables.tables[level][x].length; y++) {
                if (MoveTables.tables[level][x][y] != 0) {
                    cells[x][y] = new Tile();
                    cells[x][y].setType(MoveTables.tables[level][x][y]);
                    // The cursor starts on the first non-empty cell that is not type 1, in
                    // row-major order.
                    if (firsttile && MoveTables.tables[level][x][y] != 1) {
                        cursor.setPosition(x, y);
                        firsttile = false;
                    }
                }
            }
        moves = 0;
        result = -1;
        if (buffer == null) {
            buffer = Image.createImage(FW, FH);
        }
        Graphics g = buffer.getGraphics();
        // The background is picked by level / 2 % 3: levels 0-1 use 0.png, 2-3 use 1.png, 4-5 use
        // 2.png, and level 6 starts again at 0.png.
        g.drawImage(Util.loadImage((level / 2 % 3) + ".png"), 0, 0, 0);
        // The grid is centred in a 14-cell area, so 10 rows give offsetX = 2. A grid larger than
        // 14 gives a negative offset and skips its first row or column.
        offsetX = (14 - cells.length) / 2;
        offsetY = (14 - cells[0].length) / 2;
        int fromX = 0;
        int fromY = 0;
        if (offsetX < 0)
            fromX = 1;
        if (offsetY < 0)
            fromY = 1;
        // paintItem draws only type-1 tiles, so only the fixed tiles are baked into the buffer
        // here.
        for (int x = fromX; x < cells.length && x <= 14; x++)
            for (int y = fromY; y < cells[x].length && y <= 14; y++) {
                if (cells[x][y] != null) {
                    cells[x][y].paintItem(g, cellX(y), cellY(x));
                }
            }

        cursor.reset();
        this.showingMenu = false;
        setState(STATE_NORMAL);

    }

    /**
     * A recursive four-way flood fill over neighbours of the same type that are still TILE_NORMAL.
     * Each visited tile is switched to TILE_DISAPPEAR before recursing, which keeps it from being
     * visited twice. Type-10 tiles are never grouped.
     */
    private void markGroup(int x, int y) {
        if (cells[x][y].getType() == 10)
            return; // do not count disappearing cells
        groupSize++;
        cells[x][y].setState(Tile.TILE_DISAPPEAR); // start disappearance of current tile
        byte tilecode = cells[x][y].getType();
        if (x > 0 && cells[x - 1][y] != null && cells[x - 1][y].getType() == tilecode && cells[x - 1][y].getState() == Tile.TILE_NORMAL)
            markGroup(x - 1, y);
        if (x < cells.length - 1 && cells[x + 1][y] != null && cells[x + 1][y].getType() == tilecode
                && cells[x + 1][y].getState() == Tile.TILE_NORMAL)
            markGroup(x + 1, y);
        if (y > 0 && cells[x][y - 1] != null && cells[x][y - 1].getType() == tilecode && cells[x][y - 1].getState() == Tile.TILE_NORMAL)
            markGroup(x, y - 1);
        if (y < cells[x].length - 1 && cells[x][y + 1] != null && cells[x][y + 1].getType() == tilecode
                && cells[x][y + 1].getState() == Tile.TILE_NORMAL)
            markGroup(x, y + 1);
    }

    /**
     * Screen x of column v. Column 3 with offsetY = 1 gives 8 + 16 * 4 = 72.
     */
    public static int cellX(int v) {
        return 8 + CELL * (v + offsetY);
    }

    /**
     * Screen y of row v, below a 53-pixel header. Row 0 with offsetX = 2 gives 85.
     */
    public static int cellY(int v) {
        return 53 + CELL * (v + offsetX);
    }

    public final void onKey(int key) {

        // While the help menu is open, keys only switch items, use an item or close the menu, and
        // the method then returns.
        if (showingMenu) {
            if (Util.hasKey(key, 3332)) {
                selectedButton = selectedButton == 0 ? 1 : 0;
            } else if (Util.hasKey(key, 16416)) {
                if (buttonAvailable[selectedButton]) {
                    buttonAvailable[selectedButton] = false;
                    if (selectedButton == 0) { //Дополнительное время
                        // Adds 30 seconds. timeMax grows with it so the filled part of the time
                        // bar never exceeds the full width.
                        timeLeft += 30;
                        if (timeLeft >= timeMax)
                            timeMax = timeLeft;
                    } else { //Перемешать
                        // Rebuilds the grid from the level table the same way startLevel does. The
                        // timer and the move count are kept.
                        boolean firsttile = true;
                        cells = new Tile[MoveTables.tables[level].length][MoveTables.tables[level][0].length];
                        for (int x = 0; x < MoveTables.tables[level].length; x++)
                            for (int y = 0; y < MoveTables.tables[level][x].length; y++) {
                                if (MoveTables.tables[level][x][y] != 0) {
                                    cells[x][y] = new Tile();
                                    cells[x][y].setType(MoveTables.tables[level][x][y]);
                                    if (firsttile && MoveTables.tables[level][x][y] != 1) {
                                        cursor.setPosition(x, y);
                                        firsttile = false;
                                    }
                                }
                            }
                        cursor.reset();
                    }
                }
                showingMenu = false;
            } else if (Util.hasKey(key, 32768)) {
                showingMenu = false;
            }
            return;
        }
        // Input is ignored while the cursor animates or the field is resolving a move.
        if (cursor.isMoving())
            return;
        if (state != STATE_NORMAL)
            return;
        // Codes 2 and 3 move one column left or right, and 0 and 1 move one row down or up. Every
        // such key counts as a move, even when the move is blocked.
        if (Util.hasKey(key, 4112)) {
            moveCursor((byte) 2);
            moves++;
        } else if (Util.hasKey(key, 2304)) {
            moveCursor((byte) 0);
            moves++;
        } else if (Util.hasKey(key, 8256)) {
            moveCursor((byte) 3);
            moves++;
        } else if (Util.hasKey(key, 1028)) {
            moveCursor((byte) 1);
            moves++;
        } else if (Util.hasKey(key, 16416)) {
            // The fire key hides the slide arrows if any are showing. Otherwise it works out which
            // slides the current cell allows.
            if (cursor.isLeftEnabled() || cursor.isRightEnabled())
                cursor.setButtons(false, false, false);
            else
                updateCursor(cursor.getX(), cursor.getY());
        } else if (Util.hasKey(key, 32768)) {
            showingMenu = true;
        }

    }

    private void updateCursor(int x, int y) {
        // A slide needs a movable tile with a filled cell below it, so the tile is resting.
        // Otherwise the third flag is set and both arrows stay off.
        if (cells[x][y] == null || cells[x][y].getType() == 1 || cells[x + 1][y] == null) {
            cursor.setButtons(false, false, true);
        } else {
            boolean left = false;
            boolean right = false;
            // An arrow is offered only on a side whose neighbouring cell is empty.
            if (cells[x][y - 1] == null)
                left = true;
            if (cells[x][y + 1] == null)
                right = true;
            cursor.setButtons(left, right, false);
        }
    }

    public final int getResult() {
        return result;
    }

    public final void paint(Graphics g) {

        Util.drawImage(g, buffer, 0, 0, 0);
        // Tiles whose disappear animation has finished are cleared here, and that is what lets
        // REMOVING end. Type-1 tiles are skipped because they are already in the buffer.
        for (int i = 0; i < cells.length && i < 14; i++) {
            for (int j = 0; j < cells[i].length && j < 14; j++) {
                if (cells[i][j] == null) {

                } else if (cells[i][j].isRemoved()) {
                    cells[i][j] = null;
                } else {
                    if (cells[i][j].getType() != 1)
                        cells[i][j].paint(g, cellX(j), cellY(i));
                }
            }
        }
        cursor.draw(g);
        Util.drawImage(g, Util.loadImage("/gate.png"), 55, 8, Graphics.RIGHT | Graphics.TOP);
        Util.drawNumber(g, Util.loadImage("/num2.png"), false, level + 1, 60, 8, Graphics.LEFT | Graphics.TOP);
        Util.drawImage(g, Util.loadImage("/score.png"), 153, 8, Graphics.RIGHT | Graphics.TOP);
        Util.drawNumber(g, Util.loadImage("/num2.png"), false, moves, 158, 8, Graphics.LEFT | Graphics.TOP);

        Util.drawImage(g, Util.loadImage("/timebg.png"), 0, FH, Graphics.BOTTOM | Graphics.LEFT);
        Image timage = Util.loadImage("/time.png");
        int barw = timage.getWidth();
        int barh = timage.getHeight() / 2;
        Util.drawRegion(g, timage, 0, 0, barw, barh, 0, (FW - barw) / 2, FH - 15, 0);
        // The filled bar from the lower half of time.png scales with timeLeft / timeMax. With 40
        // of 80 seconds and a 100-pixel bar, 50 pixels are drawn.
        Util.drawRegion(g, timage, 0, barh, timeLeft * barw / timeMax, barh, 0, (FW - barw) / 2, FH - 15, 0);

        // Menu
        if (showingMenu) {
            Image bg = Util.loadImage("");
            int mw = bg.getWidth();
            int mh = bg.getHeight();
            int mx = 0;
            int my = FH - Util.loadImage("/bt.png").getHeight() - mh;
            Util.drawImage(g, bg, mx, my, 0);
            Image hh = Util.loadImage("/d0.png");
            int shw = hh.getWidth() / 2;
            int shh = hh.getHeight() / 2;
            for (int i = 0; i < 2; i++) {
                // d0.png holds a 2x2 grid: the column shows whether the item is still available,
                // and the row is the item index.
                Util.drawRegion(g, hh, buttonAvailable[i] ? 0 : shw, i == 0 ? 0 : shh, shw, shh, 0, mx + mw / 2, (my + 5) + (i * (mh / 2)),
                        Graphics.HCENTER | Graphics.TOP);
            }
            Util.drawImage(g, Util.loadImage(""), mx + mw / 2, my + 2
                    + (selectedButton == 1 ? mh / 2 : 0), Graphics.HCENTER | Graphics.TOP);
            int mbx = mx + mw;
            int mby = my + (mh / 2) * selectedButton;
            g.setFont(GameConfig.getInstance().getFont());
            int mbh = GameConfig.getInstance().getFont().getHeight() + 5;
            // The label box beside the selected item shows its name, or a used-up notice once the
            // item has been spent.
            String s = buttonAvailable[selectedButton] ? Background.menuItems[selectedButton]
                    : "Только 1 раз";
            int mbw = g.getFont().stringWidth(s) + 10;
            g.setColor(0xd1db24);
            g.fillRect(mbx, mby, mbw, mbh);
            g.setColor(0x467c04);
            g.drawRect(mbx, mby, mbw, mbh);
            g.setColor(0x000000);
            g.drawString(s, mbx + 5, mby + 3, 0);
        }

        if (result != -1) {
            int x = config.getCenterX();
            Util.drawImage(g, Util.loadImage("/banner.png"), x, 100, Graphics.HCENTER | Graphics.TOP);
            Image res = Util.loadImage("/result.png");
            int by = res.getHeight() / 3;
            // result.png has three equal rows, and the row indexed by result is drawn.
            Util.drawRegion(g, res, 0, by * result
                    , res.getWidth(), by, 0, x, 100 + 20, Graphics.HCENTER | Graphics.TOP);
        }

    }

    public final void update() {
        // Nothing advances while the menu or the result is showing. Because of this early return,
        // the timer also pauses.
        if (showingMenu)
            return;
        if (result != -1)
            return;
        switch (state) {

        case STATE_NORMAL:

            break;

        case STATE_UPDATING: //Обновление
            if (!cursor.isMoving()) {
                setState(STATE_MATCHING);
            }
            break;

        case STATE_MATCHING: { //Падение плиток и проверка завершения уровня

            if (pendingCheck) {
                boolean moved = false;
                // Gravity pass over the inner columns, scanning each from the bottom up.
                // emptycount counts the gaps below, and a movable tile drops by that many rows in
                // one step. With rows 6 and 5 empty, a tile in row 4 drops to row 6. A type-1 tile
                // resets the count, so tiles above it rest on it.
                for (int y = cells[0].length - 2; y > 0; y--) {
                    int emptycount = 0;
                    for (int x = cells.length - 2; x > 0; x--) {
                        if (cells[x][y] != null) {
                            if (emptycount == 0) {
                            } else if (cells[x][y].getType() != 1) {
                                moveTile(x, y, emptycount, 0);
                                moved = true;
                            }
                            emptycount = 0;
                        } else {
                            emptycount++;
                        }
                    }
                }
                // Passes repeat until one moves nothing.
                pendingCheck = moved;
            } else {
                // The level is won once every remaining tile that is not type 1 is type 10.
                boolean success = true, moving = false;
                for (int i = 0; i < cells.length && i < 14; i++) {
                    for (int j = 0; j < cells[i].length && j < 14; j++) {
                        if (cells[i][j] != null && cells[i][j].getType() != 1) {
                            if (cells[i][j].getType() != 10) {
                                success = false;
                            }
                            if (cells[i][j].isMoving())
                                moving = true;
                        }
                    }
                }
                if (success) {
                    finish(RESULT_WIN);
                } else if (!moving) {
                    // Input resumes only when no tile is still sliding.
                    setState(STATE_CURSOR);
                }
            }
        }
            break;
        case STATE_CURSOR: { // Проверка взаимодействия
            // Tiles marked TILE_LINKED in the previous check are reset so they can be grouped
            // again.
            for (int x = 0; x < cells.length; x++)
                for (int y = 0; y < cells[x].length; y++) {
                    if (cells[x][y] == null || cells[x][y].getType() == 1 || cells[x][y].getState() == Tile.TILE_NORMAL)
                        continue;
                    cells[x][y].setState(Tile.TILE_NORMAL);
                }
            boolean foundMatch = false;
            for (int x = 0; x < cells.length; x++)
                for (int y = 0; y < cells[x].length; y++) {
                    groupSize = 0;
                    if (cells[x][y] != null && cells[x][y].getType() != 1 && cells[x][y].getState() == Tile.TILE_NORMAL) {
                        markGroup(x, y); // fill area and calculate size of one group
                        // A single tile is turned from TILE_DISAPPEAR to TILE_LINKED, so it stays
                        // put and later fills skip it.
                        if (groupSize < 2)
                            cells[x][y].setState(Tile.TILE_LINKED);
                    }
                    if (groupSize >= 2) {
                        foundMatch = true;
                    }
                }
            if (foundMatch) {
                setState(STATE_REMOVING);
            } else {
                setState(STATE_NORMAL);
                // With no group found, control returns to the player and the slide arrows are
                // recomputed for the cursor cell.
                updateCursor(cursor.getX(), cursor.getY());
            }
        }
            break;
        case STATE_REMOVING: //Матч
            // Waits until paint has cleared every disappearing tile, then returns to MATCHING so
            // that tiles fall into the new gaps.
            boolean finish = true;
            for (int i = 0; i < cells.length && i < 14; i++) {
                for (int j = 0; j < cells[i].length && j < 14; j++) {
                    if (cells[i][j] == null) {

                    } else if (cells[i][j].getState() == Tile.TILE_DISAPPEAR) {
                        finish = false;
                    }
                }
            }
            if (finish) {
                setState(STATE_MATCHING);
            }
            break;
        }

        // Timer
        if (lastTick == 0)
            lastTick = System.currentTimeMillis();
        else if (System.currentTimeMillis() - lastTick > 1000) {
            lastTick = System.currentTimeMillis();
            timeLeft--;
            if (timeLeft == 0)
                finish(RESULT_LOSE);
        }
    }

    private boolean moveCursor(byte direction) {
        cursor.setState((byte) 1);
        int x = cursor.getX();
        int y = cursor.getY();
        switch (direction) {
        case 0:
            // The cursor is kept off the border rows and columns of the table.
            if (x + 1 < MoveTables.tables[level].length - 1) {
                cursor.setButtons(false, false, false);
                cursor.move(1, 0);
                return true;
            }
            break;
        case 1:
            if (x - 1 > 0) {
                cursor.setButtons(false, false, false);
                cursor.move(-1, 0);
                return true;
            }
            break;
        case 2:
            if (y - 1 > 0) {
                // With the left arrow shown, the tile slides along with the cursor and UPDATING
                // waits for the animation. Otherwise only the cursor moves and the arrows are
                // hidden.
                if (cursor.isLeftEnabled()) {
                    moveTile(cursor.getX(), y, 0, -1);
                    cursor.move(0, -1);
                    setState(STATE_UPDATING);
                } else {
                    cursor.move(0, -1);
                    cursor.setButtons(false, false, false);
                }
                return true;
            }
            break;
        case 3:
            if (y + 1 < MoveTables.tables[level][0].length - 1) {
                if (cursor.isRightEnabled()) {
                    moveTile(cursor.getX(), y, 0, 1);
                    cursor.move(0, 1);
                    setState(STATE_UPDATING);
                } else {
                    cursor.move(0, 1);
                    cursor.setButtons(false, false, false);
                }
                return true;
            }
            break;
        }
        // A blocked move leaves the field in STATE_NORMAL.
        setState(STATE_NORMAL);
        return true;
    }

    private void moveTile(int x, int y, int dx, int dy) {
        if (cells[x][y] == null || cells[x][y].getType() == 1)
            return;
        // The tile gets an opposite pixel offset, so it is first drawn in its old spot and then
        // slides into the new cell.
        cells[x][y].setOffset(dx, dy);
        cells[x + dx][y + dy] = cells[x][y];
        cells[x][y] = null;
    }

    private void setState(byte state) {
        this.state = state;
        // Every entry into MATCHING starts with a gravity pass.
        if (this.state == STATE_MATCHING)
            pendingCheck = true;
    }

    private void finish(int result) {
        this.result = result;
        if (result == RESULT_WIN) {
            // Winning unlocks the next level index.
            RecordSaver.getInstance().unlockLevel(level + 1);
        }
    }
}
