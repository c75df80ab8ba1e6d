/*
 * Checks this game's box-pushing levels through GameScreen and Board, either driven by
 * SceneDriver's key helpers or called directly with the drawing context g. Before each test the
 * store named in GameMidlet is deleted and SaveData's static instance is cleared, so only level 1
 * starts open and saved stats start fresh. Clearing the instance again inside a test forces
 * SaveData to be read back from the store.
 */
package com.valroto.move;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import static unnamed.Emulator.get;
import static unnamed.Emulator.set;
import unnamed.GameCanvas;
import unnamed.SceneDriver;

public class GameTest extends SceneDriver<GameScreen> {
    GameMidlet midlet;

    public GameTest() {
        super(8);
    }

    @Before
    public void setUp() throws Exception {
        midlet = new GameMidlet();
        try {
            RecordStore.deleteRecordStore("movetime003");
        } catch (Exception e) {
        }
        set(SaveData.class, null, "instance", null);
    }

    @Test
    public void startShowsLevelSelectWithOnlyLevelOneOpen() throws Exception {
        // Only this test starts the MIDlet; the others build GameScreen or Board directly.
        midlet.startApp();
        assertTrue(get(midlet, "canvas") instanceof GameCanvas);
        screen = new GameScreen();
        screen.render(g);
        boolean[] flags = SaveData.getInstance().getFlags();
        assertTrue(flags[0]);
        for (int i = 1; i < 20; i++) {
            assertFalse(flags[i]);
        }
        screen.handleKey(RIGHT);
        // Level 2 is locked, so FIRE opens a message of kind 1, and the right soft key closes it.
        screen.handleKey(FIRE);
        assertEquals(1, screen.getKind());
        screen.render(g);
        screen.handleKey(RIGHT_SOFT);
        assertEquals(-1, screen.getKind());
    }

    @Test
    public void playCountsMovesAndBlockedPushesAreRefused() throws Exception {
        // Opening level 6 by hand lets DOWN then RIGHT, index 0 plus 4 plus 1, start it.
        SaveData.getInstance().getFlags()[5] = true;
        screen = new GameScreen();
        screen.handleKey(DOWN);
        screen.handleKey(RIGHT);
        screen.handleKey(FIRE);
        Board board = (Board) get(screen, "board");
        // a step shows the two walking frames, the second on the next draw
        screen.handleKey(RIGHT);
        screen.render(g);
        assertEquals(1, ((Byte) get(get(board, "player"), "state")).intValue());
        frames(8);
        // to the right of the two boxes, then left: two boxes in a row do not move
        walk("ULDL");
        assertEquals(-1, board.getResult());
        walk("ULRRULL");
        frames(2);
        assertEquals(1, board.getResult());
        // 2 boxes * 20 + level 6 * 10 + 45 s - 2 * 11 moves
        assertEquals(123, SaveData.getInstance().getStats()[2]);
    }

    @Test
    public void everyLevelIsSolvableAndTheScoreHasAFloor() throws Exception {
        Board board = new Board();
        for (int level = 0; level < 20; level++) {
            board.load(level);
            for (int i = 0; i < SOLUTIONS[level].length(); i++) {
                // Eight draws after each key let the move finish before the next one; update then
                // sets the result.
                board.handleKey(move(SOLUTIONS[level].charAt(i)));
                for (int f = 0; f < 8; f++) {
                    board.draw(g);
                }
            }
            board.update();
            assertEquals("level " + (level + 1), 1, board.getResult());
            if (level == 0) {
                // Level 1 scores 100, the value progressSurvivesARestart also reads back from the
                // store.
                assertEquals(100, SaveData.getInstance().getStats()[2]);
            }
        }
    }

    @Test
    public void clockRunsOutToALoss() throws Exception {
        Board board = new Board();
        board.load(0);
        // A first update runs before the fields are set; one second left with the last tick 1.5
        // seconds ago then runs the clock out, and 0 is this game's loss.
        board.update();
        set(Board.class, board, "timeLeft", Integer.valueOf(1));
        set(Board.class, board, "lastTick", Long.valueOf(System.currentTimeMillis() - 1500));
        board.update();
        assertEquals(0, board.getResult());
    }

    @Test
    public void progressSurvivesARestart() throws Exception {
        screen = new GameScreen();
        screen.handleKey(FIRE);
        walk("R");
        frames(2);
        // the left soft key goes on to level 2, now open, after the result was shown for 1.5 s
        Board board = (Board) get(screen, "board");
        set(Board.class, board, "lastTick", Long.valueOf(System.currentTimeMillis() - 1500));
        screen.handleKey(LEFT_SOFT);
        // Level index 1 is level 2, and one frame later its clock is full again.
        assertEquals(1, board.level);
        frames(1);
        assertEquals(get(board, "timeLimit"), get(board, "timeLeft"));
        set(SaveData.class, null, "instance", null);
        // With the instance cleared, these values come back from the store rather than from
        // memory.
        SaveData data = SaveData.getInstance();
        assertTrue(data.getFlags()[1]);
        assertFalse(data.getFlags()[2]);
        assertEquals(100, data.getStats()[2]);
        assertEquals(1, data.getStats()[0]);
    }

    @Test
    public void quitQuestionGoesBackToTheLevelOrToTheLevelSelect() throws Exception {
        screen = new GameScreen();
        screen.handleKey(FIRE);
        // While playing, the quit question is kind 0; the right soft key answers it by going back
        // to the level, FIRE by going to level select.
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
