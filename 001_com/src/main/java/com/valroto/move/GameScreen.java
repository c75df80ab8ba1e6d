/*
 * Runs a MIDP game screen as a state machine keyed by a byte `state`: onKey routes each key mask
 * by the current state, paintContent draws that same state, and update advances the board only
 * while a level is running. setState runs the per-state setup (particles, text view, level load,
 * unlock) and then clears the image cache and requests garbage collection. Code that only needs to
 * resume a screen assigns `state` directly instead, which skips that setup. The menu, pause menu
 * and level grid each keep their own cursor, while gateIndex is shared by the grid, the level and
 * the result screen's score submission. A countdown, counted in painted frames, holds back both
 * board input and board updates.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.BaseScreen;
import unnamed.Util;
import unnamed.NetConfig;
import unnamed.InputListener;
import unnamed.TextBox;

/**
 * States handled here: 1 splash, 2 cover, 3 main menu, 101 the screen between menu and level grid,
 * 16 level grid, 14 level, 21 result, 4 help text, 5 about text, 7 sound, 15 framed screen, 18
 * exit screen, 38 a key-wait that leads to the cover.
 */
public final class GameScreen extends BaseScreen
{
    /**
     * Menu entry codes in display order. A code selects both the strip of menuf.png that labels it
     * and the branch taken in onKey.
     */
    private int[] menuItems;

    /**
     * Cursor into menuItems, kept within 0..length-1 by the modular wrap in onKey.
     */
    private int menuIndex;

    /**
     * Pause entry codes. Each selects one of the seven strips of pause.png and a branch of the
     * pause switch, so every code must stay below 7.
     */
    private int[] pauseItems;

    /**
     * Cursor into pauseItems; setPaused puts it back to 0 each time it is called.
     */
    private int pauseIndex;

    /**
     * When true, state 14 paints and handles the pause menu instead of the board, and screens
     * opened from the pause menu return to state 14 without reloading the level.
     */
    private boolean paused;

    private SaveData progress;

    private Board board;

    private boolean bgmStarted;

    /**
     * Frame counter for the intro countdown: it counts up from 0 while steps are drawn and is set
     * to -1 once play may start.
     */
    private int countdown;

    /**
     * Selected level, 0..19. Every change wraps modulo 20 so that it stays inside the 20-cell grid
     * and the 20 entries of levelIds.
     */
    private int gateIndex;

    /**
     * Created lazily by setState(3) and painted by the menu and by state 101; in this class state
     * 101 is entered only from the menu.
     */
    private ParticleEmitter effect;

    /**
     * One id per level, looked up by gateIndex when a score is submitted.
     */
    public String[] levelIds;

    private InputListener dialog;

    /**
     * Package-level static read access to the private gateIndex.
     */
    static int getGateIndex(GameScreen screen)
    {
        return screen.gateIndex;
    }

