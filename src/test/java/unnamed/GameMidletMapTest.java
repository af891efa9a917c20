/*
 * Plays one new game through the village map as a chain of tests sharing one screen, which start
 * launches once, so each test begins where the one before left the hero. NAME_ASCENDING sorts the
 * names as strings, so job10 runs before job25, and its return from the forest leaves the hero at
 * (12,26), where job25 starts. The asserts show the arrows as -1 up, -2 down, -3 left and -4 right
 * on heroX and heroY.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Map jobs 3, 7, 8, 9, 10 and 25 of the 240x320 program, played in one run through the village
 * of map01.dat: new game, walking, talking, the chest and the companion, the exit to the forest
 * and back, and the auto-walk to the hunter.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletMapTest {
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startGameMidlet();
    }

    /** Walks one tile: holds the arrow until the step starts, then waits until it ends. */
    private static void step(int key) throws Exception {
        Player.keyPressed(screen, key);
        Player.await("a step", () -> screen.moveState == 2);
        Player.keyReleased(screen, key);
        // moveState 2 means a step is under way and 1 standing, as job07 asserts; stepFrame 0 also
        // waits for the step animation to reset.
        Player.await("the hero to stand still", () -> screen.moveState == 1 && screen.stepFrame == 0);
    }

    /** Pages through the open message with -6 until it closes or the next text replaces it. */
    private static String readMessage() throws Exception {
        Player.await("a message", () -> screen.dialogActive);
        String text = screen.messageText;
        // The loop ends when the box closes or when the event shows its next text, so each call
        // reads one text of a chain, as job08 and job25 use it.
        while (screen.dialogActive && screen.messageText.equals(text)) {
            Player.press(screen, -6);
        }
        return text;
    }

    @Test
    public void job03NewGameStartsInTheVillage() throws Exception {
        assertEquals("开始游戏", screen.mainMenuItems[screen.mainMenuCursor]);
        Player.press(screen, 53);
        Player.await("the story text", () -> screen.gameState == 6);
        // Three frames, about 210 ms by Player.frames, pass on the story text before -7 leaves it
        // for map 1.
        Player.frames(3);
        Player.press(screen, -7);
        Player.await("map 1", () -> screen.mode == 2 && screen.gameState == 0 && screen.currentMapId == 1);
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
        // The second member starts outside the party until the girl joins in job09;
        // itemStats[0][0] and [1][0] count the bread and the sausages.
        assertEquals(1, screen.heroStats[0][0]);
        assertEquals(0, screen.heroStats[1][0]);
        assertEquals(30, screen.heroStats[0][2]);
        assertEquals(10, screen.itemStats[0][0]);
        assertEquals(0, screen.itemStats[1][0]);
    }

    @Test
    public void job07ArrowsWalkOneTileAndWallsOnlyTurn() throws Exception {
        int viewTileX = screen.viewTileX;
        Player.keyPressed(screen, -4);
        Player.await("a step", () -> screen.moveState == 2);
        // heroX still reads 12 in mid-step: the tile changes, and the view scrolls one tile, only
        // when the step ends.
        assertEquals(12, screen.heroX);
        Player.keyReleased(screen, -4);
        Player.await("the step to end", () -> screen.moveState == 1);
        assertEquals(13, screen.heroX);
        assertEquals(25, screen.heroY);
        assertEquals(0, screen.stepOffsetX);
        assertEquals(viewTileX + 1, screen.viewTileX);
        // Up to (13,24), then left to (12,24), which leaves heroFacing at 4.
        step(-1);
        step(-3);
        assertEquals(4, screen.heroFacing);
        Player.keyPressed(screen, -1); // the elder at (12,23) blocks
        Player.await("the hero to turn up", () -> screen.heroFacing == 2);
        Player.keyReleased(screen, -1);
        // Four frames give the blocked key time to start a step; the unchanged tile and moveState
        // 1 show it only turned the hero.
        Player.frames(4);
        assertEquals(12, screen.heroX);
        assertEquals(24, screen.heroY);
        assertEquals(1, screen.moveState);
    }

    @Test
    public void job08FiveFacingTheNpcShowsItsTextPageByPage() throws Exception {
        Player.press(screen, 53);
        Player.await("the elder's first text", () -> screen.dialogActive);
        assertEquals("村长：年轻人，南边的森林里最近有怪物出没。", screen.messageText);
        assertEquals(1, screen.speaker);
        // -6 and -2 page forward, -1 pages back, and 53 on the last page moves to the elder's next
        // text instead of closing.
        Player.press(screen, -6);
        Player.await("the second page", () -> screen.dialogPage == 1);
        Player.press(screen, -1);
        Player.await("the first page again", () -> screen.dialogPage == 0);
        Player.press(screen, -2);
        Player.await("the second page", () -> screen.dialogPage == 1);
        Player.press(screen, 53);
        Player.await("the elder's second text", () -> screen.messageText.startsWith("村长：你去"));
        assertEquals("村长：你去森林之前，要多加小心！", readMessage());
        Player.await("the event to end", () -> !screen.eventRunning);
        Player.frames(2);
        assertFalse(screen.dialogActive);
    }

    @Test
    public void job09ChestGivesOnceAndCompanionJoins() throws Exception {
        step(-2);
        step(-4); // (13,25), facing the chest at (14,25)
        int sausages = screen.itemStats[1][0];
        Player.press(screen, 53);
        assertEquals("打开了箱子，得到腊肠×2。", readMessage());
        assertEquals(sausages + 2, screen.itemStats[1][0]);
        Player.await("the event to end", () -> !screen.eventRunning);
        // Talking to the chest again gives only the empty text, and the count stays at two more.
        Player.press(screen, 53);
        assertEquals("箱子是空的。", readMessage());
        assertEquals(sausages + 2, screen.itemStats[1][0]);
        Player.await("the event to end", () -> !screen.eventRunning);

        step(-3);
        step(-3); // (11,25), facing the girl at (10,25)
        Player.press(screen, 53);
        assertEquals("少女：我也要去森林，带上我吧！", readMessage());
        assertEquals("少女加入了队伍。", readMessage());
        Player.await("the event to end", () -> !screen.eventRunning);
        assertEquals(1, screen.heroStats[1][0]);
        step(-3); // her tile is cleared
        assertEquals(10, screen.heroX);
    }

    @Test
    public void job25StepOnEventWalksTheHeroToTheHunter() throws Exception {
        step(-4); // from (12,26) onto (13,26), which starts the walk
        assertEquals("远处有人在叫你。", readMessage());
        // The walk ends beside the hunter at (16,26), three tiles right of where the step landed.
        Player.await("the hunter's text", () -> screen.dialogActive && screen.messageText.startsWith("猎人"));
        assertEquals(16, screen.heroX);
        assertEquals(26, screen.heroY);
        assertEquals("猎人：终于等到你了。", readMessage());
        assertEquals("猎人：森林的入口就在村子南边。", readMessage());
        Player.await("the event to end", () -> !screen.eventRunning);
        assertFalse(screen.inputLocked);
    }

    @Test
    public void job10ExitLeadsToTheForestAndBack() throws Exception {
        // From the girl's tile (10,25): right twice to (12,25), down to (12,26), then onto the
        // exit.
        step(-4);
        step(-4);
        step(-2);
        step(-2); // the exit at (12,27)
        Player.await("map 5", () -> screen.currentMapId == 5 && screen.mode == 2 && screen.gameState == 0);
        assertEquals(12, screen.heroX);
        assertEquals(3, screen.heroY);
        step(-1);
        Player.await("map 1", () -> screen.currentMapId == 1 && screen.mode == 2 && screen.gameState == 0);
        assertEquals(12, screen.heroX);
        assertEquals(26, screen.heroY);
        // mapTiles and blockGrid are indexed [x][y], so these are the chest's tile and the girl's
        // tile, as job09 left them.
        assertEquals(4, screen.mapTiles[14][25]); // the map file is read afresh: the edits stay
        assertEquals(0, screen.blockGrid[10][25]);
    }
}
