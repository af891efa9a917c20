package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Turn-based battle canvas. Units 0-2 are the player's party and index unitStats and coords[0..2];
 * enemies sit in boardCells columns 0-2, are drawn at coords[3..5], and appear in the turn order
 * as 10 + column.
 */
public final class GameCanvas extends Canvas implements Runnable {

    public GameMidlet midlet;
    public boolean active;
    public static int screenWidth;
    public static int screenHeight;
    public int index;
    public int colIndex;
    public int aliveCount;
    public int actorIndex2;
    public int flag;
    public Image bufferImage;
    public Image overlayImage;
    public int phase;
    public int pendingKey;
    public short[][] unitStats;
    public short[][] itemCounts;
    public String[][] itemNames;
    public short[][] enemyStats;
    public short bgX;
    public short bgY;
    public short activeUnit;
    public int statIndex;
    public byte[] equipIds;
    public byte[][] actionTable;
    public byte rowCount;
    public byte colCount;
    public short[][] boardCells;
    public short[][] coords;
    public byte actionType;
    public byte animFrame3;
    public short checkpoint;
    public byte cursorMode2;
    public byte battleOver2;
    public byte targetIndex2;
    public static Random random;
    private static String[] encodedStrings;
    private static long keyOffset;
    private int guardValue;
    private static long checkSeedC = 3173054;
    private static long checkSeedB = 286419467;
    private static long checkSeedA = 574811753;

