/*
 * Drives one shared GameCanvas, started once by Player.startAppMidlet, through the title, the game
 * menu and the system menu by sending key codes with Player.press and polling its public fields
 * with Player.await. The tests run in name order and depend on each other. t01 runs before any
 * save exists, t02 starts a new game, and t03-t05 stay inside the character screens it opened. t07
 * writes the save that t08 loads and that t11 continues from, after t10 has returned to the title.
 * The private helpers wrap the recurring waits and key loops, and each fails with an assertion
 * when the screen never reaches the expected state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 4 and 11-19 of the 176x220 program: continue, the game menu (party, detail, equipment,
 * items, skills) and the system menu (save, load, help, quest, back to the title).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppMidletMenuTest {
    /**
     * Shared by every test; since the methods run in name order, each one starts from the screen
     * state the previous one left behind.
     */
    static GameCanvas screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startAppMidlet();
    }

    @Test
    public void t01Job4ContinueWithoutSaveSaysNoSave() throws Exception {
        // Title entry 1 is chosen before t07 has written the record store, so no save is expected
        // and the canvas must stay in title mode 1, phase 0.
        chooseTitleEntry(1);
        Player.await("the no-save notice", () -> screen.noSaveNoticeDone == 0);
        assertEquals(1, screen.mode);
        assertEquals(0, screen.phase);
    }

    @Test
    public void t02Job11GameMenuShowsThePartyAndTheDetailOfAMember() throws Exception {
        newGame();
        // -7 opens the game menu from the map, phase 1, on character screen 0, the party list.
        Player.press(screen, -7);
        assertEquals(1, screen.phase);
        assertEquals(0, screen.characterScreen);
        // After a new game only hero 0 has joined, so moving to unit 1 and pressing -6 opens
        // nothing, and -1 comes back to unit 0 before the detail screen (1) can open.
        Player.press(screen, -2);
        assertEquals(1, screen.activeUnit);
        Player.press(screen, -6);
        assertEquals("hero 1 is not in the party", 0, screen.characterScreen);
        Player.press(screen, -1);
        assertEquals(0, screen.activeUnit);
        Player.press(screen, -6);
        assertEquals(1, screen.characterScreen);
    }

    @Test
    public void t03Job12EquipmentSwapsAndRefusesTheWrongSlot() throws Exception {
        // Relies on t02 leaving hero 0's detail screen with its menu cursor on the first entry,
        // which 53 opens as character screen 2.
        assertEquals(0, screen.detailMenuChoice);
        Player.press(screen, 53);
        assertEquals(2, screen.characterScreen);
        // heroStats index 6 is read as the base attack; every later check compares against this
        // value.
        short attack = screen.heroStats[0][6];
        // slot 身 (body), the first owned item is the sword 单刃剑 (item 12)
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertTrue(screen.dialogText, screen.dialogText.startsWith("单刃剑不能装在此位置！"));
        closeDialog();
        // A refused item changes nothing: attack keeps its base, body slot 20 stays 0 (empty) and
        // one sword stays in the bag.
        assertEquals(attack, screen.heroStats[0][6]);
        assertEquals(0, screen.heroStats[0][20]);
        assertEquals(1, screen.itemStats[12][0]);
        // slot 手 (hand): the sword, then swap it for 骑士直剑 (item 16, attack 10)
        Player.press(screen, -2);
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertTrue(screen.dialogText, screen.dialogText.contains("装备上单刃剑"));
        closeDialog();
        // Hand slot 21 now holds item number 12 and the attack is base + 1.
        assertEquals(attack + 1, screen.heroStats[0][6]);
        assertEquals(12, screen.heroStats[0][21]);
        // One 骑士直剑 is put straight into the bag so the hand slot's list has it to choose.
        screen.itemStats[16][0] = 1;
        Player.press(screen, -2);
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertTrue(screen.dialogText, screen.dialogText.contains("卸下单刃剑"));
        assertTrue(screen.dialogText, screen.dialogText.contains("装备上骑士直剑"));
        closeDialog();
        // The swap replaces the bonus rather than adding it: base + 10, not base + 11, while the
        // sword goes back to the bag (count 1) and the new sword leaves it (count 0).
        assertEquals(attack + 10, screen.heroStats[0][6]);
        assertEquals(16, screen.heroStats[0][21]);
        assertEquals(1, screen.itemStats[12][0]);
        assertEquals(0, screen.itemStats[16][0]);
        Player.press(screen, -7);
        assertEquals(1, screen.characterScreen);
    }

    @Test
    public void t04Job13ItemsRestoreUpToTheMaximumAndRefuseQuestItems() throws Exception {
        // -3 moves the detail menu one entry on; the buttons animate, so 53 is sent only once
        // animStep has reached 3.
        Player.press(screen, -3);
        Player.await("the buttons to settle", () -> screen.animStep >= 3);
        Player.press(screen, 53);
        assertEquals(3, screen.characterScreen);
        // HP (index 2) is set to 25 so that one 面包 (+10) would pass the maximum held at index 4,
        // five above; the check at 103 shows the result capped at that maximum.
        screen.heroStats[0][2] = 25;
        // One 井水 is added so a quest item appears in the list after the usable ones.
        screen.itemStats[36][0] = 1;
        // 面包 (item 0, HP +10) with 5 HP missing
        Player.press(screen, 53);
        assertTrue(screen.dialogText, screen.dialogText.contains("使用了一个面包"));
        closeDialog();
        assertEquals(screen.heroStats[0][4], screen.heroStats[0][2]);
        // The bread count drops from 10 to 9.
        assertEquals(9, screen.itemStats[0][0]);
        // 星之草 (item 3, MP +20) with 30 MP missing
        screen.heroStats[0][3] = 10;
        Player.press(screen, -2);
        Player.press(screen, 53);
        closeDialog();
        assertEquals(30, screen.heroStats[0][3]);
        // the quest item 井水 (item 36) is listed after them and cannot be used
        Player.press(screen, -2);
        // itemScroll + itemSelect is the position in the owned list; 2 is the third entry, the 井水.
        assertEquals(2, screen.itemScroll + screen.itemSelect);
        Player.press(screen, 53);
        // Three frames give a message box time to open; none opens and the count stays 1.
        Player.frames(3);
        assertFalse(screen.dialogActive);
        assertEquals(1, screen.itemStats[36][0]);
        Player.press(screen, -7);
        assertEquals(1, screen.characterScreen);
    }

    @Test
    public void t05Job14SkillsListTheLearntSkills() throws Exception {
        // Flags 23 and 24 mark two skills as learnt and flag 25 stays unset, so the skill cursor
        // reaches 1 but not 2.
        screen.heroStats[0][23] = 1;
        screen.heroStats[0][24] = 1;
        Player.press(screen, -3);
        Player.press(screen, 53);
        assertEquals(5, screen.characterScreen);
        Player.press(screen, -2);
        assertEquals(1, screen.skillCursor);
        Player.press(screen, -2);
        assertEquals("skill 3 is not learnt", 1, screen.skillCursor);
        Player.press(screen, -7);
        assertEquals(1, screen.characterScreen);
        // Two more -7 presses leave the detail screen and then the game menu, back to map phase 0.
        Player.press(screen, -7);
        Player.press(screen, -7);
        assertEquals(0, screen.phase);
    }

    @Test
    public void t06Job15SystemMenuReturnAndHelp() throws Exception {
        // -6 opens the system menu, phase 2, as selectMenuEntry checks; entry 0 returns straight
        // to the map.
        Player.press(screen, -6);
        selectMenuEntry(0);
        assertEquals(0, screen.phase);
        Player.press(screen, -6);
        // Entry 3 opens the help, phase 5.
        selectMenuEntry(3);
        assertEquals(5, screen.phase);
        Player.frames(3);
        // the help's -7 is left pending, so the menu closes with it too (same in GameScreen)
        Player.press(screen, -7);
        Player.await("the map", () -> screen.phase == 0);
    }

    @Test
    public void t07Job16SaveWritesTheRecordStore() throws Exception {
        Player.press(screen, -6);
        selectMenuEntry(1);
        // openRecordStore with false does not create the store, so it throws if the save was never
        // written; exactly one record is expected.
        RecordStore store = RecordStore.openRecordStore("sunx_zsf", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
        // Saving leaves the system menu open, so -7 is still needed to reach the map.
        Player.press(screen, -7);
        assertEquals(0, screen.phase);
    }

    @Test
    public void t08Job17LoadRestoresMapPlaceAndParty() throws Exception {
        // HP at save time; the load must bring it back after it is set to 1 below.
        short hp = screen.heroStats[0][2];
        // One step with -4 moves the hero from x 12 to 13, so reading 12 after the load proves the
        // position came from the save.
        step(-4);
        assertEquals(13, screen.heroX);
        screen.heroStats[0][2] = 1;
        // Experience 99 must read back as the saved 0, and hand slot 21 as 16, the 骑士直剑 equipped
        // in t03.
        screen.heroExp[0] = 99;
        Player.press(screen, -6);
        selectMenuEntry(2);
        awaitMap();
        assertEquals(1, screen.currentMapId);
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
        assertEquals(hp, screen.heroStats[0][2]);
        assertEquals(0, screen.heroExp[0]);
        assertEquals(16, screen.heroStats[0][21]);
    }

    @Test
    public void t09Job18QuestFromTheMenuAndFromKey3() throws Exception {
        Player.press(screen, -6);
        selectMenuEntry(4);
        assertEquals(7, screen.phase);
        Player.frames(2);
        // The quest text is filled in during the frames after phase 7 opens.
        assertTrue(screen.questText, screen.questText.startsWith("1.找奶奶接任务"));
        // Closing the quest opened from the menu returns to the system menu (phase 2); one more -7
        // reaches the map.
        Player.press(screen, -7);
        assertEquals(2, screen.phase);
        Player.press(screen, -7);
        assertEquals(0, screen.phase);
        // Clearing questText shows that opening the quest with key 51 (KEY_NUM3 in MIDP) builds
        // the text again.
        screen.questText = "";
        Player.press(screen, 51);
        assertEquals(7, screen.phase);
        Player.frames(2);
        assertTrue(screen.questText, screen.questText.startsWith("1.找奶奶接任务"));
        Player.press(screen, -7);
        assertEquals(0, screen.phase);
    }

    @Test
    public void t10Job19BackToTitleAsksFirst() throws Exception {
        Player.press(screen, -6);
        selectMenuEntry(5);
        // Entry 5 asks first: -7 declines and keeps game mode 2 with the system menu open, while
        // -6 on a second prompt goes back to title mode 1.
        assertTrue(screen.quitConfirmOpen);
        Player.press(screen, -7);
        assertFalse(screen.quitConfirmOpen);
        assertEquals(2, screen.mode);
        assertEquals(2, screen.phase);
        Player.press(screen, -6);
        assertTrue(screen.quitConfirmOpen);
        Player.press(screen, -6);
        assertEquals(1, screen.mode);
        assertEquals(0, screen.phase);
    }

    @Test
    public void t11Job4ContinueRestoresTheSave() throws Exception {
        // Same title entry as t01, but now the save from t07 exists, so it loads map 1 at 12,25
        // with item 16 in hand.
        chooseTitleEntry(1);
        awaitMap();
        assertEquals(1, screen.currentMapId);
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
        assertEquals(16, screen.heroStats[0][21]);
    }

    private static void chooseTitleEntry(int entry) throws Exception {
        // The title counts as settled only at mode 1, phase 0 and slideOffset 88; the cursor is
        // then moved with -4 and the entry is confirmed with 53 (KEY_NUM5 in MIDP).
        Player.await("the title menu", () -> screen.mode == 1 && screen.phase == 0 && screen.slideOffset == 88);
        pressUntil(-4, () -> screen.mainMenuCursor == entry);
        Player.press(screen, 53);
    }

    private static void newGame() throws Exception {
        // Title entry 0 leads to the story in phase 6, which -7 skips; the game must then start on
        // map 1 at x 12, y 25.
        chooseTitleEntry(0);
        Player.await("the story", () -> screen.phase == 6);
        Player.frames(3);
        Player.press(screen, -7);
        awaitMap();
        assertEquals(1, screen.currentMapId);
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
    }

    private static void awaitMap() throws Exception {
        // The map counts as ready only with tiles loaded and no event or message box running, so
        // the keys that follow reach the hero.
        Player.await("the map", () -> screen.mode == 2 && screen.phase == 0 && screen.mapTiles != null
                && !screen.eventRunning && !screen.dialogActive);
    }

    private static void selectMenuEntry(int entry) throws Exception {
        // Needs the system menu (phase 2) to be open; -2 moves the cursor and -6 confirms the
        // entry.
        assertEquals(2, screen.phase);
        pressUntil(-2, () -> screen.menuCursor == entry);
        Player.press(screen, -6);
    }

    private static void step(int key) throws Exception {
        int x = screen.heroX;
        int y = screen.heroY;
        Player.press(screen, key);
        // The wait ends only when moveState is 1 and the position has changed, so the next action
        // starts after the step.
        Player.await("a step", () -> screen.moveState == 1 && (screen.heroX != x || screen.heroY != y));
    }

    private static void closeDialog() throws Exception {
        // The box must appear first; closing it can take more than one press of 53.
        Player.await("the message box", () -> screen.dialogActive);
        pressUntil(53, () -> !screen.dialogActive);
    }

    /** Presses key until the condition holds, at most ten times. */
    private static void pressUntil(int key, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each press, so no key is sent when it already holds; the
        // final assert reports the key code if ten presses did not help.
        for (int i = 0; i < 10 && !condition.call(); i++) {
            Player.press(screen, key);
        }
        assertTrue("no effect of key " + key, condition.call());
    }
}
