/*
 * Plays the title menu in one MIDlet run, each test starting from the cursor the previous one
 * left; NAME_ASCENDING puts job6 last, which it must be, because quitting ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.GameMidlet;

/** Jobs 1, 2, 5 and 6 of the 240x320 program: start, title menu, help and about, quit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletTitleTest {
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startGameMidlet();
    }

    @Test
    public void job1StartShowsTheTitleMenu() {
        assertEquals(0, screen.gameState);
        assertEquals(0, screen.mainMenuCursor);
        assertEquals("开始游戏", screen.mainMenuItems[screen.mainMenuCursor]);
    }

    @Test
    public void job2LeftAndRightCycleTheEntries() throws Exception {
        // The title cursor wraps both ways over its five entries: -3 from 继续游戏 goes to 开始游戏 and
        // then to 退出游戏 at index 4, and -4 from there goes back to 0.
        Player.press(screen, -4);
        assertEquals("继续游戏", screen.mainMenuItems[screen.mainMenuCursor]);
        Player.press(screen, -3);
        Player.press(screen, -3);
        assertEquals("退出游戏", screen.mainMenuItems[screen.mainMenuCursor]);
        Player.press(screen, -4);
        assertEquals(0, screen.mainMenuCursor);
    }

    @Test
    public void job5HelpAndAboutShowTheirTextsAndReturn() throws Exception {
        for (int entry = 2; entry <= 3; entry++) {
            while (screen.mainMenuCursor != entry) {
                Player.press(screen, -4);
            }
            Player.press(screen, 53);
            // Entry 2 opens gameState 3 and entry 3 opens gameState 4; -7 after three frames
            // returns to the title.
            assertEquals(entry + 1, screen.gameState);
            Player.frames(3);
            Player.press(screen, -7);
            Player.await("the title again", () -> screen.gameState == 0);
        }
    }

    @Test
    public void job6QuitEndsTheMidlet() throws Exception {
        assertTrue(Player.running(GameMidlet.instance));
        // Waits for slideOffset 76, the title menu shown, before choosing entry 4.
        Player.await("the title menu", () -> screen.slideOffset == 76);
        while (screen.mainMenuCursor != 4) {
            Player.press(screen, -4);
        }
        Player.press(screen, 53);
        Player.await("the MIDlet to end", () -> !Player.running(GameMidlet.instance));
        // The screen's gameRunning flag is also cleared once the MIDlet has ended.
        assertFalse(screen.gameRunning);
    }
}
