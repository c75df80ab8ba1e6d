package com.valroto.move;

import static org.junit.Assert.*;


import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.Emulator;
import static unnamed.Emulator.get;
import static unnamed.Emulator.set;
import unnamed.GameCanvas;

public class GameTest {
    static final int FIRE = 16384, RIGHT_SOFT = 65536, UP = 1024, DOWN = 2048, LEFT = 4096, RIGHT = 8192;
    static final String[] SOLUTIONS = { "R", "DRUR", "RRLLUURRDD", "LLLRRDRDLLL", "LRDL", "ULRRULL", "RRRDDLL",
            "LLDLURRRUULLDURRDDLL", "DLRRULULRR", "URURDLLLLULD", "UUDRRDRU", "RRULLDLURRRRUULLDULRRRDDLLL",
            "DLRURDRDLLLRRRDLLL", "RDRRURDLLLLDDRRRRLLLULURRRRURD", "URULDDLLLUURDLDR", "RUULLDURRRRDDLDLUUDLL",
            "RULLLRRRRUULLLLRRDLL", "RRRRRLDDLLL", "DDLLUDRRUULLUURDLDRRRURDUUL",
            "DLDLLURUURRRURRDLDDUULLLULDDDRDLURRRDRUUULUR" };

    GameMidlet midlet;
    Graphics g;

    @Before
    public void setUp() throws Exception {
        Emulator.setUp();
        g = Image.createImage(240, 320).getGraphics();
        midlet = new GameMidlet();
        try {
            RecordStore.deleteRecordStore("movetime003");
        } catch (Exception e) {
        }
        set(SaveData.class, null, "instance", null);
    }



    /** Sends each move, drawing and updating until the slide is over. */
    void moves(DialogScreen screen, String path) {
        for (int i = 0; i < path.length(); i++) {
            screen.handleKey(new int[] { DOWN, UP, LEFT, RIGHT }["DULR".indexOf(path.charAt(i))]);
            frames(screen, 8);
        }
    }

    void frames(DialogScreen screen, int n) {
        for (int i = 0; i < n; i++) {
            screen.update();
            screen.render(g);
        }
    }

    @Test
    public void startShowsLevelSelectWithOnlyLevelOneOpen() throws Exception {
        midlet.startApp();
        assertTrue(get(midlet, "canvas") instanceof GameCanvas);
        GameScreen screen = new GameScreen();
        screen.render(g);
        boolean[] flags = SaveData.getInstance().getFlags();
        assertTrue(flags[0]);
        for (int i = 1; i < 20; i++) {
            assertFalse(flags[i]);
        }
        screen.handleKey(RIGHT);
        screen.handleKey(FIRE);
        assertEquals(1, screen.getKind());
        screen.render(g);
        screen.handleKey(RIGHT_SOFT);
        assertEquals(-1, screen.getKind());
    }

    @Test
    public void playCountsMovesAndBlockedPushesAreRefused() throws Exception {
        SaveData.getInstance().getFlags()[5] = true;
        GameScreen screen = new GameScreen();
        screen.handleKey(DOWN);
        screen.handleKey(RIGHT);
        screen.handleKey(FIRE);
        // to the right of the two boxes, then left: two boxes in a row do not move
        moves(screen, "RULDL");
        Board board = (Board) get(screen, "board");
        assertEquals(-1, board.getResult());
        moves(screen, "ULRRULL");
        frames(screen, 2);
        assertEquals(1, board.getResult());
        // 2 boxes * 20 + level 6 * 10 + 45 s - 2 * 11 moves
        assertEquals(123, SaveData.getInstance().getStats()[2]);
    }

    @Test
    public void everyLevelIsSolvableAndTheScoreHasAFloor() throws Exception {
        Board board = new Board();
        GameScreen screen = new GameScreen();
        for (int level = 0; level < 20; level++) {
            board.load(level);
            for (int i = 0; i < SOLUTIONS[level].length(); i++) {
                board.handleKey(new int[] { DOWN, UP, LEFT, RIGHT }["DULR".indexOf(SOLUTIONS[level].charAt(i))]);
                for (int f = 0; f < 8; f++) {
                    board.draw(g);
                }
            }
            board.update();
            assertEquals("level " + (level + 1), 1, board.getResult());
            if (level == 0) {
                assertEquals(100, SaveData.getInstance().getStats()[2]);
            }
        }
        assertNotNull(screen);
    }

    @Test
    public void clockRunsOutToALoss() throws Exception {
        Board board = new Board();
        board.load(0);
        board.update();
        set(Board.class, board, "timeLeft", Integer.valueOf(1));
        set(Board.class, board, "lastTick", Long.valueOf(System.currentTimeMillis() - 1500));
        board.update();
        assertEquals(0, board.getResult());
    }

    @Test
    public void progressSurvivesARestart() throws Exception {
        GameScreen screen = new GameScreen();
        screen.handleKey(FIRE);
        moves(screen, "R");
        frames(screen, 2);
        // fire goes on to level 2, now open
        screen.handleKey(FIRE);
        assertEquals(1, ((Board) get(screen, "board")).level);
        set(SaveData.class, null, "instance", null);
        SaveData data = SaveData.getInstance();
        assertTrue(data.getFlags()[1]);
        assertFalse(data.getFlags()[2]);
        assertEquals(100, data.getStats()[2]);
        assertEquals(1, data.getStats()[0]);
    }

    @Test
    public void quitQuestionGoesBackToTheLevelOrToTheLevelSelect() throws Exception {
        GameScreen screen = new GameScreen();
        screen.handleKey(FIRE);
        screen.handleKey(RIGHT_SOFT);
        assertEquals(0, screen.getKind());
        screen.render(g);
        screen.handleKey(RIGHT_SOFT);
        assertEquals(-1, screen.getKind());
        assertTrue(((Boolean) get(screen, "playing")).booleanValue());
        screen.handleKey(RIGHT_SOFT);
        screen.handleKey(FIRE);
        assertEquals(-1, screen.getKind());
        assertFalse(((Boolean) get(screen, "playing")).booleanValue());
    }
}
