package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Map jobs 20, 24 and 26 of the 240x320 program, played in one run through the forest of
 * map05.dat: a random battle, the boss's fixed battle, and the ending behind him.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletForestTest {
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startGameMidlet();
        Player.press(screen, 53);
        Player.await("the story text", () -> screen.gameState == 6);
        Player.press(screen, -7);
        Player.await("map 1", () -> screen.mode == 2 && screen.gameState == 0 && screen.currentMapId == 1);
        step(-2);
        step(-2); // the exit at (12,27)
        Player.await("map 5", () -> screen.currentMapId == 5 && screen.mode == 2 && screen.gameState == 0);
    }

    /** Walks one tile: holds the arrow until the step starts, then waits until it ends. */
    private static void step(int key) throws Exception {
        Player.keyPressed(screen, key);
        Player.await("a step", () -> screen.moveState == 2);
        Player.keyReleased(screen, key);
        Player.await("the hero to stand still", () -> screen.moveState == 1 && screen.stepFrame == 0);
    }

    /** Pages through the open message with -6 until it closes or the next text replaces it. */
    private static String readMessage() throws Exception {
        Player.await("a message", () -> screen.dialogActive);
        String text = screen.messageText;
        while (screen.dialogActive && screen.messageText.equals(text)) {
            Player.press(screen, -6);
        }
        return text;
    }

    /**
     * Leaves every enemy 1 HP and attacks one a round until the battle is won, then reads the
     * victory message.
     */
    private static void winBattle() throws Exception {
        while (!screen.dialogActive) {
            Player.await("the command bar or the result", () -> screen.mode == 3 && screen.gameState == 1
                    || screen.dialogActive);
            if (screen.dialogActive) {
                break;
            }
            for (int i = 0; i < 3; i++) {
                if (screen.enemySlots[i][1] > 0) {
                    screen.enemySlots[i][1] = 1;
                }
            }
            while (screen.battleMenuCursor != 0) {
                Player.press(screen, -4);
            }
            Player.press(screen, 53); // 攻击
            Player.await("the target choice", () -> screen.gameState == 4);
            Player.press(screen, 53);
            Player.await("the round", () -> screen.gameState != 5);
        }
        assertTrue(readMessage().startsWith("战斗获胜！"));
        Player.await("the map", () -> screen.mode == 2 && screen.gameState == 0);
    }

    @Test
    public void job20StepsInTheForestStartRandomBattles() throws Exception {
        assertEquals(200, screen.encounterRate);
        screen.encounterRate = 1000;
        step(-2);
        Player.await("a battle", () -> screen.mode == 3);
        screen.encounterRate = 0;
        assertFalse(screen.escapeBlocked);
        assertTrue(screen.enemySlots[0][0] == 4 || screen.enemySlots[0][0] == 5); // the map's pool
        Player.await("the command bar", () -> screen.gameState == 1);
        Player.press(screen, -3); // from 攻击 back round to 逃跑
        assertEquals("逃跑", screen.battleMenuItems[screen.battleMenuCursor]);
        winBattle();
        assertEquals(4, screen.heroY);
    }

    @Test
    public void job24TheBossTalksThenFightsWithoutFlee() throws Exception {
        for (int y = screen.heroY; y < 9; y++) {
            step(-2);
        }
        assertEquals(9, screen.heroY); // facing the boss in the trees at (12,10)
        Player.press(screen, 53);
        assertEquals("魔王：你竟敢闯进我的森林！", readMessage());
        assertEquals("魔王：受死吧！", readMessage());
        Player.await("the boss battle", () -> screen.mode == 3 && screen.gameState == 1);
        assertTrue(screen.escapeBlocked);
        assertEquals(6, screen.enemySlots[0][0]);
        Player.press(screen, -3); // from 攻击 back round to 物品: no 逃跑
        assertEquals(2, screen.battleMenuCursor);
        assertEquals("物品", screen.noFleeCommands[screen.battleMenuCursor]);
    }

    @Test
    public void job26TheEndingFollowsTheBoss() throws Exception {
        winBattle();
        Player.await("the boss event to end", () -> !screen.eventRunning);
        step(-2); // the boss's tile is cleared
        step(-2); // (12,11)
        assertEquals("魔王倒下了，森林恢复了平静。", readMessage());
        Player.await("the ending", () -> screen.mode == 1 && screen.gameState == 7);
        Player.frames(3);
        Player.press(screen, -7);
        Player.await("the title", () -> screen.mode == 1 && screen.gameState == 0);
    }
}
