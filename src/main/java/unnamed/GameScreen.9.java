package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable {

    private void playTurn(Graphics graphics) {
        // skip the turn when the string-table checksum does not match
        if (checkSeed2 != hashString(stringTable[2]) - keyBase) return;
        // chapter walks the turn order in inventory, and lightLevel is the number of entries. Once
        // every entry has acted, the round state is reset and the battle-end check runs before
        // anything else.
        if (chapter >= lightLevel) {
            keyCode = 8888;
            chapter = 0;
            gameState = 0;
            activeUnit = 0;
            // A result of 1 or 2 from checkBattleEnd ends the battle through gameState 6. Only
            // when it is neither does the hero 0 bonus at the end of the round apply.
            if ((actionType = checkBattleEnd()) == 1 || actionType == 2) {
                gameState = 6;
            } else if (heroStats[0][20] == 33) {
                // Field 2 of hero 0 grows by the product of the two skill levels and is capped at
                // field 4. For example, 3 * 4 adds 12, and 95 + 12 against a cap of 100 stays at
                // 100.
                heroStats[0][2] += skillTable[33][1] * skillTable[51][1];
                if (heroStats[0][2] > heroStats[0][4]) {
                    heroStats[0][2] = heroStats[0][4];
                }
            }
            return;
        }
        // Entries below 3 are hero indices. Enemy entries are stored as cardHand index + 10, and a
        // hero's chosen enemy target in actionQueue[.][0] uses the same +10 offset.
        attacker = inventory[chapter];
        if (attacker < 3) {
            cameraY3 = actionQueue[attacker][0] - 10;
            // A hero in state 2 is put back to state 1 and loses this one turn. applyDamage sets
            // state 2 when a hero at 0 is brought back above 0.
            if (heroStats[attacker][2] <= 0 || heroStats[attacker][0] == 2) {
                heroStats[attacker][0] = 1;
                chapter++;
                return;
            }
            // If the chosen enemy is already down, the first living enemy is taken and written
            // back (+10) so later frames of this action use it. With no living enemy, the action
            // is skipped.
            if (attackType == 0 && cameraY3 >= 0) {
                if (cardHand[cameraY3][1] <= 0) {
                    slot = 0;
                    for (cameraY3 = -1; slot < 3; slot++) {
                        if (cardHand[slot][1] > 0) {
                            cameraY3 = slot;
                            actionQueue[attacker][0] = (byte) (cameraY3 + 10);
                            break;
                        }
                    }
                }
                if (cameraY3 == -1) {
                    animFrame3 = 0;
                    chapter++;
                    return;
                }
            }
        } else {
            cameraY3 = -1;
            // An enemy whose own value in field 1 is at or below 0 gives up its turn.
            if (attackType == 0 && cardHand[attacker - 10][1] <= 0) {
                chapter++;
                return;
            }
        }
        // Units taking part in the current action (the actor, the enemy's chosen hero in friction,
        // the targeted enemy) are left out here. The animation below draws them at shifted
        // positions.
        drawBackdrop((graphics));
        for (slot = 0; slot < 3; slot++) {
            if (heroStats[slot][0] <= 0) {
                continue;
            }
            if (attacker == slot) {
                continue;
            }
            if (friction == slot) {
                continue;
            }
            drawUnit((graphics), positions[slot][0], positions[slot][1], slot, 0, 0, 0);
        }
        for (slot = 0; slot < 3; slot++) {
            if (cardHand[slot][1] <= 0) {
                continue;
            }
            if (slot == cameraY3) {
                continue;
            }
            if (attacker - 10 == slot) {
                continue;
            }
            drawUnit((graphics), positions[slot + 3][0], positions[slot + 3][1], cardHand[slot][0], 0, 0, 0);
        }
        // attackType 1 is set by applyDamage when a target reaches 0. The defeat animation then
        // gets the enemy target, or the hero target when the actor was an enemy.
        if (attackType == 1) {
            animateTurn(attacker, cameraY3 == -1 ? friction : cameraY3, graphics);
            return;
        }
        // animFrame3 counts calls for the current action from 0. applyDamage puts it back to 0, so
        // each action replays from frame 1.
        if (attacker < 3) {
            animFrame3++;
            if (actionQueue[attacker][1] == -1) {
                switch (animFrame3) {
                    case 1:
                        // Plain attack: hero field 6 minus enemy field 3, never below 1. For
                        // example, 12 - 15 gives 1.
                        damage2 = (short) (heroStats[attacker][6] - cardHand[cameraY3][3]);
                        if (damage2 <= 0) {
                            damage2 = 1;
                        }
                        activeUnit = (short) attacker;
                        drawUnit((graphics), positions[cameraY3 + 3][0], positions[cameraY3 + 3][1], cardHand[cameraY3][0], 0, 0, 0);
                        drawUnit((graphics), positions[cameraY3 + 3][0] + 20, positions[cameraY3 + 3][1], attacker, 1, 0, 0);
                        break;
                    case 3:
                        drawUnit((graphics), positions[cameraY3 + 3][0], positions[cameraY3 + 3][1], cardHand[cameraY3][0], 0, 0, 0);
                        drawUnit((graphics), positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                        (graphics).setColor(16711680);
                        (graphics).drawString(String.valueOf(damage2), positions[cameraY3 + 3][0] + 8, positions[cameraY3 + 3][1] - 32, 20);
                        break;
                    case 4:
                        drawUnit((graphics), positions[cameraY3 + 3][0], positions[cameraY3 + 3][1], cardHand[cameraY3][0], 0, 0, 0);
                        drawUnit((graphics), positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                        (graphics).setColor(16711680);
                        (graphics).drawString(String.valueOf(damage2), positions[cameraY3 + 3][0] + 8, positions[cameraY3 + 3][1] - 36, 20);
                        // Damage lands on frame 4, after the number has risen 4 pixels per frame
                        // (offsets -28, -32, -36).
                        applyDamage(attacker, cameraY3, -1);
                        break;
                    case 2:
                        drawUnit((graphics), positions[cameraY3 + 3][0] - 7, positions[cameraY3 + 3][1], cardHand[cameraY3][0], 0, 0, 0);
                        drawUnit((graphics), positions[cameraY3 + 3][0] + 20, positions[cameraY3 + 3][1], attacker, 1, 0, 0);
                        (graphics).setColor(16711680);
                        (graphics).drawString(String.valueOf(damage2), positions[cameraY3 + 3][0] + 8, positions[cameraY3 + 3][1] - 28, 20);
                        break;
                }
            }
            // Actions 0 to 19 target an ally. actionQueue[.][0] is then used directly as a
            // positions row, with no +10 offset.
            if (actionQueue[attacker][1] >= 0 && actionQueue[attacker][1] <= 19) {
                drawUnit((graphics), positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                if (animFrame3 % 2 == 0) {
                    (graphics).setColor(16777215);
                    (graphics).fillArc(positions[attacker][0] - 8, positions[attacker][1] - 20, 8, 8, 0, 360);
                }
                switch (animFrame3) {
                    case 1:
                        // The amount comes straight from the skill's level entry. No defence is
                        // subtracted.
                        damage2 = skillTable[actionQueue[attacker][1]][1];
                        activeUnit = (short) attacker;
                        drawEffect((graphics), 1, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 2:
                        drawEffect((graphics), 1, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 2, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 3:
                        drawEffect((graphics), 1, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 2, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 3, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 4:
                        drawEffect((graphics), 2, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 3, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 4, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 5:
                        drawEffect((graphics), 3, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 4, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 5, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 6:
                        drawEffect((graphics), 4, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect((graphics), 5, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 7:
                        drawEffect((graphics), 5, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                }
                // The number shows from frame 5 and rises 2 pixels per frame: -36 at frame 5, -42
                // at frame 7. The effect is applied at frame 7.
                if (animFrame3 > 4) {
                    (graphics).setColor(16711935);
                    (graphics).drawString(String.valueOf(damage2), positions[actionQueue[attacker][0]][0] + 8, positions[actionQueue[attacker][0]][1] - 34 - (animFrame3 - 4 << 1), 20);
                    if (animFrame3 >= 7) {
                        applyDamage(attacker, actionQueue[attacker][0], actionQueue[attacker][1]);
                    }
                }
            }
            if (actionQueue[attacker][1] >= 23) {
                if (animFrame3 == 1) {
                    // Special: the field chosen by action + 6, times field 9 / 20, minus half the
                    // enemy's field 3, at least 4. For example, 40 * 10 / 20 = 20, and 20 - (14 >>
                    // 1) gives 13.
                    damage2 = (short) (heroStats[attacker][actionQueue[attacker][1] + 6] * heroStats[attacker][9] / 20);
                    damage2 = (short) (damage2 - (short) (cardHand[cameraY3][3] >> 1));
                    if (damage2 < 4) {
                        damage2 = 4;
                    }
                }
                drawUnit((graphics), positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                if ((attacker == 0 || attacker == 1 || attacker == 2) && animFrame3 % 2 == 1) {
                    (graphics).setColor(16777215);
                    (graphics).fillArc(positions[attacker][0] - 8, positions[attacker][1] - 20, 8, 8, 0, 360);
                }
                // slot becomes the impact frame. Hero 0 always hits on 5. For heroes 1 and 2,
                // actions 23, 24 and 25 hit on 5, 8 and 11.
                switch (attacker) {
                    case 0:
                        slot = 5;
                        break;
                    case 1:
                        if (actionQueue[attacker][1] - 23 + 1 == 1) {
                            slot = 5;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 2) {
                            slot = 8;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 3) {
                            slot = 11;
                        }
                        break;
                    case 2:
                        if (actionQueue[attacker][1] - 23 + 1 == 1) {
                            slot = 5;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 2) {
                            slot = 8;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 3) {
                            slot = 11;
                        }
                        break;
                }
                // Until impact, the target is pushed 7 pixels left on every fourth frame.
                if (animFrame3 <= slot && animFrame3 % 4 == 0) {
                    drawUnit((graphics), positions[cameraY3 + 3][0] - 7, positions[cameraY3 + 3][1], cardHand[cameraY3][0], 0, 0, 0);
                } else {
                    drawUnit((graphics), positions[cameraY3 + 3][0], positions[cameraY3 + 3][1], cardHand[cameraY3][0], 0, 0, 0);
                }
                if (animFrame3 >= slot) {
                    (graphics).setColor(16711680);
                    (graphics).drawString(String.valueOf(damage2), positions[cameraY3 + 3][0] + 10, positions[cameraY3 + 3][1] - 32 - (animFrame3 - (slot - 1) << 1), 20);
                }
                if (animFrame3 <= slot) {
                    if (attacker == 0) {
                        if (actionQueue[attacker][1] == 25 || actionQueue[attacker][1] == 24) {
                            clipLeft = positions[cameraY3 + 3][0];
                            // Actions 24 and 25 drop from above the target, 18 pixels higher on
                            // each earlier frame.
                            clipTop = (short) (positions[cameraY3 + 3][1] - animFrame3 * 18);
                            if (actionQueue[attacker][1] == 25) {
                                drawEffect((graphics), 3, clipLeft, clipTop - 60, 1);
                            } else {
                                drawEffect((graphics), 2, clipLeft, positions[attacker][1] - 120, 1);
                            }
                        } else {
                            // Other hero 0 specials travel from the hero to the target in slot
                            // steps. For example, a gap of 60 with slot 5 moves 12 pixels per
                            // frame.
                            clipLeft = (short) ((positions[attacker][0] - positions[cameraY3 + 3][0]) / slot);
                            clipTop = (short) ((positions[attacker][1] - positions[cameraY3 + 3][1]) / slot);
                            // A zero step is forced to 1 so the effect still moves when the two
                            // positions line up on one axis.
                            clipLeft = clipLeft == 0 ? (short) (clipLeft + 1) : clipLeft;
                            clipTop = clipTop == 0 ? (short) (clipTop + 1) : clipTop;
                            drawEffect((graphics), actionQueue[attacker][1] - 23 + 1, positions[attacker][0] - animFrame3 * (clipLeft + 6), positions[attacker][1] - animFrame3 * clipTop + 4, 1);
                        }
                    }
                    if (attacker == 1) {
                        drawEffect((graphics), actionQueue[attacker][1] - 23 + 1, positions[cameraY3 + 3][0], positions[cameraY3 + 3][1], 3);
                    }
                }
                // Damage is applied two frames after impact, at frame slot + 2 (frame 7 for slot
                // 5).
                if (animFrame3 < slot + 2) {
                    return;
                }
                effectFrame = 0;
                applyDamage(attacker, cameraY3, actionQueue[attacker][1]);
                return;
            }
        } else {
            // Converts the turn-order entry back into a cardHand index.
            attacker -= 10;
            animFrame3++;
            switch (animFrame3) {
                case 1:
                    // Counts heroes with a positive state and field 2 above 0. With none left, the
                    // enemy skips its turn.
                    for (slot = 0, count = 0; slot < 3; slot++) {
                        if (heroStats[slot][0] <= 0) {
                            continue;
                        }
                        if (heroStats[slot][2] <= 0) {
                            continue;
                        }
                        count++;
                    }
                    if (count == 0) {
                        friction = -1;
                        animFrame3 = 0;
                        chapter++;
                        return;
                    }
                    // pick a random living hero as the target
                    for (slot = 0, count = Math.abs(random.nextInt()) % count, friction = -1; friction < count; slot++) {
                        if (heroStats[slot][0] <= 0) {
                            continue;
                        }
                        if (heroStats[slot][2] <= 0) {
                            continue;
                        }
                        friction++;
                    }
                    friction = (byte) (slot - 1);
                    // Enemy field 2 minus hero field 7, floored at the card type's field 9.
                    damage2 = (short) (cardHand[attacker][2] - heroStats[friction][7]);
                    damage2 = damage2 <= cardTable[cardHand[attacker][0]][9] ? cardTable[cardHand[attacker][0]][9] : damage2;
                    activeUnit = friction;
                    drawUnit((graphics), positions[friction][0], positions[friction][1], friction, 0, 0, 0);
                    drawUnit((graphics), positions[friction][0] - 30, positions[friction][1], cardHand[attacker][0], 1, 0, 0);
                    break;
                case 2:
                    drawUnit((graphics), positions[friction][0] + 7, positions[friction][1], friction, 0, 0, 0);
                    drawUnit((graphics), positions[friction][0] - 30, positions[friction][1], cardHand[attacker][0], 1, 0, 0);
                    (graphics).setColor(16711680);
                    (graphics).drawString(String.valueOf(damage2), positions[friction][0] + 9, positions[friction][1] - 30, 20);
                    break;
                case 3:
                    drawUnit((graphics), positions[friction][0], positions[friction][1], friction, 0, 0, 0);
                    drawUnit((graphics), positions[attacker + 3][0], positions[attacker + 3][1], cardHand[attacker][0], 0, 0, 0);
                    (graphics).setColor(16711680);
                    (graphics).drawString(String.valueOf(damage2), positions[friction][0] + 9, positions[friction][1] - 34, 20);
                    break;
                case 4:
                    drawUnit((graphics), positions[friction][0], positions[friction][1], friction, 0, 0, 0);
                    drawUnit((graphics), positions[attacker + 3][0], positions[attacker + 3][1], cardHand[attacker][0], 0, 0, 0);
                    (graphics).setColor(16711680);
                    (graphics).drawString(String.valueOf(damage2), positions[friction][0] + 9, positions[friction][1] - 38, 20);
                    applyDamage(attacker, friction, (byte) -2);
                    break;
            }
            return;
        }
    }

    /**
     * action -1 is a plain hero attack, 0 to 19 an ally skill, 23 and up a special, and -2 an
     * enemy attack. This method alone decides whether chapter advances and resets animFrame3.
     */
    private void applyDamage(int attacker, int target, int action) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) return;
        if (action >= -1) {
            if (action == -1) {
                cardHand[target][1] -= damage2;
            }
            if (action >= 23) {
                switch (attacker) {
                    case 0:
                        cardHand[target][1] -= damage2;
                        break;
                    case 1:
                        switch (action) {
                            case 23:
                                cardHand[target][4] -= damage2;
                                if (cardHand[target][4] < 0) {
                                    cardHand[target][4] = 0;
                                }
                                // Field 4 changed, so the turn order after the current entry is
                                // recomputed.
                                sortOrder(chapter + 1);
                                break;
                            case 25:
                                cardHand[target][2] -= damage2;
                                if (cardHand[target][2] < 0) {
                                    cardHand[target][2] = 0;
                                }
                                break;
                            case 24:
                                cardHand[target][3] -= damage2;
                                if (cardHand[target][3] < 0) {
                                    cardHand[target][3] = 0;
                                }
                                break;
                        }
                        break;
                    case 2:
                        // Actions 24 and 25 heal hero 2 by a quarter of the damage, limited by the
                        // enemy's remaining value. For example, 20 gives +5, and an enemy with 8
                        // left gives +2.
                        if (action > 23) {
                            if (cardHand[target][1] - damage2 >= 0) {
                                heroStats[attacker][2] += damage2 >> 2;
                            } else {
                                heroStats[attacker][2] += cardHand[target][1] >> 2;
                            }
                            if (heroStats[attacker][2] > heroStats[attacker][4]) {
                                heroStats[attacker][2] = heroStats[attacker][4];
                            }
                        }
                        cardHand[target][1] -= damage2;
                        break;
                }
                // The cost is read from field action + 3. For action 23 that is field 26.
                heroStats[attacker][3] -= heroStats[attacker][action + 3];
            }

            if ((action >= 0 && action <= 19)) {
                // phase is reused here as a flag for a hero that was at 0 before the skill, so a
                // revived hero can be marked with state 2.
                phase = 0;
                if (heroStats[target][2] == 0) {
                    phase = 1;
                }
                applyRecovery((byte) (action), (byte) target);
                if (heroStats[target][2] > 0 && phase == 1) {
                    heroStats[target][0] = 2;
                }
            }

            // A defeated target leaves chapter unchanged. The defeat animation runs first, with
            // attackType 1.
            if (cardHand[target][1] <= 0 && (action < 0 || action > 19)) {
                cardHand[target][1] = 0;
                attackType = 1;
            } else if (action == -1) {
                slot = 0;
                // Chance for the same hero to act again after a plain attack. It is 250 with item
                // 27 in field 22, plus the skill product for 34, and capped at 800.
                if (heroStats[attacker][22] == 27) {
                    slot = 250;
                }
                if (heroStats[attacker][22] == 34) {
                    slot += skillTable[52][1] * skillTable[34][1];
                }
                if (slot > 800) {
                    slot = 800;
                }
                if (!rollChance(slot)) {
                    chapter++;
                }
            } else {
                chapter++;
            }
        } else {
            heroStats[target][2] -= damage2;
            if (heroStats[target][2] <= 0) {
                heroStats[target][2] = 0;
                attackType = 1;
            } else {
                // When the hero survives, the card type's field 10 gives the enemy a chance to act
                // again. friction is cleared so the hero is drawn normally. On defeat it is kept
                // for the defeat animation.
                if (!rollChance(cardTable[cardHand[target][0]][10])) {
                    chapter++;
                }
                friction = -1;
            }
        }
        animFrame3 = 0;
    }

    /**
     * Returns null when the guard fails, an empty string when no level is gained, and otherwise
     * the item name with a fixed suffix.
     */
    private String addExperience(int index, int j, int k) {
        if (checkKey != hashString(stringTable[4]) - keyBase) return null;
        // Field j holds an id of 28 or more. phase is its offset into the skill rows.
        phase = heroStats[index][j] - 28;
        skillTable[46 + phase][0] += k;
        // The level-up threshold is 20 and the counter restarts at 0, not at the excess. For
        // example, 18 + 5 gives level + 1 and a counter of 0.
        if (skillTable[46 + phase][0] >= 20) {
            skillTable[46 + phase][1]++;
            skillTable[46 + phase][0] = 0;
            levelStat = -1;
            switch (phase + 28) {
                case 28:
                case 29:
                case 30:
                case 31:
                    // Ids 28 to 31 raise fields 6 to 9, and id 32 raises field 4. Any other id
                    // only gains the level.
                    levelStat = 6 + phase;
                    break;
                case 32:
                    levelStat = 4;
                    break;
            }
            if (levelStat >= 0) {
                heroStats[index][levelStat] += skillTable[28 + phase][1];
            }
            return "" + itemNames[28 + phase][0] + "\u5347\u7ea7\uff01";
        } else {
            return "";
        }
    }

    public static int screenWidth;
    public static int screenHeight;
    public GameEngine game;
    public Image frameImage;
    public Image doorImage;
    public static Random random;
    public short[][] heroStats;
    public short[][] skillTable;
    public short[][] cardTable;
    public String[][] itemNames;
    /**
     * Turn order: hero indices 0 to 2, or enemy index + 10.
     */
    public byte[] inventory;
    public byte[][] actionQueue;
    public short[][] cardHand;
    /**
     * Rows 0 to 2 hold hero positions and rows 3 to 5 enemy positions.
     */
    public short[][] positions;
    public int gameState;
    public int keyCode;
    public short clipLeft;
    public short clipTop;
    public short activeUnit;
    public boolean paused;
    public int attacker;
    public int phase;
    public int levelStat;
    public int count;
    public byte chapter;
    public byte actionType;
    public int cameraY3;
    public short damage2;
    public byte friction;
    public byte animFrame3;
    public byte attackType;
    public byte effectFrame;
    private static String[] stringTable;
    private static long keyBase;
    public int slot;
    public byte lightLevel;
    private int checkValue;
    private static int checkSeed2 = 1347911646;
    private static int checkKey = -78982350;
    private static long guardKey9 = -2085318102L;

}
