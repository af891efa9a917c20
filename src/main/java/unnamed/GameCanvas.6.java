package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game canvas: quest text, in-game menu, map view and the character select and detail screens.
public final class GameCanvas extends Canvas implements Runnable {
    public GameEngine engine;
    public boolean running;
    public static int screenWidth;
    public static int screenHeight;
    public static int comboCap;
    public static int heightInTiles;
    public static int critCap;
    public static int health;
    public static int ammo;
    public static int cameraShiftY;
    public static boolean fullScreenMode;
    public int index;
    public int colIndex;
    public int blobLength;
    public Image cachedImage;
    public Image titleImage;
    public Image arrowImage;
    public Image dialogFrame;
    public Image backgroundImage;
    public Image imgBackdrop;
    public Image downFrameImage;
    public Image bgImage;
    public Image bg0Image;
    public Image bg1Image;
    public String message;
    public Image cursorFrames;
    public int cellWidth;
    public int phase;
    public int pendingKey;
    public int difficulty2;
    public byte attackPower;
    public byte animFrame;
    public short[][] unitStats;
    public int[] counters;
    public int menuPage;
    public byte exitFlag;
    public String[] locationNames;
    public boolean battleOver;
    public byte battleStep;
    public byte battleResult;
    public byte bossState;
    public boolean dialogOpen;
    public boolean inMenu;
    public byte menuCursor;
    public String[] gameMenuItems;
    public int mapX;
    public int mapY;
    public short drawX;
    public short drawY;
    public short originX;
    public short endCellX;
    public short endCellY;
    public short bossHp;
    public short accel;
    public short friction;
    public short activeUnit;
    public short bonusY;
    public int gold;
    public byte animState;
    public byte frameIndex;
    public byte invulnTimer;
    private static String[] encodedStrings;
    private static long keyOffset;
    private int guardState;
    /**
     * Each screen method below returns without drawing or handling keys unless hashString of its
     * encodedStrings entry, minus keyOffset, equals the matching constant here. Each entry and its
     * constant must change together.
     */
    private static int saltIntA = -500627498;
    private static int guardStamp2 = 456141970, guardStamp4 = 19526, guardKey12 = 358858635, guardStamp18 = -1571313848;
    private static long guardKey19 = 554865183;

    private void drawQuestText(Graphics graphics) {
        // A mismatch skips the whole frame, including the key handling at the end.
        if (guardKey19 != (long) hashString(encodedStrings[19]) - keyOffset) {
            return;
        }
        graphics.setColor(110, 127, 118);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Values of difficulty2 outside 1..16 leave message as it was. If it was never set,
        // message.length() below throws.
        switch (difficulty2) {
            case 1:
                message = "1.找奶奶接任务，出村前与山姆大叔、娅纱对话；\n2.去亡灵墓地试练；";
                break;
            case 2:
                message = "1.进入亡灵洞穴寻找灵光剑；";
                break;
            case 3:
                message = "1.寻找并得到灵光剑，回村找奶奶交付任务；";
                break;
            case 4:
                message = "1、找到灵光剑后回复奶奶。";
                break;
            case 5:
            case 6:
                message = "1、就出被困精灵\n2、拜见精灵王";
                break;
            case 7:
                message = "1、去暗黑森林抢回被夺宝石";
                break;
            case 8:
            case 9:
            case 10:
                message = "1、将宝石还给精灵王\n2、把一切告诉奶奶";
                break;
            case 11:
                message = "1、再探暗黑森林\n2、通过森林找到野心家";
                break;
            case 12:
                message = "1、打听情况\n2、追击野心家";
                break;
            case 13:
                message = "1、到处逛逛\n2、调查大巫师";
                break;
            case 14:
            case 15:
            case 16:
                message = "1、向深处行进\n2、找到大巫师本尊";
                break;
        }
        graphics.drawImage(backgroundImage, 0, 0, 20);
        drawOutlinedText(graphics, "任务:", screenWidth >> 1, 55, 16711680, 0, 17);
        int pos = 0, lineChars = 0, lineNo = 0;
        String line = "";
        graphics.setColor(0);
        for (; pos < message.length() && 0 < menuPage; pos++) {
            lineChars++;
        }
        if (pos < message.length()) {
            // Wrap the quest text at 8 characters or at a line break, up to 9 lines
            for (; pos < message.length() && lineNo < 9; pos++) {
                if (message.charAt(pos) != '\n') {
                    line = new StringBuffer(String.valueOf(line)).append(message.charAt(pos)).toString();
                }
                lineChars++;
                if (lineChars >= 8 || message.charAt(pos) == '\n' || pos >= message.length() - 1) {
                    graphics.drawString(line, 20, 75 + lineNo * 18, 0);
                    lineNo++;
                    lineChars = 0;
                    line = "";
                }
            }
        }
        drawButtons(graphics, "", "返回");
        // battleOver is set by menu item 4 just before phase 7. Back then returns to phase 2
        // instead of 0, and the flag is cleared so this happens only once.
        switch (pendingKey) {
            case -7:
                phase = battleOver ? 2 : 0;
                battleOver = false;
                // 8888 marks the key as consumed, so one press acts in only one frame.
                pendingKey = 8888;
                break;
        }
    }

