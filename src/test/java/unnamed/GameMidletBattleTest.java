/*
 * Plays battles on one GameScreen started by Player.startGameMidlet, setting its public fields so
 * that random outcomes become certain, then checking the results. The tests run in name order on
 * shared state. t01 starts a new game and walks into the forest, t02-t06 continue inside open
 * battles, t07 wins one, t08 opens another that t09 wins, t10-t11 play a third, and t12 loses it
 * to return to the title. t06 and t11 restore the template and item values they changed. The
 * helpers wrap entering a battle, choosing a command by index, fleeing, and waiting for the round
 * or the map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 21-23 and the battle half of 27 in the 240x320 program, in one MIDlet run. Battles are
 * random encounters in the forest (map 5), forced by the encounter rate field.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletBattleTest {
    /**
     * Shared by every test and left in whatever state the previous test reached.
     */
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Player.startGameMidlet();
    }

    @Test
    public void t01_job21FleeSucceeds() throws Exception {
        // This screen's title counts as settled at slideOffset 76; entry 0 starts a new game.
        Player.await("the title menu", () -> screen.mode == 1 && screen.gameState == 0 && screen.slideOffset == 76);
        Player.press(screen, 53);
        Player.await("the story", () -> screen.gameState == 6);
        Player.press(screen, -7);
        onMap();
        // Two -2 steps from the start reach map 5 at 12,3.
        step(-2);
        step(-2);
        Player.await("the forest", () -> screen.currentMapId == 5 && screen.mode == 2 && screen.gameState == 0);
        assertEquals(12, screen.heroX);
        assertEquals(3, screen.heroY);
        battle();
        // With escapeBlocked false the command bar includes 逃跑; flee raises the level so the
        // attempt cannot fail.
        assertFalse("a random battle offers 逃跑", screen.escapeBlocked);
        flee();
        assertTrue(screen.escaped);
    }

    @Test
    public void t02_job21AttackHitsThePickedTarget() throws Exception {
        // Encounters are repeated, fleeing each one with fewer than two enemies, so the target
        // cursor has a second enemy to move to.
        do {
            battle();
            if (screen.enemyCount < 2) {
                flee();
            }
        } while (screen.enemyCount < 2);
        // Each live enemy (template > 0) gets 500 HP and each empty slot 0, so no enemy dies
        // before the checks.
        for (int i = 0; i < 3; i++) {
            screen.enemySlots[i][1] = (short) (screen.enemySlots[i][0] > 0 ? 500 : 0);
        }
        command(0);
        assertEquals("pick a target", 4, screen.gameState);
        // Enemy targets are numbered from 10, so 11 is slot 1.
        assertEquals(10, screen.targetCursor);
        Player.press(screen, -2);
        assertEquals(11, screen.targetCursor);
        Player.press(screen, 53);
        awaitCommands();
        assertEquals(500, screen.enemySlots[0][1]);
        // The hit is attack (heroStats index 6) minus the target's slot index 3, at least 1; for
        // example attack 12 against 5 leaves 500 - 7 = 493, and slot 0 keeps 500.
        assertEquals(500 - Math.max(1, screen.heroStats[0][6] - screen.enemySlots[1][3]), screen.enemySlots[1][1]);
    }

    @Test
    public void t03_job21MagicNeedsEnoughMp() throws Exception {
        screen.heroStats[0][23] = 1; // the skill of level 5
        // With 0 MP the skill is refused with 精力不足 and the skill list (state 3) stays open.
        screen.heroStats[0][3] = 0;
        command(1);
        assertEquals("pick a skill", 3, screen.gameState);
        Player.press(screen, 53);
        assertEquals("精力不足", screen.messageText);
        dismiss();
        assertEquals(3, screen.gameState);
        screen.heroStats[0][3] = 40;
        Player.press(screen, 53);
        assertEquals("pick a target", 4, screen.gameState);
        Player.press(screen, 53);
        awaitCommands();
        // MP drops by the cost held at heroStats index 26, and the first enemy loses some HP.
        assertEquals(40 - screen.heroStats[0][26], screen.heroStats[0][3]);
        assertTrue(screen.enemySlots[0][1] < 500);
    }

    @Test
    public void t04_job21ItemHealsThePickedHero() throws Exception {
        // HP 10 keeps the 面包 heal visible even after the enemies' hits.
        screen.heroStats[0][2] = 10;
        command(2);
        assertEquals("pick an item", 2, screen.gameState);
        Player.press(screen, 53);
        assertEquals("pick a hero", 4, screen.gameState);
        // For items the cursor picks heroes from 0 instead of enemies from 10; the bread is taken
        // (9 left) as soon as the hero is picked, before the round runs.
        assertEquals(0, screen.targetCursor);
        Player.press(screen, 53);
        assertEquals(9, screen.itemStats[0][0]);
        awaitCommands();
        assertTrue("面包 gives 10, the enemies take less", screen.heroStats[0][2] > 10);
    }

    @Test
    public void t05_job21FailedFleeRemovesTheCommand() throws Exception {
        for (int i = 0; i < 5; i++) {
            command(3);
            // Either outcome ends the wait: a failure keeps battle state 1, a success returns to
            // map mode 2.
            Player.await("the flee roll", () -> screen.mode == 2 || screen.gameState == 1);
            if (screen.mode == 3) {
                break;
            }
            do { // escaped after all (5% at level 1): try again in a battle of two or more
                battle();
                if (screen.enemyCount < 2) {
                    flee();
                }
            } while (screen.enemyCount < 2);
        }
        // A failure keeps the battle, sets escapeBlocked and puts the cursor on 0; the short bar
        // has three entries, so -3 from 0 wraps to 2 and -4 from 2 wraps to 0.
        assertEquals(3, screen.mode);
        assertFalse(screen.escaped);
        assertTrue("逃跑失败! and the short command bar", screen.escapeBlocked);
        assertEquals(0, screen.battleMenuCursor);
        Player.press(screen, -3);
        assertEquals("one hero: 攻击 魔法 物品 only", 2, screen.battleMenuCursor);
        Player.press(screen, -4);
        assertEquals(0, screen.battleMenuCursor);
    }

    @Test
    public void t06_job21AnEnemysExtraTurnIsItsOwnChance() throws Exception {
        // Enemy 1 (template 5, never a second turn) attacks the hero; enemy 0 (template 4, always
        // a second turn) is down.
        short[] chances = {screen.enemyStats[4][10], screen.enemyStats[5][10], screen.enemySlots[1][2]};
        // Only enemy 0's template gets the certain extra turn, and enemy 0 has 0 HP; if its chance
        // were used for enemy 1, the hero would be hit twice.
        screen.enemyStats[4][10] = 1000;
        screen.enemyStats[5][10] = 0;
        screen.enemySlots[0][0] = 4;
        screen.enemySlots[0][1] = 0;
        screen.enemySlots[1][0] = 5;
        screen.enemySlots[1][1] = 500;
        screen.enemySlots[1][2] = (short) (screen.heroStats[0][7] + 10);
        screen.enemySlots[2][1] = 0;
        // The expected hit is the template's index 9, at least 10; HP is set to one and a half
        // hits, so damage 10 gives 15 HP, one hit leaves 5, and a second hit would not.
        int damage = Math.max(10, screen.enemyStats[5][9]);
        screen.heroStats[0][2] = (short) (damage * 3 / 2);
        command(0);
        Player.press(screen, 53);
        awaitCommands();
        screen.enemyStats[4][10] = chances[0];
        screen.enemyStats[5][10] = chances[1];
        assertEquals("one hit", damage * 3 / 2 - damage, screen.heroStats[0][2]);
        screen.enemySlots[1][2] = chances[2];
        // Restores slot 1's value and full HP (index 4) for the next test.
        screen.heroStats[0][2] = screen.heroStats[0][4];
    }

    @Test
    public void t07_job22VictoryGivesDropsExperienceAndALevel() throws Exception {
        // Counts the live enemies, sums each one's experience from template index 4, and leaves
        // each at 1 HP so that attacks can end the battle within a few rounds.
        int count = 0;
        int experience = 0;
        for (int i = 0; i < 3; i++) {
            if (screen.enemySlots[i][0] > 0) {
                count++;
                experience += screen.enemyStats[screen.enemySlots[i][0]][4];
                screen.enemySlots[i][1] = 1;
            }
        }
        for (int template = 4; template <= 5; template++) {
            screen.enemyStats[template][6] = 0; // no first drop,
            screen.enemyStats[template][8] = 1000; // the second (面包) for sure
        }
        // One point short of the first threshold, so the battle's experience passes it and the
        // hero reaches level 2.
        screen.heroExp[0] = screen.expTable[0] - 1;
        winTheBattle();
        String text = screen.messageText;
        // Each enemy drops one 面包, so the count in the text equals the number of enemies.
        assertTrue(text, text.startsWith("战斗获胜！获得面包×" + count + ","));
        assertTrue(text, text.contains("得到" + experience + "点经验值！"));
        assertTrue(text, text.contains("雷尼等级上升至2级！"));
        dismiss();
        onMap();
        assertEquals(2, screen.heroStats[0][1]);
    }

    @Test
    public void t08_job27PaidLevelUpInBattleToLevel23() throws Exception {
        // Key 48 (KEY_NUM0 in MIDP) in battle opens the payment notice; the level is set to 22 to
        // check the step to 23.
        battle();
        screen.heroStats[0][1] = 22;
        Player.press(screen, 48);
        assertEquals("the payment notice", 1, screen.game.overlay.count);
        Player.press(screen, -4);
        assertEquals(0, screen.game.overlay.count);
        assertEquals("the closing key is swallowed", 0, screen.battleMenuCursor);
        assertEquals("the refused purchase grants nothing", 22, screen.heroStats[0][1]);
        // markPaid(4) completes the purchase; the level-up arrives as a message box, so the level
        // is read only once dialogActive is set.
        screen.game.markPaid(4);
        Player.await("the level", () -> screen.dialogActive);
        assertEquals(23, screen.heroStats[0][1]);
        assertEquals("雷尼等级上升至23级！雷尼学会天火燎原！", screen.messageText);
        dismiss();
    }

    @Test
    public void t09_job22VictoryLevelUpTo23LearnsTheThirdSkill() throws Exception {
        // Level 22 with experience at expTable[21], the entry for that level, and the third skill
        // flag (index 25) cleared, so the victory lifts the hero to 23 and the flag must be set
        // again.
        screen.heroStats[0][1] = 22;
        screen.heroStats[0][25] = 0;
        screen.heroExp[0] = screen.expTable[21];
        // Live enemies are cut to 1 HP, and dead ones stay at 0 because min keeps the lower value.
        for (int i = 0; i < 3; i++) {
            screen.enemySlots[i][1] = (short) Math.min(screen.enemySlots[i][1], 1);
        }
        winTheBattle();
        assertTrue(screen.messageText, screen.messageText.endsWith("雷尼等级上升至23级！雷尼学会天火燎原！"));
        assertEquals(1, screen.heroStats[0][25]);
        dismiss();
        onMap();
    }

    @Test
    public void t10_job21ResetUndoesTheLastChoice() throws Exception {
        // With the companion in the party each round takes two choices, one per unit.
        screen.heroStats[1][0] = 1; // the companion has joined
        battle();
        int bread = screen.itemStats[0][0];
        command(2);
        Player.press(screen, 53);
        Player.press(screen, 53);
        // The bread is taken as soon as it is chosen, before the round runs.
        assertEquals(bread - 1, screen.itemStats[0][0]);
        assertEquals("the companion chooses next", 1, screen.activeUnit);
        // Entry 4 of the full bar undoes the hero's choice and gives the bread back.
        command(4);
        assertEquals("back to the hero", 0, screen.activeUnit);
        assertEquals(1, screen.gameState);
        assertEquals("the item is given back", bread, screen.itemStats[0][0]);
        // With 逃跑 off (a fixed battle, or after it failed) the fourth entry is 重置, not 逃跑.
        Player.press(screen, -4);
        assertEquals(0, screen.battleMenuCursor);
        screen.escapeBlocked = true;
        command(2);
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals(1, screen.activeUnit);
        // In the short bar index 3 is 重置; it brings the choice back to the hero and returns the
        // bread without leaving battle mode 3.
        command(3);
        assertEquals("重置", screen.noFleeCommands[3]);
        assertEquals(3, screen.mode);
        assertEquals(0, screen.activeUnit);
        assertEquals(bread, screen.itemStats[0][0]);
        // 重置 after 魔法 gives back no item: the skill ids 23-25 are armour item ids too.
        screen.heroStats[0][23] = 1;
        screen.heroStats[0][3] = 40;
        // Sums the armour counts at item ids 23-25 before and after the undo, so any item wrongly
        // returned for the skill would show.
        int armour = screen.itemStats[23][0] + screen.itemStats[24][0] + screen.itemStats[25][0];
        command(1);
        Player.press(screen, 53);
        Player.press(screen, 53);
        assertEquals(1, screen.activeUnit);
        command(3);
        assertEquals(0, screen.activeUnit);
        assertEquals(armour, screen.itemStats[23][0] + screen.itemStats[24][0] + screen.itemStats[25][0]);
    }

    @Test
    public void t11_job21TheEndOfRoundHealRevivesNoOne() throws Exception {
        // Items 33 and 51 get heal values 3 and 5 at index 1, and hero 0 wears 33 in slot 20; with
        // hero 0 at 0 HP the end of the round must not raise it, and all the values are then
        // restored.
        short[] heals = {screen.itemStats[33][1], screen.itemStats[51][1], screen.heroStats[0][20]};
        screen.itemStats[33][1] = 3;
        screen.itemStats[51][1] = 5;
        screen.heroStats[0][20] = 33;
        for (int i = 0; i < 3; i++) {
            screen.enemySlots[i][1] = (short) (screen.enemySlots[i][1] > 0 ? 500 : 0);
        }
        screen.heroStats[0][2] = 0;
        // The companion at 999 HP survives the round, so the battle goes on.
        screen.heroStats[1][2] = 999;
        command(0);
        Player.press(screen, 53);
        assertEquals(1, screen.activeUnit);
        command(0);
        Player.press(screen, 53);
        awaitCommands();
        assertEquals("hero 0 stays down", 0, screen.heroStats[0][2]);
        screen.itemStats[33][1] = heals[0];
        screen.itemStats[51][1] = heals[1];
        screen.heroStats[0][20] = heals[2];
        screen.heroStats[0][2] = screen.heroStats[0][4];
    }

    @Test
    public void t12_job23GameOverReturnsToTheTitle() throws Exception {
        // Enemies get 9999 HP and both heroes 1, so the enemies win within ten rounds; each round
        // attacks until the commands are taken, then waits for the next round or end state 7.
        for (int i = 0; i < 3; i++) {
            screen.enemySlots[i][1] = (short) (screen.enemySlots[i][1] > 0 ? 9999 : 0);
        }
        screen.heroStats[0][2] = 1;
        screen.heroStats[1][2] = 1;
        for (int round = 0; round < 10 && screen.gameState != 7; round++) {
            while (screen.mode == 3 && screen.gameState == 1) {
                command(0);
                Player.press(screen, 53);
            }
            Player.await("the round", () -> screen.gameState == 1 || screen.gameState == 7);
        }
        // The loss message leads back to title mode 1 once the box is dismissed.
        assertEquals("一切都结束了。", screen.messageText);
        dismiss();
        Player.await("the title menu", () -> screen.mode == 1 && screen.gameState == 0 && screen.slideOffset == 76);
    }

    private static void winTheBattle() throws Exception {
        // Attacks round by round, at most five rounds, until state 7, then checks that the closing
        // message box is open.
        for (int round = 0; round < 5 && screen.gameState != 7; round++) {
            command(0);
            Player.press(screen, 53);
            Player.await("the round", () -> screen.gameState == 1 || screen.gameState == 7);
        }
        assertEquals(7, screen.gameState);
        assertTrue(screen.dialogActive);
    }

    private static void command(int index) throws Exception {
        // -4 is pressed up to ten times until the cursor reaches index, then 53 confirms; because
        // the cursor wraps, any index in the bar is reached.
        for (int i = 0; i < 10 && screen.battleMenuCursor != index; i++) {
            Player.press(screen, -4);
        }
        assertEquals(index, screen.battleMenuCursor);
        Player.press(screen, 53);
    }

    private static void awaitCommands() throws Exception {
        Player.await("the next round", () -> screen.gameState == 1);
    }

    /** A random encounter: the rate field forced to 1000 per mille for one step. */
    private static void battle() throws Exception {
        // The rate is forced only after the map is ready, and the step key depends on heroY.
        onMap();
        screen.encounterRate = 1000;
        step(screen.heroY < 6 ? -2 : -1);
        Player.await("a battle", () -> screen.mode == 3 && screen.gameState == 1);
        // Reset to 0 so that later steps start no battle of their own.
        screen.encounterRate = 0;
    }

    /** 逃跑 at level 20 always succeeds (level * 50 per mille). */
    private static void flee() throws Exception {
        short level = screen.heroStats[0][1];
        screen.heroStats[0][1] = 20;
        command(3);
        Player.await("the map", () -> screen.mode == 2 && screen.gameState == 0);
        // The real level is put back once the map is reached.
        screen.heroStats[0][1] = level;
    }

    private static void step(int key) throws Exception {
        int x = screen.heroX;
        int y = screen.heroY;
        Player.press(screen, key);
        // Besides a finished step, the wait also ends when the mode or state leaves the map, since
        // a step can start a battle or change the map.
        Player.await("a step", () -> screen.mode != 2 || screen.gameState != 0
                || (screen.stepFrame == 0 && (screen.heroX != x || screen.heroY != y)));
    }

    private static void onMap() throws Exception {
        Player.await("the map", () -> screen.mode == 2 && screen.gameState == 0 && !screen.dialogActive);
    }

    private static void dismiss() throws Exception {
        // Up to twenty presses of 53 allow for texts in several parts, such as the victory
        // message.
        for (int i = 0; i < 20 && screen.dialogActive; i++) {
            Player.press(screen, 53);
        }
        assertFalse("the message box closes", screen.dialogActive);
    }
}
