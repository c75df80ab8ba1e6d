/*
 * JUnit tests that drive GameScreen through the emulator harness. setUp starts a fresh midlet,
 * clears saved progress and builds a new screen; the helpers step frames and keys to reach the
 * menu or a level. The tests cover the start sequence, menu entries, level-select wrapping and
 * locking, unlocks that survive a restart, and the restart and pause menus. They also check that
 * every level can be solved, that the map scrolls, and that blocked pushes are refused. Private
 * fields are read through Emulator.get and the SaveData instance is reset through Emulator.set.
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
        super(12);
    }

    @Before
    public void setUp() throws Exception {
        // This property supplies the address that the more-games menu entries are expected to
        // request.
        Emulator.properties.setProperty("MIDlet-Info-URL", "http://games.example/more");
        GameMidlet midlet = new GameMidlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        try {
            // Deleting the record store removes levels unlocked by earlier tests; the exception
            // thrown when the store does not exist yet is ignored.
            RecordStore.deleteRecordStore("anozhangduidfas");
        } catch (Exception e) {
        }
        set(SaveData.class, null, "instance", null);
        screen = new GameScreen();
    }

    /** From the cover, past the net prompt, to the menu. */
    void menu() {
        // A raw key goes straight to handleKey on the cover; two frames later the dialog is closed
        // directly and one more key reaches the menu.
        screen.handleKey(1);
        frames(2);
        screen.closeDialog();
        key(1);
    }

    /** From the menu through start and the level select into the countdown of the selected level. */
    void play() throws Exception {
        menu();
        key(FIRE, FIRE, FIRE);
        frames(40);
        assertEquals(14, state());
    }

    int state() throws Exception {
        // state is a byte field that comes back boxed, so the Byte is unwrapped.
        return ((Byte) get(screen, "state")).intValue();
    }

    /** Sends each move of the path to the board, drawing while the hero slides. */
    void walk(Board board, String path) {
        for (int i = 0; i < path.length(); i++) {
            board.handleKey(move(path.charAt(i)));
            // The test relies on eight paints after each move being enough for one slide to finish
            // before the next key.
            for (int f = 0; f < 8; f++) {
                board.paint(g);
            }
        }
    }

    @Test
    public void startShowsSplashCoverAndNetPromptThenTheMenu() throws Exception {
        // One frame gives state 1; thirty more give state 2 with dialog 95 open. RIGHT_SOFT closes
        // it, leaving -1, and FIRE then moves on to state 3.
        frames(1);
        assertEquals(1, state());
        frames(30);
        assertEquals(2, state());
        assertEquals(95, screen.getDialogId());
        key(RIGHT_SOFT);
        assertEquals(-1, screen.getDialogId());
        key(FIRE);
        assertEquals(3, state());
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        menu();
        // One entry per menu item, in order. A state number means the item opens that state and
        // RIGHT_SOFT returns to 3; -1 means the item shows dialog 95; -2 means the item requests
        // the info address. 18 is the screen where a second LEFT_SOFT requests that address.
        int[] expected = { 101, -1, -1, -2, 7, 4, 5, 18 };
        for (int i = 0; i < expected.length; i++) {
            // lastRequest is cleared each round, so any request seen belongs to this item.
            Emulator.lastRequest = null;
            key(FIRE);
            if (expected[i] == -2) {
                assertEquals("http://games.example/more", Emulator.lastRequest);
            } else if (expected[i] == -1) {
                // ranking and the online menu ask to connect first
                assertEquals(95, screen.getDialogId());
                screen.closeDialog();
            } else if (expected[i] == 18) {
                key(LEFT_SOFT);
                assertEquals(18, state());
                key(LEFT_SOFT);
                assertEquals("http://games.example/more", Emulator.lastRequest);
            } else {
                assertEquals(expected[i], state());
                if (expected[i] == 4) {
                    // the help text is longer than the screen and scrolls
                    assertTrue(((unnamed.TextBox) get(screen, "view")).canScrollDown());
                    key(DOWN);
                    assertTrue(((unnamed.TextBox) get(screen, "view")).canScrollUp());
                }
                key(RIGHT_SOFT);
                assertEquals(3, state());
            }
            // RIGHT moves to the next menu item after each check.
            key(RIGHT);
        }
    }

    @Test
    public void levelSelectWrapsAndLockedLevelsAlert() throws Exception {
        menu();
        key(FIRE, FIRE);
        // Two FIREs from the menu reach level select, state 16.
        assertEquals(16, state());
        key(UP);
        // UP lands on 16, then four RIGHTs pass 17, 18 and 19 and wrap to 0; LEFT wraps back to
        // 19, so the selection wraps both ways over 20 levels.
        assertEquals(16, get(screen, "gateIndex"));
        key(RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(0, get(screen, "gateIndex"));
        key(LEFT);
        assertEquals(19, get(screen, "gateIndex"));
        key(FIRE);
        // On a fresh save level 19 is locked, so FIRE leaves the screen at level select.
        assertEquals(16, state());
        // the alert holds the keys until it is closed with fire
        key(RIGHT, LEFT_SOFT);
        assertEquals(19, get(screen, "gateIndex"));
        // FIRE closes the alert, after which RIGHT works again and wraps 19 to 0.
        key(FIRE, RIGHT);
        assertEquals(0, get(screen, "gateIndex"));
    }

    @Test
    public void winningUnlocksTheNextLevelAcrossARestart() throws Exception {
        play();
        // A single RIGHT finishes the first level, and the test expects state 21 ten frames later.
        key(RIGHT);
        frames(10);
        assertEquals(21, state());
        set(SaveData.class, null, "instance", null);
        assertTrue(SaveData.getInstance().getFlags()[1]);
        assertFalse(SaveData.getInstance().getFlags()[2]);
        // LEFT_SOFT on the win state starts the next level, gateIndex 1; after that level is won,
        // RIGHT_SOFT returns to level select.
        key(LEFT_SOFT);
        assertEquals(14, state());
        assertEquals(1, get(screen, "gateIndex"));
        frames(40);
        walk(SOLUTIONS[1]);
        frames(10);
        assertEquals(21, state());
        key(RIGHT_SOFT);
        assertEquals(16, state());
    }

    @Test
    public void restartAndPauseMenu() throws Exception {
        play();
        // the restart question is declined with the right soft key, and the level goes on
        key(RIGHT_SOFT, RIGHT_SOFT, LEFT_SOFT);
        assertTrue(((Boolean) get(screen, "paused")).booleanValue());
        key(FIRE, RIGHT_SOFT, LEFT_SOFT);
        // the level starts again with its countdown
        assertTrue(((Integer) get(screen, "countdown")).intValue() >= 0);
        frames(40);
        key(LEFT_SOFT);
        assertTrue(((Boolean) get(screen, "paused")).booleanValue());
        key(FIRE);
        assertFalse(((Boolean) get(screen, "paused")).booleanValue());
        // help from the pause menu returns to the same level
        key(LEFT_SOFT, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(4, state());
        key(RIGHT_SOFT);
        assertEquals(14, state());
        // sound from the pause menu: left soft on, right soft off
        key(UP, FIRE);
        assertEquals(7, state());
        key(LEFT_SOFT);
        assertTrue(GameConfig.getAudio().isEnabled());
        assertEquals(14, state());
        key(FIRE, RIGHT_SOFT);
        assertFalse(GameConfig.getAudio().isEnabled());
        // Two DOWNs and FIRE pick the pause item that leaves the level, LEFT_SOFT confirms it, and
        // the game ends in state 3.
        key(DOWN, DOWN, FIRE, LEFT_SOFT);
        assertEquals(3, state());
    }

    @Test
    public void everyLevelInTheMapFileIsWalledAndSolvable() {
        Board board = new Board(screen);
        // Each of the 20 levels must reach board state 1 with exactly one counted move per
        // character of its solution, which shows that no step of a solution was refused.
        for (int level = 0; level < 20; level++) {
            board.loadLevel(level);
            walk(board, SOLUTIONS[level]);
            board.update();
            assertEquals("level " + (level + 1), 1, board.getState());
            assertEquals(SOLUTIONS[level].length(), board.moves);
        }
    }

    @Test
    public void theMapScrollsToKeepTheHeroNearTheCentre() {
        Board board = new Board(screen);
        board.loadLevel(19);
        // Thirty updates give the view time to settle on its scroll position before the check.
        for (int i = 0; i < 30; i++) {
            board.update();
        }
        // the hero stands at x 137 and y 172 unscrolled: 17 to the right of the centre line
        assertEquals(17, MapView.scrollX);
        assertEquals(0, MapView.scrollY);
    }

    @Test
    public void pushesIntoAWallOrASecondBoxAreRefused() {
        Board board = new Board(screen);
        board.loadLevel(5);
        // Of the five moves RULDL on level index 5, one is refused, so 4 are counted; on level
        // index 0 a first LEFT is refused outright.
        walk(board, "RULDL");
        assertEquals(4, board.moves);
        board.loadLevel(0);
        board.handleKey(LEFT);
        assertEquals(0, board.moves);
    }

    @Test
    public void theLastLevelUnlocksNothingBeyondIt() {
        SaveData data = SaveData.getInstance();
        // Unlocking 3 sets flags[4], while unlocking 19 leaves flags[19] false, so unlock(i) marks
        // level i+1 and nothing past the last level.
        data.unlock(19);
        data.unlock(3);
        boolean[] flags = data.getFlags();
        assertTrue(flags[4]);
        assertFalse(flags[19]);
    }
}
