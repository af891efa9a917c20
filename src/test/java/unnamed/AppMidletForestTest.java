/*
 * Plays the forest of the 176x220 game on one shared GameCanvas: the setup walks a new game out of
 * the village into map 5, then the tests, in name order, take a random battle, walk down to the
 * boss, fight its fixed battle and trigger the ending. Each test starts where the one before
 * stopped, so the order matters. Battles are forced or held off through encounterRate and won in
 * winBattle by cutting every enemy to 1 HP.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Map jobs 20, 24 and 26 of the 176x220 program, played through in the forest (map05.dat). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppMidletForestTest {
    static GameCanvas screen;

    /** A new game, then the walk from (12,25) through the village exit at (12,27) into the forest. */
    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startAppMidlet();
        Player.press(screen, 53);
        Player.await("the story text", () -> screen.phase == 6);
        Player.press(screen, -7);
        awaitMap(1);
        walk(-2, 12, 26);
        Player.press(screen, -2);
        awaitMap(5);
        assertEquals(12, screen.heroX);
        assertEquals(3, screen.heroY);
    }

    @Test
    public void job20StepsInTheForestStartBattles() throws Exception {
        // The forest's own rate is 200; 1000 makes the next step start a battle and 0 stops
        // further ones.
        assertEquals(200, screen.encounterRate);
        screen.encounterRate = 1000;
        Player.press(screen, -2);
        Player.await("a random battle", () -> screen.mode == 3);
        screen.encounterRate = 0;
        // The step to row 4 completes before the battle begins, and winning leaves the hero there.
        assertEquals(4, screen.heroY);
        assertFalse(screen.escapeBlocked);
        // A random battle here puts template 4 or 5 in slot 0.
        assertTrue(screen.enemySlots[0][0] == 4 || screen.enemySlots[0][0] == 5);
        winBattle();
        assertEquals(4, screen.heroY);
    }

    @Test
    public void job24TheBossTalksThenFightsWithoutFlee() throws Exception {
        for (int y = 5; y <= 9; y++) {
            walk(-2, 12, y);
        }
        // The boss stands on the blocked tile (12,10), below the hero.
        Player.press(screen, -2);
        // Down against the blocked tile only turns the hero: facing 1, still on row 9.
        Player.await("facing the boss", () -> screen.moveState == 1 && screen.stepFrame == 0);
        assertEquals(1, screen.heroFacing);
        assertEquals(9, screen.heroY);
        // 53 talks to the boss; its texts come first, on the map in mode 2.
        Player.press(screen, 53);
        Player.await("the boss's text", () -> screen.dialogActive);
        assertTrue(screen.dialogText.startsWith("魔王：你竟敢"));
        assertEquals(2, screen.mode);
        // Each text is closed with 53 until battle mode 3 begins.
        Player.await("the fixed battle", () -> {
            if (screen.dialogActive) {
                Player.press(screen, 53);
            }
            return screen.mode == 3;
        });
        // The fixed battle blocks escape and holds template 6 alone, slot 1 empty.
        assertTrue(screen.escapeBlocked);
        assertEquals(6, screen.enemySlots[0][0]);
        assertEquals(0, screen.enemySlots[1][0]);
        Player.await("the command bar", () -> screen.phase == 1);
        for (int i = 0; i < 3; i++) {
            Player.press(screen, -4);
            assertFalse("逃跑".equals(screen.noFleeCommands[screen.battleMenuCursor]));
        }
        assertFalse(Arrays.asList(screen.noFleeCommands).contains("逃跑"));
        assertEquals(0, screen.battleMenuCursor);
        winBattle();
        // After the win the event goes on: flag 20 is set and the block at (12,10) cleared.
        Player.await("the boss event to end", () -> !screen.eventRunning);
        assertEquals(1, screen.eventFlags[20]);
        assertEquals(0, screen.blockGrid[12][10]);
    }

    @Test
    public void job26TheEndingShowsAndReturnsToTheTitle() throws Exception {
        // With the block gone, the hero can step onto the boss's old tile.
        walk(-2, 12, 10);
        Player.press(screen, -2);
        Player.await("the last text", () -> screen.dialogActive);
        assertEquals("魔王倒下了，森林恢复了平静。", screen.dialogText);
        Player.await("the ending", () -> {
            if (screen.dialogActive) {
                Player.press(screen, 53);
            }
            // The ending is mode 1 phase 7; -7 then returns to the title, phase 0.
            return screen.mode == 1 && screen.phase == 7;
        });
        Player.frames(3);
        Player.press(screen, -7);
        Player.await("the title", () -> screen.mode == 1 && screen.phase == 0);
    }

    private static void awaitMap(int map) throws Exception {
        Player.await("map " + map, () -> screen.mode == 2 && screen.phase == 0 && screen.currentMapId == map
                && screen.events != null && screen.moveState == 1);
    }

    private static void walk(int key, int x, int y) throws Exception {
        Player.press(screen, key);
        Player.await("the step to (" + x + "," + y + ")",
                () -> screen.heroX == x && screen.heroY == y && screen.stepFrame == 0);
    }

    /** Leaves each enemy 1 HP, then attacks until the battle is won and its result read. */
    private static void winBattle() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Only enemies above 1 HP are cut, so downed ones stay down.
            if (screen.enemySlots[i][1] > 1) {
                screen.enemySlots[i][1] = 1;
            }
        }
        Player.await("the battle to be won", () -> {
            // 53 confirms each text, 攻击 on the command bar and the target in phase 4, until the
            // map is back with no text.
            if (screen.dialogActive || screen.mode == 3 && (screen.phase == 1 || screen.phase == 4)) {
                Player.press(screen, 53);
            }
            return screen.mode == 2 && !screen.dialogActive;
        });
        // The hero must have survived and gained experience.
        assertTrue(screen.heroStats[0][2] > 0);
        assertTrue(screen.heroExp[0] > 0);
    }
}
