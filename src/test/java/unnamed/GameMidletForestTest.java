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
        Player.await("map 1", () -> screen.mode == 2 && screen.gameState == 0 && screen.chapterIndex == 1);
        step(-2);
        step(-2); // the exit at (12,27)
        Player.await("map 5", () -> screen.chapterIndex == 5 && screen.mode == 2 && screen.gameState == 0);
    }

    /** Walks one tile: holds the arrow until the step starts, then waits until it ends. */
    private static void step(int key) throws Exception {
        screen.keyPressed(key);
        Player.await("a step", () -> screen.actionMode == 2);
        screen.keyReleased(key);
        Player.await("the hero to stand still", () -> screen.actionMode == 1 && screen.animFrame2 == 0);
    }

    /** Pages through the open message with -6 until it closes or the next text replaces it. */
    private static String readMessage() throws Exception {
        Player.await("a message", () -> screen.busyFlag);
        String text = screen.messageText;
        while (screen.busyFlag && screen.messageText.equals(text)) {
            Player.press(screen, -6);
        }
        return text;
    }

    /**
     * Leaves every enemy 1 HP and attacks one a round until the battle is won, then reads the
     * victory message.
     */
    private static void winBattle() throws Exception {
        while (!screen.busyFlag) {
            Player.await("the command bar or the result", () -> screen.mode == 3 && screen.gameState == 1
                    || screen.busyFlag);
            if (screen.busyFlag) {
                break;
            }
            for (int i = 0; i < 3; i++) {
                if (screen.cardHand[i][1] > 0) {
                    screen.cardHand[i][1] = 1;
                }
            }
            while (screen.bgmTrack != 0) {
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
        assertEquals(200, screen.battleTimer);
        screen.battleTimer = 1000;
        step(-2);
        Player.await("a battle", () -> screen.mode == 3);
        screen.battleTimer = 0;
        assertFalse(screen.battleMode);
        assertTrue(screen.cardHand[0][0] == 4 || screen.cardHand[0][0] == 5); // the map's pool
        Player.await("the command bar", () -> screen.gameState == 1);
        Player.press(screen, -3); // from 攻击 back round to 逃跑
        assertEquals("逃跑", screen.battleMenuItems[screen.bgmTrack]);
        winBattle();
        assertEquals(4, screen.bottomBound);
    }

    @Test
    public void job24TheBossTalksThenFightsWithoutFlee() throws Exception {
        for (int y = screen.bottomBound; y < 9; y++) {
            step(-2);
        }
        assertEquals(9, screen.bottomBound); // facing the boss in the trees at (12,10)
        Player.press(screen, 53);
        assertEquals("魔王：你竟敢闯进我的森林！", readMessage());
        assertEquals("魔王：受死吧！", readMessage());
        Player.await("the boss battle", () -> screen.mode == 3 && screen.gameState == 1);
        assertTrue(screen.battleMode);
        assertEquals(6, screen.cardHand[0][0]);
        Player.press(screen, -3); // from 攻击 back round to 物品: no 逃跑
        assertEquals(2, screen.bgmTrack);
        assertEquals("物品", screen.choiceTexts[screen.bgmTrack]);
    }

    @Test
    public void job26TheEndingFollowsTheBoss() throws Exception {
        winBattle();
        Player.await("the boss event to end", () -> !screen.hasOverlay);
        step(-2); // the boss's tile is cleared
        step(-2); // (12,11)
        assertEquals("魔王倒下了，森林恢复了平静。", readMessage());
        Player.await("the ending", () -> screen.mode == 1 && screen.gameState == 7);
        Player.frames(3);
        Player.press(screen, -7);
        Player.await("the title", () -> screen.mode == 1 && screen.gameState == 0);
    }
}