    public GameScreen()
    {
        menuItems = new int[] { 0, 7, 8, 6, 2, 3, 4, 5 };
        menuIndex = 0;
        pauseItems = new int[] { 0, 5, 6, 2, 3, 4 };
        pauseIndex = 0;
        paused = false;
        board = null;
        bgmStarted = true;
        countdown = 0;
        gateIndex = 0;
        effect = null;
        levelIds = new String[] { "10290", "10291", "10292", "10293", "10294", "10295", "10296", "10297", "10298", "10299", "10279", "10300", "10301", "10302", "10303", "10304", "10305", "10306", "10307", "10308" };

        // setState(1) has no setup branch, so this call only sets the splash state and clears the
        // cache; the board is built afterwards with this screen as its owner.
        progress = SaveData.getInstance();
        setState((byte)1);
        setMoveHandler(new SelectBar());
        board = new Board(this);
        NetConfig.init(10526, "CHANNEL_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        NetConfig.setScreenSize(GameConfig.getInstance().getParams()[5], GameConfig.getInstance().getParams()[6]);
    }

    /**
     * Dispatches one key mask by state. Within each state the first matching branch returns or
     * breaks, so later branches never see a key an earlier one accepted.
     */
    public final void onKey(int key)
    {
        // network prompt dialog
        if (getDialogId() == 95)
        {
            // While dialog 95 is open every key is consumed here: 32768 connects and then closes
            // the dialog, 65536 only closes it, and any other key is ignored.
            if (Util.hasKey(key, 32768))
            {
                connect();
                closeDialog();
                return;
            }
            if (Util.hasKey(key, 65536))
                closeDialog();
            return;
        }
        switch (state)
        {
        case 2:
            // Any nonzero key leaves the cover for the menu.
            if (key != 0)
            {
                setState((byte)3);
                return;
            }
            break;
        case 1:
            onSplashKey(key);
            break;
        case 3:
            if (Util.hasKey(key, 4112))
            {
                // Adding the length before the modulo keeps the result non-negative: from index 0
                // with 8 entries, (0 - 1 + 8) % 8 = 7, the last entry.
                this.menuIndex = ((this.menuIndex - 1 + this.menuItems.length) % this.menuItems.length);
                return;
            }
            if (Util.hasKey(key, 8256))
            {
                this.menuIndex = ((this.menuIndex + 1) % this.menuItems.length);
                return;
            }
            if (!Util.hasKey(key, 49184))
                break;
            // Branches on the entry code, not the index. Codes 0 to 4 open a state with frame
            // delay 4; the other codes run an action in place and leave the state unchanged.
            switch (this.menuItems[this.menuIndex])
            {
            case 0:
                setState((byte)101);
                setFrameDelay(4);
                break;
            case 1:
                setState((byte)15);
                setFrameDelay(4);
                break;
            case 2:
                setState((byte)7);
                setFrameDelay(4);
                break;
            case 3:
                setState((byte)4);
                setFrameDelay(4);
                break;
            case 4:
                setState((byte)5);
                setFrameDelay(4);
                break;
            case 5:
                pushConfirm(new ContinueAction(this), "", "退出游戏？");
                break;
            case 6:
                openUrl(this.host.getLink(), true);
                break;
            case 7:
                showRanking();
                break;
            case 8:
                showOnlineMenu();
                break;
            default:
                break;
            }
            break;
        case 4:
            if (Util.hasKey(key, 1028))
            {
                this.view.scrollUp();
                return;
            }
            if (Util.hasKey(key, 2304))
            {
                this.view.scrollDown();
                return;
            }
            if (Util.hasKey(key, 65536))
            {
                this.view.close();
                // Assigning state directly returns to the paused level as it was; setState(14)
                // would reload the level, reset the countdown and unpause.
                if (paused)
                {
                    state = 14;
                    return;
                }
                setState((byte)3);
            }
            return;
        case 5:
            if (Util.hasKey(key, 1028))
            {
                this.view.scrollUp();
                return;
            }
            if (Util.hasKey(key, 2304))
            {
                this.view.scrollDown();
                return;
            }
            if (Util.hasKey(key, 65536))
            {
                // The about screen always returns to the menu.
                setState((byte)3);
                this.view.close();
            }
            return;
        case 16:
            if (Util.hasKey(key, 49184))
            {
                // Only unlocked levels start; setState(14) then loads gateIndex and restarts the
                // countdown.
                if (this.progress.getFlags()[gateIndex])
                {
                    setState((byte)14);
                    return;
                }
                pushAlert(new NoOpAction(this), "", "关卡尚未开通");
            }
            else if (Util.hasKey(key, 65536))
            {
                setState((byte)3);
            }
            else if (Util.hasKey(key, 1028))
            {
                // Moves on a grid 4 wide with 20 cells: +16 equals -4 mod 20, so up from 2 wraps
                // to 18 in the same column. +4 moves down (18 becomes 2), +19 moves one left (0
                // becomes 19), and +1 moves right (19 wraps to 0).
                gateIndex = ((gateIndex + 16) % 20);
            }
            else if (Util.hasKey(key, 2304))
            {
                gateIndex = ((gateIndex + 4) % 20);
            }
            else if (Util.hasKey(key, 4112))
            {
                gateIndex = ((gateIndex + 19) % 20);
            }
            else if (Util.hasKey(key, 8256))
                gateIndex = ((gateIndex + 1) % 20);
            break;
        case 14:
            if (paused)
            {
                // The pause cursor wraps by hand: down from the last entry goes to 0, and up from
                // 0 goes to the last entry.
                if (Util.hasKey(key, 2304))
                {
                    pauseIndex = (pauseIndex == this.pauseItems.length - 1 ? 0 : pauseIndex + 1);
                }
                else if (Util.hasKey(key, 1028))
                {
                    pauseIndex = (pauseIndex == 0 ? this.pauseItems.length - 1 : pauseIndex - 1);
                }
                else
                {
                    if (!Util.hasKey(key, 16416))
                        return;
                    // Resume only unpauses. Sound and help open their screens, and those screens
                    // come back to state 14 by direct assignment.
                    switch (this.pauseItems[pauseIndex])
                    {
                    case 0:
                        setPaused(false);
                        break;
                    case 5:
                        showRanking();
                        break;
                    case 2:
                        setState((byte)7);
                        break;
                    case 3:
                        setState((byte)4);
                        break;
                    case 4:
                        pushConfirm(new RestartAction(this), "", "确定要返回主菜单？");
                        break;
                    case 6:
                        showOnlineMenu();
                        break;
                    }
                }
            }
            else if (board.getState() != -1)
            {
                // With the board in a state other than -1, 32768 reloads a level, first advancing
                // gateIndex when the board state is 1 (from 19 it wraps to 0), and 65536 goes to
                // the level grid.
                if (Util.hasKey(key, 32768))
                {
                    if (board.getState() == 1)
                    {
                        if (gateIndex + 1 < 20)
                            gateIndex += 1;
                        else
                            gateIndex = 0;
                    }
                    // loadLevel is called directly rather than setState(14), so countdown stays -1
                    // and the new level starts without the countdown.
                    board.loadLevel(gateIndex);
                    return;
                }
                if (Util.hasKey(key, 65536))
                    setState((byte)16);
            }
            else if (countdown == -1)
            {
                // Board input flows only after the countdown has finished; while it runs, every
                // key is dropped.
                if (Util.hasKey(key, 32768))
                {
                    setPaused(true);
                    return;
                }
                if (Util.hasKey(key, 65536))
                {
                    pushConfirm(new MenuAction(this), "", "重新开始？");

                    return;
                }
                board.handleKey(key);
            }
            break;
        case 18:
            if (Util.hasKey(key, 32768))
            {
                openUrl(this.host.getLink(), true);
                return;
            }
            if (Util.hasKey(key, 65536))
                GameMidlet.quit();
            break;
        case 7:
            if (Util.hasKey(key, 32768))
            {
                // Both branches store the sound choice in the shared audio object, so it also
                // applies outside this screen.
                GameConfig.getAudio().setEnabled(true);
                GameConfig.getAudio().play("/bg.mid", -1);
            }
            else
            {
                // Keys matching neither mask leave the sound screen open.
                if (!Util.hasKey(key, 65536))
                    return;
                GameConfig.getAudio().setEnabled(false);
                GameConfig.getAudio().stop();
            }
            // When paused, assigning state directly returns to the paused level without reloading
            // it.
            if (paused)
                state = 14;
            else
            {
                if (this.bgmStarted)
                    this.bgmStarted = false;
                setState((byte)3);
            }
            break;
        case 15:
            if (Util.hasKey(key, 65536))
            {
                if (paused)
                    state = 14;
                else
                    setState((byte)3);
            }
            break;
        case 21:
            // a score submission is in progress or finished
            if (getSubmitState() != -1)
            {
                switch (getSubmitState())
                {
                case 0:
                    if (Util.hasKey(key, 65536))
                        setSubmitState((byte)-2);
                case 1:
                    if (Util.hasKey(key, 65536))
                    {
                        setSubmitState((byte)-1);

                        return;
                    }
                case 2:
                  return;
                }
                return;
            }
            if (Util.hasKey(key, 32768))
            {
                // The next level wraps from 19 to 0, and setState(14) loads it and restarts the
                // countdown.
                gateIndex = ((gateIndex + 1) % 20);
                setState((byte)14);
                return;
            }
            if (Util.hasKey(key, 65536))
            {
                setState((byte)16);
                return;
            }
            if (getSubmitState() == 0)
                break;
            if (Util.hasKey(key, 32))
            {
                // Score is (gateIndex + 1) * board.moves plus a random term; for example, level
                // index 2 with 30 moves gives 90 plus randomInt(0, 100). The id sent is the entry
                // of levelIds for the same level.
                submitScore((gateIndex + 1) * board.moves + Util.randomInt(0, 100), this.levelIds[gateIndex]);

                return;
            }
            break;
        case 38:
            if (Util.hasKey(key, 32768))
            {
                // State 38 waits for 32768 and then shows the cover.
                setState((byte)2);
                return;
            }
            break;
        case 101:
            // Confirming opens the level grid; 65536 goes back to the menu.
            if (Util.hasKey(key, 49184))
            {
                setState((byte)16);
                return;
            }
            if (Util.hasKey(key, 65536))
                setState((byte)3);
            break;
        }
    }

    public final void paintContent(Graphics g)
    {
        // The open dialog, if any, is painted after the state's own drawing, so it always sits on
        // top of that screen.
        switch (state)
        {
        case 1:
            // When the splash finishes, music starts, the cover follows, and the network dialog
            // appears if there is no connection.
            if (drawSplash(g, true))
            {
                GameConfig.getAudio().setEnabled(GameConfig.getAudio().isEnabled());
                GameConfig.getAudio().play("/bg.mid", -1);
                setState((byte)2);
                if (!isConnected())
                    showNetDialog(0);
            }
            break;
        case 2:
            Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, 0);
            // The prompt is drawn on a random share of frames, so it flickers. It is red
            // (0xFF0000) and anchored by horizontal center and bottom (1 | 32 = 33), 40 pixels
            // above the screen bottom.
            if (Util.randomInt(0, 3) > 0)
            {
                g.setFont(this.host.getFont());
                g.setColor(16711680);
                String str = null;
                // The wording depends on whether the canvas reports pointer events.
                if (GameMidlet.getCanvas().hasPointerEvents())
                {
                    str = "点击屏幕继续";
                }
                else
                    str = "按任意键继续";
                g.drawString(str, this.screenWidth / 2, this.screenHeight - 40, 33);
            }
            break;
        case 3:
        {
            Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, 0);
            this.effect.paint(g);
            // The menu label sits 45 pixels above the bottom, with its background 5 pixels higher.
            int y = this.screenHeight - 45;
            Image fontBg = Util.loadImage("/fontbg.png");
            int x = this.host.getCenterX();
            Util.drawImage(g, fontBg, x, y - 5, 3);
            drawMenuItem(g, this.menuItems[this.menuIndex], x, y);
            Image arrows = Util.loadImage("/menujt.png");
            // The same jitter moves the two arrows in opposite directions, so they pulse around
            // their 50-pixel distance from the label.
            int offset = Util.randomInt(-1, 1);
            // menujt.png holds both arrows side by side; halving its width splits it into a left
            // arrow and a right arrow.
            int halfWidth = arrows.getWidth() >> 1;
            Util.drawRegion(g, arrows, 0, 0, halfWidth, arrows.getHeight(), 0, x - 50 + offset, y, 3);
            Util.drawRegion(g, arrows, halfWidth, 0, halfWidth, arrows.getHeight(), 0, x + 50 - offset, y, 3);
            break;
        }
        case 4:
            drawFrame(g);
            this.view.paint(g);
            // Arrows mark whichever scroll directions remain available.
            if (this.view.canScrollDown())
                Util.drawImage(g, Util.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, 33);
            if (this.view.canScrollUp())
                Util.drawImage(g, Util.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, 33);
            drawSoftKeys(g, (byte)-1, (byte)1);
            break;
        case 5:
            drawFrame(g);
            this.view.paint(g);
            if (this.view.canScrollDown())
                Util.drawImage(g, Util.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, 33);
            if (this.view.canScrollUp())
                Util.drawImage(g, Util.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, 33);
            drawSoftKeys(g, (byte)-1, (byte)1);
            break;
        case 14:
            drawGame(g);
            break;
        case 16:
        {
            Util.drawImage(g, Util.loadImage("/gatebg.png"), 0, 0, 0);
            // The grid is 4 columns by 5 rows inside 11-pixel side margins, a 15-pixel top and a
            // 30-pixel bottom. For a 240 by 320 screen, cells are 54 by 55 and the first centre is
            // (38, 42).
            int cellWidth = (this.screenWidth - 11 - 11) / 4;
            int cellHeight = (this.screenHeight - 15 - 30) / 5;
            int startX = 11 + cellWidth / 2;
            int x = startX;
            int y = 15 + cellHeight / 2;
            boolean[] flags = this.progress.getFlags();
            for (int row = 0; row < 5; row++)
            {
                for (int column = 0; column < 4; column++)
                {
                    // Row-major numbering: row 2, column 3 gives level 11, shown as 12.
                    int level = (row << 2) + column;
                    Util.drawImage(g, flags[level] ? Util.loadImage("/gate1.png") : Util.loadImage("/gate2.png"), x, y, 3);
                    Util.drawNumber(g, Util.loadImage("/num2.png"), false, level + 1, x, y + 5, 3);
                    // The highlight is drawn after the cell, so it covers the selected gate.
                    if (level == gateIndex)
                        Util.drawImage(g, Util.loadImage("/gate0.png"), x, y, 3);
                    x += cellWidth;
                }
                x = startX;
                y += cellHeight;
            }
            drawSoftKeys(g, (byte)0, (byte)1);
            break;
        }
        case 15:
            drawFrame(g);
            break;
        case 18:
            drawExit(g);
            break;
        case 21:
        {
            // The board is painted again and then overlaid by Background before the banner and
            // result strip are drawn.
            drawGame(g);
            this.board.paint(g);
            Background.paintBackground(g);
            int centerX = this.host.getCenterX();
            int textY = 100;
            Util.drawImage(g, Util.loadImage("/banner.png"), centerX, 100, 17);
            Image result = Util.loadImage("/result.png");
            // textY starts at 127, the result strip's top. For board state 1 it moves below the
            // strip: a result.png 60 pixels high gives 127 + 30 + 10 = 167.
            textY += 27;
            if (this.board.getState() == 0)
            {
                // result.png holds two halves: the top half is drawn for board state 0 and the
                // bottom half for state 1.
                Util.drawRegion(g, result, 0, 0, result.getWidth(), result.getHeight() / 2, 0, centerX, 127, 17);
            }
            else if (this.board.getState() == 1)
            {
                Util.drawRegion(g, result, 0, result.getHeight() / 2, result.getWidth(), result.getHeight() / 2, 0, centerX, 127, 17);

                textY = 127 + result.getHeight() / 2;
                textY += 10;
            }
            // The submit prompt is shown in every submit state except 0.
            if (getSubmitState() != 0)
            {
                g.setColor(16711680);
                g.drawString("按5键  提交成绩", this.host.getCenterX(), textY + 37, 17);
            }
            if (getSubmitState() == 2)
            {
                Background.paintBackground(g);
                g.setColor(16711680);
                g.drawString("请稍后正在提交成绩", this.host.getCenterX(), textY - 20, 17);
            }
            else if (getSubmitState() == 1)
            {
                g.setColor(16711680);
                g.drawString("提交失败！", this.host.getCenterX(), textY + 7, 17);
                drawSoftKeys(g, (byte)-1, (byte)1);
            }
            else if (getSubmitState() == 0)
            {
                g.setColor(16711680);
                g.drawString("提交成功！", this.host.getCenterX(), textY + 7, 17);
                drawSoftKeys(g, (byte)-1, (byte)1);
            }
            else
            {
                drawSoftKeys(g, (byte)6, (byte)1);
            }
            break;
        }
        case 7:
            drawFrame(g);
            Util.drawImage(g, Util.loadImage("/sound.png"), this.screenWidth >> 1, 100, 17);
            drawSoftKeys(g, (byte)3, (byte)4);
            break;
        case 101:
            Util.drawBackground(g, "/flash.png");
            this.effect.paint(g);
            Util.drawImage(g, Util.loadImage("/flash0.png"), this.host.getCenterX(), this.host.getCenterY() - 5, 3);
            drawSoftKeys(g, (byte)6, (byte)1);
        }
        if (getDialogId() != -1)
            paintDialog(g);
    }

    private void drawGame(Graphics g)
    {
        if (paused)
        {
            Util.drawImage(g, Util.loadImage("/pausebg.png"), 0, 0, 0);
            int x = this.screenWidth >> 1;
            int y = 65;
            for (int i = 0; i < this.pauseItems.length; i++)
            {
                int item = this.pauseItems[i];
                boolean selected = i == this.pauseIndex;
                Image img = Util.loadImage("/pause.png");
                int w = img.getWidth();
                // pause.png is cut into 7 equal horizontal strips, and the entry code selects
                // which strip to draw.
                int h = img.getHeight() / 7;
                if (selected)
                    Util.drawImage(g, Util.loadImage("/fontbg.png"), x, y - 5, 3);
                Util.drawRegion(g, img, 0, item * h, w, h, 0, x, y, 3);
                // Entries are spaced 37 pixels apart from y 65, so six entries end at 65 + 5 * 37
                // = 250.
                y += 37;
            }
        }
        else
        {
            this.board.paint(g);
            if (this.board.getState() == -1)
                drawSoftKeys(g, (byte)2, (byte)9);
            else
                drawSoftKeys(g, (byte)6, (byte)1);
            // The countdown advances during painting, so it runs on painted frames rather than on
            // update calls.
            if (this.countdown != -1)
            {
                // ten frames per countdown step: 3, 2, 1, start
                int step = this.countdown / 10;
                // Each step lasts ten frames: countdown 0 to 29 gives steps 0 to 2 (the digits),
                // 30 to 39 gives step 3 (start.png), and 40 sets it to -1.
                if (step < 4)
                {
                    int x = this.host.getCenterX();
                    int y = this.host.getCenterY();
                    this.countdown += 1;
                    if (step == 3)
                    {
                        Util.drawImage(g, Util.loadImage("/start.png"), x, y, 33);
                    }
                    else
                    {
                        Image num = Util.loadImage("/num123.png");
                        int w = num.getWidth() / 3;
                        // Step 0 draws the third cell of num123.png, step 1 the second and step 2
                        // the first.
                        Util.drawRegion(g, num, w * (2 - step), 0, w, num.getHeight(), 0, x, y, 33);
                    }
                }
                else
                {
                    this.countdown = -1;
                }
            }
        }
    }

    /**
     * menuf.png holds 10 equal strips; with a height of 200, each strip is 20 pixels and item 7 is
     * cut from y 140.
     */
    private static void drawMenuItem(Graphics g, int i, int x, int y)
    {
        Image img = Util.loadImage("/menuf.png");
        int h = img.getHeight() / 10;
        Util.drawRegion(g, img, 0, i * h, img.getWidth(), h, 0, x, y, 3);
    }

    /**
     * The heading shows the menu strip whose code opens the current screen (1 for state 15, 3 for
     * help, 4 for about); any other state gets no heading.
     */
    private void drawFrame(Graphics g)
    {
        Util.drawImage(g, Util.loadImage("/commbg.png"), 0, 0, 0);

        int index = -1;
        switch (state)
        {
        case 15:
            index = 1;
            break;
        case 4:
            index = 3;
            break;
        case 5:
            index = 4;
            break;
        }

        if (index != -1)
        {
            Util.drawImage(g, Util.loadImage("/fontbg.png"), this.screenWidth >> 1, 10, 3);
            drawMenuItem(g, index, this.screenWidth >> 1, 15);
        }
    }

    /**
     * Sets state and runs that state's setup. Every call ends by clearing Util's cache and calling
     * System.gc.
     */
    public final void setState(byte s)
    {
        state = s;
        switch (state)
        {
        case 3:
            if (this.effect == null)
                this.effect = new ParticleEmitter();
            // The particles are reset on each entry to the menu, not only when the effect is first
            // created.
            this.effect.resetParticles(8);

            setPaused(false);

            setFrameDelay(8);
            break;
        case 4:
            if (this.view == null)
                this.view = new TextBox();
            // The text box leaves 20-pixel side margins and 40 pixels above and below.
            this.view.setText(this.host.getHelpText(), this.host.getFont(), 20, 40, this.screenWidth - 40, this.screenHeight - 80, 3);

            this.view.setScroll(0);
            this.view.setStyle(0);
            break;
        case 5:
            if (this.view == null)
                this.view = new TextBox();
            this.view.setText(this.host.getAboutText(), this.host.getFont(), 20, 40, this.screenWidth - 40, this.screenHeight - 80, 0);

            this.view.setScroll(0);
            this.view.setStyle(0);
            break;
        case 14:
            // Entering the level always restarts the countdown, reloads gateIndex and clears the
            // pause.
            this.countdown = 0;

            this.board.loadLevel(gateIndex);
            setPaused(false);

            setFrameDelay(4);
            break;
        case 21:
            // Reaching the result screen with a board in state 1 unlocks in saved progress the
            // level after gateIndex.
            if (this.board.getState() == 1)
                this.progress.unlock(gateIndex);
            setFrameDelay(4);
        }
        Util.clearCache();
        System.gc();
    }

    public final void update()
    {
        switch (state)
        {
        case 14:
            if (!paused && this.countdown == -1)
                this.board.update();
            break;
        }
    }

    public final void setPaused(boolean p)
    {
        this.paused = p;
        // Resetting the cursor makes every pause start at the first entry.
        this.pauseIndex = 0;
    }

    /**
     * Back from the community screens: the frame delay of the menu or of the level again.
     */
    public final void setActive(boolean active)
    {
        // Delay 4 matches the one setState(14) sets, and 8 the one setState(3) sets; deactivation
        // changes nothing.
        if (active)
            setFrameDelay(state == 14 ? 4 : 8);
    }

    public final void setMusic(boolean on)
    {
        // Only the audio object's play and stop are called; its enabled setting is left unchanged.
        if (on)
            GameConfig.getAudio().play("/bg.mid", -1);
        else
            GameConfig.getAudio().stop();
    }

    public final void showNetDialog(int n)
    {
        // The action number is stored before the dialog opens; 95 is the id onKey checks for this
        // prompt.
        setNetAction(n);
        showDialog("需要联网才能使用互动功能，是否立刻联网", 95);
    }

    public final void openDialog(String code)
    {
        // Each call replaces the listener held in `dialog` with a new CodeInputListener bound to
        // this screen.
        this.dialog = new CodeInputListener(this);
    }
}
