/*
 * Plays the 176x220 game's GameCanvas through Player key presses and, to make battles predictable,
 * writes straight into its package-visible fields: hero, enemy and item stats, the encounter rate
 * and flags. The setup starts a new game and walks into the forest. battle() then forces a random
 * fight with one step, and winNextRound() ends it by leaving a single enemy at 1 HP. The tests run
 * in name order on one shared canvas, so t01 to t11 each end back on the map, several set back
 * values a later test reads, and t12, which leaves for the title, runs last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 21-23 and 27 of the 176x220 program: the battle commands, victory, game over and the paid
 * restore and level-up. Battles are forced in the forest (map 5) through the encounter rate.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppMidletBattleTest {
    /**
     * The one canvas every test and helper drives; it is in the same package, so its fields are
     * read and written directly.
     */
    static GameCanvas screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startAppMidlet();
        // 53 (KEY_NUM5 in MIDP) confirms 开始游戏, the entry the menu starts on; the story text that
        // follows runs in phase 6.
        Player.press(screen, 53);
        Player.await("the story", () -> screen.phase == 6);
        Player.frames(3);
        // -7 leaves the story for the village map.
        Player.press(screen, -7);
        awaitMap();
        // From the village start at (12,25), two steps down (-2) reach the exit at (12,27), which
        // loads the forest, map 5, with the hero at (12,3).
        step(-2);
        step(-2);
        awaitMap();
        assertEquals(5, screen.currentMapId);
        assertEquals(12, screen.heroX);
        assertEquals(3, screen.heroY);
    }

    @Test
    public void t01Job21AttackHitsThePickedTarget() throws Exception {
        battle();
        // Every live enemy gets 500 HP, so one attack cannot end the battle and the HP it loses
        // can be compared exactly.
        for (int i = 0; i < 3; i++) {
            if (screen.enemySlots[i][1] > 0) {
                screen.enemySlots[i][1] = 500;
            }
        }
        // 攻击 opens target choice, phase 4.
        command(0);
        assertEquals(4, screen.phase);
        Player.press(screen, -2);
        // The target cursor counts enemies from 10, so cursor 10 is slot 0.
        int target = screen.targetCursor - 10;
        // Expected damage is hero column 6 minus the target's column 3, at least 1: 12 against 15
        // gives 1, 20 against 5 gives 15.
        int damage = Math.max(1, screen.heroStats[0][6] - screen.enemySlots[target][3]);
        Player.press(screen, 53);
        awaitCommands();
        assertEquals(500 - damage, screen.enemySlots[target][1]);
        winNextRound();
    }

    @Test
    public void t02Job21MagicNeedsMpAndCostsIt() throws Exception {
        // Columns 23 to 25 hold the three skills; setting column 23 makes the first one usable.
        screen.heroStats[0][23] = 1;
        battle();
        int target = firstEnemy();
        screen.enemySlots[target][1] = 500;
        // With only 2 MP in column 3, the spell is refused with the 精力不足 message and the magic
        // list, phase 3, stays open.
        screen.heroStats[0][3] = 2;
        command(1);
        assertEquals(3, screen.phase);
        Player.press(screen, 53);
        assertTrue(screen.dialogText, screen.dialogText.contains("精力不足"));
        closeDialog();
        assertEquals(3, screen.phase);
        // -7 backs out of the magic list to the command bar, phase 1.
        Player.press(screen, -7);
        assertEquals(1, screen.phase);
        screen.heroStats[0][3] = 40;
        command(1);
        Player.press(screen, 53);
        assertEquals(4, screen.phase);
        Player.press(screen, 53);
        awaitCommands();
        // MP falls by column 26, which is read as the spell's cost, and the target loses at least
        // 4 of its 500 HP.
        assertEquals(40 - screen.heroStats[0][26], screen.heroStats[0][3]);
        assertTrue(screen.enemySlots[target][1] <= 500 - 4);
        winNextRound();
    }

    @Test
    public void t03Job21ItemGoesToThePickedHero() throws Exception {
        battle();
        firstEnemy();
        // MP starts at 10 so the herb's effect shows: it must end at 30.
        screen.heroStats[0][3] = 10;
        int herbs = screen.itemStats[3][0];
        command(2);
        assertEquals(2, screen.phase);
        pickHerb();
        Player.press(screen, 53);
        assertEquals(4, screen.phase);
        // For an item, the target cursor starts on hero 0, index 0, below the enemy range that
        // begins at 10.
        assertEquals(0, screen.targetCursor);
        Player.press(screen, 53);
        awaitCommands();
        assertEquals(30, screen.heroStats[0][3]);
        assertEquals(herbs - 1, screen.itemStats[3][0]);
        winNextRound();
    }

    @Test
    public void t04Job21FleeWorksOrFailsAndIsThenGone() throws Exception {
        battle();
        // At level 20 (column 1) the flee succeeds and the map returns.
        screen.heroStats[0][1] = 20;
        command(3);
        awaitMap();
        // At level 1 a flee can fail, so up to ten battles are tried until one is still in battle
        // mode 3 two frames after 逃跑.
        screen.heroStats[0][1] = 1;
        boolean failed = false;
        for (int i = 0; i < 10 && !failed; i++) {
            battle();
            command(3);
            Player.frames(2);
            failed = screen.mode == 3;
        }
        assertTrue("flee failed once in ten tries", failed);
        // A failed flee sets escapeBlocked and leaves escaped false.
        assertTrue(screen.escapeBlocked);
        assertFalse(screen.escaped);
        // With escape blocked and only hero 0 acting, six presses of -4 keep the cursor within the
        // first three entries.
        for (int i = 0; i < 6; i++) {
            Player.press(screen, -4);
            assertTrue("逃跑 is off the bar", screen.battleMenuCursor < 3);
        }
        winNextRound();
    }

    @Test
    public void t05Job21ResetTakesTheTurnBackAndReturnsTheItem() throws Exception {
        // Column 0 of hero 1 set to 1 puts the second hero in the party, as the girl's event does
        // in the village.
        screen.heroStats[1][0] = 1;
        battle();
        firstEnemy();
        int herbs = screen.itemStats[3][0];
        command(2);
        pickHerb();
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals(1, screen.phase);
        // The herb leaves the stock as soon as the command is given, before the round runs, and
        // the turn passes to hero 1.
        assertEquals(1, screen.activeUnit);
        assertEquals(herbs - 1, screen.itemStats[3][0]);
        // 重置 at index 4 hands the turn back to hero 0 and returns the herb.
        command(4);
        assertEquals(1, screen.phase);
        assertEquals(0, screen.activeUnit);
        assertEquals(herbs, screen.itemStats[3][0]);
        // With 逃跑 off (a fixed battle, or after it failed) the fourth entry is 重置, not 逃跑.
        Player.press(screen, -4);
        assertEquals(0, screen.battleMenuCursor);
        // Blocking escape by hand makes index 3 hold 重置, so command(3) below must act as reset.
        screen.escapeBlocked = true;
        command(2);
        pickHerb();
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals(1, screen.activeUnit);
        command(3);
        assertEquals("重置", screen.noFleeCommands[3]);
        assertEquals(3, screen.mode);
        assertEquals(0, screen.activeUnit);
        assertEquals(herbs, screen.itemStats[3][0]);
        // 重置 after 魔法 gives back no item: the skill ids 23-25 are armour item ids too.
        screen.heroStats[0][23] = 1;
        screen.heroStats[0][3] = 40;
        // The sum is taken first, so any change the reset made to items 23 to 25 would show.
        int armour = screen.itemStats[23][0] + screen.itemStats[24][0] + screen.itemStats[25][0];
        command(1);
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals(1, screen.activeUnit);
        command(3);
        assertEquals(0, screen.activeUnit);
        assertEquals(armour, screen.itemStats[23][0] + screen.itemStats[24][0] + screen.itemStats[25][0]);
        winNextRound();
        // Hero 1 leaves again so later tests fight alone.
        screen.heroStats[1][0] = 0;
    }

    @Test
    public void t06Job22VictoryGivesDropsExperienceAndALevel() throws Exception {
        battle();
        for (int i = 0; i < 3; i++) {
            // All three slots become template 4, two of them already down and slot 0 at 1 HP, so
            // one attack wins against three template-4 enemies.
            screen.enemySlots[i][0] = 4;
            screen.enemySlots[i][1] = 0;
        }
        screen.enemySlots[0][1] = 1;
        // Column 6 of template 4 is raised to 1000 for this win and written back as 20 after; the
        // text must then report the item ×3 and 27 experience, and item 11 must rise by 3.
        screen.enemyStats[4][6] = 1000;
        // Level 1 with no experience must reach exactly level 2 from these 27 points.
        screen.heroStats[0][1] = 1;
        screen.heroExp[0] = 0;
        int items = screen.itemStats[11][0];
        String text = winNextRound();
        screen.enemyStats[4][6] = 20;
        assertTrue(text, text.startsWith("战斗获胜！获得武神的恩惠×3,得到27点经验值！"));
        assertTrue(text, text.contains(screen.heroNames[0] + "等级上升至2级！"));
        assertEquals(items + 3, screen.itemStats[11][0]);
        assertEquals(2, screen.heroStats[0][1]);
        assertEquals(27, screen.heroExp[0]);
    }

    @Test
    public void t07Job22LevelUpTo23LearnsTheThirdSkill() throws Exception {
        battle();
        // At level 22 with heroExp set to expTable[21], this win must lift the hero to 23, teach
        // skillNames[0][4] and set column 25.
        screen.heroStats[0][1] = 22;
        screen.heroExp[0] = screen.expTable[21];
        String text = winNextRound();
        assertTrue(text, text.contains("等级上升至23级！" + screen.heroNames[0] + "学会" + screen.skillNames[0][4] + "！"));
        assertEquals(23, screen.heroStats[0][1]);
        assertEquals(1, screen.heroStats[0][25]);
    }

    @Test
    public void t08Job27PaidRestoreOnTheMap() throws Exception {
        // HP is column 2 and the maximum is column 4; HP starts below it.
        screen.heroStats[0][2] = 10;
        // 48 (KEY_NUM0) on the map asks for the paid restore and shows one payment notice in
        // engine.overlay.
        Player.press(screen, 48);
        Player.await("the payment notice", () -> screen.engine.overlay.count == 1);
        Player.press(screen, 53);
        // Closing the notice with 53 applies nothing: HP is still 10 a few frames later.
        assertEquals(0, screen.engine.overlay.count);
        Player.frames(3);
        assertEquals(10, screen.heroStats[0][2]);
        // Only after engine.markPaid(3) is HP filled up to column 4.
        screen.engine.markPaid(3);
        Player.await("the restore", () -> screen.heroStats[0][2] == screen.heroStats[0][4]);
    }

    @Test
    public void t09Job27PaidLevelUpInBattle() throws Exception {
        battle();
        firstEnemy();
        // Same flow in battle: level 5 must not change until markPaid(4), and no message shows
        // before it.
        screen.heroStats[0][1] = 5;
        Player.press(screen, 48);
        Player.await("the payment notice", () -> screen.engine.overlay.count == 1);
        Player.press(screen, 53);
        assertEquals(0, screen.engine.overlay.count);
        Player.frames(3);
        assertEquals(5, screen.heroStats[0][1]);
        assertFalse(screen.dialogActive);
        screen.engine.markPaid(4);
        Player.await("the level-up", () -> screen.dialogActive);
        assertTrue(screen.dialogText, screen.dialogText.contains("等级上升至6级！"));
        closeDialog();
        // At 22 the paid level reaches 23 and teaches the third skill, as a won battle does.
        screen.heroStats[0][1] = 22;
        screen.engine.markPaid(4);
        Player.await("the level-up", () -> screen.dialogActive);
        assertTrue(screen.dialogText, screen.dialogText.contains("等级上升至23级！"
                + screen.heroNames[0] + "学会" + screen.skillNames[0][4] + "！"));
        closeDialog();
        assertEquals(23, screen.heroStats[0][1]);
        // With two heroes, each hero's line shows once.
        screen.heroStats[1][0] = 1;
        // Hero 1's expected level is one above its current one, so each hero's line must appear
        // exactly once.
        int level = screen.heroStats[1][1] + 1;
        screen.engine.markPaid(4);
        Player.await("the level-up", () -> screen.dialogActive);
        assertEquals(screen.heroNames[0] + "等级上升至24级！" + screen.heroNames[1] + "等级上升至" + level + "级！",
                screen.dialogText);
        closeDialog();
        screen.heroStats[1][0] = 0;
        winNextRound();
    }

    @Test
    public void t10Job21AnEnemysExtraTurnIsItsOwnChance() throws Exception {
        // Up to ten battles are fought, each but the first after winning the last, until slot 1
        // holds a live enemy.
        for (int i = 0; i < 10 && (i == 0 || screen.enemySlots[1][1] <= 0); i++) {
            if (i > 0) {
                winNextRound();
            }
            battle();
        }
        // Enemy 1 (template 5, never a second turn) attacks hero 0; enemy 0 (template 4, always
        // a second turn) is down.
        short[] chances = {screen.enemyStats[4][10], screen.enemyStats[5][10], screen.enemySlots[1][2]};
        // Column 10 of each template is set as its second-turn chance, 1000 for template 4 and 0
        // for template 5.
        screen.enemyStats[4][10] = 1000;
        screen.enemyStats[5][10] = 0;
        screen.enemySlots[0][0] = 4;
        screen.enemySlots[0][1] = 0;
        screen.enemySlots[1][0] = 5;
        screen.enemySlots[1][1] = 500;
        // Slot 1's column 2 is put 10 above hero column 7.
        screen.enemySlots[1][2] = (short) (screen.heroStats[0][7] + 10);
        screen.enemySlots[2][1] = 0;
        // One enemy hit is taken as max(10, template 5's column 9), and hero HP is set to 1.5
        // times that: with 10 it is 15, leaving 5 after one hit where a second would reach 0.
        int damage = Math.max(10, screen.enemyStats[5][9]);
        screen.heroStats[0][2] = (short) (damage * 3 / 2);
        command(0);
        Player.press(screen, 53);
        awaitCommands();
        // The chances are written back before the assert, so a failing assert still leaves the
        // templates as found.
        screen.enemyStats[4][10] = chances[0];
        screen.enemyStats[5][10] = chances[1];
        assertEquals("one hit", damage * 3 / 2 - damage, screen.heroStats[0][2]);
        screen.enemySlots[1][2] = chances[2];
        // Full HP again before the battle is ended.
        screen.heroStats[0][2] = screen.heroStats[0][4];
        winNextRound();
    }

    @Test
    public void t11Job21TheEndOfRoundHealRevivesNoOne() throws Exception {
        screen.heroStats[1][0] = 1;
        battle();
        // Saved so they can be written back after the round.
        short[] heals = {screen.itemStats[33][1], screen.itemStats[51][1], screen.heroStats[0][20]};
        // Items 33 and 51 column 1 and hero 0 column 20 get non-zero values for this round.
        screen.itemStats[33][1] = 3;
        screen.itemStats[51][1] = 5;
        screen.heroStats[0][20] = 33;
        for (int i = 0; i < 3; i++) {
            screen.enemySlots[i][1] = (short) (screen.enemySlots[i][1] > 0 ? 500 : 0);
        }
        // Hero 0 is at 0 HP and hero 1 at 999; live enemies at 500 keep the battle going through
        // the round.
        screen.heroStats[0][2] = 0;
        screen.heroStats[1][2] = 999;
        command(0);
        Player.press(screen, 53);
        // Hero 0 still gets a command at 0 HP; the bar then moves to hero 1.
        assertEquals(1, screen.activeUnit);
        command(0);
        Player.press(screen, 53);
        awaitCommands();
        assertEquals("hero 0 stays down", 0, screen.heroStats[0][2]);
        screen.itemStats[33][1] = heals[0];
        screen.itemStats[51][1] = heals[1];
        screen.heroStats[0][20] = heals[2];
        screen.heroStats[0][2] = screen.heroStats[0][4];
        winNextRound();
        screen.heroStats[1][0] = 0;
    }

    @Test
    public void t12Job23GameOverReturnsToTheTitle() throws Exception {
        battle();
        // Live enemies at 999 HP and hero 0 at 1 HP, so the enemies' turn ends the game.
        for (int i = 0; i < 3; i++) {
            if (screen.enemySlots[i][1] > 0) {
                screen.enemySlots[i][1] = 999;
            }
        }
        screen.heroStats[0][2] = 1;
        command(0);
        Player.press(screen, 53);
        // Game over shows its message in phase 7 with the battle screen still up.
        Player.await("the last message", () -> screen.dialogActive && screen.phase == 7);
        assertEquals("一切都结束了。", screen.dialogText);
        closeDialog();
        // Closing it returns to the title, mode 1 phase 0, which is why this test sorts last.
        Player.await("the title", () -> screen.mode == 1 && screen.phase == 0);
    }

    /** Forces a random battle with one step on the forest map and waits for the command bar. */
    private static void battle() throws Exception {
        awaitMap();
        // Full HP before every forced battle.
        screen.heroStats[0][2] = screen.heroStats[0][4];
        // A rate of 1000 makes the next step start a battle; it goes back to 0 at once so later
        // steps start none.
        screen.encounterRate = 1000;
        // Down from row 3, up from row 4, so the hero keeps moving between the two rows.
        step(screen.heroY == 3 ? -2 : -1);
        screen.encounterRate = 0;
        Player.await("a battle", () -> screen.mode == 3);
        awaitCommands();
        // A random battle must start with escape allowed.
        assertFalse(screen.escapeBlocked);
    }

    /** Leaves one enemy with 1 HP, attacks it and returns the battle's closing message. */
    private static String winNextRound() throws Exception {
        int target = firstEnemy();
        // Every other slot is set to 0 HP and the target to 1, so one hit on it wins.
        for (int i = 0; i < 3; i++) {
            if (i != target) {
                screen.enemySlots[i][1] = 0;
            }
        }
        screen.enemySlots[target][1] = 1;
        // At most four attack commands are given, since with two heroes the first one only passes
        // the bar to the next hero.
        for (int i = 0; i < 4 && !(screen.dialogActive && screen.phase == 7); i++) {
            command(0);
            Player.press(screen, 53);
            Player.await("the next turn or the end", () -> screen.phase == 1 || screen.dialogActive && screen.phase == 7);
        }
        assertTrue("the battle's end", screen.dialogActive && screen.phase == 7);
        String text = screen.dialogText;
        closeDialog();
        awaitMap();
        return text;
    }

    /** Moves the item list's cursor to 星之草 (item 3), the second usable item owned. */
    private static void pickHerb() throws Exception {
        // The list index is itemScroll + itemSelect; -1 moves up to 0, then one -2 gives 1.
        pressUntil(-1, () -> screen.itemScroll + screen.itemSelect == 0);
        Player.press(screen, -2);
        assertEquals(1, screen.itemScroll + screen.itemSelect);
    }

    private static int firstEnemy() {
        // Lowest slot with HP above 0; throws AssertionError if every enemy is down.
        for (int i = 0; i < 3; i++) {
            if (screen.enemySlots[i][1] > 0) {
                return i;
            }
        }
        throw new AssertionError("no enemy");
    }

    private static void command(int index) throws Exception {
        // -4 moves the command cursor to index, then 53 confirms it.
        pressUntil(-4, () -> screen.battleMenuCursor == index);
        Player.press(screen, 53);
    }

    private static void awaitCommands() throws Exception {
        Player.await("the command bar", () -> screen.mode == 3 && screen.phase == 1 && !screen.dialogActive);
    }

    private static void awaitMap() throws Exception {
        // The map counts as ready when map 2 mode and phase 0 hold, tiles are loaded, no event
        // runs and no text is open.
        Player.await("the map", () -> screen.mode == 2 && screen.phase == 0 && screen.mapTiles != null
                && !screen.eventRunning && !screen.dialogActive);
    }

    private static void step(int key) throws Exception {
        int x = screen.heroX;
        int y = screen.heroY;
        Player.press(screen, key);
        // Waits until the hero is at rest, moveState 1, on a tile other than the one stepped from.
        Player.await("a step", () -> screen.moveState == 1 && (screen.heroX != x || screen.heroY != y));
    }

    private static void closeDialog() throws Exception {
        Player.await("the message box", () -> screen.dialogActive);
        // Waits for the box, then presses 53 until it closes, which pages through any further
        // pages.
        pressUntil(53, () -> !screen.dialogActive);
    }

    /** Presses key until the condition holds, at most ten times. */
    private static void pressUntil(int key, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each press, so a key is never pressed once it already
        // holds.
        for (int i = 0; i < 10 && !condition.call(); i++) {
            Player.press(screen, key);
        }
        assertTrue("no effect of key " + key, condition.call());
    }
}
