/*
 * Plays the village of the 176x220 game on one shared GameCanvas, in name order: a new game,
 * walking and turning, a talk, a chest and a companion, the way to the forest and back, and an
 * automatic walk. Each test goes on from the tile, facing and flags the one before left, so their
 * order matters. Steps are followed through moveState, 2 while a step runs and 1 at rest, with
 * stepFrame 0 once it is done; events through eventRunning and dialogActive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Map jobs 3, 7-10 and 25 of the 176x220 program, played through in the village (map01.dat). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppMidletMapTest {
    static GameCanvas screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startAppMidlet();
    }

    @Test
    public void job03NewGameStartsInTheVillage() throws Exception {
        assertEquals("开始游戏", screen.mainMenuItems[screen.mainMenuCursor]);
        Player.press(screen, 53);
        Player.await("the story text", () -> screen.phase == 6);
        // The story stays in mode 1 over these frames, until -7.
        Player.frames(3);
        assertEquals(1, screen.mode);
        Player.press(screen, -7);
        awaitMap(1);
        // A new game puts hero 0 alone at (12,25) with 30 HP, 10 of item 0, none of item 1 and
        // flag 10 clear.
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
        assertEquals(1, screen.heroStats[0][0]);
        assertEquals(0, screen.heroStats[1][0]);
        assertEquals(30, screen.heroStats[0][2]);
        assertEquals(10, screen.itemStats[0][0]);
        assertEquals(0, screen.itemStats[1][0]);
        assertEquals(0, screen.eventFlags[10]);
    }

    @Test
    public void job07ArrowsWalkOneTileAndWallsOnlyTurn() throws Exception {
        // The village is walled in, so the hero is put on the top row for the map edge.
        assertEquals(1, screen.heroFacing);
        // Put on the top row so up meets the map edge, then set back to row 25.
        screen.heroY = 0;
        // Up at the edge only turns the hero, to facing 2.
        turn(-1, 2);
        screen.heroY = 25;

        // Held -4 starts a step while heroX is still 12; it becomes 13 only when the step ends.
        Player.keyPressed(screen, -4);
        Player.await("the step to start", () -> screen.moveState == 2);
        assertEquals(12, screen.heroX);
        Player.keyReleased(screen, -4);
        Player.await("the step to end", () -> screen.moveState == 1 && screen.heroX != 12);
        assertEquals(13, screen.heroX);
        assertEquals(25, screen.heroY);
        // -1 steps up and -3 left.
        walk(-1, 13, 24);
        walk(-3, 12, 24);
        // The elder stands on (12,23), a blocked tile: the hero only turns up.
        turn(-1, 2);
    }

    @Test
    public void job08TalkShowsTheTextPageByPage() throws Exception {
        Player.press(screen, 53);
        Player.await("the elder's text", () -> screen.dialogActive);
        // Talking starts the event at once and shows its first text on page 0.
        assertTrue(screen.eventRunning);
        assertTrue(screen.dialogText.startsWith("村长：年轻人"));
        assertEquals(0, screen.dialogPage);
        // -6 and -2 page forward, -1 back.
        Player.press(screen, -6);
        assertEquals(1, screen.dialogPage);
        Player.press(screen, -1);
        assertEquals(0, screen.dialogPage);
        Player.press(screen, -2);
        assertEquals(1, screen.dialogPage);
        // 53 moves on to the event's next text.
        Player.press(screen, 53);
        Player.await("the second text", () -> screen.dialogText.startsWith("村长：你去森林"));
        readAll();
        assertEquals(24, screen.heroY);
    }

    @Test
    public void job09ChestGivesOnceAndTheCompanionJoins() throws Exception {
        walk(-4, 13, 24);
        walk(-2, 13, 25);
        turn(-4, 3);
        Player.press(screen, 53);
        Player.await("the chest's text", () -> screen.dialogActive);
        // The chest gives 2 of item 1 and sets flag 10 as its event starts, before the text is
        // read.
        assertEquals(2, screen.itemStats[1][0]);
        assertEquals(1, screen.eventFlags[10]);
        assertTrue(screen.dialogText.startsWith("打开了箱子"));
        readAll();
        // A second open shows the empty text and gives nothing more.
        Player.press(screen, 53);
        Player.await("the empty chest", () -> screen.dialogActive);
        assertEquals("箱子是空的。", screen.dialogText);
        readAll();
        assertEquals(2, screen.itemStats[1][0]);

        walk(-3, 12, 25);
        walk(-3, 11, 25);
        turn(-3, 4);
        Player.press(screen, 53);
        Player.await("the girl's text", () -> screen.dialogActive);
        // Hero 1 joins as soon as the girl's event starts.
        assertEquals(1, screen.heroStats[1][0]);
        readAll();
        // Her event is done (flag 11 set) and nothing else is on the tile: 5 does nothing.
        Player.press(screen, 53);
        Player.frames(3);
        assertFalse(screen.eventRunning || screen.dialogActive);
        // Her tile is cleared: the hero can walk onto it now.
        walk(-3, 10, 25);
    }

    @Test
    public void job10ExitLeadsToTheForestAndBack() throws Exception {
        // From (10,25) down to row 27, then right onto the exit at (12,27).
        walk(-2, 10, 26);
        walk(-2, 10, 27);
        walk(-4, 11, 27);
        Player.press(screen, -4);
        awaitMap(5);
        assertEquals(12, screen.heroX);
        assertEquals(3, screen.heroY);
        // Rate 0 so the step back starts no battle.
        screen.encounterRate = 0;
        // Up from the forest's (12,3) returns to the village at (12,26).
        Player.press(screen, -1);
        awaitMap(1);
        assertEquals(12, screen.heroX);
        assertEquals(26, screen.heroY);
        // The chest stays open on the new entry.
        assertEquals(1, screen.blockGrid[14][25]);
        assertEquals(4, screen.mapTiles[14][25]);
        // The girl's tile stays clear too.
        assertEquals(0, screen.blockGrid[10][25]);
    }

    @Test
    public void job25AutoWalkLeadsToTheHunter() throws Exception {
        // Held right from (12,26), the step to x 13 shows the call.
        Player.keyPressed(screen, -4);
        Player.await("the call", () -> screen.dialogActive);
        Player.keyReleased(screen, -4);
        assertEquals(13, screen.heroX);
        assertEquals("远处有人在叫你。", screen.dialogText);
        // After the call the hero walks to the hunter at (16,26) with no key held, and input is
        // free again once his text shows.
        Player.press(screen, 53);
        Player.await("the hunter's text", () -> screen.dialogActive && screen.dialogText.startsWith("猎人"));
        assertEquals(16, screen.heroX);
        assertEquals(26, screen.heroY);
        assertFalse(screen.inputLocked);
        readAll();
    }

    private static void awaitMap(int map) throws Exception {
        // Waits for the given map id with its events loaded and the hero at rest.
        Player.await("map " + map, () -> screen.mode == 2 && screen.phase == 0 && screen.currentMapId == map
                && screen.events != null && screen.moveState == 1);
    }

    private static void walk(int key, int x, int y) throws Exception {
        Player.press(screen, key);
        Player.await("the step to (" + x + "," + y + ")",
                () -> screen.heroX == x && screen.heroY == y && screen.stepFrame == 0);
    }

    private static void turn(int key, int direction) throws Exception {
        // A turn must leave the hero on the same tile.
        int x = screen.heroX;
        int y = screen.heroY;
        Player.press(screen, key);
        Player.await("the turn", () -> screen.heroFacing == direction && screen.moveState == 1);
        assertEquals(x, screen.heroX);
        assertEquals(y, screen.heroY);
    }

    /** Pages through every text of the running event until it ends. */
    private static void readAll() throws Exception {
        Player.await("the event to end", () -> {
            // 53 is pressed on every poll that has a text open, until the event and its texts are
            // done.
            if (screen.dialogActive) {
                Player.press(screen, 53);
            }
            return !screen.eventRunning && !screen.dialogActive;
        });
    }
}
