/*
 * Drives the game's menus through one MIDlet run, with tests ordered by their t01 to t13 prefixes
 * because each starts from the screen, menu cursor and saved data the previous one left. The
 * record store sunx_zsf is empty at first, so t01 and t07 see the no-progress notice; t08 writes
 * the save, t09 loads it on the map and t13 loads it again from the title. The helpers newGame,
 * onMap, choose, step and dismiss wrap the key presses and waits the tests share, and choose
 * asserts that the system menu is open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 4, 11-19 and the map half of 27 in the 240x320 program, in one MIDlet run: the no-save
 * paths come first, while the in-memory record store is still empty.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletMenuTest {
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startGameMidlet();
    }

    @Test
    public void t01_job4ContinueWithoutSaveSaysNoProgress() throws Exception {
        // -4 moves the title cursor right, from 开始游戏 to 继续游戏.
        Player.press(screen, -4);
        assertEquals("继续游戏", screen.mainMenuItems[screen.mainMenuCursor]);
        Player.press(screen, 53);
        // noSaveNoticeDone 0 is the "没有进度" notice; it shows once the menu button is back.
        Player.await("没有进度", () -> screen.noSaveNoticeDone == 0);
        assertEquals(1, screen.mode);
        assertEquals(0, screen.gameState);
        // noSaveNoticeDone turns to 1 once the notice has closed; slideOffset 76 is the same value
        // startGameMidlet waits for on the title.
        Player.await("the notice to close", () -> screen.noSaveNoticeDone == 1 && screen.slideOffset == 76);
        assertEquals(1, screen.mode);
    }

    @Test
    public void t02_job11GameMenuShowsThePartyAndOpensOnlyAMember() throws Exception {
        newGame();
        // -7 on the map opens the game menu at the party list (characterScreen 0); its cards are
        // in place once slideOffset reaches 176.
        Player.press(screen, -7);
        assertEquals(1, screen.gameState);
        assertEquals(0, screen.characterScreen);
        Player.await("the party cards", () -> screen.slideOffset == 176);
        // In a new game heroStats[1][0] is 0, so choosing the second card with 53 leaves the party
        // list open, while the first card opens characterScreen 1.
        Player.press(screen, -2);
        assertEquals(1, screen.activeUnit);
        Player.press(screen, 53);
        assertEquals("hero 1 is not in the party", 0, screen.characterScreen);
        Player.press(screen, -1);
        Player.press(screen, 53);
        assertEquals(0, screen.activeUnit);
        assertEquals(1, screen.characterScreen);
    }

    @Test
    public void t03_job12EquipmentRefusesTheWrongSlotAndSwapsChangeStats() throws Exception {
        // From the member's screen the first entry opens equipment (characterScreen 2); the
        // defence value heroStats[0][7] is kept to compare after each try.
        assertEquals(0, screen.detailMenuChoice);
        Player.press(screen, 53);
        assertEquals(2, screen.characterScreen);
        short defence = screen.heroStats[0][7];
        // Slot 身, first owned entry: the sword 单刃剑 (hand only).
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals("单刃剑不能装在此位置！", screen.messageText);
        dismiss();
        // The refused item leaves the body slot heroStats[0][20] empty, its own count at 1 and
        // defence as it was.
        assertEquals(0, screen.heroStats[0][20]);
        assertEquals(1, screen.itemStats[12][0]);
        assertEquals(defence, screen.heroStats[0][7]);
        // Slot 身, second entry: the armour 软皮甲.
        Player.press(screen, 53);
        Player.press(screen, -2);
        Player.press(screen, 53);
        assertEquals("雷尼装备上软皮甲", screen.messageText);
        dismiss();
        // Equipping stores the item's index 19 in the slot, takes it out of itemStats and adds one
        // to defence.
        assertEquals(19, screen.heroStats[0][20]);
        assertEquals(0, screen.itemStats[19][0]);
        assertEquals(defence + 1, screen.heroStats[0][7]);
        Player.press(screen, -7);
        assertEquals(1, screen.characterScreen);
    }

    @Test
    public void t04_job13ItemsHealUpToTheMaximumAndRefuseQuestItems() throws Exception {
        Player.press(screen, -3);
        Player.press(screen, 53);
        assertEquals(3, screen.characterScreen);
        // heroStats[0][2] is lowered from 30 to 25; one bread brings it back only to 30, and the
        // bread count drops from 10 to 9.
        screen.heroStats[0][2] = 25;
        Player.press(screen, 53);
        assertEquals("雷尼使用了一个面包", screen.messageText);
        dismiss();
        assertEquals(30, screen.heroStats[0][2]);
        assertEquals(9, screen.itemStats[0][0]);
        // A quest item (玉露, as an event would give it) is listed after the consumables.
        screen.itemStats[35][0] = 1;
        Player.press(screen, -2);
        Player.press(screen, -2);
        assertEquals("the third entry", 2, screen.itemScroll + screen.itemSelect);
        Player.press(screen, 53);
        Player.frames(2);
        assertFalse(screen.dialogActive);
        assertEquals(1, screen.itemStats[35][0]);
        Player.press(screen, -7);
        assertEquals(1, screen.characterScreen);
    }

    @Test
    public void t05_job14SkillsListTheLearntOnes() throws Exception {
        // Learnt at levels 5 and 14; the one of level 23 not yet.
        screen.heroStats[0][23] = 1;
        screen.heroStats[0][24] = 1;
        Player.press(screen, -3);
        Player.press(screen, 53);
        assertEquals(5, screen.characterScreen);
        Player.press(screen, -2);
        assertEquals(1, screen.skillCursor);
        Player.press(screen, -2);
        assertEquals("the cursor stops at the last learnt skill", 1, screen.skillCursor);
        Player.press(screen, -7);
        assertEquals(1, screen.characterScreen);
        // The two flags are cleared again, so the save written in t08 holds a new game's skills;
        // the two -7 presses then leave the game menu for the map.
        screen.heroStats[0][23] = 0;
        screen.heroStats[0][24] = 0;
        Player.press(screen, -7);
        Player.press(screen, -7);
        onMap();
    }

    @Test
    public void t06_job15SystemMenuOpensAndCloses() throws Exception {
        // -6 on the map opens the system menu with the cursor on its first entry, 返回游戏.
        Player.press(screen, -6);
        assertEquals(2, screen.gameState);
        assertEquals(0, screen.menuCursor);
        Player.press(screen, -1);
        assertEquals("返回游戏 wraps to 回主菜单", "回主菜单", screen.gameMenuItems[screen.menuCursor]);
        Player.press(screen, -2);
        choose("游戏帮助");
        Player.press(screen, 53);
        assertEquals("the help text", 5, screen.gameState);
        Player.frames(3);
        // -7 closes the help; the key stays set, so the system menu under it closes as well.
        Player.press(screen, -7);
        onMap();
    }

    @Test
    public void t07_job17LoadWithoutSaveSaysNoProgress() throws Exception {
        Player.press(screen, -6);
        choose("读取进度");
        // 53 is held, not pressed, while the notice shows, so the asserts see the system menu and
        // map mode under it; the notice closes with the system menu still open, which t08's choose
        // needs.
        Player.keyPressed(screen, 53);
        Player.await("没有进度", () -> screen.noSaveNoticeDone == 0);
        Player.keyReleased(screen, 53);
        assertEquals(2, screen.gameState);
        assertEquals(2, screen.mode);
        Player.await("the notice to close", () -> screen.noSaveNoticeDone == 1);
    }

    @Test
    public void t08_job16SaveWritesTheRecordStore() throws Exception {
        choose("保存进度");
        Player.keyPressed(screen, 53);
        Player.await("保存成功", () -> screen.showSaveNotice);
        Player.keyReleased(screen, 53);
        // The record's first three bytes hold map 1 and the tile (12,25) where newGame left the
        // hero; false opens the store without creating it.
        RecordStore store = RecordStore.openRecordStore("sunx_zsf", false);
        try {
            assertEquals(1, store.getNumRecords());
            byte[] record = store.getRecord(1);
            assertEquals(1, record[0]);
            assertEquals(12, record[1]);
            assertEquals(25, record[2]);
        } finally {
            store.closeRecordStore();
        }
        Player.await("the message to close", () -> !screen.showSaveNotice);
    }

    @Test
    public void t09_job17LoadRestoresMapPlaceAndParty() throws Exception {
        choose("返回游戏");
        Player.press(screen, 53);
        onMap();
        // Moving to (11,25) and setting heroStats[0][2] to 7 make the load visible: it brings back
        // the saved tile, 30 and the armour index 19.
        step(-3);
        assertEquals(11, screen.heroX);
        screen.heroStats[0][2] = 7;
        Player.press(screen, -6);
        choose("读取进度");
        Player.press(screen, 53);
        onMap();
        assertEquals(1, screen.currentMapId);
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
        assertEquals(30, screen.heroStats[0][2]);
        assertEquals(19, screen.heroStats[0][20]);
    }

    @Test
    public void t10_job18QuestShowsTheMapObjective() throws Exception {
        // 51, the 3 key, opens the quest text (gameState 7) straight from the map; when it is
        // opened from the system menu, -7 returns to that menu instead.
        Player.press(screen, 51);
        assertEquals(7, screen.gameState);
        assertTrue(screen.questText, screen.questText.startsWith("1.找奶奶接任务"));
        Player.press(screen, -7);
        onMap();
        Player.press(screen, -6);
        choose("查看任务");
        Player.press(screen, 53);
        assertEquals(7, screen.gameState);
        Player.press(screen, -7);
        assertEquals("back to the system menu", 2, screen.gameState);
        choose("返回游戏");
        Player.press(screen, 53);
        onMap();
    }

    @Test
    public void t11_job27PaidRestoreOnTheMap() throws Exception {
        screen.heroStats[0][2] = 5;
        // 48, the 0 key, opens the purchase notice in game.overlay; the -2 that closes it must not
        // move the hero, so heroY stays 25.
        Player.press(screen, 48);
        assertEquals(1, screen.game.overlay.count);
        Player.press(screen, -2);
        assertEquals(0, screen.game.overlay.count);
        Player.frames(3);
        assertEquals("the refused purchase grants nothing", 5, screen.heroStats[0][2]);
        assertEquals("the closing key is swallowed", 25, screen.heroY);
        // Once purchase 3 reads as paid, three frames are enough for the restore to bring
        // heroStats[0][2] back to 30.
        screen.game.markPaid(3);
        Player.frames(3);
        assertEquals(30, screen.heroStats[0][2]);
    }

    @Test
    public void t12_job19BackToTitleAsksFirst() throws Exception {
        Player.press(screen, -6);
        choose("回主菜单");
        // 53 on 回主菜单 opens a question; -7 cancels it and leaves the system menu open, and two
        // presses of 53 reopen and confirm it, returning to the title (mode 1).
        Player.press(screen, 53);
        assertTrue(screen.quitConfirmOpen);
        Player.press(screen, -7);
        assertFalse("取消 closes the question", screen.quitConfirmOpen);
        assertEquals(2, screen.mode);
        assertEquals(2, screen.gameState);
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals(1, screen.mode);
        Player.await("the title menu", () -> screen.gameState == 0 && screen.slideOffset == 76);
    }

    @Test
    public void t13_job4ContinueRestoresTheSave() throws Exception {
        // Moves to 继续游戏 with at most ten -4 presses; the save from t08 brings back map 1, (12,25),
        // the armour and the nine breads.
        for (int i = 0; i < 10 && screen.mainMenuCursor != 1; i++) {
            Player.press(screen, -4);
        }
        Player.press(screen, 53);
        onMap();
        assertEquals(1, screen.currentMapId);
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
        assertEquals(19, screen.heroStats[0][20]);
        assertEquals(9, screen.itemStats[0][0]);
    }

    private static void choose(String entry) throws Exception {
        assertEquals("the system menu", 2, screen.gameState);
        // At most twelve -2 presses, so an entry the menu lacks fails the assert instead of
        // looping forever.
        for (int i = 0; i < 12 && !entry.equals(screen.gameMenuItems[screen.menuCursor]); i++) {
            Player.press(screen, -2);
        }
        assertEquals(entry, screen.gameMenuItems[screen.menuCursor]);
    }

    /**
     * Unlike the hold-and-release step of the map tests, this taps the key once and waits until
     * the hero's tile has changed and stepFrame is back to 0.
     */
    private static void step(int key) throws Exception {
        int x = screen.heroX;
        int y = screen.heroY;
        Player.press(screen, key);
        Player.await("a step", () -> screen.stepFrame == 0 && (screen.heroX != x || screen.heroY != y));
    }

    private static void newGame() throws Exception {
        // Waits for the title menu, then moves the cursor to 开始游戏 with at most ten -4 presses,
        // since the cursor wraps.
        Player.await("the title menu", () -> screen.mode == 1 && screen.gameState == 0 && screen.slideOffset == 76);
        for (int i = 0; i < 10 && screen.mainMenuCursor != 0; i++) {
            Player.press(screen, -4);
        }
        Player.press(screen, 53);
        Player.await("the story", () -> screen.gameState == 6);
        Player.frames(3);
        Player.press(screen, -7);
        onMap();
        assertEquals(12, screen.heroX);
        assertEquals(25, screen.heroY);
    }

    private static void onMap() throws Exception {
        // Also requires no open dialog, so a message left open by an event or an item is not taken
        // for the map.
        Player.await("the map", () -> screen.mode == 2 && screen.gameState == 0 && !screen.dialogActive);
    }

    private static void dismiss() throws Exception {
        for (int i = 0; i < 20 && screen.dialogActive; i++) {
            Player.press(screen, 53);
        }
        assertFalse("the message box closes", screen.dialogActive);
    }
}
