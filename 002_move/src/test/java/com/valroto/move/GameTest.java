/*
 * Plays the tile game through SceneDriver's key and frame helpers, checking the screen's selection
 * codes, the field's tiles and clock, and what RecordSaver keeps. Before each test the record
 * store named in GameMidlet is deleted and RecordSaver's static instance is cleared by reflection,
 * so saved progress starts empty. The helpers build on each other: menu leaves the cover, play
 * goes on into the first gate, and slide steers the field's cursor to a cell and pushes that tile.
 */
package com.valroto.move;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Emulator;
import static unnamed.Emulator.get;
import static unnamed.Emulator.set;
import unnamed.GameConfig;
import unnamed.SceneDriver;

public class GameTest extends SceneDriver<GameScreen> {
    public GameTest() {
        super(30);
    }

    @Before
    public void setUp() throws Exception {
        GameMidlet midlet = new GameMidlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        try {
            // The name must match the store name set in GameMidlet; when no store exists the
            // delete throws, and that is ignored.
            RecordStore.deleteRecordStore("movegates002");
        } catch (Exception e) {
        }
        set(RecordSaver.class, null, "instance", null);
        // With the cached instance cleared above, the next getInstance builds a fresh RecordSaver
        // instead of keeping the previous test's progress.
        midlet.startApp();
        screen = new GameScreen();
    }

    GameField field() throws Exception {
        return (GameField) get(screen, "field");
    }

    /** From the cover to the menu. */
    void menu() {
        // One direct key and a frame leave the splash and cover; the second key press reaches the
        // menu, selection 3.
        screen.handleKey(1);
        frames(1);
        key(1);
    }

    /** From the menu into the playing gate. */
    void play() throws Exception {
        menu();
        key(FIRE, FIRE, FIRE);
        // 14 is the selection code of the playing gate.
        assertEquals(14, screen.selection);
    }

    /** Moves the cursor to (x, y) and slides that tile one cell to the side d. */
    void slide(int x, int y, int d) throws Exception {
        // The cursor's x changes with UP and DOWN and its y with LEFT and RIGHT, so in cells[x][y]
        // x is the row: slide(2, 4, 1) moves the tile at cells[2][4] to cells[2][5].
        FocusCursor c = (FocusCursor) get(field(), "cursor");
        // An enabled side means a tile is still chosen, so FIRE is pressed first; the arrow keys
        // below must steer the cursor, not push that tile.
        if (c.isLeftEnabled() || c.isRightEnabled()) {
            key(FIRE);
        }
        while (c.getX() != x) {
            key(c.getX() < x ? DOWN : UP);
        }
        while (c.getY() != y) {
            key(c.getY() < y ? RIGHT : LEFT);
        }
        key(FIRE);
        // Fails the test if the chosen tile cannot move to side d.
        assertTrue(d < 0 ? c.isLeftEnabled() : c.isRightEnabled());
        key(d < 0 ? LEFT : RIGHT);
    }

    @Test
    public void startShowsSplashThenCoverThenMenu() {
        frames(1);
        // Selection 1 is the splash; 40 frames later comes the cover, 2, and a key then reaches
        // the menu, 3.
        assertEquals(1, screen.selection);
        frames(40);
        assertEquals(2, screen.selection);
        screen.handleKey(DOWN);
        frames(2);
        assertEquals(3, screen.selection);
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        menu();
        // Selection codes opened by the first five menu items in order; -1 marks the item that
        // requests the site address instead of opening a screen.
        int[] expected = { 101, -1, 7, 4, 5 };
        for (int i = 0; i < expected.length; i++) {
            key(FIRE);
            if (expected[i] == -1) {
                assertEquals("http://games.example/dn.php?", Emulator.lastRequest);
            } else {
                assertEquals(expected[i], screen.selection);
                // The help text box starts at its top and can scroll up only after one DOWN.
                if (expected[i] == 4) {
                    assertFalse(screen.textBox.canScrollUp());
                    key(DOWN);
                    assertTrue(screen.textBox.canScrollUp());
                }
                key(RIGHT_SOFT);
            }
            assertEquals(3, screen.selection);
            // RIGHT moves the menu on to the next item.
            key(RIGHT);
        }
        // The sixth item asks for confirmation; the right soft key cancels it, while FIRE then the
        // left soft key confirm and open the exit page, 18.
        key(FIRE);
        assertTrue(screen.isConfirmShown());
        key(RIGHT_SOFT);
        assertFalse(screen.isConfirmShown());
        key(FIRE, LEFT_SOFT);
        assertEquals(18, screen.selection);
        // the exit page: left soft opens the site
        Emulator.lastRequest = null;
        key(LEFT_SOFT);
        assertEquals("http://games.example/dn.php?", Emulator.lastRequest);
    }

    @Test
    public void gateSelectMovesTheMarkerAndStartsOnlyOpenGates() throws Exception {
        menu();
        // Two FIREs reach gate select, 16, with gate 0 marked.
        key(FIRE, FIRE);
        assertEquals(16, screen.selection);
        // LEFT moves the marker from gate 0 to 13, UP then to 9, and two DOWNs end on 13 again.
        key(LEFT);
        assertEquals(13, get(screen, "selectedGate"));
        key(UP);
        assertEquals(9, get(screen, "selectedGate"));
        key(DOWN, DOWN);
        assertEquals(13, get(screen, "selectedGate"));
        // Gate 13 is locked, so FIRE stays on gate select; after RIGHT, FIRE starts a gate and the
        // selection becomes 14.
        key(FIRE);
        assertEquals(16, screen.selection);
        key(RIGHT, FIRE);
        assertEquals(14, screen.selection);
    }

