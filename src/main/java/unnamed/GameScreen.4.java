package unnamed;

import com.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that also runs its own loop as a Runnable. Game state lives in public fields used by
 * other classes. The static screen fields hold one layout for the whole program, so a second
 * instance overwrites them.
 */
public final class GameScreen
    extends Canvas
    implements Runnable
{
    public GameEngine game;
    public static int w0;
    public static int h0;
    public static int tileCols;
    public static int tileRows;
    public static int viewMarginX;
    public static int viewMarginY;
    public static boolean active;
    public int visibleColumns;
    public Image offscreen;
    public int scrollX;
    public int scrollY;
    public boolean threadRunning;
    public boolean stopRequested;
    public boolean painting;
    public int keyCode;
    public String helpText;
    public String aboutText;
    public String storyText;
    public String endingText;
    public short mapId;
    public short mapEntry;
    public byte[][] tileLayer;
    public byte[][] blockLayer;
    public byte[][] overlayLayer;
    public byte[] tilesetIds;
    public short eventCount;
    public MapEvent[] events;
    public byte activeEvent;
    public byte eventStep;
    public byte[][] monsterFrames;
    public int[][] monsterRects;
    public int[][] monsterAttackRects;
    public byte[][] heroFrames;
    public int[][] heroRects;
    public int[][] heroAttackRects;
    public short playerX;
    public short playerY;
    public byte playerDir;
    public byte playerStep;
    public byte playerSpeed;
    public byte playerState;
    public byte playerAction;
    public int[] variables;
    public byte[] switches;
    public short[][] partyItems;
    public int[] partyExp;
    public String[] partyNames;
    public String[][] menuTexts;
    public short[][] itemSlots;
    public String[][] itemInfo;
    public short[][] monsterStats;
    public long lastTick;
    public boolean paused;
    public byte mainMenuIndex;
    public String[] mainMenuItems;
    public int textScroll;
    public int textLines;
    public byte areaIndex;
    public String[] areaNames;
    public boolean showAreaName;
    public int areaNameTimer;
    public byte dialogIndex;
    public byte dialogPage;
    public byte dialogSpeed;
    public boolean gameMenuOpen;
    public boolean confirmOpen;
    public byte gameMenuIndex;
    public String[] gameMenuItems;
    public String message;
    public int messageTimer;
    public int messageY;
    public short gold;
    public short steps;
    public short bonusPoints;
    public short cursorX;
    public short cursorY;
    public int cursorValue;
    public byte memberCount;
    public byte memberIndex;
    public byte itemIndex;
    public byte itemPage;
    public byte itemTarget;
    public byte itemMode;
    public String[] equipSlotNames;
    public byte equipMember;
    public byte equipSlot;
    public byte equipIndex;
    public byte equipState;
    public byte[] equipIds;
    public byte[][] equipSets;
    public byte statusMember;
    public byte statusPage;
    public short[][] statusValues;
    public short[][] statusPositions;
    public byte battleState;
    public boolean battleWon;
    public boolean battleLost;
    public int battleTimer;
    public byte battleTurn;
    public byte battleActor;
    public byte targetIndex;
    public byte targetSide;
    public int[][] battlerOffsets;
    public int battleFrame;
    public byte commandIndex;
    public String[] battleCommands;
    public String[] bossCommands;
    public short damageValue;
    public byte[] dropItems;
    public String battleMessage;
    public int messageDelay;
    public int[][] largeMonsterRects;
    public int[][] largeMonsterAttackRects;

    /**
     * Sets every field default, then fixes the screen layout, loads the font, starts the loop
     * thread, and last creates and initializes the engine. Several defaults set first are replaced
     * later, so the starting values are the ones assigned from setFullScreenMode onward.
     */
    public GameScreen(final GameMidlet gameMidlet) {
        this.scrollX = 0;
        this.scrollY = 0;
        this.threadRunning = false;
        this.stopRequested = false;
        this.painting = false;
        this.keyCode = 0;
        this.helpText = "\u6e38\u620f\u7b80\u4ecb\n\u5728\u8fdc\u53e4\u7684\u5188\u6bd4\u4e9a\u5927\n\u9646,\u518d\u7ecf\u8fc7\u4e86\u957f\u8fbe50\n\u5e74\u7684\u6218\u4e71\u540e,\u5927\u9646\u4e2d\n\u7684\u5404\u4e2a\u738b\u56fd\u9010\u6e10\u7a33\n\u5b9a\u4e0b\u6765\u4e86,\u4eba\u4eec\u8fce\u6765\n\u4e86\u96be\u5f97\u7684\u548c\u5e73\u65f6\u671f.\n\u4f46\u5728\u8fd9\u4e2a\u65f6\u671f,\u5404\u4e2a\n\u738b\u56fd\u90fd\u5728\u6084\u6084\u7684\u79ef\n\u805a\u519b\u529b,\u5bf9\u672a\u6765\u7684\u6218\n\u4e89\u4f5c\u597d\u51c6\u5907\n\n\u64cd\u4f5c\u8bf4\u660e\n\u5de6\u8f6f\u952e \u7cfb\u7edf\u83dc\u5355\n\u53f3\u8f6f\u952e \u6e38\u620f\u83dc\u5355\n\u6570\u5b57\u952e5 \u786e\u5b9a\n\u6570\u5b57\u952e2  \u4e0a\n\u6570\u5b57\u952e8  \u4e0b\n\u6570\u5b57\u952e4 \u5de6\n\u6570\u5b57\u952e6  \u53f3\n\u6570\u5b57\u952e3\u67e5\u770b\u4efb\u52a1";
        this.aboutText = "\u7248\u6743\u4fe1\u606f\u4e3a:\n\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\n\u5ba2\u6237\u7535\u8bdd\uff1a0000--0000000\n\u5ba2\u6237\u90ae\u7bb1\uff1asupport@studio.example";
        this.storyText = "\u5267\u60c5\u4ecb\u7ecd\uff1a\n\u5728\u8fdc\u53e4\u7684\u5188\u6bd4\u4e9a\u5927\n\u9646,\u518d\u7ecf\u8fc7\u4e86\u957f\u8fbe50\n\u5e74\u7684\u6218\u4e71\u540e,\u5927\u9646\u4e2d\n\u7684\u5404\u4e2a\u738b\u56fd\u9010\u6e10\u7a33\n\u5b9a\u4e0b\u6765\u4e86,\u4eba\u4eec\u8fce\u6765\n\u4e86\u96be\u5f97\u7684\u548c\u5e73\u65f6\u671f.\n\u4f46\u5728\u8fd9\u4e2a\u65f6\u671f,\u5404\u4e2a\n\u738b\u56fd\u90fd\u5728\u6084\u6084\u7684\u79ef\n\u805a\u519b\u529b,\u5bf9\u672a\u6765\u7684\u6218\n\u4e89\u4f5c\u597d\u51c6\u5907";
        this.endingText = "\u4e3a\u4ec0\u4e48\u6253\u8d25\u4e86\u5927\u5deb\u5e08\u4ee5\u540e\u6211\u5374\u4e00\u70b9\u4e5f\u9ad8\u5174\u4e0d\u8d77\u6765\uff0c\u4ed6\u7684\u8bdd\u603b\u662f\u53cd\u590d\u7684\u5728\u8111\u6d77\u4e2d\u51fa\u73b0\u3002\u6211\u5728\u60f3\uff0c\u4ed6\u6240\u8bf4\u7684\u4e8b\u5b9e\u662f\u4ec0\u4e48\u610f\u601d\u3002\u6211\u8ff7\u832b\u4e86\uff0c\u8ba4\u4e0d\u6e05\u771f\u5b9e\u662f\u4ec0\u4e48\uff0c\u5230\u5e95\u4ec0\u4e48\u53c8\u662f\u6240\u8c13\u7684\u771f\u5b9e\uff1f\n\n\u6e38\u620f\u7ed3\u675f\u4e86\uff01";
        this.mapId = 0;
        this.mapEntry = 0;
        this.tileLayer = null;
        this.blockLayer = null;
        this.overlayLayer = null;
        this.tilesetIds = new byte[5];
        this.eventCount = 0;
        this.events = null;
        this.activeEvent = -1;
        this.eventStep = 0;
        // Rows are indexed by monster id, and the first three are empty, so ids 0 to 2 have no
        // frame data. This table, monsterRects, monsterAttackRects and both large tables all hold
        // 25 rows, one per id, so a new monster needs a row added to each at the same position.
        this.monsterFrames = new byte[][] { new byte[0], new byte[0], new byte[0], { 19, 0 }, { 33, 0 }, { 39, 16 }, { 32, 11 }, { 24, 7 }, { 34, 7 }, { 35, 7 }, { 29, 7 }, { 77, 7 }, { 32, 6 }, { 28, 6 }, { 80, 11 }, { 32, 11 }, { 51, 9 }, { 28, 6 }, { 28, 6 }, { 24, 6 }, { 24, 6 }, { 29, 8 }, { 23, 8 }, { 33, 8 }, { 33, 7 } };
        // Each rectangle takes six ints, and a row may hold several rectangles back to back (12,
        // 24 or 36 values). An empty row holds no rectangle for that id.
        this.monsterRects = new int[][] { new int[0], new int[0], new int[0], { -40, -28, 0, -9, 26, 30 }, { -49, -43, 0, -4, 41, 40 }, { -153, -43, 0, -6, 34, 40 }, { -248, -43, 0, -4, 41, 40 }, { -59, -60, 0, -4, 41, 60 }, { -180, -60, 0, -8, 34, 60 }, { -284, -60, 0, -6, 38, 60 }, { -71, -49, 0, -6, 38, 50 }, { -188, -49, 0, -6, 49, 50 }, { -286, -49, 0, -6, 32, 50 }, { -78, -60, 0, -4, 34, 60 }, { -214, -60, 0, -4, 64, 60 }, { -347, -60, 0, -4, 34, 60 }, { -84, -58, 0, -4, 50, 58 }, { -206, -58, 0, -4, 57, 58 }, { -330, -58, 0, -4, 34, 58 }, { -39, -41, -2, -14, 27, 18 }, { -39, -41, -2, -14, 27, 18 }, { -7, -35, 3, -9, 26, 13 }, new int[0], { -6, -47, 4, -8, 26, 13 }, { -23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26 } };
        this.monsterAttackRects = new int[][] { new int[0], new int[0], new int[0], { -40, -28, 0, -24, 26, 30 }, { -49, -43, 0, -43, 41, 40 }, { -153, -43, 0, -43, 34, 40 }, { -248, -43, 0, -43, 41, 40 }, { -59, -60, 0, -60, 41, 60 }, { -180, -60, 0, -60, 34, 60 }, { -284, -60, 0, -60, 38, 60 }, { -71, -49, 0, -49, 38, 50 }, { -188, -49, 0, -49, 49, 50 }, { -286, -49, 0, -49, 32, 50 }, { -78, -60, 0, -60, 34, 60 }, { -214, -60, 0, -60, 64, 60 }, { -347, -60, 0, -60, 34, 60 }, { -84, -58, 0, -58, 50, 58 }, { -206, -58, 0, -58, 57, 58 }, { -330, -58, 0, -58, 34, 58 }, { 1, -33, 1, -33, 37, 19 }, { -36, -30, 1, -30, 27, 16 }, { -18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10 }, { -8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26 }, { 8, -34, 8, -34, 18, 26 }, { 20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26 } };
        // The three hero tables differ in length (4, 10 and 9 rows), so an index valid in one is
        // not valid in all of them.
        this.heroFrames = new byte[][] { { 27, 6 }, { 26, 7 }, { 29, 6 }, new byte[2] };
        this.heroRects = new int[][] { { 0, -42, 0, -6, 32, 34 }, { -65, -42, 0, -7, 33, 34 }, { -85, -26, 0, -7, 19, 13 }, { -32, -48, 0, -48, 35, 48 }, { -100, -48, 0, -48, 32, 48 }, { -52, -32, 0, -32, 32, 32 }, { 0, -42, 0, -6, 19, 12 }, { -64, -42, 0, -7, 32, 13 }, { -85, -26, 0, -7, 19, 13 }, { 55, -31, 5, -11, 15, 27 } };
        this.heroAttackRects = new int[][] { { 0, -42, 0, -42, 32, 40 }, { -65, -42, 0, -42, 33, 40 }, { -85, -26, 0, -26, 19, 19 }, { -25, -48, 0, -48, 35, 35 }, new int[0], new int[0], new int[0], new int[0], new int[0] };
        this.playerX = 0;
        this.playerY = 0;
        this.playerDir = 0;
        this.playerStep = 0;
        this.playerSpeed = 1;
        this.playerState = 4;
        this.playerAction = 0;
        // Fixed capacity of 50 variables and 200 switch bytes. An index outside these throws
        // ArrayIndexOutOfBoundsException.
        this.variables = new int[50];
        this.switches = new byte[200];
        // Party arrays are sized for three members, as are partyExp, partyNames, statusValues and
        // equipSets, matching memberCount. Raising memberCount above 3 means growing all of them.
        this.partyItems = new short[3][32];
        this.partyExp = new int[3];
        this.partyNames = new String[3];
        this.menuTexts = new String[2][6];
        this.itemSlots = new short[70][2];
        this.itemInfo = new String[46][2];
        this.monsterStats = new short[26][11];
        this.lastTick = 0L;
        this.paused = false;
        this.mainMenuIndex = 0;
        this.mainMenuItems = new String[] { "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9", "\u5173\u4e8e\u6e38\u620f", "\u9000\u51fa\u6e38\u620f" };
        this.textScroll = 0;
        this.textLines = 0;
        this.areaIndex = 0;
        this.areaNames = new String[] { "\u683c\u5170\u7279\u6751", "\u4ea1\u7075\u5893\u5730", "\u4ea1\u7075\u5893\u7a74", "\u5893\u5730\u6d1e\u7a74", "\u7cbe\u7075\u68ee\u6797", "\u7cbe\u7075\u68ee\u6797\u6df1\u5904", "\u7cbe\u7075\u6751", "\u6697\u9ed1\u68ee\u6797\u4e00", "\u6697\u9ed1\u68ee\u6797\u4e8c", "\u6697\u9ed1\u68ee\u6797\u4e09", "\u9053\u6797\u683c\u9547", "\u9053\u6797\u683c\u9547\u5c0f\u9053", "\u708e\u9f99\u57ce\u5821\u5e7f\u573a", "\u796d\u575b\u5bc6\u9053\u4e00", "\u796d\u575b\u5bc6\u9053\u4e8c", "\u796d\u575b\u5bc6\u9053\u4e09" };
        this.showAreaName = false;
        this.areaNameTimer = 0;
        this.dialogIndex = 0;
        this.dialogPage = 0;
        this.dialogSpeed = 1;
        this.gameMenuOpen = false;
        this.confirmOpen = false;
        this.gameMenuIndex = 0;
        this.gameMenuItems = new String[] { "\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u5e2e\u52a9", "\u67e5\u770b\u4efb\u52a1", "\u56de\u4e3b\u83dc\u5355" };
        this.message = "";
        this.messageTimer = 0;
        this.messageY = 0;
        this.gold = 0;
        this.steps = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.cursorValue = 0;
        this.memberCount = 3;
        this.memberIndex = 0;
        this.itemIndex = 0;
        this.itemPage = 0;
        this.itemTarget = 0;
        this.itemMode = 0;
        this.equipSlotNames = new String[] { "\u8eab", "\u624b", "\u8db3" };
        this.equipMember = 0;
        this.equipSlot = 0;
        this.equipIndex = 0;
        this.equipState = 0;
        this.equipIds = new byte[6];
        this.equipSets = new byte[3][2];
        this.statusMember = 0;
        this.statusPage = 0;
        this.statusValues = new short[3][6];
        // Six x,y pairs, one per column of statusValues, which also has six entries per member.
        this.statusPositions = new short[][] { { 144, 107 }, { 129, 187 }, { 144, 217 }, { 35, 132 }, { 5, 155 }, { 35, 178 } };
        this.battleState = 0;
        this.battleWon = false;
        this.battleLost = false;
        this.battleTimer = 0;
        this.battleTurn = 0;
        this.battleActor = 0;
        // Starts at -1, outside every array index, as activeEvent does.
        this.targetIndex = -1;
        this.targetSide = 0;
        this.battlerOffsets = new int[][] { new int[2], new int[2], new int[2], new int[2] };
        this.battleFrame = 0;
        this.commandIndex = 0;
        this.battleCommands = new String[] { "\u653b\u51fb", "\u9b54\u6cd5", "\u7269\u54c1", "\u9003\u8dd1", "\u91cd\u7f6e" };
        // Same list as battleCommands without its fourth entry. A commandIndex of 3 names a
        // different command in each list, and 4 is out of range here, so index handling must know
        // which list is shown.
        this.bossCommands = new String[] { "\u653b\u51fb", "\u9b54\u6cd5", "\u7269\u54c1", "\u91cd\u7f6e" };
        this.damageValue = 0;
        this.dropItems = new byte[3];
        this.battleMessage = "";
        this.messageDelay = 7;
        this.largeMonsterRects = new int[][] { new int[0], new int[0], new int[0], { 0, -34, 0, -9, 40, 40 }, { 0, -43, 0, -13, 49, 49 }, { -90, -43, 0, -13, 63, 49 }, { -188, -43, 0, -9, 60, 49 }, { 0, -60, 0, -4, 60, 66 }, { -102, -60, 0, -8, 78, 66 }, { -215, -60, 0, -4, 69, 66 }, { 0, -49, 0, -6, 71, 50 }, { -109, -49, 0, -6, 78, 50 }, { -237, -49, 0, -6, 49, 50 }, { 0, -60, 0, -4, 78, 66 }, { -113, -60, 0, -4, 102, 66 }, { -278, -60, 0, -4, 70, 66 }, { 0, -58, 0, -4, 84, 64 }, { -192, 0, -4, 75, 64 }, { -262, -58, 0, -4, 68, 64 }, { -39, -41, -2, -14, 27, 18 }, { -39, -41, -2, -14, 27, 18 }, { -7, -35, 3, -9, 26, 13 }, new int[0], { -6, -47, 4, -8, 26, 13 }, { -23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26 } };
        this.largeMonsterAttackRects = new int[][] { new int[0], new int[0], new int[0], { 0, -34, 0, -24, 40, 40 }, { 0, -43, 0, -43, 49, 49 }, { -90, -43, 0, -43, 63, 49 }, { -188, -43, 0, -43, 60, 49 }, { 0, -60, 0, -60, 60, 66 }, { -102, -60, 0, -60, 78, 66 }, { -215, -60, 0, -60, 69, 66 }, { 0, -49, 0, -49, 71, 55 }, { -109, -49, 0, -49, 78, 55 }, { -237, -49, 0, -49, 49, 55 }, { 0, -60, 0, -60, 78, 66 }, { -113, -60, 0, -60, 102, 66 }, { -278, -60, 0, -60, 70, 66 }, { 0, -58, 0, -58, 84, 64 }, { -192, 0, -58, 75, 64 }, { -262, -58, 0, -58, 68, 64 }, { 1, -33, 1, -33, 37, 19 }, { -36, -30, 1, -30, 27, 16 }, { -18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10 }, { -8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26 }, { 8, -34, 8, -34, 18, 26 }, { 20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26 } };

        setFullScreenMode(true);
        active = true;
        this.keyCode = 8888;
        this.mapId = 0;
        this.mapEntry = 0;
        this.playerX = 3;
        this.playerY = 3;
        this.playerDir = 0;
        this.playerStep = 0;
        this.playerSpeed = 1;
        // Overrides the playerState of 4 assigned above. The game starts on map 0 at position 3,3
        // with state 1.
        this.playerState = 1;
        this.playerAction = 0;
        // Fixed 240x320 layout rather than the canvas's reported size. Both divide by 16 evenly,
        // so tileCols is 15 and tileRows is 20, with no extra partial tile.
        h0 = 320;
        w0 = 240;
        // number of 16-pixel tiles needed to cover the screen, rounded up
        tileRows = h0 % 16 == 0 ? h0 / 16 : h0 / 16 + 1;
        tileCols = w0 % 16 == 0 ? w0 / 16 : w0 / 16 + 1;
        viewMarginX = 5;
        viewMarginY = 6;
        loadFont();
        new Thread(this).start();
        this.game = new GameEngine(gameMidlet);
        this.game.logic.init();
    }
}
