package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 主游戏 Canvas：地图行走、战斗菜单与战斗状态的更新和绘制。
 */
public final class GameScreen extends Canvas implements Runnable {
    public midp update;

    public boolean paused;

    // 屏幕尺寸，所有布局都以此为准。
    public static int screenWidth;
    public static int screenHeight;

    public static int cameraY2;

    public static boolean finished2;

    /** 通用循环下标（外层）。 */
    public int slot;

    /** 通用循环下标（内层）。 */
    public int count;

    /** 本次随机遭遇生成的敌人数。 */
    public int enemyCount;

    /** 临时下标：遭遇表下标、切换前的行动者或选中的目标。 */
    public int attacker;

    public int cameraY3;

    public Image tileSheet;
    public Image enemyPhoto;
    public Image frameImage;
    public Image arrowSprite;
    public Image floorImage;
    public Image doorImage;
    public Image imgMenu;
    public Image boxImage;
    public Image dialogImage;
    public Image frameOverlay;
    public Image buttonImage;
    public Image bottomBar;
    public Image backdrop;

    /** 战斗流程模式；开始回合时为 3，逃跑成功时为 2。 */
    public int mode;

    /** 战斗界面子状态（0=开场动画, 1=主菜单, 2..8=各子界面）。 */
    public int gameState;

    /** 最近一次按下的键；处理后置为 8888。 */
    public int keyCode;

    /** 当前章节索引。 */
    public int chapterIndex;

    /** 当前地图可遭遇的敌人编号。 */
    public byte[] encounterTable;

    /** 随机遭遇判定用的参数。 */
    public short battleTimer;

    /** 当前地图可遭遇的敌人种类数。 */
    public byte encounterCount;

    /** 当前地图事件数组。 */
    public MapEvent[] events;

    /** 找到的事件下标；-1 表示没有事件。 */
    public byte activeActorIndex;

    /** 英雄地图格坐标 X。 */
    public short heroX;

    /** 英雄地图格坐标 Y。 */
    public short bottomBound;

    /** 英雄跨格移动时的 X 像素偏移。 */
    public byte offsetX;

    /** 英雄跨格移动时的 Y 像素偏移。 */
    public byte offsetY;

    /** 行走状态：2=正在跨格移动，1=静止。 */
    public byte actionMode;

    /** 朝向：1=下, 2=上, 3=右, 4=左。 */
    public byte animFrame;

    /** 跨格移动的帧号 (0..3)；为 0 时接受新的输入。 */
    public byte animFrame2;

    /** 英雄数值 [槽位 0..2][...]；[0] > 0 表示在队，[8] 为排序用的速度。 */
    public short[][] heroStats;

    public short[][] skillTable;

    /** 敌人数值模板，按编号索引。 */
    public short[][] cardTable;

    public int scrollX;
    public int scrollY;

    /** 当前行动的英雄下标。 */
    public short activeUnit;

    public byte brightness;

    /** 行动顺序：英雄下标 0..2，敌方槽位为 10..12。 */
    public byte[] inventory;

    public byte[][] actionQueue;

    /** inventory 中有效的单位数。 */
    public byte lightLevel;

    /** 战斗中的敌方单位 [槽位 0..2][编号, 数值...]；[1] > 0 表示存活，[4] 为排序用的速度。 */
    public short[][] cardHand;

    /** 单位绘制坐标 [0..2 英雄, 3..5 敌方][x, y]。 */
    public short[][] positions;

    /** 开场下滑动画的帧号 (0..8)。 */
    public byte introStep;

    /** 菜单模式标志；决定菜单文本和选项数，逃跑时置 true。 */
    public boolean battleMode;

    /** 最近一次逃跑是否成功。 */
    public boolean escaped;

    /** 菜单绘制帧计数；用于限制“逃跑失败”提示的显示时长。 */
    public int frames;

    /** 子界面中当前选中的单位（英雄 0..2，敌方 10..12）。 */
    public byte armorType;

    /** 子界面选择模式：0/2 选敌方，1 选英雄。 */
    public byte jumpPower;

    /** 全局随机数。 */
    public static Random random;

    /** 0..5 循环的帧计数。 */
    public int lastFrameTime;

    /** 战斗主菜单当前选项。 */
    public byte bgmTrack;
    public String[] battleMenuItems;
    public String[] choiceTexts;

    private static String[] stringTable;