    private void drawMenu(Graphics graphics) {
        if (guardStamp18 != (long) hashString(encodedStrings[18]) - keyOffset) {
            return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        graphics.drawImage(backgroundImage, 0, 0, 20);
        graphics.setColor(1, 234, 100);
        graphics.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
        if (dialogOpen) {
            drawButtons(graphics, "确定", "取消");
        }
        int color;
        // Six entries. gameMenuItems must hold at least 6 strings, and menuCursor stays in 0..5.
        // The selected entry is drawn red (0xFF0000), the rest white.
        for (index = 0; index < 6; index++) {
            graphics.setColor(15638099);
            color = index == menuCursor ? 16711680 : 16777215;
            drawOutlinedText(graphics, gameMenuItems[index], 58, 55 + index * 17, 16043027, color, 20);
        }
        // The save notice shows for three frames (battleStep 0, 1, 2), then the counter resets.
        if (inMenu && battleStep < 3) {
            graphics.setColor(16711680);
            graphics.drawImage(dialogFrame, 2, 160, 20);
            graphics.drawString("保存成功", 54, 163, 20);
            battleStep = (byte) (battleStep + 1);
        } else {
            inMenu = false;
            battleStep = 0;
        }
        // The no-save notice also lasts three frames. loadGame() returning 0 restarts it by
        // clearing bossState and battleResult.
        if (bossState == 0 && battleResult < 3) {
            graphics.drawImage(dialogFrame, 2, 160, 20);
            graphics.setColor(16711680);
            graphics.drawString("没有进度", 54, 163, 20);
            battleResult = (byte) (battleResult + 1);
        } else {
            bossState = 1;
            battleResult = 0;
        }
        switch (pendingKey) {
            case -7:
                // With the confirm dialog open, back only closes the dialog and stays on the menu.
                if (dialogOpen) {
                    dialogOpen = false;
                } else {
                    phase = 0;
                }
                pendingKey = 8888;
                break;
            case -6:
            case 53:
                pendingKey = 8888;
                switch (menuCursor) {
                    case 0:
                        phase = 0;
                        break;
                    case 1:
                        if (saveGame()) {
                            inMenu = true;
                        }
                        break;
                    case 2:
                        if (loadGame() == 0) {
                            bossState = 0;
                            battleResult = 0;
                        }
                        break;
                    case 3:
                        phase = 5;
                        break;
                    case 4:
                        battleOver = true;
                        phase = 7;
                        break;
                    // Item 5 needs two confirms. The first only opens the dialog. The second
                    // releases the map data and returns to phase 0.
                    case 5:
                        if (dialogOpen) {
                            releaseMapData();
                            cellWidth = 1;
                            phase = 0;
                        }
                        dialogOpen = true;
                        break;
                }
                break;
            case -2:
                // Down and up wrap the cursor: 5 goes to 0, and 0 goes to 5.
                menuCursor = (byte) ((menuCursor + 1) % 6);
                pendingKey = 8888;
                break;
            case -1:
                menuCursor = menuCursor == 0 ? (byte) 5 : (byte) (menuCursor - 1);
                pendingKey = 8888;
                break;
            default:
                pendingKey = 8888;
                break;
        }
    }

    private void drawStageInfo(Graphics graphics) {
        if (guardKey12 != (long) hashString(encodedStrings[12]) - keyOffset) {
            return;
        }
        // The casts wrap to a byte. For example, attackPower 5 gives -21, while 120 wraps past
        // -128 to 120.
        drawX = (byte) (-attackPower - 16);
        drawY = (byte) (-animFrame - 16);
        accel = drawX;
        friction = drawY;
        originX = (short) mapX;
        bossHp = (short) mapY;
        // The tile range spans the view plus two spare cells. For example, mapX 10 and comboCap 11
        // give endCellX 23.
        endCellX = (short) (originX + comboCap + 2);
        endCellY = (short) (bossHp + heightInTiles + 2);
        drawMapTiles(graphics);
        drawMapTiles2(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(imgBackdrop, 0, 0, 20);
        graphics.setColor(16777215);
        // difficulty2 must be at least 1 here, or this index is -1.
        drawOutlinedText(graphics, locationNames[difficulty2 - 1], 90, 0, 16777215, 0, 17);
        graphics.drawImage(downFrameImage, 0, screenHeight - 40, 20);
        // Columns 2 and 3 of unitStats are the current values that the detail screen labels 体力 and
        // 法力.
        drawBitmapText(graphics, 0, new StringBuffer().append(unitStats[activeUnit][2]).toString(), 50, screenHeight - 10);
        drawBitmapText(graphics, 0, new StringBuffer().append(unitStats[activeUnit][3]).toString(), 105, screenHeight - 10);
    }

    private void drawScreen(Graphics graphics) {
        if (guardStamp2 != (long) hashString(encodedStrings[2]) - keyOffset) {
            return;
        }
        // exitFlag selects the sub-screen. 3 and 4 share the item screen, and any other value
        // draws nothing.
        switch (exitFlag) {
            case 0:
                drawCharacterSelect(graphics);
                break;
            case 1:
                drawCharacterDetail(graphics);
                break;
            case 2:
                drawEquipScreen(graphics);
                break;
            case 3:
            case 4:
                drawItemScreen(graphics);
                break;
            case 5:
                drawSkillScreen(graphics);
                break;
        }
    }

    /**
     * -4 steps to the next unit whose unitStats[n][0] is 1, and -3 to the previous one. Unit 0 is
     * always reachable. If no other unit qualifies, activeUnit stays as it is.
     */
    private void moveCharacterCursor() {
        if (saltIntA != (long) hashString(encodedStrings[0]) - keyOffset) {
            return;
        }
        switch (pendingKey) {
            case -4:
                switch (activeUnit) {
                    case 0:
                        if (unitStats[1][0] == 1) {
                            activeUnit = 1;
                            break;
                        } else if (unitStats[2][0] == 1) {
                            activeUnit = 2;
                            break;
                        }
                        return;
                    case 1:
                        activeUnit = unitStats[2][0] == 1 ? (short) 2 : (short) 0;
                        break;
                    case 2:
                        activeUnit = 0;
                        break;
                }
                break;
            case -3:
                switch (activeUnit) {
                    case 0:
                        if (unitStats[2][0] == 1) {
                            activeUnit = 2;
                            break;
                        } else if (unitStats[1][0] == 1) {
                            activeUnit = 1;
                            break;
                        }
                        return;
                    case 1:
                        activeUnit = 0;
                        break;
                    case 2:
                        activeUnit = unitStats[1][0] == 1 ? (short) 1 : (short) 0;
                        break;
                }
        }
    }

    private void drawCharacterSelect(Graphics graphics) {
        if (guardStamp4 != (long) hashString(encodedStrings[4]) - keyOffset) {
            return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(bgImage, 0, 0, 20);
        drawButtons(graphics, "确定", "返回");
        // Two rows, each 58 px tall. gold is the slide-in offset. The inactive row moves from
        // x=176 to 0, and the active row from x=-176 to 0.
        int rowY = 0;
        index = 0;
        while (index < 2) {
            if (activeUnit != index) {
                graphics.drawImage(bg0Image, 176 - gold, rowY, 20);
            } else {
                graphics.drawImage(bg1Image, -176 + gold, rowY, 20);
            }
            // gold rises by 4 for each row, so 8 per frame. It reaches 176 after 22 frames and
            // stops there.
            if (gold < 176) {
                gold += 4;
            }
            // Stats appear only once gold equals 176 exactly. This relies on gold starting at 0
            // and 176 being a multiple of 4.
            if (gold == 176 && unitStats[index][0] == 1) {
                graphics.setClip(30, rowY + 3, 40, 50);
                switch (index) {
                    default:
                        break;
                    case 0:
                        graphics.drawImage(arrowImage, 30, rowY + 3, 20);
                        break;
                    case 1:
                        graphics.drawImage(arrowImage, -90, rowY + 3, 20);
                        break;
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
                if (activeUnit == index) {
                    graphics.setClip(15, rowY + 14, 18, 18);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
                graphics.setColor(16777215);
                if (activeUnit == index) {
                    graphics.setColor(16776960);
                }
                graphics.drawString(new StringBuffer("体力  ").append(unitStats[index][2]).append("/").append(unitStats[index][4]).toString(), 68, rowY + 4, 20);
                graphics.drawString(new StringBuffer("精力  ").append(unitStats[index][3]).append("/").append(unitStats[index][5]).toString(), 68, rowY + 20, 20);
            }
            index++;
            rowY += 58;
        }
        switch (pendingKey) {
            case -7:
                phase = 0;
                // gold is reset on leaving, so the slide replays the next time this screen opens.
                gold = 0;
                break;
            case -6:
            case 53:
                // Confirm opens the detail screen only for a unit marked available in column 0.
                if (unitStats[activeUnit][0] == 1) {
                    exitFlag = 1;
                    break;
                }
                break;
            case -2:
                // Up and down here wrap between units 0 and 1 only.
                activeUnit++;
                if (activeUnit > 1) {
                    activeUnit = 0;
                    break;
                }
                break;
            case -1:
                activeUnit--;
                if (activeUnit < 0) {
                    activeUnit = 1;
                    break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * Three 41x20 boxes that swap places as animState runs from 0 to 3. With invulnTimer 0 they
     * start with label1 at (100, baseY-30), label2 at (67, baseY) and label3 at (34, baseY-30). At
     * animState 3, label1 sits at (67, baseY), label2 at (34, baseY-30) and label3 at (100,
     * baseY-30). invulnTimer 1 starts from the other side but ends in the same layout.
     */
    private void drawTriButtons(Graphics graphics, String label1, String label2, String label3, int baseY) {
        if (guardKey12 != (long) hashString(encodedStrings[12]) - keyOffset) {
            return;
        }
        if (invulnTimer == 0) {
            graphics.setColor(16777215);
            drawFramedBox(graphics, 100 - animState * 11, (baseY - 30) + 10 * animState, 41, 20, 419469, true);
            // Labels sit 6 px right of and 2 px below their box corner.
            graphics.drawString(label1, 100 - animState * 11 + 3 + 3, (baseY - 30) + 10 * animState + 2, 20);
            drawFramedBox(graphics, 67 - animState * 11, baseY - 10 * animState, 41, 20, 419469, true);
            graphics.drawString(label2, 67 - animState * 11 + 3 + 3, (baseY - 10 * animState) + 2, 20);
            drawFramedBox(graphics, 34 + animState * 22, baseY - 30, 41, 20, 419469, true);
            graphics.drawString(label3, 34 + animState * 22 + 3 + 3, (baseY - 30) + 2, 20);
        } else {
            graphics.setColor(16777215);
            drawFramedBox(graphics, 34 + animState * 11, (baseY - 30) + 10 * animState, 41, 20, 419469, true);
            graphics.drawString(label1, 34 + animState * 11 + 3 + 3, (baseY - 30) + 10 * animState + 2, 20);
            drawFramedBox(graphics, 100 - animState * 22, baseY - 30, 41, 20, 419469, true);
            graphics.drawString(label2, 100 - animState * 22 + 3 + 3, (baseY - 30) + 2, 20);
            drawFramedBox(graphics, 67 + animState * 11, baseY - 10 * animState, 41, 20, 419469, true);
            graphics.drawString(label3, 67 + animState * 11 + 3 + 3, (baseY - 10 * animState) + 2, 20);
        }
    }

    private void drawCharacterDetail(Graphics graphics) {
        if (guardKey19 != (long) hashString(encodedStrings[19]) - keyOffset) {
            return;
        }
        // Clamping to 3 keeps the buttons at rest, and stops the per-frame increment from
        // overflowing the byte.
        if (animState >= 3) {
            animState = 3;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(bgImage, 0, 0, 20);
        graphics.drawImage(backgroundImage, 0, 0, 20);
        drawButtons(graphics, "确定", "返回");
        graphics.setClip(70, 10, 38, 35);
        switch (activeUnit) {
            default:
                break;
            case 0:
                graphics.drawImage(arrowImage, 67, 10, 20);
                break;
            case 1:
                graphics.drawImage(arrowImage, -48, 10, 20);
                break;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.drawString("体力", 18, 50, 20);
        graphics.drawString("法力", 18, 68, 20);
        graphics.drawString("经验", 18, 86, 20);
        graphics.drawString("攻击", 18, 104, 20);
        graphics.drawString("等级", 105, 50, 20);
        graphics.drawString("敏捷", 105, 68, 20);
        graphics.drawString("防御", 105, 86, 20);
        graphics.drawString("武术", 105, 104, 20);
        // Anchor 24 is TOP|RIGHT, so the values right-align at x=93 and x=158. Anchor 20
        // (TOP|LEFT) is used for the labels.
        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(unitStats[activeUnit][2]))).append("/").append(String.valueOf(unitStats[activeUnit][4])).toString(), 93, 50, 24);
        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(unitStats[activeUnit][3]))).append("/").append(String.valueOf(unitStats[activeUnit][5])).toString(), 93, 68, 24);
        graphics.drawString(String.valueOf(counters[activeUnit]), 93, 86, 24);
        graphics.drawString(String.valueOf(unitStats[activeUnit][6]), 93, 104, 24);
        graphics.drawString(String.valueOf(unitStats[activeUnit][1]), 158, 50, 24);
        graphics.drawString(String.valueOf(unitStats[activeUnit][8]), 158, 68, 24);
        graphics.drawString(String.valueOf(unitStats[activeUnit][7]), 158, 86, 24);
        graphics.drawString(String.valueOf(unitStats[activeUnit][9]), 158, 104, 24);
        for (index = 0; index < 3; index++) {
            // bonusY rotates the labels so the selected one ends in the bottom-middle box. That
            // label is the one confirmed below: 装备 gives exitFlag 2, 物品 gives 3, 武功 gives 5.
            if (bonusY == 0) {
                drawTriButtons(graphics, "装备", "武功", "物品", 160);
            } else if (bonusY == 1) {
                drawTriButtons(graphics, "物品", "装备", "武功", 160);
            } else {
                drawTriButtons(graphics, "武功", "物品", "装备", 160);
            }
        }
        // frameIndex cycles 0, 1, 2. Each value shifts cursorFrames left so a different 24x33
        // slice shows through the clip.
        if (frameIndex >= 3) {
            frameIndex = 0;
        }
        graphics.setClip(75, (screenHeight - 33) - 8, 24, 33);
        switch (frameIndex) {
            case 0:
                graphics.drawImage(cursorFrames, 75, (screenHeight - 33) - 8, 20);
                break;
            case 1:
                graphics.drawImage(cursorFrames, 50, (screenHeight - 33) - 8, 20);
                break;
            case 2:
                graphics.drawImage(cursorFrames, 27, (screenHeight - 33) - 8, 20);
                break;
            case 3:
                graphics.drawImage(cursorFrames, 0, (screenHeight - 33) - 8, 20);
                break;
        }
        frameIndex++;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        animState++;
        switch (pendingKey) {
            case -7:
                exitFlag = 0;
                pendingKey = 8888;
                break;
            case -6:
            case 53:
                switch (bonusY) {
                    case 0:
                        exitFlag = 2;
                        break;
                    case 1:
                        exitFlag = 3;
                        break;
                    case 2:
                        exitFlag = 5;
                        break;
                }
                pendingKey = 8888;
                break;
            case -4:
                // Both directions reset animState so the buttons slide again. invulnTimer picks
                // which way they move, and bonusY steps 0→2→1 here.
                invulnTimer = 1;
                animState = 0;
                switch (bonusY) {
                    case 0:
                        bonusY = 2;
                        break;
                    case 1:
                        bonusY = 0;
                        break;
                    case 2:
                        bonusY = 1;
                        break;
                }
                pendingKey = 8888;
                break;
            case -3:
                // The opposite rotation: bonusY steps 0→1→2.
                invulnTimer = 0;
                animState = 0;
                switch (bonusY) {
                    case 0:
                        bonusY = 1;
                        break;
                    case 1:
                        bonusY = 2;
                        break;
                    case 2:
                        bonusY = 0;
                        break;
                }
                pendingKey = 8888;
                break;
            default:
                pendingKey = 8888;
                break;
        }
    }

}