    /**
     * Each call draws one frame of the acting slot equipIds[colCount] and advances animFrame3.
     * applyAttack settles the action and resets the frame. Slots that cannot act are skipped by
     * colCount++ without drawing. Once colCount reaches rowCount, the round is reset here.
     */
    private void drawTurn(Graphics graphics) {

        // If this check fails, nothing is drawn and colCount never moves, so the battle stays on
        // the same frame.
        if (checkSeedA != (hashString(encodedStrings[17]) - keyOffset)) {
            return;
        }

        if (colCount >= rowCount) {

            pendingKey = 8888;

            colCount = 0;
            phase = 0;
            activeUnit = 0;

            // Only results 1 and 2 end the battle. Any other value starts a new round with the
            // end-of-round heal below.
            actionType = checkBattleResult();

            if (actionType == 1 || actionType == 2) {
                // 战斗结束
                phase = 6;

            } else {


                // 状态效果
                if (unitStats[0][20] == 33) {
                    // Only unit 0 gets this heal, capped at its stat 4. For example, 3 * 5 adds 15
                    // HP.
                    unitStats[0][2] += itemCounts[33][1] * itemCounts[51][1];
                    if (unitStats[0][2] > unitStats[0][4]) {
                        unitStats[0][2] = unitStats[0][4];
                    }
                }
            }

            return;
        }

        actorIndex2 = equipIds[colCount];

        // 玩家攻击
        if (actorIndex2 < 3) {

            // actionTable[a][0] stores an enemy target as 10 + column. A value below 10 (an ally
            // target for items) gives a negative colIndex, which skips retargeting.
            colIndex = actionTable[actorIndex2][0] - 10;

            // 无法行动的角色，跳过
            if (unitStats[actorIndex2][2] <= 0 || unitStats[actorIndex2][0] == 2) {

                // State 2 is set by a revive in applyAttack. A revived unit therefore loses its
                // next action and returns to state 1.
                unitStats[actorIndex2][0] = 1;
                colCount++;
                return;
            }

            // 攻击列死亡，选择攻击其他列
            if (battleOver2 == 0 && colIndex >= 0) {
                // The first living column is written back into actionTable so later frames of this
                // action use the new target. If every column is dead, colIndex stays -1 and the
                // actor is skipped.
                if (boardCells[colIndex][1] <= 0) {
                    index = 0;
                    colIndex = -1;
                    while (index < 3) {
                        if (boardCells[index][1] > 0) {
                            colIndex = index;
                            actionTable[actorIndex2][0] = (byte) (colIndex + 10);
                            break;
                        }
                        index++;
                    }
                }
                if (colIndex == -1) {
                    animFrame3 = 0;
                    colCount++;
                    return;
                }
            }

        } else {


            colIndex = -1;
            // While battleOver2 is 1 this skip is bypassed, so the same actor reaches
            // drawUnitAction with its defeated target.
            if (battleOver2 == 0 && boardCells[actorIndex2 - 10][1] <= 0) {
                colCount++;
                return;
            }
        }

        // 背景、角色、敌人

        drawBackdrop(graphics);

        index = 0;
        while (index < 3) {
            // The acting unit and the targeted unit are left out because the animation below draws
            // them in moved positions.
            if (unitStats[index][0] > 0 && actorIndex2 != index && cursorMode2 != index) {
            drawActor(graphics, coords[index][0], coords[index][1], index, 0, 0, 0);
            }
            index++;
        }

        index = 0;
        while (index < 3) {
            if (boardCells[index][1] > 0 && index != colIndex && actorIndex2 - 10 != index) {
                drawActor(graphics, coords[index + 3][0], coords[index + 3][1], boardCells[index][0], 0, 0, 0);
            }
            index++;
        }

        // 显示行动名称
        if (battleOver2 == 1) {
            // colIndex is -1 only when an enemy acted, so its target is cursorMode2.
            drawUnitAction(actorIndex2, colIndex == -1 ? cursorMode2 : colIndex, graphics);
            return;
        }


        int actionId;

        // 玩家攻击
        if (actorIndex2 < 3) {

            // Frames count from 1. applyAttack resets animFrame3 to 0, so the next actor starts
            // again at frame 1.
            animFrame3++;

            // 普通攻击
            if (actionTable[actorIndex2][1] == -1) {

                switch (animFrame3) {
                    case 1:

                        // 角色向前移动动画

                        // 结算攻击力 = 攻击 - 防御
                        checkpoint = (short) (unitStats[actorIndex2][6] - boardCells[colIndex][3]);
                        // Damage is floored at 1. For example, attack 12 against defense 15 still
                        // deals 1.
                        if (checkpoint <= 0) {
                            checkpoint = 1;
                        }

                        activeUnit = (short) actorIndex2;
                        drawActor(graphics, coords[colIndex + 3][0], coords[colIndex + 3][1], boardCells[colIndex][0], 0, 0, 0);
                        drawActor(graphics, coords[colIndex + 3][0] + 20, coords[colIndex + 3][1], actorIndex2, 1, 0, 0);

                        break;
                    case 2:
                        // 扣血数字
                        drawActor(graphics, coords[colIndex + 3][0] - 7, coords[colIndex + 3][1], boardCells[colIndex][0], 0, 0, 0);
                        drawActor(graphics, coords[colIndex + 3][0] + 20, coords[colIndex + 3][1], actorIndex2, 1, 0, 0);

                        graphics.setColor(0xFF0000);
                        // Over frames 2-4 the number rises 28, 32 and 36 px above the target.
                        // Damage is applied only on frame 4.
                        graphics.drawString(String.valueOf(checkpoint), coords[colIndex + 3][0] + 8, coords[colIndex + 3][1] - 28, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        drawActor(graphics, coords[colIndex + 3][0], coords[colIndex + 3][1], boardCells[colIndex][0], 0, 0, 0);
                        drawActor(graphics, coords[actorIndex2][0], coords[actorIndex2][1], actorIndex2, 0, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(checkpoint))).toString(), coords[colIndex + 3][0] + 8, coords[colIndex + 3][1] - 32, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        drawActor(graphics, coords[colIndex + 3][0], coords[colIndex + 3][1], boardCells[colIndex][0], 0, 0, 0);
                        drawActor(graphics, coords[actorIndex2][0], coords[actorIndex2][1], actorIndex2, 0, 0, 0);

                        graphics.setColor(0xFF0000);
                        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(checkpoint))).toString(), coords[colIndex + 3][0] + 8, coords[colIndex + 3][1] - 36, Graphics.TOP | Graphics.LEFT);
                        applyAttack(actorIndex2, colIndex, -1);

                        break;
                }
            }

            // 物品、咒术
            if (actionTable[actorIndex2][1] >= 0 && actionTable[actorIndex2][1] <= 19) {

                // 角色
                drawActor(graphics, coords[actorIndex2][0], coords[actorIndex2][1], actorIndex2, 0, 0, 0);
                // 集气动画
                if (animFrame3 % 2 == 0) {
                    graphics.setColor(0xFFFFFF);
                    graphics.fillArc(coords[actorIndex2][0] - 1 - 7, coords[actorIndex2][1] - 20, 8, 8, 0, 360);
                }

                // 0 表示本帧不画特效
                int effectFrame = 0;
                switch (animFrame3) {
                    case 1:
                        // checkpoint holds the item's amount from itemCounts, which applyItemBonus
                        // later uses as the shown value.
                        checkpoint = itemCounts[actionTable[actorIndex2][1]][1];
                        activeUnit = (short) actorIndex2;
                        effectFrame = 1;
                        break;
                    case 2:
                        effectFrame = 2;
                        drawEffect(graphics, 1, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        break;
                    case 3:
                        effectFrame = 3;
                        drawEffect(graphics, 1, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        drawEffect(graphics, 2, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        break;
                    case 4:
                        effectFrame = 4;
                        drawEffect(graphics, 2, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        drawEffect(graphics, 3, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        break;
                    case 5:
                        effectFrame = 5;
                        drawEffect(graphics, 3, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        drawEffect(graphics, 4, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        break;
                    case 6:
                        effectFrame = 5;
                        drawEffect(graphics, 4, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                        break;
                    case 7:
                        effectFrame = 5;
                        break;
                }

                if (effectFrame > 0) {
                    drawEffect(graphics, effectFrame, coords[actionTable[actorIndex2][0]][0] - 1 - 7 + 4, coords[actionTable[actorIndex2][0]][1] - 0 + 8, 0);
                }

                // 结算伤害
                if (animFrame3 > 4) {
                    graphics.setColor(0xFF00FF);
                    // Shift binds looser than subtraction, so the offset is (animFrame3 - 4) * 2.
                    // Frame 5 draws at y - 36 and frame 7 at y - 40.
                    graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(checkpoint))).toString(), coords[actionTable[actorIndex2][0]][0] - 0 + 8, (coords[actionTable[actorIndex2][0]][1] - 30) - 4 - (animFrame3 - 4 << 1), Graphics.TOP | Graphics.LEFT);

                    if (animFrame3 >= 7) {
                        // The effect lands on frame 7. applyAttack resets animFrame3, so this runs
                        // once.
                        applyAttack(actorIndex2, actionTable[actorIndex2][0], actionTable[actorIndex2][1]);
                    }
                }
            }

            // 特技
            if (actionTable[actorIndex2][1] >= 23) {

                actionId = actionTable[actorIndex2][1];


                // 结算伤害
                if (animFrame3 == 1) {
                    // Damage = stat[action + 6] * stat 9 / 20 minus half the enemy defense, with a
                    // minimum of 4. For example, 40 * 10 / 20 = 20, and 20 - 8/2 = 16.
                    checkpoint = (short) (unitStats[actorIndex2][actionId + 6] * unitStats[actorIndex2][9] / 20);
                    checkpoint -= (short) (boardCells[colIndex][3] >> 1);

                    if (checkpoint < 4) {
                        checkpoint = 4;
                    }

                }

                // 角色
                drawActor(graphics, coords[actorIndex2][0], coords[actorIndex2][1], actorIndex2, 0, 0, 0);
                // 集气动画
                if ((actorIndex2 == 0 || actorIndex2 == 1 || actorIndex2 == 2) && animFrame3 % 2 == 1) {
                    graphics.setColor(0xFFFFFF);

                    graphics.fillArc((coords[actorIndex2][0] - 1 - 7), coords[actorIndex2][1] - 20, 8, 8, 0, 360);
                }

                // 特技动画帧数
                switch (actorIndex2) {
                    case 0:
                        index = 5;
                        break;
                    case 1:
                        if ((actionTable[actorIndex2][1] - 23) + 1 == 1) {
                            index = 5;
                        } else if ((actionTable[actorIndex2][1] - 23) + 1 == 2) {
                            index = 8;
                        } else if ((actionTable[actorIndex2][1] - 23) + 1 == 3) {
                            index = 11;
                        }
                        break;
                    case 2:
                        if ((actionTable[actorIndex2][1] - 23) + 1 == 1) {
                            index = 5;
                        } else if ((actionTable[actorIndex2][1] - 23) + 1 == 2) {
                            index = 8;
                        } else if ((actionTable[actorIndex2][1] - 23) + 1 == 3) {
                            index = 11;
                        }
                        break;

                }

                // 敌人
                drawActor(graphics, (animFrame3 <= index && animFrame3 % 4 == 0) ? coords[colIndex + 3][0] - 7 : coords[colIndex + 3][0], coords[colIndex + 3][1], boardCells[colIndex][0], 0, 0, 0);

                // 扣血数字
                if (animFrame3 >= index) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(checkpoint))).toString(), coords[colIndex + 3][0] - 0 + 10, (coords[colIndex + 3][1] - 30) - 2 - (animFrame3 - (index - 1) << 1), Graphics.TOP | Graphics.LEFT);
                }

                // 特技特效
                if (animFrame3 <= index) {
                    if (actorIndex2 == 0) {

                        if (actionTable[actorIndex2][1] == 25 || actionTable[actorIndex2][1] == 24) {

                            // 特效从敌人处向上移动
                            bgX = coords[colIndex + 3][0];
                            // The effect climbs 18 px per frame from the enemy's position.
                            bgY = (short) (coords[colIndex + 3][1] - animFrame3 * 18);


                            if (actionTable[actorIndex2][1] == 25) {
                                drawEffect(graphics, 3, bgX, bgY - 60, 1);
                            } else {
                                drawEffect(graphics, 2, bgX, coords[actorIndex2][1] - 120, 1);
                            }

                        } else {


                            // 特效从角色飞向敌人
                            bgX = (short) ((coords[actorIndex2][0] - coords[colIndex + 3][0]) / index);
                            bgY = (short) ((coords[actorIndex2][1] - coords[colIndex + 3][1]) / index);

                            bgX = bgX == 0 ? ++bgX : bgX;
                            bgY = bgY == 0 ? ++bgY : bgY;

                            drawEffect(graphics, (actionTable[actorIndex2][1] - 23) + 1, coords[actorIndex2][0] - (animFrame3 * (bgX + 6)), coords[actorIndex2][1] - (animFrame3 * bgY) + 4, 1);

                        }

                    }

                    if (actorIndex2 == 1) {
                        drawEffect(graphics,  (actionTable[actorIndex2][1] - 23) + 1, coords[colIndex + 3][0], coords[colIndex + 3][1], 3);
                    }
                }
                // The action settles two frames after the animation, at frame index + 2 (frame 10
                // when index is 8).
                if (animFrame3 < index + 2) {
                    return;
                }

                targetIndex2 = 0;
                applyAttack(actorIndex2, colIndex, actionTable[actorIndex2][1]);
            }


        }


        // 敌人攻击
        else {

            // 敌人编号从 10 开始
            actorIndex2 = actorIndex2 - 10;

            animFrame3++;


            switch (animFrame3) {
                case 1:
                    index = 0;
                    aliveCount = 0;
                    while (index < 3) {
                        if (unitStats[index][0] > 0 && unitStats[index][2] > 0) {
                            aliveCount++;
                        }
                        index++;
                    }

                    // With no living unit the enemy skips its turn, and cursorMode2 is cleared.
                    if (aliveCount == 0) {
                        cursorMode2 = -1;
                        animFrame3 = 0;
                        colCount++;
                        return;
                    }


                    // 随机选择一个存活的角色
                    index = 0;
                    // n is picked from 0 to aliveCount - 1, and the loop counts living units until
                    // the n-th one is passed. Example: units 1 and 2 alive and n = 1; the loop
                    // stops with index 3, so unit 2 is chosen.
                    aliveCount = Math.abs(random.nextInt()) % aliveCount;
                    cursorMode2 = -1;
                    while (cursorMode2 < aliveCount) {
                        if (unitStats[index][0] > 0 && unitStats[index][2] > 0) {
                            cursorMode2++;
                        }
                        index++;
                    }
                    cursorMode2 = (byte) (index - 1);

                    // 伤害 = 敌人攻击力 - 玩家防御力
                    checkpoint = (short) (boardCells[actorIndex2][2] - unitStats[cursorMode2][7]);

                    // 伤害不低于该敌人的最低伤害
                    if (checkpoint <= enemyStats[boardCells[actorIndex2][0]][9]) {
                        checkpoint = enemyStats[boardCells[actorIndex2][0]][9];
                    }

                    // 敌人移动近
                    activeUnit = (short) cursorMode2;
                    drawActor(graphics, coords[cursorMode2][0], coords[cursorMode2][1], cursorMode2, 0, 0, 0);
                    drawActor(graphics, coords[cursorMode2][0] - 30, coords[cursorMode2][1], boardCells[actorIndex2][0], 1, 0, 0);
                    break;
                case 2:
                    // 敌人攻击
                    drawActor(graphics, coords[cursorMode2][0] + 7, coords[cursorMode2][1], cursorMode2, 0, 0, 0);
                    drawActor(graphics, coords[cursorMode2][0] - 30, coords[cursorMode2][1], boardCells[actorIndex2][0], 1, 0, 0);

                    // 人物扣血
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(checkpoint), coords[cursorMode2][0] + 9, coords[cursorMode2][1] - 30, Graphics.TOP | Graphics.LEFT);

                    break;
                case 3:
                    drawActor(graphics, coords[cursorMode2][0], coords[cursorMode2][1], cursorMode2, 0, 0, 0);
                    drawActor(graphics, coords[actorIndex2 + 3][0], coords[actorIndex2 + 3][1], boardCells[actorIndex2][0], 0, 0, 0);

                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(checkpoint), coords[cursorMode2][0] + 9, coords[cursorMode2][1] - 34, Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:

                    drawActor(graphics, coords[cursorMode2][0], coords[cursorMode2][1], cursorMode2, 0, 0, 0);
                    drawActor(graphics, coords[actorIndex2 + 3][0], coords[actorIndex2 + 3][1], boardCells[actorIndex2][0], 0, 0, 0);

                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(checkpoint), coords[cursorMode2][0] + 9, coords[cursorMode2][1] - 38, Graphics.TOP | Graphics.LEFT);

                    // Action -2 tells applyAttack that an enemy is attacking.
                    applyAttack(actorIndex2, cursorMode2, -2);
                    break;
            }
        }

    }

    // 结算一次行动的效果
    private void applyAttack(int actor, int target, int action) {

        // If this check fails, nothing is settled and animFrame3 is not reset.
        if (checkSeedB != (hashString(encodedStrings[15]) - keyOffset)) {
            return;
        }

        // 玩家行动
        if (action >= -1) {
            // 普通攻击
            if (action == -1) {
                boardCells[target][1] -= checkpoint;
            }


            // 特技

            if (action >= 23) {
                switch (actor) {
                    case 0:
                        boardCells[target][1] -= checkpoint;
                        break;
                    case 1:
                        switch (action) {
                            case 23:
                                boardCells[target][4] -= checkpoint;
                                if (boardCells[target][4] < 0) {
                                    boardCells[target][4] = 0;

                                }

                                // Stat 4 of the enemy changed, so slots are re-sorted starting
                                // after the acting one.
                                sortSlots(colCount + 1);

                                break;
                            case 24:
                                boardCells[target][3] -= checkpoint;
                                if (boardCells[target][3] < 0) {
                                    boardCells[target][3] = 0;

                                }
                                break;
                            case 25:
                                boardCells[target][2] -= checkpoint;
                                if (boardCells[target][2] < 0) {
                                    boardCells[target][2] = 0;
                                }
                                break;
                        }
                        break;
                    case 2:
                        // The drain is worked out before HP is subtracted, so it can be capped by
                        // the enemy's remaining HP. Damage 20 with 30 HP left heals 5; with 8 HP
                        // left it heals 2.
                        if (action > 23) {

                            // 吸血量不超过敌人剩余血量
                            if (boardCells[target][1] - checkpoint >= 0) {
                                unitStats[actor][2] += (checkpoint >> 2);
                            } else {
                                unitStats[actor][2] += (boardCells[target][1] >> 2);
                            }

                            if (unitStats[actor][2] > unitStats[actor][4]) {
                                unitStats[actor][2] = unitStats[actor][4];
                            }
                        }

                        boardCells[target][1] -= checkpoint;
                        break;
                }

                // 扣mp
                unitStats[actor][3] -= unitStats[actor][action + 3];


            }


            // 物品\咒术
            if (action >= 0 && action <= 19) {
                flag = 0;

                // Only a target at exactly 0 HP counts as dead for a revive.
                if (unitStats[target][2] == 0) {
                    flag = 1;
                }

                applyItemBonus((byte) action, (byte) target);

                // 咒术复活
                if (unitStats[target][2] > 0 && flag == 1) {
                    unitStats[target][0] = 2;
                }

            }


            // 检查敌人血量
            if (boardCells[target][1] <= 0 && (action < 0 || action > 19)) {
                boardCells[target][1] = 0;
                battleOver2 = 1;
            } else if (action == -1) {
                // The chance of an extra normal attack is 250 with stat 22 = 27. With stat 22 = 34
                // it is itemCounts[52][1] * itemCounts[34][1], for example 4 * 50 = 200. The value
                // is capped at 800. A successful roll keeps colCount, so the unit acts again.
                index = 0;
                if (unitStats[actor][22] == 27) {
                    index = 250;
                }

                if (unitStats[actor][22] == 34) {
                    index += itemCounts[52][1] * itemCounts[34][1];
                }

                if (index > 800) {
                    index = 800;
                }

                if (!rollChance(index)) {
                    colCount++;
                }
            } else {
                colCount++;
            }


        }


        // 敌人攻击
        else {
            unitStats[target][2] -= checkpoint;

            // 死亡
            if (unitStats[target][2] <= 0) {
                // cursorMode2 is kept on a kill so drawUnitAction can show the fallen unit. It is
                // cleared only when the unit survives.
                unitStats[target][2] = 0;
                battleOver2 = 1;


            } else {


                // A successful roll keeps colCount, so the same slot acts again.
                if (!rollChance(enemyStats[boardCells[target][0]][10])) {
                    colCount++;
                }


                cursorMode2 = -1;
            }

        }

        animFrame3 = 0;


    }

    // 增加经验并结算等级，升级时返回提示文字
    private String addExperience(int slotIndex, int iconColor, int amount) {

        if (checkSeedC != (hashString(encodedStrings[13]) - keyOffset)) {
            return null;
        }


        flag = unitStats[slotIndex][iconColor] - 28;

        itemCounts[flag + 46][0] += amount;
        // Every 20 points gives one level, and progress resets to 0 with the excess dropped. For
        // example, 18 + 5 gives one level and progress 0. Even an amount of 40 gives only one
        // level.
        if (itemCounts[flag + 46][0] >= 20) {
            itemCounts[flag + 46][1]++;
            itemCounts[flag + 46][0] = 0;

            // 当前武器等级加成
            statIndex = -1;
            // Ids 28-31 raise stats 6-9, and id 32 raises stat 4. The bonus is the value in
            // itemCounts[id][1].
            switch (flag + 28) {
                case 28:
                case 29:
                case 30:
                case 31:
                    statIndex = 6 + flag;
                    break;
                case 32:
                    statIndex = 4;
                    break;
            }

            // 总属性加成
            if (statIndex >= 0) {
                unitStats[slotIndex][statIndex] += itemCounts[flag + 28][1];
            }

            return new StringBuffer(String.valueOf(itemNames[flag + 28][0])).append("升级！").toString();
        }

        return "";

    }


}