    private static long keyBase;
    private int checkValue;

    // 完整性校验常量：各方法入口处与 hashString(stringTable[i]) - keyBase 比较，不等则直接返回。
    private static int guardKey0 = 64435072;

    private static long guardKey5 = -1571313848;

    private static long guardCountItems = -1757983097;

    private static int guardKey8 = -128409560;

    private static long guardKey9 = -2085318102;

    private static long drawCheckB = 3173054;

    private static long drawCheckC = -1571313848;

    private static int guardKey14 = -1571313848;

    private static int guardKey16 = 300930672;

    private static long drawCheckE = -1757983097;

    // ---------------------------------------------------------------------
    // 地图行走
    // ---------------------------------------------------------------------

    /**
     * 每帧更新英雄行走：跨一格分 4 帧，每帧移动 4 像素；到达新格后检查事件与随机遭遇，
     * 静止时处理方向键和确认键。
     */
    private void updateWalk() {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) return;
        if (actionMode == 2) {
            animFrame2++;
            switch (animFrame) {
                case 1:
                    // Four frames of 4 px make one 16 px tile. The offset is zeroed when the tile
                    // coordinate changes, so the drawn position stays continuous.
                    offsetY += 4;
                    break;
                case 2:
                    offsetY -= 4;
                    break;
                case 3:
                    offsetX += 4;
                    break;
                case 4:
                    offsetX -= 4;
                    break;
                default:
                    break;
            }
            if (animFrame2 >= 4) {
                animFrame2 = 0;
                actionMode = 1;
                offsetX = 0;
                switch (animFrame) {
                    case 1:
                        // The view scrolls vertically only while getNavState() returns 3, and
                        // horizontally only while it returns 1. Otherwise only the hero's tile
                        // changes.
                        if (getNavState() == 3) scrollY++;
                        bottomBound++;
                        offsetY = 0;
                        break;
                    case 2:
                        if (getNavState() == 3) scrollY--;
                        bottomBound--;
                        offsetY = 0;
                        break;
                    case 3:
                        if (getNavState() == 1) scrollX++;
                        heroX++;
                        offsetX = 0;
                        break;
                    case 4:
                        if (getNavState() == 1) scrollX--;
                        heroX--;
                        offsetX = 0;
                        break;
                    default:
                        break;
                }
                // 到达新格：先查踩上即触发的事件，没有事件时判定随机遭遇
                activeActorIndex = findEventAt(heroX, bottomBound, 1);
                if (activeActorIndex != -1) {
                    events[activeActorIndex].trigger(this, null);
                } else if (rollChance(battleTimer)) {
                    // 随机遭遇：生成 1~3 个敌人，章节 3 时最多 2 个
                    enemyCount = (Math.abs(random.nextInt()) % (chapterIndex == 3 ? 2 : 3)) + 1;
                    resetBoard();
                    battleMode = false;
                    for (slot = 0; slot < enemyCount; slot++) {
                        // encounterCount must be at least 1, since % 0 throws ArithmeticException.
                        attacker = Math.abs(random.nextInt()) % encounterCount;
                        addCard(encounterTable[attacker]);
                    }
                    beginTurn();
                    // Returning here skips the input handling below for this frame, so a held
                    // direction is not acted on after the battle has begun.
                    return;
                }
            }
        }
        // 只有不在跨格移动中时才接受新的输入
        if (animFrame2 == 0) {
            // Direction keys do not reset keyCode, so the same key keeps starting new steps while
            // it stays set. Only the confirm key is cleared, so its event fires once.
            switch (keyCode) {
                case -1:
                    if (isWalkable(heroX, bottomBound - 1)) {
                        animFrame = 2;
                        offsetY = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 2; // 有障碍物：只转向，不移动
                    }
                    break;
                case -2:
                    if (isWalkable(heroX, bottomBound + 1)) {
                        animFrame = 1;
                        offsetY = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 1;
                    }
                    break;
                case -3:
                    if (isWalkable(heroX - 1, bottomBound)) {
                        animFrame = 4;
                        offsetX = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 4;
                    }
                    break;
                case -4:
                    if (isWalkable(heroX + 1, bottomBound)) {
                        animFrame = 3;
                        offsetX = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 3;
                    }
                    break;
                case 53:
                    // 确认键：检查面朝的下一格有无事件
                    short nextFX = heroX, nextFY = bottomBound;
                    switch (animFrame) {
                        case 1:
                            nextFY++;
                            break;
                        case 2:
                            nextFY--;
                            break;
                        case 3:
                            nextFX++;
                            break;
                        case 4:
                            nextFX--;
                            break;
                        default:
                            break;
                    }
                    activeActorIndex = findEventAt(nextFX, nextFY, 0);
                    if (activeActorIndex != -1) {
                        events[activeActorIndex].trigger(this, null);
                    }
                    keyCode = 8888;
                    break;
                default:
                    break;
            }
        }
    }

    // ---------------------------------------------------------------------
    // 战斗绘制
    // ---------------------------------------------------------------------

    private void drawBackdrop(Graphics g) {
        if (drawCheckC != hashString(stringTable[13]) - keyBase) return;
        g.setClip(0, 0, screenWidth, screenHeight);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the image's top-left corner.
        g.drawImage(backdrop, 0, 0, 20);
    }

    // ---------------------------------------------------------------------
    // 战斗初始化
    // ---------------------------------------------------------------------

    /**
     * 战斗开始前清空行动顺序、actionQueue 与敌方槽位，并重置菜单标志。
     */
    public final void resetBoard() {
        if (guardKey0 != hashString(stringTable[0]) - keyBase) return;
        battleMode = true;
        escaped = false;
        frames = 0;
        // inventory has six entries, three heroes plus three enemies. actionQueue is [3][2] and
        // cardHand is [3][6].
        for (slot = 0; slot < 6; ++slot) {
            inventory[slot] = 0;
        }
        for (slot = 0; slot < 3; ++slot) {
            for (count = 0; count < 2; ++count) {
                actionQueue[slot][count] = 0;
            }
        }
        for (slot = 0; slot < 3; ++slot) {
            for (count = 0; count < 6; ++count) {
                cardHand[slot][count] = 0;
            }
        }
    }

    /**
     * 把编号为 cardIdx 的敌人放进第一个 [0] &lt; 3 的敌方槽位，数值从 cardTable 复制。
     */
    public final void addCard(int cardIdx) {
        if (guardKey14 != hashString(stringTable[14]) - keyBase) return;
        for (slot = 0; slot < 3; ++slot) {
            // A slot counts as free while [0] < 3, and resetBoard zeroes every slot. An occupied
            // slot must therefore hold an enemy id of 3 or more, or the next addCard overwrites
            // it. When all three slots are taken, nothing is added.
            if (cardHand[slot][0] < 3) {
                cardHand[slot][0] = (short) cardIdx;
                // Template fields cardTable[cardIdx][0..3] land in [1..4], so [1] is the alive
                // value and [4] the speed. [5] stays at the zero set by resetBoard.
                for (count = 1; count < 5; ++count) {
                    cardHand[slot][count] = cardTable[cardIdx][count - 1];
                }
                return;
            }
        }
    }

    /**
     * 按速度（英雄 [8]、敌方 [4]）排列 inventory 中的行动顺序。
     * startIdx 为 0 时先用在队英雄和存活敌人重建列表。
     */
    private void sortOrder(int startIdx) {
        if (guardKey16 != hashString(stringTable[16]) - keyBase) return;
        if (startIdx == 0) {
            for (slot = 0, count = 0; slot < 3; ++slot) {
                // Heroes are stored as 0..2 and enemies as slot + 10, so a value below 3
                // identifies a hero in the checks below.
                if (heroStats[slot][0] > 0) inventory[count++] = (byte) slot;
            }
            for (slot = 0; slot < 3; ++slot) {
                if (cardHand[slot][1] > 0) {
                    inventory[count++] = (byte) (slot + 10);
                }
            }
            lightLevel = (byte) count;
        }
        // The nested loop compares every pair from startIdx on and swaps when the later-indexed
        // speed is lower, which leaves the order fastest first. For example, speeds hero 0 = 5,
        // enemy 10 = 9 and hero 1 = 7 give the order 10, 1, 0. With startIdx > 0, entries before
        // startIdx are left untouched.
        for (slot = startIdx; slot < lightLevel; ++slot) {
            for (count = startIdx; count < lightLevel; ++count) {
                short n6;
                short n5;
                if (inventory[slot] < 3) {
                    n5 = heroStats[inventory[slot]][8];
                } else {
                    n5 = cardHand[inventory[slot] - 10][4];
                }
                if (inventory[count] < 3) {
                    n6 = heroStats[inventory[count]][8];
                } else {
                    n6 = cardHand[inventory[count] - 10][4];
                }
                if (n6 < n5) {
                    byte n7;
                    n7 = inventory[slot];
                    inventory[slot] = inventory[count];
                    inventory[count] = (byte) n7;
                }
            }
        }
    }

    /**
     * 开始战斗：排好行动顺序，从第一位英雄开始，并进入开场动画状态。
     */
    public final void beginTurn() {
        if (guardKey5 != hashString(stringTable[5]) - keyBase) return;
        // Sorting from 0 rebuilds the list from present heroes and living enemies before the first
        // turn.
        sortOrder(0);
        activeUnit = 0;
        mode = 3;
        gameState = 0;
        introStep = 0;
    }

    /** 按 gameState 分派战斗界面的绘制与更新。 */
    private void drawState(Graphics g) {
        if (guardKey8 != hashString(stringTable[8]) - keyBase) return;
        // This counter cycles through 0..5.
        lastFrameTime = (lastFrameTime + 1) % 6;
        switch (gameState) {
            case 0: // 开场：菜单画面从下方滑入
                if (introStep <= 8) {
                    keyCode = 8888;
                    g.setColor(0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // The offset shrinks from 128 px at introStep 0 to 0 at introStep 8, 16 px per
                    // frame over nine frames. keyCode is cleared above so input is ignored while
                    // the menu slides in.
                    g.translate(0, (8 - introStep) * 16);
                    drawMenu(g);
                    introStep++;
                } else {
                    advanceSelection((byte) -1, (byte) -1, (byte) 0);
                    gameState = 1;
                }
                break;
            case 1:
                drawMenu(g);
                break;
            case 2:
                drawHud(g);
                break;
            case 3:
                drawBattle2(g);
                break;
            case 4:
                drawSelect(g);
                break;
            case 5:
                playTurn(g);
                break;
            case 6:
                settleBattle();
                break;
            case 7:
                drawBattle3(g);
                break;
            case 8:
                drawEquipmentPanel(g);
                break;
        }
    }

    // 逃跑判定：章节 15 以后必定失败，否则成功率为 heroStats[activeUnit][1] * 5%
    private boolean rollEscape() {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) return false;
        if (chapterIndex > 15) return false;
        int playerEscape = 0;
        playerEscape = heroStats[activeUnit][1] * 50;
        // The stat is scaled to 0..1000 per mille. A stat of 4 gives 200, which succeeds for
        // random values 0..200, 201 of 1000 or about 20%.
        return playerEscape >= (Math.abs(random.nextInt()) % 1000);
    }

    /** 绘制“逃跑失败”提示。 */
    private void drawEscapeFailed(Graphics g) {
        if (guardKey8 != hashString(stringTable[8]) - keyBase) return;
        g.setColor(0xFF0000);
        g.drawImage(dialogImage, 2, 160, 20);
        g.drawString("逃跑失败!", 54, 180, 20);
    }

    /** 战斗主菜单：绘制双方单位和选项条，处理左右选择与确认。 */
    private void drawMenu(Graphics g) {
        if (drawCheckC != hashString(stringTable[13]) - keyBase) return;
        frames++;
        drawBackdrop(g);
        g.drawImage(frameOverlay, 0, 0, 20);
        g.drawImage(bottomBar, 0, screenHeight - 75, 20);

        // 在队英雄，当前行动者高亮
        for (slot = 0; slot < 3; ++slot) {
            if (heroStats[slot][0] > 0) {
                drawUnit(g, positions[slot][0], positions[slot][1], slot,
                        0, 0,
                        slot == activeUnit ? 1 : 0);
            }
        }
        drawUnitStats(g);
        // 存活的敌人
        for (slot = 0; slot < 3; ++slot) {
            if (cardHand[slot][1] > 0) {
                drawUnit(g, positions[slot + 3][0], positions[slot + 3][1],
                        cardHand[slot][0], 0, 0, 0);
            }
        }
        g.drawString(!battleMode ? battleMenuItems[bgmTrack] : choiceTexts[bgmTrack],
                70, 2, 20);

        // frames is reset to 0 on a failed escape and incremented on every draw, so the failure
        // message stays up for draws 1..5 only.
        if (battleMode && !escaped && frames <= 5) {
            drawEscapeFailed(g);
        }

        // 选项条：先画整条，再用裁剪区画出当前选中的一格
        g.setClip(44, screenHeight - 30, screenWidth, screenHeight);
        g.drawImage(buttonImage, 44, screenHeight - 57, 20);
        // buttonImage holds two rows. The first draw shows the upper row's lower half across the
        // whole bar. This draw shows the lower row only inside one 27 px cell; for example,
        // bgmTrack 2 highlights x 98..125.
        g.setClip(bgmTrack * 27 + 44, screenHeight - 30, 27, screenHeight);
        g.drawImage(buttonImage, 44, screenHeight - 30, 20);

        switch (keyCode) {
            case -3:
                bgmTrack--;
                // 选项数取决于 heroStats[1][0] 和 battleMode
                if (heroStats[1][0] == 1) {
                    if (battleMode) {
                        if (bgmTrack < 0) bgmTrack = 3;
                    } else {
                        if (bgmTrack < 0) bgmTrack = 4;
                    }
                } else {
                    if (battleMode) {
                        if (bgmTrack < 0) bgmTrack = 2;
                    } else {
                        if (bgmTrack < 0) bgmTrack = 3;
                    }
                }
                break;
            case -4:
                bgmTrack++;
                if (heroStats[1][0] == 1) {
                    if (battleMode) {
                        if (bgmTrack > 3) bgmTrack = 0;
                    } else {
                        if (bgmTrack > 4) bgmTrack = 0;
                    }
                } else {
                    if (battleMode) {
                        if (bgmTrack > 2) bgmTrack = 0;
                    } else {
                        if (bgmTrack > 3) bgmTrack = 0;
                    }
                }
                break;
            case -6:
            case 53: {
                switch (bgmTrack) {
                    case 0: // 进入选择界面，默认选中第一个存活的敌人
                        gameState = 4;
                        jumpPower = 0;
                        // If no enemy is alive, the selection stays at 10.
                        armorType = 10;
                        for (slot = 0; slot < 3; ++slot) {
                            if (cardHand[slot][1] > 0) {
                                armorType = (byte) (slot + 10);
                                break;
                            }
                        }
                        break;
                    case 1:
                        gameState = 3;
                        jumpPower = 2;
                        armorType = 10;
                        for (slot = 0; slot < 3; ++slot) {
                            if (cardHand[slot][1] > 0) {
                                armorType = (byte) (slot + 10);
                                break;
                            }
                        }
                        break;
                    case 2: // 默认选中第一个在队英雄
                        gameState = 2;
                        jumpPower = 1;
                        // If no hero is present, the selection stays at 0.
                        armorType = 0;
                        for (slot = 0; slot < 3; ++slot) {
                            if (heroStats[slot][0] > 0) {
                                armorType = (byte) slot;
                                break;
                            }
                        }
                        break;
                    case 3: // 逃跑
                        // battleMode is set even when the escape fails, which switches the menu to
                        // choiceTexts with one option fewer. bgmTrack goes back to 0 so it stays
                        // inside the shorter range.
                        battleMode = true;
                        if (rollEscape()) {
                            escaped = true;
                            // A successful escape sets mode 2 and restarts gameState at 0.
                            mode = 2;
                            gameState = 0;
                            frames = 0;
                        } else {
                            escaped = false;
                            frames = 0;
                            gameState = 1;
                        }
                        bgmTrack = 0;
                        break;
                    case 4: {
                        // 退回到前一位可行动的英雄
                        attacker = activeUnit;
                        switch (activeUnit) {
                            case 1:
                                if (heroStats[0][0] > 0 && heroStats[0][2] > 0) activeUnit -= 1;
                                break;
                            case 2:
                                if (heroStats[1][0] > 0 && heroStats[1][2] > 0) {
                                    activeUnit -= 1;
                                } else if (heroStats[0][0] > 0 && heroStats[0][2] > 0) {
                                    activeUnit -= 2;
                                }
                                break;
                            default:
                                break;
                        }
                        // The matching skillTable row's [0] is incremented only when the actor
                        // changed and the queued entry is not negative.
                        if (attacker != activeUnit && actionQueue[activeUnit][1] >= 0 && activeUnit < 20) {
                            skillTable[actionQueue[activeUnit][1]][0]++;
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Clearing keyCode after handling makes each press act on one draw only.
        keyCode = 8888;
    }

    private void drawHud(Graphics g) {
        if (drawCheckB != hashString(stringTable[11]) - keyBase) return;
        drawItemMenu(g);
    }

    private void drawBattle2(Graphics g) {
        if (guardCountItems != hashString(stringTable[7]) - keyBase) return;
        drawSkillScreen(g);
    }

    /**
     * 选择目标单位的界面。
     * <p>
     * jumpPower 为 0 或 2 时在敌方单位间选择，为 1 时在英雄间选择；
     * 确认后把当前行动者、参数和所选单位交给 advanceSelection。
     */
    private void drawSelect(Graphics g) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) return;
        drawBackdrop(g);
        for (slot = 0; slot < 3; ++slot) {
            if (heroStats[slot][0] > 0) {
                switch (jumpPower) {
                    case 0:
                    case 2:
                        drawUnit(g, positions[slot][0], positions[slot][1],
                                slot, 0, 0,
                                slot == activeUnit ? 1 : 0);
                        break;
                    case 1:
                        drawUnit(g, positions[slot][0], positions[slot][1],
                                slot, 0, 0,
                                slot == armorType ? 3 : 0);
                        break;
                }
            }
        }
        for (slot = 0; slot < 3; ++slot) {
            // Unlike the main menu, an enemy is drawn here only if it has both an id and [1] > 0.
            if (cardHand[slot][0] > 0 && cardHand[slot][1] > 0) {
                switch (jumpPower) {
                    case 0:
                    case 2:
                        drawUnit(g, positions[slot + 3][0], positions[slot + 3][1],
                                cardHand[slot][0], 0, 0,
                                slot == armorType - 10 ? 2 : 0);
                        break;
                    case 1:
                        drawUnit(g, positions[slot + 3][0], positions[slot + 3][1],
                                cardHand[slot][0], 0, 0, 0);
                        break;
                }
            }
        }
        switch (keyCode) {
            case -2: // 选下一个存在的单位
                // Among enemies, down wraps from 12 back to 10. Among heroes it stops at the last
                // present one.
                switch (armorType) {
                    case 0:
                        if (heroStats[1][0] > 0) {
                            armorType += 1;
                        } else if (heroStats[2][0] > 0) {
                            armorType += 2;
                        }
                        break;
                    case 1:
                        if (heroStats[2][0] > 0) {
                            armorType += 1;
                        }
                        break;
                    case 10:
                        if (cardHand[1][1] > 0) {
                            armorType += 1;
                        } else if (cardHand[2][1] > 0) {
                            armorType += 2;
                        }
                        break;
                    case 11:
                        if (cardHand[2][1] > 0) {
                            armorType += 1;
                        } else if (cardHand[0][1] > 0) {
                            armorType = 10;
                        }
                        break;
                    case 12:
                        if (cardHand[0][1] > 0) {
                            armorType = 10;
                        } else {
                            armorType = 11;
                        }
                        break;
                }
                break;
            case -1: // 选上一个存在的单位
                switch (armorType) {
                    case 1:
                        if (heroStats[0][0] > 0) armorType -= 1;
                        break;
                    case 2:
                        if (heroStats[1][0] > 0) {
                            armorType -= 1;
                        } else if (heroStats[0][0] > 0) {
                            armorType -= 2;
                        }
                        break;
                    case 10:
                        if (cardHand[2][1] > 0) {
                            armorType = 12;
                        } else {
                            armorType = 11;
                        }
                        break;
                    case 11:
                        if (cardHand[0][1] > 0) {
                            armorType -= 1;
                        } else if (cardHand[2][1] > 0) {
                            armorType = 12;
                        }
                        break;
                    case 12:
                        if (cardHand[1][1] > 0) {
                            armorType -= 1;
                        } else if (cardHand[0][1] > 0) {
                            armorType -= 2;
                        }
                        break;
                }
                break;
            case -6:
            case 53:
                // Mode 0 passes -1 as the second value, while modes 1 and 2 pass brightness.
                switch (jumpPower) {
                    case 0:
                        attacker = -1;
                        break;
                    case 1:
                    case 2:
                        attacker = brightness;
                        break;
                }
                advanceSelection((byte) activeUnit, (byte) attacker, armorType);
                break;
            // This returns to the main menu without making a selection.
            case -7:
                gameState = 1;
                break;
            default:
                break;
        }
        drawUnitStats(g);
        keyCode = 8888;
    }

}
