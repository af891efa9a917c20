package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    public Engine engine;
    public boolean running;
    // 视图尺寸
    public static int screenWidth;
    public static int screenHeight;
    public int index;
    public int colIndex;
    public int aliveCount;
    public int actorIndex2;
    public Image titleImage;
    public Image imgDoor;
    public Image barImage;
    public Image hitEffectSprite;
    public Image fireImage;
    public Image fire2Image;
    public Image fire3Image;
    public int cellWidth;
    public int phase;
    public boolean busy;
    public boolean busy2;
    public int[] expTable;
    public short[][] unitStats;
    public int[] unitExperience;
    public String[] unitNames;
    public String[][] skillNames;
    public short[][] itemCounts;
    public String[][] itemNames;
    public short[][] enemyStats;
    public short activeUnit;
    public byte colCount;
    public short[][] boardCells;
    public short[][] coords;
    public byte actionType;
    public byte animFrame3;
    public byte cursorMode2;
    public byte battleOver2;
    public byte cloudType;
    public int[][] effectPositions;
    public static Random random;
    public int loopCursor;
    private static String[] encodedStrings;
    private static long keyOffset;
    private int guardState;
    // 完整性校验用的常量
    private static long fontKey = 1031564984;
    private static int guardKey6 = 300930672;
    private static int guardKey12 = 358858635;
    private static long checkSeedC = 3173054;
    private static int guardKey16 = 1925190089;
    private static long guardKey19 = 554865183;

    /* 发起攻击动画 */
    private void drawUnitAction(int atkType, int defType, Graphics graphics) {
        // 校验失败时不做任何事
        if (guardKey16 != (hashString(encodedStrings[16]) - keyOffset)) { return; }

        // 攻击者
        if (atkType < 3) {
            drawSprite(graphics, coords[atkType][0], coords[atkType][1], actorIndex2, 0, 0, 0);
            // The defender stays a player index 0–2; defType + 3 is its slot among the enemy
            // coords 3–5.
            defType += 3;
            // The defender sprite is drawn only on the call where animFrame3 is still 0, before it
            // is incremented.
            if (animFrame3 == 0) {
                drawSprite(graphics, coords[defType][0], coords[defType][1],
                        boardCells[defType - 3][0], 0, 0, 0);
            }
            // 被攻击者
        } else {
            // 敌方单位的序号从10开始
            int attacker = atkType - 10 + 3;
            drawSprite(graphics, coords[attacker][0], coords[attacker][1],
                    boardCells[attacker - 3][0], 0, 0, 0);
            if (animFrame3 == 0) {
                drawSprite(graphics, coords[defType][0], coords[defType][1],
                        defType, 0, 0, -1);
            }
        }

        // Each call advances one frame. The third call ends the attack and resets animFrame3 to 0.
        switch (++animFrame3) {
            // 脉冲
            case 1:
                // The effect rises over three frames: 10 px below the unit's anchor, then 20 and
                // 40 px above it.
                drawEffect(graphics, 1, coords[defType][0] + 7, coords[defType][1] + 10, 2);
                return;
            // 被击中的效果
            case 2:
                drawEffect(graphics, 2, coords[defType][0] + 7, coords[defType][1] - 20, 2);
                return;
            // 脉冲慢慢变弱，人物恢复原先状态，动画结束
            case 3:
                drawEffect(graphics, 2, coords[defType][0] + 7, coords[defType][1] - 40, 2);
                battleOver2 = 0;
                animFrame3 = 0;
                colCount++;
                // 0xff as a byte is −1.
                cursorMode2 = (byte) 0xff;
                break;
            default:
                break;
        }
    }

    /**
     * 特殊效果画笔
     * @param effIndex 绘制的效果的序号
     * @param x 绘制坐标的x轴
     * @param y 绘制坐标的y轴
     * @param type 绘制效果的方式
     */
    private void drawEffect(Graphics graphics, int effIndex, int x, int y, int type) {
        if (guardKey6 != (hashString(encodedStrings[6]) - keyOffset)) { return; }
        // 作出不同的绘图
        if (type == 0) {
            switch (effIndex) {
                case 1:
                    graphics.setColor(0xd8, 0xff, 0x00);
                    graphics.drawArc(x + 10, y - 39, 10, 3, 0 , 360);
                    graphics.drawArc(x + 11, y - 39, 9, 2, 0 , 360);
                    break;
                case 2:
                    graphics.setColor(0x84, 0xff, 0x00);
                    // Arcs start at 120° and sweep 300°, leaving a 60° gap. The nested arcs are
                    // offset by one pixel to thicken the stroke.
                    graphics.drawArc(x + 5, y - 34, 20, 7, 120 , 300);
                    graphics.drawArc(x + 6, y - 34, 18, 6, 120 , 300);
                    graphics.drawArc(x + 7, y - 34, 16, 5, 120 , 300);
                    break;

                case 3:
                    graphics.setColor(0x02, 0xf0, 0x02);
                    graphics.drawArc(x + 3, y - 26, 24, 7, 120 , 300);
                    graphics.drawArc(x + 4, y - 26, 22, 6, 120 , 300);
                    graphics.drawArc(x + 5, y - 26, 20, 5, 120 , 300);
                    break;
                case 4:
                    graphics.setColor(0x02, 0xf0, 0x02);
                    graphics.drawArc(x + 1, y - 17, 29, 8, 120 , 300);
                    graphics.drawArc(x + 2, y - 17, 27, 7, 120 , 300);
                    graphics.drawArc(x + 3, y - 17, 25, 6, 120 , 300);
                    break;

                case 5:
                    graphics.setColor(0x1d, 0x98, 0x00);
                    graphics.drawArc(x, y - 8, 31, 8, 120 , 300);
                    graphics.drawArc(x + 1, y - 8, 29, 7, 120 , 300);
                    graphics.drawArc(x + 2, y - 7, 27, 5, 120 , 300);
                    break;

                default:
                    break;
            }
        }
        // effIndex 1 draws 8 px lower and effIndex 2 draws 4 px lower.
        if (type == 1) {
            switch (effIndex) {
                case 1:
                    y += 8;
                    break;
                case 2:
                    y += 4;
                default:
                    break;
            }
            effectSwitch:
            switch (effIndex) {
                case 1:

                    // Cases fall through on purpose, so a higher cloudType also redraws every
                    // lower slot, each clipped to a 48×42 window and shifted 48 px per frame
                    // column. Once cloudType reaches 3 it stays there: case 3 sets it to 0 only
                    // for the fall-through, and case 2 puts it back to 3.
                    switch (cloudType) {
                        case 0:
                            break;
                        case 3:
                            effectPositions[cloudType][0] = x;
                            effectPositions[cloudType][1] = y;
                            graphics.setClip(x, y - 6 - 16 - 32,
                                    48, 42);
                            graphics.drawImage(fireImage, x - 144, y - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                            cloudType = 0;
                        case 2:
                            effectPositions[cloudType][0] = x;
                            effectPositions[cloudType][1] = y;
                            graphics.setClip(effectPositions[2][0], effectPositions[2][1] - 6 - 16 - 32,
                                    48, 42);
                            graphics.drawImage(fireImage, effectPositions[2][0] - 96, effectPositions[2][1] - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                            if (cloudType < 3) cloudType = 3;
                        case 1:
                            effectPositions[cloudType][0] = x;
                            effectPositions[cloudType][1] = y;
                            graphics.setClip(effectPositions[1][0], effectPositions[1][1] - 6 - 16 - 32,
                                    48, 42);
                            graphics.drawImage(fireImage, effectPositions[1][0] - 48, effectPositions[1][1] - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                            if (cloudType < 2) cloudType = 2;
                            break;
                        default:
                            // A cloudType above 3 leaves the whole effect switch, skipping the
                            // slot-0 draw below.
                            break effectSwitch;
                    }
                    // 每一帧最后都叠加绘制第一格
                    effectPositions[cloudType][0] = x;
                    effectPositions[cloudType][1] = y;
                    graphics.setClip(effectPositions[0][0], effectPositions[0][1] - 6 - 16 - 32,
                                    48, 42);
                    graphics.drawImage(fireImage, effectPositions[0][0], effectPositions[0][1] - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                    if (cloudType < 1) cloudType = 1;
                    break;
                case 2:
                    switch (cloudType) {
                        case 0:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            // The sleeps block the calling thread for that many milliseconds on
                            // each call. cloudType stops at 6, which keeps repeating its frame
                            // with a 50 ms pause.
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 1;
                            break;
                        case 1:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x - 32, y, Graphics.TOP | Graphics.LEFT);
                            cloudType = 2;
                            break;
                        case 2:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 3;
                            break;
                        case 3:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x - 32, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 4;
                            break;
                        case 4:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 5;
                            break;
                        case 5:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x - 32, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(200); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 6;
                            break;
                        case 6:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(50); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 6;
                            break;


                        default:
                            break;
                    }
                    break;
                case 3:
                    switch (cloudType) {
                        case 0:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x, y, Graphics.TOP | Graphics.LEFT);
                            cloudType = 1;
                            break;
                        case 1:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x - 48, y, Graphics.TOP | Graphics.LEFT);
                            cloudType = 2;
                            break;
                        case 2:
                            graphics.setClip(x, y, 48, 104);
                            // No break here: one call at cloudType 2 draws the third frame, falls
                            // into case 3 and leaves cloudType at 4.
                            graphics.drawImage(fire3Image, x - 96, y, Graphics.TOP | Graphics.LEFT);
                            cloudType = 3;
                        case 3:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x - 96, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(200); } catch (Exception e) { e.printStackTrace(); }
                            cloudType = 4;
                            break;
                        case 4:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x - 144, y, Graphics.TOP | Graphics.LEFT);
                            cloudType = 4;
                            break;



                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        if (type == 2) {
            switch(effIndex) {
                case 1:
                    y -= 4;
                    graphics.setColor(0xff, 0x00, 0x00);
                    graphics.drawArc(x + 1, y - 34, 10, 35, 260, 190);
                    graphics.drawArc(x + 1, y - 35, 9, 35, 260, 190);
                    graphics.drawArc(x, y - 35, 9, 34, 260, 190);
                    graphics.setColor(0x76, 0x00, 0x00);
                    graphics.drawArc(x, y - 34, 8, 32, 240, 190);
                    graphics.drawArc(x, y - 34, 7, 31, 240, 190);
                    graphics.drawArc(x, y - 34, 7, 30, 240, 190);
                    graphics.drawArc(x, y - 34, 7, 29, 240, 190);
                    break;
                case 2:
                    graphics.setColor(0xff, 0x00, 0x00);
                    graphics.drawLine(x, y - 21, x, y - 3);
                    graphics.drawLine(x + 1, y - 25, x + 1, y - 0);
                    graphics.drawLine(x + 2, y - 21, x + 2, y - 3);
                    graphics.fillArc(x, y - 24, 3, 24, 0, 360);
                    graphics.setColor(0x76, 0x00, 0x00);
                    graphics.drawLine(x + 1, y - 21, x + 1, y - 4);
                default:
                    break;
            }
        }
        if(type == 3) {
            int posX = x, posY = y;
            // Phase is one behind animFrame3, so animFrame3 = 5 gives phase 4.
            byte mainAnimPhase = (byte) (animFrame3 - 1);
            // 各段依次落入下一段，叠加绘制
            switch(effIndex) {
                case 3:
                    {
                        int drawX = posX - 10;
                        int drawY = posY + 6;
                        graphics.setClip(drawX, drawY - 35, 20, 35);
                        if (mainAnimPhase > 5 && mainAnimPhase < 11) {
                            graphics.drawImage(hitEffectSprite, drawX - (mainAnimPhase - 6) * 20, drawY - 35, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                case 2:
                    {
                        int drawX = posX + 3;
                        int drawY = posY + 6;
                        graphics.setClip(drawX, drawY - 35, 20, 35);
                        if (mainAnimPhase > 2 && mainAnimPhase < 8) {
                            graphics.drawImage(hitEffectSprite, drawX - (mainAnimPhase - 3) * 20, drawY - 35, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                case 1:
                    {
                        int drawX = posX + 18;
                        int drawY = posY + 6;
                        graphics.setClip(drawX, drawY - 35, 20, 35);
                        if (mainAnimPhase < 5) {
                            graphics.drawImage(hitEffectSprite, drawX - mainAnimPhase * 20, drawY - 35, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    }
                default:
                    break;
            }
            // Restores the full-screen clip that the strips above narrowed.
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
    }


    /* 校验战斗结果 */
    private byte checkBattleResult() {
        if (checkSeedC != (hashString(encodedStrings[13]) - keyOffset)) { return 0; }

        aliveCount = -1;
        // Loops use the shared field index, so a caller's use of index is overwritten.
        for (index = 0; index < 3; index++) {
            if (unitStats[index][0] > 0 && unitStats[index][2] > 0) {
                aliveCount = index;
                break;
            }
        }
        /* 我方单位均死亡 */
        if (aliveCount == -1) {
            return 2;
        }
        /* 如果敌方单位均死亡，获胜 */
        aliveCount = -1;
        for (index = 0; index < 3; index++) {
            if (boardCells[index][1] > 0) {
                aliveCount = index;
                break;
            }
        }
        if (aliveCount == -1) {
            return 1;
        }
        return 0;
    }


    /* 按千分比概率判定 */
    private static boolean rollChance(int chance) {
        if (fontKey != (hashString(encodedStrings[1]) - keyOffset)) { return false; }

        // nextInt() % 1000 lies in −999..999, so abs() gives 0..999. A chance of 250 passes about
        // 25% of the time, 0 or less never passes, and 1000 or more always does. A failed check
        // also returns false.
        if (java.lang.Math.abs(random.nextInt() % 1000) < chance) return true;
        return false;
    }


    /* 结算战斗结果 */
    private void resolveBattle() {
        if (guardKey19 != (hashString(encodedStrings[19]) - keyOffset)) { return; }

        String battleResultDialog = "";

        int[] obtainedItemsRow = new int[3];
        boolean[] battleResultMask = new boolean[3];
        int[] obtainedItemsNum = new int[3];
        int[] obtainedItems = new int[3];
        for (int i = 0; i < 3; i ++) {
            obtainedItemsRow[i] = -1;
            battleResultMask[i] = false;
            obtainedItemsNum[i] = 0;
            obtainedItems[i] = -1;
        }

        switch (actionType) {
            case 1:
                battleResultDialog += "战斗获胜！";

                actorIndex2 = 0;
                // 累计经验值并判定掉落物品
                for (index = 0, loopCursor = 0; index < 3; index++, loopCursor++) {
                    if (boardCells[index][0] > 0) {
                        actorIndex2 += enemyStats[boardCells[index][0]][4];
                        // The second drop is rolled only when the first fails, so each enemy gives
                        // at most one item.
                        if (rollChance(enemyStats[boardCells[index][0]][6])) {
                            itemCounts[enemyStats[boardCells[index][0]][5]][0]++;
                            obtainedItemsRow[index] = enemyStats[boardCells[index][0]][5];
                            battleResultMask[index] = true;
                        } else if (rollChance(enemyStats[boardCells[index][0]][8])) {
                            itemCounts[enemyStats[boardCells[index][0]][7]][0]++;
                            obtainedItemsRow[index] = enemyStats[boardCells[index][0]][7];
                            battleResultMask[index] = true;
                        }
                    }
                }
                // 合并相同的掉落物品并计数
                int itemKinds = 0;
                for (int i = 0; i < 3; i++) {
                    if (!battleResultMask[i]) {
                        continue;
                    }
                    switch (itemKinds) {
                        case 1:
                            if (obtainedItemsRow[i] == obtainedItems[0]) {
                                obtainedItemsNum[0]++;
                            } else {
                                itemKinds = 2;
                                obtainedItems[1] = obtainedItemsRow[i];
                                obtainedItemsNum[1]++;
                            }
                            break;
                        case 2:
                            if (obtainedItemsRow[i] == obtainedItems[0]) { obtainedItemsNum[0]++; }
                            if (obtainedItemsRow[i] == obtainedItems[1]) { obtainedItemsNum[1]++; }
                            if (obtainedItemsRow[i] != obtainedItems[0] && obtainedItemsRow[i] != obtainedItems[1]) {
                                itemKinds = 3;
                                obtainedItems[2] = obtainedItemsRow[i];
                                obtainedItemsNum[2]++;
                            }
                            break;
                        default:
                            break;
                    }
                    if (itemKinds == 0) {
                        obtainedItems[itemKinds] = obtainedItemsRow[i];
                        obtainedItemsNum[itemKinds]++;
                        itemKinds = 1;
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (obtainedItemsNum[i] > 1) {
                        battleResultDialog += "获得" + itemNames[obtainedItems[i]][0] + "×" + obtainedItemsNum[i] + ",";
                    } else if (obtainedItemsNum[i] > 0) {
                        battleResultDialog += "获得" + itemNames[obtainedItems[i]][0] + ",";
                    }
                }
                battleResultDialog += "得到" + actorIndex2 + "点经验值！";

                // 存活的我方单位获得经验值，判定升级
                for (index = 0; index < 3; index++) {
                    if (unitStats[index][0] > 0 && unitStats[index][2] > 0) {
                        unitStats[index][0] = 1;
                        unitExperience[index] += actorIndex2;
                        // One level at most per battle, even when the experience passes several
                        // thresholds. expTable is read at level − 1, so levels 1–49 need entries
                        // 0–48.
                        if (unitStats[index][1] < 50 && unitExperience[index] >= expTable[unitStats[index][1] - 1]) {
                            unitStats[index][1]++;
                            // Columns 4–9 grow by columns 10–15 before columns 2–3 are copied from
                            // columns 4–5, so the copy takes the grown values.
                            for (colIndex = 4; colIndex < 10; colIndex++) {
                                unitStats[index][colIndex] += unitStats[index][colIndex + 6];
                            }
                            for (colIndex = 2; colIndex < 4; colIndex++) {
                                unitStats[index][colIndex] = unitStats[index][colIndex + 2];
                            }
                            battleResultDialog += unitNames[index] + "等级上升至" + unitStats[index][1] + "级！";
                            // Only levels 5, 14 and 23 match. They set flag columns 23, 24 and 25
                            // and read skill names 0, 2 and 6: (5/5−1)<<1 = 0, (14/5−1)<<1 = 2,
                            // (23/5−1)<<1 = 6.
                            if (unitStats[index][1] % 9 == 5 && unitStats[index][1] < 24) {
                                unitStats[index][23 + unitStats[index][1] / 9] = 1;
                                battleResultDialog += unitNames[index] + "学会"
                                        + skillNames[index][(unitStats[index][1] / 5 - 1) << 1] + "！";
                            }
                        }
                    }
                }
                // Only unit 0 is checked here. loopCursor is 3 after the drop loop.
                for (index = 20; index < 23; index++) {
                    if (unitStats[0][index] >= 28) {
                        battleResultDialog += addExperience(0, index, loopCursor);
                    }
                }
                break;

            case 2:
                battleResultDialog += "一切都结束了。";
                break;
            default:
                break;
        }

        // For any actionType other than 1 or 2, the dialog is still shown, with empty text.
        phase = 7;
        appendDialog(battleResultDialog, -1);
    }

    private void paintBattle(Graphics graphic) {
        if (guardKey12 != (hashString(encodedStrings[12]) - keyOffset)) { return; }

        /* 战斗背景 */
        drawBackdrop(graphic);
        /* 绘制我方单位 */
        for (index = 0; index < 3; index++) {
            if (unitStats[index][0] > 0) {
                drawSprite(graphic, coords[index][0], coords[index][1],
                        index, 0, 0, (index == activeUnit ? 1 : 0));
            }
        }
        /* 绘制生命条等元素 */
        drawUnitStats(graphic);


        /* 绘制敌方单位 */
        for (index = 0; index < 3;) {
            if (boardCells[index][1] > 0) {
                drawSprite(graphic, coords[index + 3][0], coords[index + 3][1],
                        boardCells[index][0], 0, 0, 0);
            }
            index++;
        }
        // Resets the clip so the lines below span the whole screen, whatever clip was left before.
        graphic.setClip(0, 0, screenWidth, screenHeight);

        /* 逐行绘制由暗到亮的渐变线 */
        for (index = 0; index < (screenHeight >> 1); index++) {
            graphic.setColor((index << 1), (index << 1), (index << 1));
            graphic.drawLine(0, (index << 1),screenWidth, (index << 1));
        }
        // The result is applied only once busy2 is false. actionType 2 releases map data and
        // clears busy; actionType 1 keeps them.
        if (!busy2) {
            /* 动画结束后读取战斗结果 */
            switch (actionType) {

                case 2:
                    releaseMapData();
                    cellWidth = 1; phase = 0;
                    busy = false;
                    break;
                case 1:
                    cellWidth = 2; phase = 0;
                    break;
                default:
                    break;
            }
        }
    }
}
