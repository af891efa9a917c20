package unnamed;

import com.AppMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that also serves as its own Runnable: the constructor builds every lookup table, fixes
 * the screen to 176×220, starts a thread on this object and then creates the Engine.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public short mapWidth;
    public short mapHeight;
    public byte[][] mapTiles;
    public byte[][] blockGrid;
    public byte[][] mapExtra;
    public byte[] flags;
    public short cursorCode;
    public MapZone[] sprites;
    public byte actorIndex;
    public byte spriteMode;
    public byte[][] animFrames;
    public int[][] animDelays;
    public int[][] animOffsets;
    public byte[][] hitboxes;
    public int[][] collisionBoxes;
    public int[][] attackBoxes;
    public short cameraX;
    public short cameraY;
    public byte attackPower;
    public byte animFrame;
    public byte moveState;
    public byte animFrame2;
    public byte animDir;
    public int[] expTable;
    public byte[] saveBuffer;
    public short[][] unitStats;
    public int[] counters;
    public String[] elementNames;
    public String[][] skillNames;
    public short[][] itemCounts;
    public String[][] itemNames;
    public short[][] enemyStats;
    public long lastTime;
    public boolean musicOn;
    public byte difficulty;
    public String[] heroLabels;
    public int menuPage;
    public int menuIndex;
    public byte lastKey;
    public String[] locationNames;
    public boolean inBattle;
    public int battleTurn;
    public boolean battleOver;
    public byte battleStep;
    public byte battleResult;
    public byte bossState;
    public boolean inMenu;
    public byte menuCursor;
    public String[] gameMenuItems;
    public int mapX;
    public int mapY;
    public short drawX;
    public short drawY;
    public short bossHp;
    public short activeUnit;
    public short bonusY;
    public int gold;
    public byte animState;
    public byte frameIndex;
    public byte equipCursor;
    public byte blinkState;
    public byte equipSearchPos;
    public byte equipSlotCursor;
    public String[] attrNames;
    public byte cursorRow;
    public byte cursorCol;
    public byte equipSlotC;
    public byte equipSlotD;
    public byte[] equipIds;
    public byte[][] actionTable;
    public byte rowCount;
    public byte colCount;
    public short[][] boardCells;
    public short[][] coords;
    public byte actionType;
    public boolean canSave;
    public boolean canLoad;
    public int failFrames;
    public byte cursorSlot;
    public byte cursorMode;
    public byte cursorMode2;
    public byte battleOver2;
    public int[][] effectPositions;
    public int animFrame4;
    public byte bossPhase;
    public String[] battleCommands;
    public String[] altLabels;
    public short comboCount;
    public byte[] packedData;
    public String dialogText;
    public int charsPerLine;
    public int[][] encounterTable;
    public int[][] encounterTableAlt;
    public int colIndex;
    public boolean fullscreen;
    public Engine engine;

    public Image titleImage;
    public String message;
    public int cellWidth;
    public int phase;
    public boolean busy;
    public boolean busy2;
    public int pendingKey;
    public String dialogTextA;
    public String copyrightText;
    public String confirmDialogText;
    public String dialogTextC;
    /**
     * These statics are assigned by the constructor, so each new canvas overwrites them and the
     * last one constructed sets the values every reader sees.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int comboCap;
    public static int heightInTiles;
    public static int critCap;
    public static int health;
    public static boolean fullScreenMode;

    /**
     * Most fields get a default first and some are assigned again further down; the later
     * assignment is the one that stays, for example cameraX ends at 3 and animFrame2 at 1.
     */
    public GameCanvas(AppMidlet appMidlet) {
        this.message = "";
        this.cellWidth = 0;
        this.phase = 0;
        this.busy = false;
        this.busy2 = false;
        this.fullscreen = false;
        this.pendingKey = 0;
        this.dialogTextA = "游戏简介\n在远古的冈比亚大陆，再经过了长达50年的战乱后，大陆中的各个王国逐渐稳定下来了，人们迎来了难得的和平时期。但在这个时期，各个王国都在悄悄的积聚军力，对未来的战争作好准备\n\n操作说明\n左软键 系统菜单\n右软键 游戏菜单\n数字键5 确定\n数字键2  上\n数字键8  下\n数字键4  左\n数字键6  右\n数字键3查看任务";
        this.copyrightText = "版权信息为:\n星岚游戏\n工作室\n客户电话：\n0000--0000000\n客户邮箱：\nsupport@\nmail.example";
        this.confirmDialogText = "剧情介绍：\n在远古的冈比亚大陆，再经过了长达50年的战乱后，大陆中的各个王国逐渐稳定下来了，人们迎来了难得的和平时期。但在这个时期，各个王国都在悄悄的积聚军力，对未来的战争作好准备";
        this.dialogTextC = "为什么打败了大巫师以后我却一点也高兴不起来，他的话总是反复的在脑海中出现。我在想，他所说的事实是什么意思。我迷茫了，认不清真实是什么，到底什么又是所谓的真实？\n\n游戏结束了！";
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.mapTiles = null;
        this.blockGrid = null;
        this.mapExtra = null;
        this.flags = new byte[5];
        this.cursorCode = 0;
        this.sprites = null;
        // Starts at -1, which is outside any array index, so code that uses it as an index has to
        // check it first.
        this.actorIndex = (byte) -1;
        this.spriteMode = 0;
        // animFrames, animDelays and animOffsets each have 25 rows and are read by the same index;
        // rows 0 to 2 are empty, so reading an element there throws
        // ArrayIndexOutOfBoundsException.
        this.animFrames = new byte[][]{new byte[0], new byte[0], new byte[0], new byte[]{19, 0}, new byte[]{33, 0}, new byte[]{39, 16}, new byte[]{32, 11}, new byte[]{24, 7}, new byte[]{34, 7}, new byte[]{35, 7}, new byte[]{29, 7}, new byte[]{77, 7}, new byte[]{32, 6}, new byte[]{28, 6}, new byte[]{80, 11}, new byte[]{32, 11}, new byte[]{51, 9}, new byte[]{28, 6}, new byte[]{28, 6}, new byte[]{24, 6}, new byte[]{24, 6}, new byte[]{29, 8}, new byte[]{23, 8}, new byte[]{33, 8}, new byte[]{33, 7}};
        // Rows hold six ints or several groups of six; row 22 is empty here even though
        // animOffsets row 22 is not, so this row's length has to be checked separately.
        this.animDelays = new int[][]{new int[0], new int[0], new int[0], new int[]{-40, -28, 0, -9, 26, 30}, new int[]{-49, -43, 0, -4, 41, 40}, new int[]{-153, -43, 0, -6, 34, 40}, new int[]{-248, -43, 0, -4, 41, 40}, new int[]{-59, -60, 0, -4, 41, 60}, new int[]{-180, -60, 0, -8, 34, 60}, new int[]{-284, -60, 0, -6, 38, 60}, new int[]{-71, -49, 0, -6, 38, 50}, new int[]{-188, -49, 0, -6, 49, 50}, new int[]{-286, -49, 0, -6, 32, 50}, new int[]{-78, -60, 0, -4, 34, 60}, new int[]{-214, -60, 0, -4, 64, 60}, new int[]{-347, -60, 0, -4, 34, 60}, new int[]{-84, -58, 0, -4, 50, 58}, new int[]{-206, -58, 0, -4, 57, 58}, new int[]{-330, -58, 0, -4, 34, 58}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-7, -35, 3, -9, 26, 13}, new int[0], new int[]{-6, -47, 4, -8, 26, 13}, new int[]{-23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26}};
        this.animOffsets = new int[][]{new int[0], new int[0], new int[0], new int[]{-40, -28, 0, -24, 26, 30}, new int[]{-49, -43, 0, -43, 41, 40}, new int[]{-153, -43, 0, -43, 34, 40}, new int[]{-248, -43, 0, -43, 41, 40}, new int[]{-59, -60, 0, -60, 41, 60}, new int[]{-180, -60, 0, -60, 34, 60}, new int[]{-284, -60, 0, -60, 38, 60}, new int[]{-71, -49, 0, -49, 38, 50}, new int[]{-188, -49, 0, -49, 49, 50}, new int[]{-286, -49, 0, -49, 32, 50}, new int[]{-78, -60, 0, -60, 34, 60}, new int[]{-214, -60, 0, -60, 64, 60}, new int[]{-347, -60, 0, -60, 34, 60}, new int[]{-84, -58, 0, -58, 50, 58}, new int[]{-206, -58, 0, -58, 57, 58}, new int[]{-330, -58, 0, -58, 34, 58}, new int[]{1, -33, 1, -33, 37, 19}, new int[]{-36, -30, 1, -30, 27, 16}, new int[]{-18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10}, new int[]{-8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26}, new int[]{8, -34, 8, -34, 18, 26}, new int[]{20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26}};
        this.hitboxes = new byte[][]{new byte[]{27, 6}, new byte[]{26, 7}, new byte[]{29, 6}, new byte[2]};
        // Ten rows of six ints each.
        this.collisionBoxes = new int[][]{new int[]{0, -42, 0, -6, 32, 34}, new int[]{-65, -42, 0, -7, 33, 34}, new int[]{-85, -26, 0, -7, 19, 13}, new int[]{-32, -48, 0, -48, 35, 48}, new int[]{-100, -48, 0, -48, 32, 48}, new int[]{-52, -32, 0, -32, 32, 32}, new int[]{0, -42, 0, -6, 19, 12}, new int[]{-64, -42, 0, -7, 32, 13}, new int[]{-85, -26, 0, -7, 19, 13}, new int[]{55, -31, 5, -11, 15, 27}};
        // Rows 4 to 8 are empty, so only rows 0 to 3 can be read element by element.
        this.attackBoxes = new int[][]{new int[]{0, -42, 0, -42, 32, 40}, new int[]{-65, -42, 0, -42, 33, 40}, new int[]{-85, -26, 0, -26, 19, 19}, new int[]{-25, -48, 0, -48, 35, 35}, new int[0], new int[0], new int[0], new int[0], new int[0]};
        this.cameraX = (short) 0;
        this.cameraY = (short) 0;
        this.attackPower = (byte) 0;
        this.animFrame = (byte) 0;
        this.moveState = (byte) 1;
        this.animFrame2 = (byte) 4;
        this.animDir = (byte) 0;
        this.expTable = new int[50];
        // Fixed 200-byte buffer; anything written into it must fit in 200 bytes.
        this.saveBuffer = new byte[200];
        // Three units with 32 stat slots each.
        this.unitStats = new short[][]{new short[32], new short[32], new short[32]};
        this.counters = new int[3];
        this.elementNames = new String[3];
        this.skillNames = new String[][]{new String[6], new String[6]};
        this.itemCounts = new short[70][2];
        this.itemNames = new String[46][2];
        this.enemyStats = new short[26][11];
        this.lastTime = 0;
        this.musicOn = false;
        this.difficulty = (byte) 0;
        // Five title-menu entries; the menu index must stay between 0 and 4.
        this.heroLabels = new String[]{"开始游戏", "继续游戏", "游戏帮助", "关于游戏", "退出游戏"};
        this.menuPage = 0;
        this.menuIndex = 0;
        this.lastKey = (byte) 0;
        this.locationNames = new String[]{"格兰特村", "亡灵墓地", "亡灵墓穴", "墓地洞穴", "精灵森林", "精灵森林深处", "精灵村", "暗黑森林一", "暗黑森林二", "暗黑森林三", "星岚镇", "星岚镇小道", "炎龙城堡广场", "祭坛密道一", "祭坛密道二", "祭坛密道三"};
        this.inBattle = false;
        this.battleTurn = 0;
        this.battleOver = false;
        this.battleStep = (byte) 0;
        this.battleResult = (byte) 0;
        this.bossState = (byte) 1;
        this.inMenu = false;
        this.menuCursor = (byte) 0;
        // Six in-game menu entries, indices 0 to 5.
        this.gameMenuItems = new String[]{"返回游戏", "保存进度", "读取进度", "游戏帮助", "查看任务", "回主菜单"};
        this.mapX = 0;
        this.mapY = 0;
        this.drawX = (short) 0;
        this.drawY = (short) 0;
        this.activeUnit = (short) 0;
        this.bonusY = (short) 0;
        this.gold = 0;
        this.animState = (byte) 3;
        this.frameIndex = (byte) 0;
        this.equipCursor = (byte) 0;
        this.blinkState = (byte) 0;
        this.equipSearchPos = (byte) 0;
        this.equipSlotCursor = (byte) 0;
        this.attrNames = new String[]{"身", "手", "足"};
        this.cursorRow = (byte) 0;
        this.cursorCol = (byte) 0;
        this.equipSlotC = (byte) 0;
        this.equipSlotD = (byte) 0;
        this.equipIds = new byte[6];
        this.actionTable = new byte[][]{new byte[2], new byte[2], new byte[2]};
        this.rowCount = (byte) 0;
        this.colCount = (byte) 0;
        this.boardCells = new short[][]{new short[6], new short[6], new short[6]};
        this.coords = new short[][]{new short[]{124, 107}, new short[]{109, 142}, new short[]{124, 187}, new short[]{35, 112}, new short[]{5, 135}, new short[]{35, 158}};
        this.actionType = (byte) 0;
        this.canSave = false;
        this.canLoad = false;
        this.failFrames = 0;
        this.cursorSlot = (byte) 0;
        this.cursorMode = (byte) 0;
        // Starts at -1 while the other cursor fields start at 0.
        this.cursorMode2 = (byte) -1;
        this.battleOver2 = (byte) 0;
        this.effectPositions = new int[][]{new int[2], new int[2], new int[2], new int[2]};
        this.animFrame4 = 0;
        this.bossPhase = (byte) 0;
        // Five battle commands; altLabels below is the same list without index 3 (flee), so the
        // same index names different commands in the two arrays from 3 on.
        this.battleCommands = new String[]{"攻击", "魔法", "物品", "逃跑", "重置"};
        this.altLabels = new String[]{"攻击", "魔法", "物品", "重置"};
        this.comboCount = (short) 0;
        this.packedData = new byte[3];
        this.dialogText = "";
        this.charsPerLine = 7;
        // 25 rows, read by the same index as the animation tables; rows 19 to 24 repeat animDelays
        // rows 19 to 24.
        this.encounterTable = new int[][]{new int[0], new int[0], new int[0], new int[]{0, -34, 0, -9, 40, 40}, new int[]{0, -43, 0, -13, 49, 49}, new int[]{-90, -43, 0, -13, 63, 49}, new int[]{-188, -43, 0, -9, 60, 49}, new int[]{0, -60, 0, -4, 60, 66}, new int[]{-102, -60, 0, -8, 78, 66}, new int[]{-215, -60, 0, -4, 69, 66}, new int[]{0, -49, 0, -6, 71, 50}, new int[]{-109, -49, 0, -6, 78, 50}, new int[]{-237, -49, 0, -6, 49, 50}, new int[]{0, -60, 0, -4, 78, 66}, new int[]{-113, -60, 0, -4, 102, 66}, new int[]{-278, -60, 0, -4, 70, 66}, new int[]{0, -58, 0, -4, 84, 64}, new int[]{-192, 0, -4, 75, 64}, new int[]{-262, -58, 0, -4, 68, 64}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-7, -35, 3, -9, 26, 13}, new int[0], new int[]{-6, -47, 4, -8, 26, 13}, new int[]{-23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26}};
        // Counterpart of encounterTable; rows 19 to 24 repeat animOffsets rows 19 to 24.
        this.encounterTableAlt = new int[][]{new int[0], new int[0], new int[0], new int[]{0, -34, 0, -24, 40, 40}, new int[]{0, -43, 0, -43, 49, 49}, new int[]{-90, -43, 0, -43, 63, 49}, new int[]{-188, -43, 0, -43, 60, 49}, new int[]{0, -60, 0, -60, 60, 66}, new int[]{-102, -60, 0, -60, 78, 66}, new int[]{-215, -60, 0, -60, 69, 66}, new int[]{0, -49, 0, -49, 71, 55}, new int[]{-109, -49, 0, -49, 78, 55}, new int[]{-237, -49, 0, -49, 49, 55}, new int[]{0, -60, 0, -60, 78, 66}, new int[]{-113, -60, 0, -60, 102, 66}, new int[]{-278, -60, 0, -60, 70, 66}, new int[]{0, -58, 0, -58, 84, 64}, new int[]{-192, 0, -58, 75, 64}, new int[]{-262, -58, 0, -58, 68, 64}, new int[]{1, -33, 1, -33, 37, 19}, new int[]{-36, -30, 1, -30, 27, 16}, new int[]{-18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10}, new int[]{-8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26}, new int[]{8, -34, 8, -34, 18, 26}, new int[]{20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26}};
        setFullScreenMode(true);
        // The static copy mirrors the full-screen request just made, so static code can read it
        // without a canvas reference.
        fullScreenMode = true;
        this.pendingKey = 8888;
        // This block reassigns fields given other values above; for example animFrame2 goes from 4
        // to 1 and cameraX/cameraY go from 0 to 3.
        this.mapWidth = (short) 0;
        this.mapHeight = (short) 0;
        this.cameraX = (short) 3;
        this.cameraY = (short) 3;
        this.attackPower = (byte) 0;
        this.animFrame = (byte) 0;
        this.moveState = (byte) 1;
        this.animFrame2 = (byte) 1;
        this.animDir = (byte) 0;
        // The size is set to 176×220 rather than read from the device, and the tile counts below
        // depend on it, so these two lines must run first.
        screenHeight = 220;
        screenWidth = 176;
        // number of 16-pixel tiles needed to cover the screen, rounded up
        heightInTiles = screenHeight % 16 == 0 ? screenHeight / 16 : (screenHeight / 16) + 1;
        // The same rounded-up division across the width: 176 is a multiple of 16, giving 11, while
        // the 220 height above leaves 12 pixels over and gives 13 + 1 = 14.
        comboCap = screenWidth % 16 == 0 ? screenWidth / 16 : (screenWidth / 16) + 1;
        critCap = 5;
        health = 6;
        defaultFont();
        new Thread(this).start();
        this.engine = new Engine(appMidlet);
        // Runs only after the Engine is built, because it goes through engine.manager.
        engine.manager.init();
    }
}