    @Test
    public void solvingTheFirstGateWinsAndUnlocksTheNext() throws Exception {
        play();
        // Twelve slides to the right, given as {x, y} pairs for slide.
        int[][] moves = { { 2, 4 }, { 2, 3 }, { 2, 2 }, { 2, 1 }, { 2, 5 }, { 2, 4 }, { 2, 3 }, { 2, 2 }, { 2, 6 }, { 2, 5 },
                { 2, 4 }, { 3, 4 } };
        // Kept so the first slide can be checked by identity to move this very tile.
        Tile seven = ((Tile[][]) get(field(), "cells"))[2][4];
        for (int i = 0; i < moves.length; i++) {
            assertEquals(-1, field().getResult());
            slide(moves[i][0], moves[i][1], 1);
            Tile[][] cells = (Tile[][]) get(field(), "cells");
            if (i == 0) {
                assertSame(seven, cells[2][5]);
                assertNull(cells[2][4]);
            } else if (i == 7) {
                // the 2 slid onto the other 2 below it: both vanished
                assertNull(cells[2][3]);
                assertNull(cells[3][3]);
            }
        }
        // Sixty frames let falling tiles land and matches clear before the result is read; 1 means
        // won.
        frames(60);
        // the last matches made the 8 and the 7 above fall onto their pairs
        assertEquals(1, field().getResult());
        set(RecordSaver.class, null, "instance", null);
        // With the instance cleared just above, getInstance reads progress back from the store,
        // which shows that gate 1's unlock was saved.
        assertEquals(1, RecordSaver.getInstance().getUnlocked()[1]);
        // fire plays the next gate
        key(FIRE);
        // After a win, FIRE plays the next gate, 1, with a fresh result of -1.
        assertEquals(1, get(screen, "selectedGate"));
        assertEquals(-1, field().getResult());
    }

    @Test
    public void theClockRunningOutLosesAndFireReplays() throws Exception {
        play();
        set(GameField.class, field(), "timeLeft", Integer.valueOf(1));
        set(GameField.class, field(), "lastTick", Long.valueOf(System.currentTimeMillis() - 1500));
        // With one second left and the last tick 1.5 seconds ago, the next frame runs the clock
        // out; result 2 means lost.
        frames(1);
        assertEquals(2, field().getResult());
        // After a loss, FIRE replays the same gate, 0.
        key(FIRE);
        assertEquals(-1, field().getResult());
        assertEquals(0, get(screen, "selectedGate"));
        set(GameField.class, field(), "timeLeft", Integer.valueOf(1));
        set(GameField.class, field(), "lastTick", Long.valueOf(System.currentTimeMillis() - 1500));
        frames(1);
        // After a second loss, the right soft key goes back to gate select, 16.
        key(RIGHT_SOFT);
        assertEquals(16, screen.selection);
    }

    @Test
    public void inGameMenuGivesExtraTimeAndShufflesOnce() throws Exception {
        play();
        // timeLeft is read after one slide and compared after each menu choice.
        slide(2, 4, 1);
        int time = ((Integer) get(field(), "timeLeft")).intValue();
        screen.handleKey(LEFT_SOFT);
        assertTrue(field().isShowingMenu());
        screen.handleKey(FIRE);
        assertEquals(time + 30, ((Integer) get(field(), "timeLeft")).intValue());
        // Extra time works once per level: choosing it a second time leaves timeLeft unchanged.
        screen.handleKey(LEFT_SOFT);
        screen.handleKey(FIRE);
        assertEquals(time + 30, ((Integer) get(field(), "timeLeft")).intValue());
        screen.handleKey(LEFT_SOFT);
        // The second item puts the board back as it began: the tile slid to cells[2][5] is again a
        // type 7 at cells[2][4].
        screen.handleKey(DOWN);
        screen.handleKey(FIRE);
        Tile[][] cells = (Tile[][]) get(field(), "cells");
        assertNull(cells[2][5]);
        assertEquals(7, cells[2][4].getType());
    }

    @Test
    public void pauseMenuResumesOpensSoundAndHelpAndQuits() throws Exception {
        play();
        key(RIGHT_SOFT);
        // The right soft key pauses; the second pause item opens the sound screen, 7.
        assertTrue(((Boolean) get(screen, "paused")).booleanValue());
        key(DOWN, FIRE);
        assertEquals(7, screen.selection);
        // On the sound screen the left soft key turns audio on and the right soft key, at the end
        // of this test, turns it off; each returns to the screen it was opened from.
        key(LEFT_SOFT);
        assertTrue(GameConfig.getAudio().isEnabled());
        assertEquals(14, screen.selection);
        key(DOWN, FIRE);
        assertEquals(4, screen.selection);
        key(RIGHT_SOFT);
        assertEquals(14, screen.selection);
        key(DOWN, FIRE);
        // This pause item sets menu state 4 rather than a selection; the right soft key clears it
        // to -1, and FIRE twice then reaches the main menu, 3.
        assertEquals(4, screen.getMenuState());
        key(RIGHT_SOFT);
        assertEquals(-1, screen.getMenuState());
        key(FIRE, FIRE);
        assertEquals(3, screen.selection);
        // From the main menu, two RIGHTs and FIRE open the sound screen, the third code, 7, in the
        // expected list above.
        key(RIGHT, RIGHT, FIRE, RIGHT_SOFT);
        assertFalse(GameConfig.getAudio().isEnabled());
    }
}
