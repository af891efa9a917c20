package unnamed;
import com.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * As a Canvas this is an LCDUI screen that can be drawn and shown. As a Runnable an instance can
 * be handed to a Thread.
 */
public final class GameScreen extends Canvas implements Runnable
{
    public GameEngine game;
    public boolean paused;

    // screen width and height
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Static counters and flags belong to the class, not to one screen. They keep their values
     * across every GameScreen instance for as long as the class stays loaded, so they only return
     * to zero when code sets them.
     */
    public static int eventCounter;
    public static int coinCount;
    public static int battleTurn2;
    public static int hitCount;
    public static int cameraX2;
    public static int cameraY2;
    public static boolean finished2;

    public int count;
    public int slot;
    public int cameraY3;
    public int attacker;
    public int phase;

    /**
     * Every Image field starts as null and stays null until it is assigned.
     */
    public Image tileSheet;
    public Image enemyPhoto;
    public Image frameImage;
    public Image arrowSprite;
    public Image floorImage;
    public Image doorImage;
    public Image imgMenu;
    public Image boxImage;
    public Image headImage;
    public Image dialogImage;
    public Image imgExplosion;
    public Image frameOverlay;
    public Image bottomImage;
    public Image fontImage;
    public Image fontImageNarrow;
    public Image buttonImage;
    public Image buttonNormalImage;
    public Image buttonPressedImage;
    public Image bottomBar;
    public Image backgroundImage;
    public Image background0Image;
    public Image background1Image;
    public Image effectImage;
    public Image fireImage;
    public Image fire2Image;
    public Image fire3Image;
    public Image backdrop;
    public Image extraImage;

    public int mode;
    public int gameState;
    public boolean hasOverlay;
    public boolean busyFlag;
    public boolean inputLocked;
    public int keyCode;
    public String introText;
    public String copyrightText;
    public String confirmText;
    public String endingText;

    public int chapterIndex;

    public short mapWidth;
    public short mapHeight;
    /**
     * The map, event and NPC arrays start as null, and mapWidth and mapHeight start at zero until
     * set.
     */
    public byte[][] mapData;
    public byte[][] eventData;
    public byte[][] npcData;
    public byte[] encounterTable;
    public byte direction;
    public short battleTimer;
    public byte encounterCount;
    public int tilesPerRow;
    public MapEvent[] events;
    public byte activeActorIndex;
    public byte animPhase;
    public byte[][] frameData;
    public int[][] hitBoxes;
    public int[][] attackBoxes;
    public byte[][] frameDelays;
    public int[][] colorTable;
    public int[][] defenseBoxes;
    public short heroX;
    public short bottomBound;
    public byte offsetX;
    public byte offsetY;
    public byte actionMode;
    public byte animFrame;
    public byte animFrame2;
    public int[] expTable;
    public byte[] flagBits;
    public short[][] heroStats;
    public int[] attackPower;
    public String[] elementNames;
    public String[][] dialogLines;
    public short[][] skillTable;
    public String[][] itemNames;
    public short[][] cardTable;
    public long frameStartTime;
    public long frameDelay;
    public boolean finished;
    public int savedAction;

    public long elapsed;
    public byte difficulty;
    public String[] mainMenuItems;
    public int dialogPages;
    public int lastSelected;
    public byte exitFlag;
    public byte cursorRow;
    public String[] chapterTitles;
    public boolean gameOver;
    public int battleStep;
    public byte battleTurn;
    public byte battleResult;
    public byte playerCount;
    public boolean bossDefeated;
    public boolean gameOver2;
    public boolean exitPending;
    public byte alpha;
    public String[] enemyNames;
    public String loadingText;
    public int scrollX;
    public int scrollY;
    public short clipLeft;
    public short clipTop;
    public short cameraX;
    public short cameraY;
    public int frameCol;
    public int frameRow;
    public short boxX;
    public short boxY;
    public short boxRight;
    public short boxBottom;
    public short cardX;
    public short cardY;
    public short activeUnit;
    public short npcY;
    public int score;
    public byte animStep;
    public byte equipIndex;
    public byte keysHeld;
    public byte equipSlot;
    public byte arrows;
    public byte bombs;
    public byte rupees;
    public String[] bodyParts;
    public int levelStat;
    public byte itemScroll;
    public byte itemSelect;
    public byte brightness;
    public byte fightPhase;
    public byte[] inventory;
    public byte[][] actionQueue;
    public byte lightLevel;
    public byte chapter;
    public short[][] cardHand;
    public short[][] positions;
    public byte actionType;
    public byte introStep;
    public boolean battleMode;
    public boolean escaped;
    public int frames;
    public byte armorType;
    public byte jumpPower;
    public byte animFrame3;
    public short damage2;
    public byte friction;
    public byte attackType;
    public byte effectFrame;
    public int[][] collisionMap;
    /**
     * Static and shared by all instances. It stays null until something assigns it.
     */
    public static Random random;
    public int lastFrameTime;
    public int frameIndex;
    public byte bgmTrack;
    public String[] battleMenuItems;
    public String[] choiceTexts;
    public int cursorX;
    public int cursorY;
    public int cursorOffset;
    public short bonusTimer;
    public byte[] partyLevels;
    public String messageText;
    public int charsRevealed;
    public int bulletCount;
    public int charsPerLine;
    public int[][] hitBoxesLeft;
    public int[][] hitBoxesRight;
    private static String[] stringTable;
    private static byte[] data;
    private int decodeIndex = 0;
    private int bufferSize;
    private long endTime;
    private static long keyBase;
    private static MIDlet midlet;
    private Image offscreen;
    /**
     * This is the only byte field given a starting value other than zero.
     */
    private byte headerByte = 2;
    /**
     * The array is fixed at 256 bytes, so any index into it must stay within 0 to 255. Being
     * final, the reference is never replaced, but its contents can still change.
     */
    private final byte[] HELP_KEY = new byte[256];
    private int mapIndex;
    private int entityCount;
    private int pathIndex;
    private int menuPage;
    private int checkValue;
    private int damage;
    private int cooldown;
    private long byteCount;
    private int bufferOffset;
    private byte[] blockBuffer;
    private int[] rowOffsets;
    private static int cursor;
    /**
     * These static values are set once, when the class loads, and are shared by every GameScreen.
     * Some repeat: guardKey5, drawCheckC and guardKey14 all hold -1571313848, and guardCountItems
     * and drawCheckE both hold -1757983097.
     */
    private static int guardKey0 = 64435072;
    private static long animTurnKey = 466154193;
    private static int checkSeed2 = 1347911646;
    private static long dialogTimeKey = 464020250;
    private static int checkKey = -78982350;
    private static long guardKey5 = -1571313848;
    private static int guardKey6 = -338303320;
    private static long guardCountItems = -1757983097;
    private static int guardKey8 = -128409560;
    private static long guardKey9 = -2085318102;
    private static int guardKey10 = 305710423;
    private static long drawCheckB = 3173054;
    private static int guardItemMenu = 286419467;
    private static long drawCheckC = -1571313848;
    private static int guardKey14 = -1571313848;
    private static long drawCheckD = -779149751;
    private static int guardKey16 = 300930672;
    private static long drawCheckE = -1757983097;
    private static int guardDrawPanel = 673448108;
    private static long drawCheckF = 27195529;
	/**
	 * Static, so a single value is shared by all instances and by every thread that touches the
	 * class. A change made through one instance is seen by all of them.
	 */
	private static int offset;
    private int configIndex;
    public Image fireConImage;
    public static final byte MODE_LOGO = 0x0000;
    public static final byte MODE_MENU = 0x0001;
    public static final byte MODE_GAME = 0x0002;
    public static final byte MODE_CHARACTER = 0x0003;

    /** 本次随机遭遇生成的敌人数。 */
    public int enemyCount;

    public int eventIndex;
    public int loopIndex;
    public int spriteIndex;
    private int checkCount;

	/**
	 * Runs once, when the JVM initializes the class, before any GameScreen is built and before any
	 * static member here is read. If any statement in this block throws, initialization fails with
	 * ExceptionInInitializerError, and every later use of the class fails with
	 * NoClassDefFoundError. One bad index below therefore breaks the whole screen, not just one
	 * value.
	 */
	static
	{
		stringTable = new String[20];
		// The length is fixed at 2110, so the valid indices run from 0 to 2109, and the stores
		// below fill each one exactly once, in ascending order. A store at index 2110 or above
		// throws during class initialization. Shrinking the length without removing the matching
		// stores fails the same way. Lengthening it leaves the extra tail at zero. The array must
		// be created before any store below runs; moving a store above this line would throw
		// NullPointerException during class initialization.
		data = new byte[2110];
		// Static ints already start at 0, so this store restates the default. Removing it would
		// not change the value.
		offset = 0;
		// Created without a seed, so the default seed is taken from the clock and the sequence
		// differs from run to run. Passing a fixed long to the constructor would make runs
		// repeatable.
		random = new Random();
		Object unusedRef = null;
		// Each element is a signed Java byte, so every literal here must lie between -128 and 127.
		// A value such as 200 will not compile without a cast. The unsigned bit pattern of a
		// negative entry comes back with a mask: for example, -87 & 0xFF gives 169 and -1 & 0xFF
		// gives 255.
		data[0] = 2;
		data[1] = 99;
		data[2] = 32;
		data[3] = 47;
		data[4] = 47;
		data[5] = 96;
		data[6] = 91;
		data[7] = -87;
		data[8] = 16;
		data[9] = -103;
		data[10] = 101;
		data[11] = 42;
		data[12] = -20;
		data[13] = -43;
		data[14] = -82;
		data[15] = 37;
		data[16] = 69;
		data[17] = 49;
		data[18] = -100;
		data[19] = 10;
		data[20] = -4;
		data[21] = -32;
		data[22] = 35;
		data[23] = -120;
		data[24] = -11;
		data[25] = -19;
		data[26] = 85;
		data[27] = 12;
		data[28] = 54;
		data[29] = 88;
		data[30] = -86;
		data[31] = 122;
		data[32] = 26;
		data[33] = -94;
		data[34] = 107;
		data[35] = -41;
		data[36] = 102;
		data[37] = -68;
		data[38] = 19;
		data[39] = -2;
		data[40] = -100;
		data[41] = 45;
		data[42] = -6;
		data[43] = 27;
		data[44] = 81;
		data[45] = 57;
		data[46] = 117;
		data[47] = -118;
		data[48] = -32;
		data[49] = 77;
		data[50] = -114;
		data[51] = 27;
		data[52] = 72;
		data[53] = -45;
		data[54] = 22;
		data[55] = -8;
		data[56] = 81;
		data[57] = -112;
		data[58] = -69;
		data[59] = -22;
		data[60] = -66;
		data[61] = -37;
		data[62] = -88;
		data[63] = 119;
		data[64] = -44;
		data[65] = 67;
		data[66] = 33;
		data[67] = -42;
		data[68] = -73;
		data[69] = -77;
		data[70] = 52;
		data[71] = 125;
		data[72] = -20;
		data[73] = -105;
		data[74] = -127;
		data[75] = 57;
		data[76] = 123;
		data[77] = -10;
		data[78] = -3;
		data[79] = -67;
		data[80] = 44;
		data[81] = 31;
		data[82] = -83;
		data[83] = 15;
		data[84] = 120;
		data[85] = -59;
		data[86] = -124;
		data[87] = 3;
		data[88] = 72;
		data[89] = -109;
		data[90] = -3;
		data[91] = 127;
		data[92] = 69;
		data[93] = -8;
		data[94] = -84;
		data[95] = -47;
		data[96] = -123;
		data[97] = -123;
		data[98] = -56;
		data[99] = 67;
		data[100] = -90;
		data[101] = -29;
		data[102] = 65;
		data[103] = 51;
		data[104] = 60;
		data[105] = -55;
		data[106] = -116;
		data[107] = -119;
		data[108] = 38;
		data[109] = -123;
		data[110] = -123;
		data[111] = -117;
		data[112] = 98;
		data[113] = 40;
		data[114] = -60;
		data[115] = 71;
		data[116] = 20;
		data[117] = 19;
		data[118] = 26;
		data[119] = -66;
		data[120] = -44;
		data[121] = 49;
		data[122] = -39;
		data[123] = -59;
		data[124] = 111;
		data[125] = 46;
		data[126] = 1;
		data[127] = -82;
		data[128] = 120;
		data[129] = 108;
		data[130] = 59;
		data[131] = 12;
		data[132] = 67;
		data[133] = 31;
		data[134] = -54;
		data[135] = -30;
		data[136] = 96;
		data[137] = 7;
		data[138] = 25;
		data[139] = -78;
		data[140] = -76;
		data[141] = -11;
		data[142] = 84;
		data[143] = -125;
		data[144] = -8;
		data[145] = -122;
		data[146] = 7;
		data[147] = 83;
		data[148] = 101;
		data[149] = -94;
		data[150] = -59;
		data[151] = 1;
		data[152] = -101;
		data[153] = -54;
		data[154] = -40;
		data[155] = 107;
		data[156] = 27;
		data[157] = 18;
		data[158] = -117;
		data[159] = -70;
		data[160] = 111;
		data[161] = 31;
		data[162] = 101;
		data[163] = 110;
		data[164] = 110;
		data[165] = 70;
		data[166] = 88;
		data[167] = -2;
		data[168] = 7;
		data[169] = -21;
		data[170] = 15;
		data[171] = -24;
		data[172] = 105;
		data[173] = -115;
		data[174] = -114;
		data[175] = 21;
		data[176] = -30;
		data[177] = -78;
		data[178] = -121;
		data[179] = 17;
		data[180] = -23;
		data[181] = -86;
		data[182] = -82;
		data[183] = -97;
		data[184] = -77;
		data[185] = 104;
		data[186] = 12;
		data[187] = 100;
		data[188] = 83;
		data[189] = -73;
		data[190] = -17;
		data[191] = 43;
		data[192] = -25;
		data[193] = 88;
		data[194] = -79;
		data[195] = -85;
		data[196] = -14;
		data[197] = 113;
		data[198] = 42;
		data[199] = 86;
		data[200] = -43;
		data[201] = 93;
		data[202] = 17;
		data[203] = -15;
		data[204] = 12;
		data[205] = 6;
		data[206] = 71;
		data[207] = -14;
		data[208] = 76;
		data[209] = 71;
		data[210] = 126;
		data[211] = -65;
		data[212] = -43;
		data[213] = -3;
		data[214] = 13;
		data[215] = -6;
		data[216] = 87;
		data[217] = -23;
		data[218] = -3;
		data[219] = 19;
		data[220] = 53;
		data[221] = -44;
		data[222] = 99;
		data[223] = 127;
		data[224] = 54;
		data[225] = -106;
		data[226] = -7;
		data[227] = 105;
		data[228] = 85;
		data[229] = 13;
		data[230] = -110;
		data[231] = -20;
		data[232] = -48;
		data[233] = 4;
		data[234] = 31;
		data[235] = 114;
		data[236] = -13;
		data[237] = -71;
		data[238] = 114;
		data[239] = -82;
		data[240] = -70;
		data[241] = -64;
		data[242] = 6;
		data[243] = 37;
		data[244] = 89;
		data[245] = 104;
		data[246] = -21;
		data[247] = 96;
		data[248] = 6;
		data[249] = -99;
		data[250] = 122;
		data[251] = 76;
		data[252] = 17;
		data[253] = -90;
		data[254] = 36;
		data[255] = 57;
		data[256] = 127;
		data[257] = 63;
		data[258] = 127;
		data[259] = -122;
		data[260] = 55;
		data[261] = 8;
		data[262] = -33;
		data[263] = 93;
		data[264] = -94;
		data[265] = 27;
		data[266] = 101;
		data[267] = -128;
		data[268] = -1;
		data[269] = -5;
		data[270] = -101;
		data[271] = -79;
		data[272] = -21;
		data[273] = -16;
		data[274] = -48;
		data[275] = -82;
		data[276] = 26;
		data[277] = -104;
		data[278] = -78;
		data[279] = -81;
		data[280] = 36;
		data[281] = -22;
		data[282] = 44;
		data[283] = 32;
		data[284] = 47;
		data[285] = -88;
		data[286] = 32;
		data[287] = 60;
		data[288] = -71;
		data[289] = -89;
		data[290] = 26;
		data[291] = -108;
		data[292] = 66;
		data[293] = -110;
		data[294] = -121;
		data[295] = -50;
		data[296] = 118;
		data[297] = 92;
		data[298] = -100;
		data[299] = 51;
		data[300] = 77;
		data[301] = 84;
		data[302] = -126;
		data[303] = -19;
		data[304] = -99;
		data[305] = -88;
		data[306] = -42;
		data[307] = -50;
		data[308] = 69;
		data[309] = -77;
		data[310] = -35;
		data[311] = -123;
		data[312] = 94;
		data[313] = -83;
		data[314] = 48;
		data[315] = -127;
		data[316] = -67;
		data[317] = 86;
		data[318] = 91;
		data[319] = -72;
		data[320] = 37;
		data[321] = 111;
		data[322] = -8;
		data[323] = 124;
		data[324] = 19;
		data[325] = -51;
		data[326] = -112;
		data[327] = 18;
		data[328] = -82;
		data[329] = 5;
		data[330] = -36;
		data[331] = -18;
		data[332] = 23;
		data[333] = -65;
		data[334] = 89;
		data[335] = -92;
		data[336] = 56;
		data[337] = -61;
		data[338] = -83;
		data[339] = -77;
		data[340] = 85;
		data[341] = -121;
		data[342] = 80;
		data[343] = -15;
		data[344] = 50;
		data[345] = -74;
		data[346] = -126;
		data[347] = -85;
		data[348] = -61;
		data[349] = 80;
		data[350] = 18;
		data[351] = -81;
		data[352] = 11;
		data[353] = -4;
		data[354] = 56;
		data[355] = -25;
		data[356] = 101;
		data[357] = -118;
		data[358] = 72;
		data[359] = 112;
		data[360] = 14;
		data[361] = -92;
		data[362] = -106;
		data[363] = -28;
		data[364] = -124;
		data[365] = 82;
		data[366] = -26;
		data[367] = 4;
		data[368] = -67;
		data[369] = -121;
		data[370] = 116;
		data[371] = -78;
		data[372] = -112;
		data[373] = -41;
		data[374] = 119;
		data[375] = 79;
		data[376] = 126;
		data[377] = 97;
		data[378] = -98;
		data[379] = -53;
		data[380] = -125;
		data[381] = -41;
		data[382] = 46;
		data[383] = -113;
		data[384] = 47;
		data[385] = 68;
		data[386] = -85;
		data[387] = -78;
		data[388] = -87;
		data[389] = 100;
		data[390] = -18;
		data[391] = 84;
		data[392] = 122;
		data[393] = -62;
		data[394] = -7;
		data[395] = -59;
		data[396] = 71;
		data[397] = 45;
		data[398] = 9;
		data[399] = 7;
		data[400] = 120;
		data[401] = 21;
		data[402] = 52;
		data[403] = 118;
		data[404] = 110;
		data[405] = 94;
		data[406] = -115;
		data[407] = 10;
		data[408] = -36;
		data[409] = -86;
		data[410] = 4;
		data[411] = -99;
		data[412] = 47;
		data[413] = -108;
		data[414] = -60;
		data[415] = 124;
		data[416] = -89;
		data[417] = -65;
		data[418] = -13;
		data[419] = 122;
		data[420] = 7;
		data[421] = -17;
		data[422] = -18;
		data[423] = 46;
		data[424] = 74;
		data[425] = -116;
		data[426] = 110;
		data[427] = 67;
		data[428] = 68;
		data[429] = 4;
		data[430] = -125;
		data[431] = -82;
		data[432] = 36;
		data[433] = -39;
		data[434] = -48;
		data[435] = 6;
		data[436] = -117;
		data[437] = 93;
		data[438] = -68;
		data[439] = 94;
		data[440] = 67;
		data[441] = -124;
		data[442] = -27;
		data[443] = 77;
		data[444] = -127;
		data[445] = -1;
		data[446] = 16;
		data[447] = -128;
		data[448] = -89;
		data[449] = -95;
		data[450] = -50;
		data[451] = -112;
		data[452] = -27;
		data[453] = -57;
		data[454] = 107;
		data[455] = -37;
		data[456] = -119;
		data[457] = -107;
		data[458] = -53;
		data[459] = -72;
		data[460] = -61;
		data[461] = -48;
		data[462] = -89;
		data[463] = -85;
		data[464] = 39;
		data[465] = 96;
		data[466] = 2;
		data[467] = -56;
		data[468] = 36;
		data[469] = 66;
		data[470] = 78;
		data[471] = -70;
		data[472] = -103;
		data[473] = 125;
		data[474] = -86;
		data[475] = 56;
		data[476] = 38;
		data[477] = 2;
		data[478] = 37;
		data[479] = -65;
		data[480] = -1;
		data[481] = 54;
		data[482] = 38;
		data[483] = -32;
		data[484] = -64;
		data[485] = 68;
		data[486] = -41;
		data[487] = -57;
		data[488] = -42;
		data[489] = -65;
		data[490] = -98;
		data[491] = 31;
		data[492] = -47;
		data[493] = 54;
		data[494] = -104;
		data[495] = 63;
		data[496] = -125;
		data[497] = 95;
		data[498] = 66;
		data[499] = -71;
		data[500] = -38;
		data[501] = 40;
		data[502] = -118;
		data[503] = 68;
		data[504] = -67;
		data[505] = 31;
		data[506] = 15;
		data[507] = 70;
		data[508] = 66;
		data[509] = -85;
		data[510] = 86;
		data[511] = 89;
		data[512] = 2;
		data[513] = -20;
		data[514] = 31;
		data[515] = -65;
		data[516] = 61;
		data[517] = -105;
		data[518] = 43;
		data[519] = 123;
		data[520] = -105;
		data[521] = 78;
		data[522] = 6;
		data[523] = 42;
		data[524] = 43;
		data[525] = 68;
		data[526] = 20;
		data[527] = 102;
		data[528] = -66;
		data[529] = 111;
		data[530] = -24;
		data[531] = -12;
		data[532] = 85;
		data[533] = -60;
		data[534] = 7;
		data[535] = 13;
		data[536] = -68;
		data[537] = -125;
		data[538] = -119;
		data[539] = 80;
		data[540] = 64;
		data[541] = -116;
		data[542] = -73;
		data[543] = -109;
		data[544] = -2;
		data[545] = 41;
		data[546] = 102;
		data[547] = 111;
		data[548] = -125;
		data[549] = 118;
		data[550] = -50;
		data[551] = 78;
		data[552] = 55;
		data[553] = 40;
		data[554] = 45;
		data[555] = 37;
		data[556] = 14;
		data[557] = -118;
		data[558] = 113;
		data[559] = 126;
		data[560] = -42;
		data[561] = 82;
		data[562] = -72;
		data[563] = -69;
		data[564] = -57;
		data[565] = 74;
		data[566] = 93;
		data[567] = 51;
		data[568] = -100;
		data[569] = 116;
		data[570] = -116;
		data[571] = 114;
		data[572] = -112;
		data[573] = -13;
		data[574] = 30;
		data[575] = 92;
		data[576] = 109;
		data[577] = 49;
		data[578] = -4;
		data[579] = 119;
		data[580] = -23;
		data[581] = -125;
		data[582] = -118;
		data[583] = 53;
		data[584] = -53;
		data[585] = -33;
		data[586] = -110;
		data[587] = -67;
		data[588] = -100;
		data[589] = -68;
		data[590] = -95;
		data[591] = 48;
		data[592] = -97;
		data[593] = 82;
		data[594] = -122;
		data[595] = 21;
		data[596] = -65;
		data[597] = -36;
		data[598] = 5;
		data[599] = 58;
		data[600] = -40;
		data[601] = -41;
		data[602] = -114;
		data[603] = 75;
		data[604] = -65;
		data[605] = 20;
		data[606] = -80;
		data[607] = 104;
		data[608] = 121;
		data[609] = -122;
		data[610] = 75;
		data[611] = -51;
		data[612] = 118;
		data[613] = -12;
		data[614] = -100;
		data[615] = 44;
		data[616] = -99;
		data[617] = 17;
		data[618] = -52;
		data[619] = 49;
		data[620] = -40;
		data[621] = 16;
		data[622] = -118;
		data[623] = 36;
		data[624] = 89;
		data[625] = 1;
		data[626] = 66;
		data[627] = -109;
		data[628] = 5;
		data[629] = -43;
		data[630] = 37;
		data[631] = 38;
		data[632] = -59;
		data[633] = -43;
		data[634] = -126;
		data[635] = -35;
		data[636] = -47;
		data[637] = -47;
		data[638] = 107;
		data[639] = -14;
		data[640] = -103;
		data[641] = 16;
		data[642] = 70;
		data[643] = 43;
		data[644] = -125;
		data[645] = 6;
		data[646] = 79;
		data[647] = -63;
		data[648] = -115;
		data[649] = 52;
		data[650] = 46;
		data[651] = 6;
		data[652] = -125;
		data[653] = 88;
		data[654] = 38;
		data[655] = 19;
		data[656] = -4;
		data[657] = -39;
		data[658] = -29;
		data[659] = 58;
		data[660] = -97;
		data[661] = -116;
		data[662] = -128;
		data[663] = 127;
		data[664] = 8;
		data[665] = 127;
		data[666] = -24;
		data[667] = 49;
		data[668] = -115;
		data[669] = -95;
		data[670] = -64;
		data[671] = 10;
		data[672] = -40;
		data[673] = -51;
		data[674] = 18;
		data[675] = 119;
		data[676] = 67;
		data[677] = -26;
		data[678] = -98;
		data[679] = -7;
		data[680] = 13;
		data[681] = -35;
		data[682] = -99;
		data[683] = 77;
		data[684] = -61;
		data[685] = -46;
		data[686] = 14;
		data[687] = 70;
		data[688] = -77;
		data[689] = -117;
		data[690] = -67;
		data[691] = -36;
		data[692] = -64;
		data[693] = 18;
		data[694] = 62;
		data[695] = 122;
		data[696] = 12;
		data[697] = -4;
		data[698] = 55;
		data[699] = -83;
		data[700] = -3;
		data[701] = -5;
		data[702] = 84;
		data[703] = 45;
		data[704] = -41;
		data[705] = -17;
		data[706] = -57;
		data[707] = 40;
		data[708] = 8;
		data[709] = 91;
		data[710] = -87;
		data[711] = 90;
		data[712] = 93;
		data[713] = -97;
		data[714] = -104;
		data[715] = 122;
		data[716] = -27;
		data[717] = -12;
		data[718] = 34;
		data[719] = -79;
		data[720] = -64;
		data[721] = -10;
		data[722] = 10;
		data[723] = 50;
		data[724] = -101;
		data[725] = -10;
		data[726] = 64;
		data[727] = 17;
		data[728] = -127;
		data[729] = 109;
		data[730] = -82;
		data[731] = -47;
		data[732] = 69;
		data[733] = 12;
		data[734] = 48;
		data[735] = 27;
		data[736] = 75;
		data[737] = -1;
		data[738] = 31;
		data[739] = -6;
		data[740] = -6;
		data[741] = -97;
		data[742] = -78;
		data[743] = 36;
		data[744] = 28;
		data[745] = 77;
		data[746] = -5;
		data[747] = -10;
		data[748] = 90;
		data[749] = 100;
		data[750] = 109;
		data[751] = 119;
		data[752] = 91;
		data[753] = 110;
		data[754] = 113;
		data[755] = 42;
		data[756] = -29;
		data[757] = 110;
		data[758] = -119;
		data[759] = -119;
		data[760] = -113;
		data[761] = 45;
		data[762] = 105;
		data[763] = -59;
		data[764] = 72;
		data[765] = 39;
		data[766] = 1;
		data[767] = -49;
		data[768] = 122;
		data[769] = 109;
		data[770] = 123;
		data[771] = 49;
		data[772] = 48;
		data[773] = 107;
		data[774] = -17;
		data[775] = 47;
		data[776] = 30;
		data[777] = -83;
		data[778] = 31;
		data[779] = -55;
		data[780] = -105;
		data[781] = 76;
		data[782] = -85;
		data[783] = 3;
		data[784] = -45;
		data[785] = -64;
		data[786] = 65;
		data[787] = 122;
		data[788] = -5;
		data[789] = 119;
		data[790] = 123;
		data[791] = -7;
		data[792] = 69;
		data[793] = -128;
		data[794] = -82;
		data[795] = 19;
		data[796] = -110;
		data[797] = 103;
		data[798] = -43;
		data[799] = 17;
		data[800] = -79;
		data[801] = -75;
		data[802] = -110;
		data[803] = -119;
		data[804] = -39;
		data[805] = -76;
		data[806] = 58;
		data[807] = 108;
		data[808] = -16;
		data[809] = 57;
		data[810] = -79;
		data[811] = 114;
		data[812] = -117;
		data[813] = 91;
		data[814] = -11;
		data[815] = -83;
		data[816] = 52;
		data[817] = -5;
		data[818] = -27;
		data[819] = 95;
		data[820] = 91;
		data[821] = -73;
		data[822] = 89;
		data[823] = -100;
		data[824] = 23;
		data[825] = 47;
		data[826] = 68;
		data[827] = -78;
		data[828] = 34;
		data[829] = -121;
		data[830] = -52;
		data[831] = -49;
		data[832] = 12;
		data[833] = 120;
		data[834] = -105;
		data[835] = -58;
		data[836] = 82;
		data[837] = -121;
		data[838] = 121;
		data[839] = -57;
		data[840] = -90;
		data[841] = 57;
		data[842] = -4;
		data[843] = 41;
		data[844] = -81;
		data[845] = 105;
		data[846] = -108;
		data[847] = -40;
		data[848] = -98;
		data[849] = -104;
		data[850] = 34;
		data[851] = -113;
		data[852] = 61;
		data[853] = 79;
		data[854] = -35;
		data[855] = 105;
		data[856] = -46;
		data[857] = -27;
		data[858] = -92;
		data[859] = -112;
		data[860] = 32;
		data[861] = -70;
		data[862] = 25;
		data[863] = -126;
		data[864] = -108;
		data[865] = 111;
		data[866] = -75;
		data[867] = 83;
		data[868] = -95;
		data[869] = 55;
		data[870] = -123;
		data[871] = -89;
		data[872] = 109;
		data[873] = 113;
		data[874] = -120;
		data[875] = -87;
		data[876] = -83;
		data[877] = -10;
		data[878] = 11;
		data[879] = -95;
		data[880] = -52;
		data[881] = 7;
		data[882] = -31;
		data[883] = -31;
		data[884] = 127;
		data[885] = -5;
		data[886] = -96;
		data[887] = -54;
		data[888] = -76;
		data[889] = 88;
		data[890] = -117;
		data[891] = -22;
		data[892] = -104;
		data[893] = 11;
		data[894] = 42;
		data[895] = -66;
		data[896] = 47;
		data[897] = -93;
		data[898] = -125;
		data[899] = -82;
		data[900] = 127;
		data[901] = -75;
		data[902] = -68;
		data[903] = -4;
		data[904] = -34;
		data[905] = -106;
		data[906] = 97;
		data[907] = 123;
		data[908] = -73;
		data[909] = -106;
		data[910] = 53;
		data[911] = -32;
		data[912] = -12;
		data[913] = -24;
		data[914] = 120;
		data[915] = -87;
		data[916] = 119;
		data[917] = -75;
		data[918] = 45;
		data[919] = -90;
		data[920] = -68;
		data[921] = 122;
		data[922] = 94;
		data[923] = -124;
		data[924] = 92;
		data[925] = 51;
		data[926] = 89;
		data[927] = 123;
		data[928] = 38;
		data[929] = -28;
		data[930] = -75;
		data[931] = -7;
		data[932] = 98;
		data[933] = 111;
		data[934] = 66;
		data[935] = -39;
		data[936] = 31;
		data[937] = -97;
		data[938] = -25;
		data[939] = 126;
		data[940] = 23;
		data[941] = -93;
		data[942] = 91;
		data[943] = -8;
		data[944] = -104;
		data[945] = -89;
		data[946] = -98;
		data[947] = 27;
		data[948] = -88;
		data[949] = 75;
		data[950] = 3;
		data[951] = 121;
		data[952] = 43;
		data[953] = 21;
		data[954] = -104;
		data[955] = 20;
		data[956] = -36;
		data[957] = -1;
		data[958] = -98;
		data[959] = 100;
		data[960] = -125;
		data[961] = -12;
		data[962] = -119;
		data[963] = 41;
		data[964] = 39;
		data[965] = -71;
		data[966] = 80;
		data[967] = 69;
		data[968] = 82;
		data[969] = 80;
		data[970] = -103;
		data[971] = 120;
		data[972] = -87;
		data[973] = -42;
		data[974] = 73;
		data[975] = 44;
		data[976] = 120;
		data[977] = -36;
		data[978] = -84;
		data[979] = -106;
		data[980] = 43;
		data[981] = 109;
		data[982] = -37;
		data[983] = -63;
		data[984] = -54;
		data[985] = 72;
		data[986] = 13;
		data[987] = 123;
		data[988] = 56;
		data[989] = 95;
		data[990] = 114;
		data[991] = -77;
		data[992] = -113;
		data[993] = 18;
		data[994] = 33;
		data[995] = -102;
		data[996] = 52;
		data[997] = 29;
		data[998] = 91;
		data[999] = 118;
		data[1000] = 37;
		data[1001] = 72;
		data[1002] = 52;
		data[1003] = -109;
		data[1004] = -67;
		data[1005] = -44;
		data[1006] = 3;
		data[1007] = -38;
		data[1008] = -8;
		data[1009] = -50;
		data[1010] = -9;
		data[1011] = 125;
		data[1012] = -43;
		data[1013] = 9;
		data[1014] = -16;
		data[1015] = -99;
		data[1016] = 20;
		data[1017] = 83;
		data[1018] = -98;
		data[1019] = -93;
		data[1020] = 127;
		data[1021] = -102;
		data[1022] = -71;
		data[1023] = 6;
		data[1024] = -6;
		data[1025] = 15;
		data[1026] = 90;
		data[1027] = -36;
		data[1028] = -21;
		data[1029] = -62;
		data[1030] = -67;
		data[1031] = 4;
		data[1032] = -58;
		data[1033] = -81;
		data[1034] = 96;
		data[1035] = 24;
		data[1036] = 115;
		data[1037] = 75;
		data[1038] = -2;
		data[1039] = -128;
		data[1040] = -19;
		data[1041] = -59;
		data[1042] = -119;
		data[1043] = 96;
		data[1044] = 44;
		data[1045] = -128;
		data[1046] = -61;
		data[1047] = -39;
		data[1048] = 21;
		data[1049] = 106;
		data[1050] = 126;
		data[1051] = -42;
		data[1052] = 32;
		// Java arrays start zero-filled, so this store and the other stores of 0 in the table
		// leave the element as it already was. The table's final contents do not depend on them,
		// but dropping one does not shift any later index, because every store names its index
		// explicitly.
		data[1053] = 0;
		data[1054] = -32;
		data[1055] = 56;
		data[1056] = 111;
		data[1057] = -114;
		data[1058] = 49;
		data[1059] = 116;
		data[1060] = -72;
		data[1061] = -124;
		data[1062] = 127;
		data[1063] = 97;
		data[1064] = -111;
		data[1065] = -117;
		data[1066] = -52;
		data[1067] = -84;
		data[1068] = 94;
		data[1069] = 60;
		data[1070] = -79;
		data[1071] = -10;
		data[1072] = 51;
		data[1073] = -1;
		data[1074] = -78;
		data[1075] = 29;
		data[1076] = -51;
		data[1077] = -45;
		data[1078] = 104;
		data[1079] = 80;
		data[1080] = 103;
		data[1081] = -91;
		data[1082] = 36;
		data[1083] = 23;
		data[1084] = -69;
		data[1085] = 82;
		data[1086] = -11;
		data[1087] = -53;
		data[1088] = -117;
		data[1089] = 73;
		data[1090] = 119;
		data[1091] = 81;
		data[1092] = 126;
		data[1093] = -26;
		data[1094] = -99;
		data[1095] = -103;
		data[1096] = -123;
		data[1097] = -64;
		data[1098] = 37;
		data[1099] = 99;
		data[1100] = -87;
		data[1101] = -108;
		data[1102] = 23;
		data[1103] = 54;
		data[1104] = 29;
		data[1105] = -42;
		data[1106] = -35;
		data[1107] = -94;
		data[1108] = -36;
		data[1109] = -10;
		data[1110] = 117;
		data[1111] = -37;
		data[1112] = -58;
		data[1113] = -119;
		data[1114] = 81;
		data[1115] = 104;
		data[1116] = -80;
		data[1117] = -56;
		data[1118] = -17;
		data[1119] = 57;
		data[1120] = 73;
		data[1121] = 26;
		data[1122] = 64;
		data[1123] = 78;
		data[1124] = 113;
		data[1125] = -14;
		data[1126] = -71;
		data[1127] = -95;
		data[1128] = -27;
		data[1129] = 115;
		data[1130] = 65;
		data[1131] = -106;
		data[1132] = -114;
		data[1133] = -30;
		data[1134] = 70;
		data[1135] = -29;
		data[1136] = -36;
		data[1137] = 89;
		data[1138] = -25;
		data[1139] = 15;
		data[1140] = 27;
		data[1141] = -26;
		data[1142] = -56;
		data[1143] = 109;
		data[1144] = 5;
		data[1145] = 112;
		data[1146] = 8;
		data[1147] = -108;
		data[1148] = -35;
		data[1149] = -25;
		data[1150] = -63;
		data[1151] = 21;
		data[1152] = -52;
		data[1153] = -108;
		data[1154] = 46;
		data[1155] = -3;
		data[1156] = -21;
		data[1157] = 115;
		data[1158] = 70;
		data[1159] = -65;
		data[1160] = -113;
		data[1161] = -11;
		data[1162] = -3;
		data[1163] = -60;
		data[1164] = -1;
		data[1165] = 93;
		data[1166] = -98;
		data[1167] = 39;
		data[1168] = 113;
		data[1169] = 44;
		data[1170] = 45;
		data[1171] = -34;
		data[1172] = 98;
		data[1173] = 69;
		data[1174] = 80;
		data[1175] = 4;
		data[1176] = -83;
		data[1177] = 34;
		data[1178] = -118;
		data[1179] = 88;
		data[1180] = -99;
		data[1181] = 119;
		data[1182] = -31;
		data[1183] = -54;
		data[1184] = 91;
		data[1185] = 55;
		data[1186] = -50;
		data[1187] = -96;
		data[1188] = 53;
		data[1189] = 120;
		data[1190] = 101;
		data[1191] = 84;
		data[1192] = -128;
		data[1193] = 98;
		data[1194] = -43;
		data[1195] = 104;
		data[1196] = -117;
		data[1197] = 118;
		data[1198] = -47;
		data[1199] = -15;
		data[1200] = 108;
		data[1201] = -83;
		data[1202] = -90;
		data[1203] = 33;
		data[1204] = -100;
		data[1205] = -86;
		data[1206] = -27;
		data[1207] = -79;
		data[1208] = -68;
		data[1209] = 54;
		data[1210] = -54;
		data[1211] = -41;
		data[1212] = -101;
		data[1213] = 20;
		data[1214] = 126;
		data[1215] = 104;
		data[1216] = -68;
		data[1217] = 85;
		data[1218] = -71;
		data[1219] = 52;
		data[1220] = 5;
		data[1221] = 44;
		data[1222] = -97;
		data[1223] = -107;
		data[1224] = 70;
		data[1225] = -54;
		data[1226] = -55;
		data[1227] = -116;
		data[1228] = 91;
		data[1229] = 7;
		data[1230] = 118;
		data[1231] = 92;
		data[1232] = -84;
		data[1233] = -52;
		data[1234] = -33;
		data[1235] = 53;
		data[1236] = 117;
		data[1237] = 87;
		data[1238] = 20;
		data[1239] = 94;
		data[1240] = 10;
		data[1241] = 23;
		data[1242] = -12;
		data[1243] = 3;
		data[1244] = -55;
		data[1245] = -41;
		data[1246] = 122;
		data[1247] = -124;
		data[1248] = 47;
		data[1249] = -7;
		data[1250] = 12;
		data[1251] = -29;
		data[1252] = 84;
		data[1253] = -44;
		data[1254] = 72;
		data[1255] = -56;
		data[1256] = 96;
		data[1257] = 10;
		data[1258] = 22;
		data[1259] = 36;
		data[1260] = -86;
		data[1261] = -55;
		data[1262] = -35;
		data[1263] = 60;
		data[1264] = 45;
		data[1265] = 19;
		data[1266] = -72;
		data[1267] = 35;
		data[1268] = -95;
		data[1269] = 69;
		data[1270] = -99;
		data[1271] = 114;
		data[1272] = -51;
		data[1273] = -111;
		data[1274] = 0;
		data[1275] = 122;
		data[1276] = 6;
		data[1277] = -8;
		data[1278] = 61;
		data[1279] = 103;
		data[1280] = -36;
		data[1281] = -61;
		data[1282] = 118;
		data[1283] = 60;
		data[1284] = -5;
		data[1285] = -60;
		data[1286] = 36;
		data[1287] = 29;
		data[1288] = -122;
		data[1289] = 105;
		data[1290] = -114;
		data[1291] = 64;
		data[1292] = 67;
		data[1293] = -107;
		data[1294] = -125;
		data[1295] = -119;
		data[1296] = -59;
		data[1297] = -30;
		data[1298] = -91;
		data[1299] = -41;
		data[1300] = -43;
		data[1301] = -61;
		data[1302] = -22;
		data[1303] = 89;
		data[1304] = 30;
		data[1305] = 41;
		data[1306] = 24;
		data[1307] = 86;
		data[1308] = 86;
		data[1309] = 46;
		data[1310] = -123;
		data[1311] = -114;
		data[1312] = -35;
		data[1313] = -112;
		data[1314] = 118;
		data[1315] = 44;
		data[1316] = -80;
		data[1317] = 68;
		data[1318] = 61;
		data[1319] = -35;
		data[1320] = 7;
		data[1321] = 125;
		data[1322] = -103;
		data[1323] = -23;
		data[1324] = -128;
		data[1325] = -68;
		data[1326] = -38;
		data[1327] = 63;
		data[1328] = -5;
		data[1329] = 118;
		data[1330] = 34;
		data[1331] = 1;
		data[1332] = -68;
		data[1333] = 64;
		data[1334] = 52;
		data[1335] = 80;
		data[1336] = -81;
		data[1337] = -31;
		data[1338] = 11;
		data[1339] = 56;
		data[1340] = -26;
		data[1341] = 52;
		data[1342] = 12;
		data[1343] = -72;
		data[1344] = 102;
		data[1345] = 123;
		data[1346] = -7;
		data[1347] = -89;
		data[1348] = -2;
		data[1349] = -73;
		data[1350] = 44;
		data[1351] = 11;
		data[1352] = 18;
		data[1353] = -9;
		data[1354] = -121;
		data[1355] = 66;
		data[1356] = -45;
		data[1357] = -60;
		data[1358] = 119;
		data[1359] = -123;
		data[1360] = -26;
		data[1361] = 29;
		data[1362] = 89;
		data[1363] = 40;
		data[1364] = -44;
		data[1365] = 29;
		data[1366] = -89;
		data[1367] = 8;
		data[1368] = 36;
		data[1369] = -58;
		data[1370] = -18;
		data[1371] = -71;
		data[1372] = 125;
		data[1373] = 46;
		data[1374] = -56;
		data[1375] = -113;
		data[1376] = 90;
		data[1377] = -125;
		data[1378] = -22;
		data[1379] = -38;
		data[1380] = 1;
		data[1381] = -85;
		data[1382] = 29;
		data[1383] = -10;
		data[1384] = 31;
		data[1385] = 28;
		data[1386] = 112;
		data[1387] = 100;
		data[1388] = 0;
		data[1389] = -127;
		data[1390] = 79;
		data[1391] = -105;
		data[1392] = 70;
		data[1393] = -110;
		data[1394] = -13;
		data[1395] = 67;
		data[1396] = -4;
		data[1397] = 10;
		data[1398] = 21;
		data[1399] = -87;
		data[1400] = -113;
		data[1401] = -20;
		data[1402] = 90;
		data[1403] = 47;
		data[1404] = 71;
		data[1405] = -92;
		data[1406] = -16;
		data[1407] = 7;
		data[1408] = 92;
		data[1409] = -42;
		data[1410] = 112;
		data[1411] = -73;
		data[1412] = 127;
		data[1413] = -56;
		data[1414] = -68;
		data[1415] = 13;
		data[1416] = 50;
		data[1417] = 39;
		data[1418] = -14;
		data[1419] = -66;
		data[1420] = 96;
		data[1421] = -64;
		data[1422] = -33;
		data[1423] = 76;
		data[1424] = -59;
		data[1425] = 107;
		data[1426] = 108;
		data[1427] = -90;
		data[1428] = 59;
		data[1429] = 63;
		data[1430] = -5;
		data[1431] = -97;
		data[1432] = -29;
		data[1433] = 44;
		data[1434] = -32;
		data[1435] = -113;
		data[1436] = 113;
		data[1437] = 67;
		data[1438] = -70;
		data[1439] = -69;
		data[1440] = -57;
		data[1441] = 81;
		data[1442] = 104;
		data[1443] = -123;
		data[1444] = 10;
		data[1445] = -19;
		data[1446] = 65;
		data[1447] = -126;
		data[1448] = -87;
		data[1449] = 107;
		data[1450] = 74;
		data[1451] = -87;
		data[1452] = -76;
		data[1453] = 67;
		data[1454] = -94;
		data[1455] = 116;
		data[1456] = -75;
		data[1457] = 94;
		data[1458] = -27;
		data[1459] = 111;
		data[1460] = 97;
		data[1461] = 16;
		data[1462] = -27;
		data[1463] = 92;
		data[1464] = 63;
		data[1465] = 28;
		data[1466] = -61;
		data[1467] = -7;
		data[1468] = -86;
		data[1469] = -23;
		data[1470] = -59;
		data[1471] = -13;
		data[1472] = -85;
		data[1473] = 93;
		data[1474] = 38;
		data[1475] = -38;
		data[1476] = 116;
		data[1477] = 108;
		data[1478] = 18;
		data[1479] = -105;
		data[1480] = -124;
		data[1481] = 18;
		data[1482] = -85;
		data[1483] = -45;
		data[1484] = -125;
		data[1485] = -115;
		data[1486] = -17;
		data[1487] = 100;
		data[1488] = -46;
		data[1489] = -121;
		data[1490] = 105;
		data[1491] = -39;
		data[1492] = -50;
		data[1493] = -50;
		data[1494] = -46;
		data[1495] = -73;
		data[1496] = 80;
		data[1497] = 23;
		data[1498] = -23;
		data[1499] = 49;
		data[1500] = 120;
		data[1501] = 1;
		data[1502] = -81;
		data[1503] = -83;
		data[1504] = -82;
		data[1505] = 39;
		data[1506] = -85;
		data[1507] = 97;
		data[1508] = -27;
		data[1509] = 35;
		data[1510] = 56;
		data[1511] = -101;
		data[1512] = 14;
		data[1513] = 49;
		data[1514] = -101;
		data[1515] = 11;
		data[1516] = 111;
		data[1517] = -13;
		data[1518] = -48;
		data[1519] = -92;
		data[1520] = 35;
		data[1521] = 28;
		data[1522] = -122;
		data[1523] = 125;
		data[1524] = -48;
		data[1525] = 39;
		data[1526] = -82;
		data[1527] = -23;
		data[1528] = 124;
		data[1529] = 116;
		data[1530] = 19;
		data[1531] = -114;
		data[1532] = 126;
		data[1533] = -8;
		data[1534] = -95;
		data[1535] = 67;
		data[1536] = 103;
		data[1537] = 34;
		data[1538] = -126;
		data[1539] = 18;
		data[1540] = 62;
		data[1541] = 49;
		data[1542] = 124;
		data[1543] = 118;
		data[1544] = 110;
		data[1545] = 107;
		data[1546] = -23;
		data[1547] = -76;
		data[1548] = 125;
		data[1549] = 115;
		data[1550] = 54;
		data[1551] = -59;
		data[1552] = 31;
		data[1553] = 97;
		data[1554] = 26;
		data[1555] = -54;
		data[1556] = 112;
		data[1557] = -98;
		data[1558] = -55;
		data[1559] = -62;
		data[1560] = -73;
		data[1561] = -44;
		data[1562] = 105;
		data[1563] = 37;
		data[1564] = -28;
		data[1565] = -71;
		data[1566] = 46;
		data[1567] = -35;
		data[1568] = -33;
		data[1569] = 22;
		data[1570] = 52;
		data[1571] = -90;
		data[1572] = -101;
		data[1573] = -52;
		data[1574] = 20;
		data[1575] = -32;
		data[1576] = 1;
		data[1577] = -85;
		data[1578] = 7;
		data[1579] = 74;
		data[1580] = -22;
		data[1581] = -102;
		data[1582] = -49;
		data[1583] = 68;
		data[1584] = 4;
		data[1585] = 44;
		data[1586] = -127;
		data[1587] = 106;
		data[1588] = 6;
		data[1589] = 57;
		data[1590] = -101;
		data[1591] = 33;
		data[1592] = -84;
		data[1593] = 60;
		data[1594] = 119;
		data[1595] = -92;
		data[1596] = -14;
		data[1597] = 30;
		data[1598] = -75;
		data[1599] = 112;
		data[1600] = -110;
		data[1601] = -30;
		data[1602] = 125;
		data[1603] = 126;
		data[1604] = 5;
		data[1605] = 107;
		data[1606] = 18;
		data[1607] = -57;
		data[1608] = 63;
		data[1609] = -101;
		data[1610] = 77;
		data[1611] = 6;
		data[1612] = 72;
		data[1613] = 12;
		data[1614] = -17;
		data[1615] = 59;
		data[1616] = -118;
		data[1617] = -34;
		data[1618] = 102;
		data[1619] = 42;
		data[1620] = 19;
		data[1621] = -101;
		data[1622] = -35;
		data[1623] = -46;
		data[1624] = -30;
		data[1625] = -87;
		data[1626] = 10;
		data[1627] = 110;
		data[1628] = 31;
		data[1629] = -125;
		data[1630] = -100;
		data[1631] = -122;
		data[1632] = -5;
		data[1633] = 107;
		data[1634] = 79;
		data[1635] = -105;
		data[1636] = -119;
		data[1637] = 89;
		data[1638] = 102;
		data[1639] = 59;
		data[1640] = 100;
		data[1641] = 44;
		data[1642] = 50;
		data[1643] = -110;
		data[1644] = -70;
		data[1645] = 40;
		data[1646] = -74;
		data[1647] = -27;
		data[1648] = 94;
		data[1649] = 104;
		data[1650] = 35;
		data[1651] = 67;
		data[1652] = 91;
		data[1653] = 86;
		data[1654] = -110;
		data[1655] = 19;
		data[1656] = -32;
		data[1657] = 0;
		data[1658] = 53;
		data[1659] = -96;
		data[1660] = -67;
		data[1661] = -87;
		data[1662] = -48;
		data[1663] = -24;
		data[1664] = 56;
		data[1665] = 52;
		data[1666] = -12;
		data[1667] = -108;
		data[1668] = 54;
		data[1669] = -1;
		data[1670] = 33;
		data[1671] = -88;
		data[1672] = -6;
		data[1673] = 2;
		data[1674] = -42;
		data[1675] = -120;
		data[1676] = -53;
		data[1677] = -65;
		data[1678] = 98;
		data[1679] = 38;
		data[1680] = -79;
		data[1681] = -112;
		data[1682] = 14;
		data[1683] = -37;
		data[1684] = 71;
		data[1685] = 10;
		data[1686] = -104;
		data[1687] = -122;
		data[1688] = 45;
		data[1689] = -115;
		data[1690] = 59;
		data[1691] = 82;
		data[1692] = -53;
		data[1693] = -98;
		data[1694] = -107;
		data[1695] = -38;
		data[1696] = -18;
		data[1697] = 14;
		data[1698] = -12;
		data[1699] = -51;
		data[1700] = 45;
		data[1701] = 21;
		data[1702] = -105;
		data[1703] = -41;
		data[1704] = 100;
		data[1705] = 65;
		data[1706] = -31;
		data[1707] = 57;
		data[1708] = 36;
		data[1709] = 32;
		data[1710] = 10;
		data[1711] = 21;
		data[1712] = 120;
		data[1713] = -124;
		data[1714] = 101;
		data[1715] = -85;
		data[1716] = 119;
		data[1717] = -126;
		data[1718] = 98;
		data[1719] = 60;
		data[1720] = -30;
		data[1721] = -106;
		data[1722] = 16;
		data[1723] = -13;
		data[1724] = -6;
		data[1725] = -1;
		data[1726] = 35;
		data[1727] = 64;
		data[1728] = -48;
		data[1729] = -6;
		data[1730] = -45;
		data[1731] = 102;
		data[1732] = -119;
		data[1733] = 122;
		data[1734] = 96;
		data[1735] = -10;
		data[1736] = -75;
		data[1737] = -18;
		data[1738] = 77;
		data[1739] = 19;
		data[1740] = -53;
		data[1741] = 120;
		data[1742] = 41;
		data[1743] = -92;
		data[1744] = -108;
		data[1745] = 12;
		data[1746] = 91;
		data[1747] = 72;
		data[1748] = 74;
		data[1749] = 91;
		data[1750] = 70;
		data[1751] = 93;
		data[1752] = -17;
		data[1753] = -69;
		data[1754] = 116;
		data[1755] = 33;
		data[1756] = 52;
		data[1757] = -42;
		data[1758] = 66;
		data[1759] = 21;
		data[1760] = 77;
		data[1761] = -65;
		data[1762] = -2;
		data[1763] = -108;
		data[1764] = 47;
		data[1765] = 18;
		data[1766] = 40;
		data[1767] = 66;
		data[1768] = 42;
		data[1769] = 115;
		data[1770] = 104;
		data[1771] = 60;
		data[1772] = -58;
		data[1773] = 74;
		data[1774] = -52;
		data[1775] = -64;
		data[1776] = 31;
		data[1777] = 107;
		data[1778] = -93;
		data[1779] = -82;
		data[1780] = 90;
		data[1781] = 45;
		data[1782] = 127;
		data[1783] = -24;
		data[1784] = -125;
		data[1785] = 45;
		data[1786] = -53;
		data[1787] = 117;
		data[1788] = 47;
		data[1789] = -29;
		data[1790] = -89;
		data[1791] = 25;
		data[1792] = -115;
		data[1793] = 0;
		data[1794] = -12;
		data[1795] = -22;
		data[1796] = 47;
		data[1797] = 1;
		data[1798] = 41;
		data[1799] = -87;
		data[1800] = -37;
		data[1801] = 94;
		data[1802] = 75;
		data[1803] = 21;
		data[1804] = 114;
		data[1805] = -74;
		data[1806] = -87;
		data[1807] = -45;
		data[1808] = -49;
		data[1809] = 50;
		data[1810] = -99;
		data[1811] = 73;
		data[1812] = 90;
		data[1813] = -85;
		data[1814] = -6;
		data[1815] = -120;
		data[1816] = 87;
		data[1817] = 3;
		data[1818] = -29;
		data[1819] = 59;
		data[1820] = 15;
		data[1821] = 7;
		data[1822] = 46;
		data[1823] = -53;
		data[1824] = -5;
		data[1825] = -101;
		data[1826] = -69;
		data[1827] = -67;
		data[1828] = 97;
		data[1829] = 30;
		data[1830] = 60;
		data[1831] = -14;
		data[1832] = -128;
		data[1833] = 99;
		data[1834] = -115;
		data[1835] = 28;
		data[1836] = -33;
		data[1837] = 104;
		data[1838] = -29;
		data[1839] = 25;
		data[1840] = 104;
		data[1841] = 99;
		data[1842] = 93;
		data[1843] = -30;
		data[1844] = -28;
		data[1845] = -52;
		data[1846] = -42;
		data[1847] = 3;
		data[1848] = 102;
		data[1849] = 94;
		data[1850] = -112;
		data[1851] = -31;
		data[1852] = 62;
		data[1853] = -17;
		data[1854] = 107;
		data[1855] = -81;
		data[1856] = 39;
		data[1857] = -112;
		data[1858] = 77;
		data[1859] = 69;
		data[1860] = -67;
		data[1861] = -13;
		data[1862] = 60;
		data[1863] = 49;
		data[1864] = -77;
		data[1865] = 67;
		data[1866] = 67;
		data[1867] = -32;
		data[1868] = 18;
		data[1869] = 115;
		data[1870] = -84;
		data[1871] = 123;
		data[1872] = 20;
		data[1873] = -63;
		data[1874] = 103;
		data[1875] = 28;
		data[1876] = -37;
		data[1877] = -11;
		data[1878] = 45;
		data[1879] = 42;
		data[1880] = -95;
		data[1881] = -103;
		data[1882] = -1;
		data[1883] = 13;
		data[1884] = -29;
		data[1885] = 71;
		data[1886] = 62;
		data[1887] = 8;
		data[1888] = 81;
		data[1889] = -4;
		data[1890] = -70;
		data[1891] = 105;
		data[1892] = -109;
		data[1893] = -98;
		data[1894] = -48;
		data[1895] = 120;
		data[1896] = 55;
		data[1897] = -121;
		data[1898] = -88;
		data[1899] = -97;
		data[1900] = -21;
		data[1901] = 4;
		data[1902] = 125;
		data[1903] = 115;
		data[1904] = 92;
		data[1905] = -121;
		data[1906] = 77;
		data[1907] = 101;
		data[1908] = -77;
		data[1909] = -78;
		data[1910] = -3;
		data[1911] = 106;
		data[1912] = 26;
		data[1913] = -12;
		data[1914] = -36;
		data[1915] = -45;
		data[1916] = -6;
		data[1917] = -49;
		data[1918] = 65;
		data[1919] = -11;
		data[1920] = 41;
		data[1921] = 91;
		data[1922] = 31;
		data[1923] = 74;
		data[1924] = -52;
		data[1925] = -5;
		data[1926] = -24;
		data[1927] = -22;
		data[1928] = -106;
		data[1929] = 116;
		data[1930] = 54;
		data[1931] = 114;
		data[1932] = -127;
		data[1933] = -62;
		data[1934] = 68;
		data[1935] = 85;
		data[1936] = 49;
		data[1937] = 120;
		data[1938] = -52;
		data[1939] = 3;
		data[1940] = 51;
		data[1941] = -28;
		data[1942] = 123;
		data[1943] = 85;
		data[1944] = 109;
		data[1945] = 43;
		data[1946] = 111;
		data[1947] = -9;
		data[1948] = 56;
		data[1949] = 11;
		data[1950] = 84;
		data[1951] = -126;
		data[1952] = -125;
		data[1953] = 42;
		data[1954] = 107;
		data[1955] = -112;
		data[1956] = 86;
		data[1957] = 14;
		data[1958] = 10;
		data[1959] = 71;
		data[1960] = 32;
		data[1961] = 82;
		data[1962] = -50;
		data[1963] = -27;
		data[1964] = 23;
		data[1965] = 100;
		data[1966] = -21;
		data[1967] = -4;
		data[1968] = 102;
		data[1969] = 3;
		data[1970] = -105;
		data[1971] = 119;
		data[1972] = -41;
		data[1973] = 35;
		data[1974] = -96;
		data[1975] = 2;
		data[1976] = 20;
		data[1977] = 73;
		data[1978] = 27;
		data[1979] = 63;
		data[1980] = -41;
		data[1981] = 126;
		data[1982] = 62;
		data[1983] = -27;
		data[1984] = 93;
		data[1985] = -72;
		data[1986] = -62;
		data[1987] = -22;
		data[1988] = -55;
		data[1989] = -70;
		data[1990] = -82;
		data[1991] = -111;
		data[1992] = -10;
		data[1993] = 88;
		data[1994] = -123;
		data[1995] = 29;
		data[1996] = -114;
		data[1997] = -122;
		data[1998] = 80;
		data[1999] = -14;
		data[2000] = -64;
		data[2001] = -73;
		data[2002] = -67;
		data[2003] = -48;
		data[2004] = 95;
		data[2005] = -121;
		data[2006] = 0;
		data[2007] = 92;
		data[2008] = 7;
		data[2009] = -33;
		data[2010] = 21;
		data[2011] = -119;
		data[2012] = -92;
		data[2013] = -111;
		data[2014] = 113;
		data[2015] = 105;
		data[2016] = -110;
		data[2017] = -46;
		data[2018] = 121;
		data[2019] = 125;
		data[2020] = -73;
		data[2021] = -102;
		data[2022] = 73;
		data[2023] = -62;
		data[2024] = 99;
		data[2025] = -20;
		data[2026] = -25;
		data[2027] = 109;
		data[2028] = -51;
		data[2029] = 109;
		data[2030] = -5;
		data[2031] = -49;
		data[2032] = 74;
		data[2033] = -53;
		data[2034] = -6;
		data[2035] = 71;
		data[2036] = 14;
		data[2037] = 46;
		data[2038] = -17;
		data[2039] = -10;
		data[2040] = -83;
		data[2041] = -34;
		data[2042] = 29;
		data[2043] = 118;
		data[2044] = 96;
		data[2045] = -127;
		data[2046] = -97;
		data[2047] = 80;
		data[2048] = 89;
		data[2049] = -48;
		data[2050] = -96;
		data[2051] = 38;
		data[2052] = -5;
		data[2053] = 29;
		data[2054] = 23;
		data[2055] = 2;
		data[2056] = -27;
		data[2057] = -105;
		data[2058] = 4;
		data[2059] = 87;
		data[2060] = 16;
		data[2061] = -19;
		data[2062] = 51;
		data[2063] = 104;
		data[2064] = 77;
		data[2065] = -29;
		data[2066] = 43;
		data[2067] = -101;
		data[2068] = 41;
		data[2069] = -24;
		data[2070] = -89;
		data[2071] = -3;
		data[2072] = -64;
		data[2073] = 115;
		data[2074] = -119;
		data[2075] = 123;
		data[2076] = -56;
		data[2077] = -80;
		data[2078] = 76;
		data[2079] = -118;
		data[2080] = 102;
		data[2081] = 47;
		data[2082] = -106;
		data[2083] = 32;
		data[2084] = -23;
		data[2085] = 0;
		data[2086] = 41;
		data[2087] = -109;
		data[2088] = -87;
		data[2089] = -26;
		data[2090] = 65;
		data[2091] = 108;
		data[2092] = 95;
		data[2093] = 22;
		data[2094] = -12;
		data[2095] = -23;
		data[2096] = -70;
		data[2097] = -52;
		data[2098] = 27;
		data[2099] = 19;
		data[2100] = 91;
		data[2101] = -95;
		data[2102] = -115;
		data[2103] = -62;
		data[2104] = -72;
		data[2105] = 37;
		data[2106] = 22;
		data[2107] = 96;
		data[2108] = -5;
		// This store fills the last valid index of data. The block compiles to a single
		// class-initializer method, and the class-file format caps any method at 65535 bytes of
		// bytecode. Each store costs several bytes (the array load, the index, the value and the
		// store), so 2110 stores come to roughly 15 to 20 KB. Growing the table in this style to
		// several thousand more entries would stop the class from compiling.
		data[2109] = 101;
	}

    /**
     * Loads the font images "/Font.png" and "/num.png" from the JAR resources.
     * On failure the exception is silently caught.
     */
    private void loadImages() {
        // This uses the same guard as initElementData, so if one of them is skipped, both are.
        if (drawCheckB != hashString(stringTable[11]) - keyBase)
            return;
        // If "/num.png" fails after "/Font.png" has loaded, fontImage is already set and
        // fontImageNarrow keeps its old value. Callers cannot assume the two images are either
        // both loaded or both missing.
        try {
            for (int i = 0; i < 2; ++i) {
                fontImage         = Image.createImage("/Font.png");
                fontImageNarrow   = Image.createImage("/num.png");
            }
        } catch (Exception ie) {
            return;
        }
    }

    private static Font defaultFont() {
        // This returns null when the guard does not match, so every caller must handle a null
        // font.
        if (guardCountItems != hashString(stringTable[7]) - keyBase)
            return null;
        // In MIDP, the three zeros are FACE_SYSTEM, STYLE_PLAIN and SIZE_MEDIUM, which gives the
        // device's default font.
        return Font.getFont(0, 0, 0);
    }

    private void initElementData() {
        if (drawCheckB != hashString(stringTable[11]) - keyBase)
            return;
        // ── 雷尼: spell names and descriptions ──
        elementNames[0] = "\u96f7\u5c3c";
        // Each dialogLines row holds three name and description pairs: an even column has the name
        // and the next odd column has its description.
        dialogLines[0][0] = "\u7131\u706b";
        dialogLines[0][1] = "\u521d\u7ea7\u706b\u7cfb\u9b54\u6cd5";
        dialogLines[0][2] = "\u75be\u7535";
        dialogLines[0][3] = "\u6781\u5feb\u7684\u7535\u51fb,\u8089\u773c\u770b\u4e0d\u89c1";
        dialogLines[0][4] = "\u5929\u706b\u71ce\u539f";
        dialogLines[0][5] = "\u5f15\u501f\u5929\u4e0a\u4e4b\u706b,\u70e7\u5c3d\u4e00\u5207\u7f6a\u6076";
        // ── 娅纱: spell names and descriptions ──
        elementNames[1] = "\u5a05\u7eb1"; // 娅纱
        dialogLines[1][0] = "\u51bb\u7ed3";
        dialogLines[1][1] = "\u521d\u7ea7\u51b0\u7cfb\u9b54\u6cd5";
        dialogLines[1][2] = "\u51b0\u5c01\u672f";
        dialogLines[1][3] = "\u8ba9\u654c\u4eba\u4e00\u77ac\u95f4\u51bb\u7ed3";
        dialogLines[1][4] = "\u5bd2\u51b0\u5cb3\u7ed3\u9635";
        dialogLines[1][5] = "\u53ec\u6765\u5730\u72f1\u5bd2\u51b0,\u4f20\u8bf4\u53ef\u51bb\u7ed3\u7a7a\u95f4";
        // ── Items ──────────────────────────────────────────────────────────
        itemNames[0][0] = "\u9762\u5305"; // 面包 (Bread)
        itemNames[0][1] = "\u4f53\u529b+10"; // 体力+10 (Stamina +10)
        // Column 1 of each skillTable row holds the number that also appears in that item's
        // itemNames[i][1] label, for example 10 for "+10". If you change one, change the other.
        // initStatTables overwrites column 1 only for rows above 45, so these values survive
        // whichever method runs first.
        skillTable[0][1] = 10;
        itemNames[1][0] = "\u814a\u80a0"; // 腊肠
        itemNames[1][1] = "\u4f53\u529b+40";
        skillTable[1][1] = 40;
        itemNames[2][0] = "\u706b\u9e21"; // 火鸡 (Turkey)
        itemNames[2][1] = "\u4f53\u529b+99";
        skillTable[2][1] = 99;
        itemNames[3][0] = "\u661f\u4e4b\u8349"; // 星之草
        itemNames[3][1] = "\u7cbe\u529b+20"; // 精力+20 (Energy +20)
        skillTable[3][1] = 20;
        itemNames[4][0] = "\u6708\u4e4b\u8349"; // 月之草
        itemNames[4][1] = "\u7cbe\u529b+50";
        skillTable[4][1] = 50;
        itemNames[5][0] = "\u661f\u6708\u4e4b\u9732"; // 星月之露
        itemNames[5][1] = "\u7cbe\u529b+100";
        skillTable[5][1] = 100;
        itemNames[6][0] = "\u4f53\u529b\u4e32\u70e7"; // 体力串烧 (Stamina skewer)
        itemNames[6][1] = "\u4f53\u529b\u4e0a\u9650+4"; // 体力上限+4 (Max Stamina +4)
        skillTable[6][1] = 4;
        itemNames[7][0] = "\u7cbe\u529b\u80f6\u56ca"; // 精力胶囊
        itemNames[7][1] = "\u7cbe\u529b\u4e0a\u9650+4"; // 精力上限+4
        skillTable[7][1] = 4;
        itemNames[8][0] = "\u529b\u91cf\u4e09\u660e\u6cbb"; // 力量三明治
        itemNames[8][1] = "\u653b\u51fb\u529b+2"; // 攻击力+2 (Attack +2)
        skillTable[8][1] = 2;
        itemNames[9][0] = "\u5f3a\u58ee\u9762\u6761"; // 强壮面条
        itemNames[9][1] = "\u9632\u5fa1\u529b+2"; // 防御力+2
        skillTable[9][1] = 2;
        itemNames[10][0] = "\u817e\u98ce\u8349"; // 腾风草
        itemNames[10][1] = "\u654f\u6377+2"; // 敏捷+2 (Agility +2)
        skillTable[10][1] = 2;
        itemNames[11][0] = "\u6b66\u795e\u7684\u6069\u60e0"; // 武神的恩惠
        itemNames[11][1] = "\u6b66\u672f+2"; // 武术+2 (Martial Arts +2)
        skillTable[11][1] = 2;
        // ── Weapons ────────────────────────────────────────────────────────
        itemNames[12][0] = "\u5355\u5203\u5251"; // 单刃剑
        // Rows 12 and 13 both carry the value 1.
        itemNames[12][1] = "\u653b\u51fb\u529b1";
        skillTable[12][1] = 1;
        itemNames[13][0] = "\u957f\u5251";
        itemNames[13][1] = "\u653b\u51fb\u529b1";
        skillTable[13][1] = 1;
        itemNames[14][0] = "\u7075\u5149\u5251"; // 灵光剑
        itemNames[14][1] = "\u653b\u51fb\u529b15";
        skillTable[14][1] = 15;
        itemNames[15][0] = "\u661f\u8000\u5e7b\u60f3\u5251"; // 星耀幻想剑
        itemNames[15][1] = "\u653b\u51fb\u529b40";
        skillTable[15][1] = 40;
        itemNames[16][0] = "\u9a91\u58eb\u76f4\u5251"; // 骑士直剑
        itemNames[16][1] = "\u653b\u51fb\u529b10";
        skillTable[16][1] = 10;
        itemNames[17][0] = "\u660a\u5929\u5251"; // 昊天剑
        itemNames[17][1] = "\u653b\u51fb\u529b20";
        skillTable[17][1] = 20;
        itemNames[18][0] = "\u4fee\u7f57\u5730\u9b54\u5200"; // 修罗地魔刀
        itemNames[18][1] = "\u653b\u51fb\u529b35";
        skillTable[18][1] = 35;
        // ── Armor ──────────────────────────────────────────────────────────
        itemNames[19][0] = "\u8f6f\u76ae\u7532"; // 软皮甲 (Soft leather armor)
        itemNames[19][1] = "\u9632\u5fa11"; // 防御1
        skillTable[19][1] = 1;
        itemNames[20][0] = "\u8f7b\u76ae\u7532"; // 轻皮甲
        itemNames[20][1] = "\u9632\u5fa15";
        skillTable[20][1] = 5;
        itemNames[21][0] = "\u94c1\u7d22\u7532"; // 铁索甲
        itemNames[21][1] = "\u9632\u5fa1\u529b14";
        skillTable[21][1] = 14;
        itemNames[22][0] = "\u5723\u5929\u957f\u888d"; // 圣天长袍
        itemNames[22][1] = "\u9632\u5fa1\u529b35";
        skillTable[22][1] = 35;
        itemNames[23][0] = "\u9f99\u5347\u51e4\u821e\u888d"; // 龙升凤舞袍
        itemNames[23][1] = "\u9632\u5fa1\u529b48";
        skillTable[23][1] = 48;
        // ── Boots ──────────────────────────────────────────────────────────
        itemNames[24][0] = "\u5e03\u9774"; // 布靴 (Cloth boots)
        itemNames[24][1] = "\u654f\u63771"; // 敏捷1
        skillTable[24][1] = 1;
        itemNames[25][0] = "\u76ae\u9774"; // 皮靴
        itemNames[25][1] = "\u654f\u63776";
        skillTable[25][1] = 6;
        itemNames[26][0] = "\u9a91\u58eb\u9774"; // 骑士靴
        itemNames[26][1] = "\u654f\u637716";
        skillTable[26][1] = 16;
        itemNames[27][0] = "\u9501\u94fe\u9774"; // 锁链靴
        itemNames[27][1] = "\u654f\u637732";
        skillTable[27][1] = 32;
        // ── Key items ──────────────────────────────────────────────────────
        itemNames[35][0] = "\u7389\u9732"; // 玉露 (Jade dew)
        itemNames[35][1] = "\u5e08\u5085\u8981\u6536\u96c6\u7684"; // 师傅要收集的 (Master wants to collect)
        itemNames[36][0] = "\u4e95\u6c34"; // 井水
        itemNames[36][1] = "";
        itemNames[37][0] = "\u5927\u529b\u4e38"; // 大力丸
        itemNames[37][1] = "\u7528\u4ee5\u589e\u52a0\u4f53\u529b"; // 用以增加体力 (To increase stamina)
        itemNames[38][0] = "\u94a5\u5319"; // 钥匙 (Key)
        itemNames[38][1] = "";
        itemNames[39][0] = "\u4fe1"; // 信
        itemNames[39][1] = "";
        itemNames[45][0] = "\u5378\u8f7d\u88c5\u5907"; // 卸载装备 (Unequip gear)
        itemNames[45][1] = "";
        // ── Stat table [row][slot], rows 3..24 ────────────────────────────
        cardTable[3][0] = 125; cardTable[3][1] = 3; cardTable[3][2] = 1;
        cardTable[3][3] = 2;   cardTable[3][4] = 5; cardTable[3][5] = 0;
        cardTable[3][6] = 300; cardTable[3][7] = 35; cardTable[3][8] = 600;
        cardTable[3][9] = 1;   cardTable[3][10] = 5;
        cardTable[4][0] = 30;  cardTable[4][1] = 4; cardTable[4][2] = 2;
        cardTable[4][3] = 1;   cardTable[4][4] = 9; cardTable[4][5] = 11;
        cardTable[4][6] = 20;  cardTable[4][7] = 0; cardTable[4][8] = 400;
        cardTable[4][9] = 1;   cardTable[4][10] = 120;
        cardTable[5][0] = 80;  cardTable[5][1] = 5; cardTable[5][2] = 8;
        cardTable[5][3] = 8;   cardTable[5][4] = 7; cardTable[5][5] = 3;
        cardTable[5][6] = 250; cardTable[5][7] = 0; cardTable[5][8] = 350;
        cardTable[5][9] = 2;   cardTable[5][10] = 120;
        cardTable[6][0] = 120; cardTable[6][1] = 6; cardTable[6][2] = 8;
        cardTable[6][3] = 33;  cardTable[6][4] = 9; cardTable[6][5] = 6;
        cardTable[6][6] = 15;  cardTable[6][7] = 3; cardTable[6][8] = 400;
        cardTable[6][9] = 2;   cardTable[6][10] = 124;
        cardTable[7][0] = 120; cardTable[7][1] = 8; cardTable[7][2] = 8;
        cardTable[7][3] = 8;   cardTable[7][4] = 10;cardTable[7][5] = 3;
        cardTable[7][6] = 250; cardTable[7][7] = 0; cardTable[7][8] = 350;
        cardTable[7][9] = 2;   cardTable[7][10] = 120;
        cardTable[8][0] = 50;  cardTable[8][1] = 9; cardTable[8][2] = 8;
        cardTable[8][3] = 8;   cardTable[8][4] = 15;cardTable[8][5] = 3;
        cardTable[8][6] = 250; cardTable[8][7] = 0; cardTable[8][8] = 350;
        cardTable[8][9] = 2;   cardTable[8][10] = 120;
        cardTable[9][0] = 60;  cardTable[9][1] = 13;cardTable[9][2] = 8;
        cardTable[9][3] = 8;   cardTable[9][4] = 20;cardTable[9][5] = 3;
        cardTable[9][6] = 250; cardTable[9][7] = 0; cardTable[9][8] = 350;
        cardTable[9][9] = 2;   cardTable[9][10] = 120;
        cardTable[10][0]= 80;  cardTable[10][1]=15; cardTable[10][2]=8;
        cardTable[10][3]=8;    cardTable[10][4]=25; cardTable[10][5]=3;
        cardTable[10][6]=250;  cardTable[10][7]=0;  cardTable[10][8]=350;
        cardTable[10][9]=2;    cardTable[10][10]=120;
        cardTable[11][0]=120;  cardTable[11][1]=20; cardTable[11][2]=20;
        cardTable[11][3]=15;   cardTable[11][4]=25; cardTable[11][5]=6;
        cardTable[11][6]=15;   cardTable[11][7]=3;  cardTable[11][8]=400;
        cardTable[11][9]=2;    cardTable[11][10]=124;
        cardTable[12][0]=250;  cardTable[12][1]=40; cardTable[12][2]=40;
        cardTable[12][3]=25;   cardTable[12][4]=200;cardTable[12][5]=6;
        cardTable[12][6]=15;   cardTable[12][7]=3;  cardTable[12][8]=400;
        cardTable[12][9]=2;    cardTable[12][10]=124;
        cardTable[13][0]=90;   cardTable[13][1]=35; cardTable[13][2]=32;
        cardTable[13][3]=38;   cardTable[13][4]=30; cardTable[13][5]=10;
        cardTable[13][6]=15;   cardTable[13][7]=3;  cardTable[13][8]=400;
        cardTable[13][9]=4;    cardTable[13][10]=100;
        cardTable[14][0]=90;   cardTable[14][1]=46; cardTable[14][2]=28;
        cardTable[14][3]=45;   cardTable[14][4]=35; cardTable[14][5]=18;
        cardTable[14][6]=20;   cardTable[14][7]=2;  cardTable[14][8]=400;
        cardTable[14][9]=5;    cardTable[14][10]=100;
        cardTable[15][0]=120;  cardTable[15][1]=50; cardTable[15][2]=30;
        // Column 5 is assigned twice in this row. The later value, 12 on the next line, is the one
        // that stays.
        cardTable[15][3]=48;   cardTable[15][4]=12; cardTable[15][5]=18; cardTable[15][7]=38; cardTable[15][8]=500;
        cardTable[15][5]=12;   cardTable[15][6]=15; cardTable[15][9]=5; cardTable[15][10]=100;
        cardTable[16][0]=150;  cardTable[16][1]=60; cardTable[16][2]=56;
        cardTable[16][3]=55;   cardTable[16][4]=45; cardTable[16][5]=39;
        cardTable[16][6]=250;  cardTable[16][7]=4;  cardTable[16][8]=300;
        cardTable[16][9]=6;    cardTable[16][10]=100;
        cardTable[17][0]=120;  cardTable[17][1]=88; cardTable[17][2]=42;
        cardTable[17][3]=58;   cardTable[17][4]=55; cardTable[17][5]=3;
        cardTable[17][6]=300;  cardTable[17][7]=5;  cardTable[17][8]=400;
        cardTable[17][9]=6;    cardTable[17][10]=100;
        cardTable[18][0]=600;  cardTable[18][1]=110;cardTable[18][2]=75;
        cardTable[18][3]=62;   cardTable[18][4]=800;cardTable[18][5]=3;
        cardTable[18][6]=350;  cardTable[18][7]=11; cardTable[18][8]=15;
        cardTable[18][9]=7;    cardTable[18][10]=100;
        cardTable[19][0]=200;  cardTable[19][1]=110;cardTable[19][2]=80;
        cardTable[19][3]=70;   cardTable[19][4]=16; cardTable[19][5]=3;
        cardTable[19][6]=400;  cardTable[19][7]=4;  cardTable[19][8]=400;
        cardTable[19][9]=7;    cardTable[19][10]=100;
        cardTable[20][0]=210;  cardTable[20][1]=135;cardTable[20][2]=95;
        cardTable[20][3]=79;   cardTable[20][4]=17; cardTable[20][5]=24;
        cardTable[20][6]=30;   cardTable[20][7]=3;  cardTable[20][8]=400;
        cardTable[20][9]=8;    cardTable[20][10]=100;
        cardTable[21][0]=220;  cardTable[21][1]=155;cardTable[21][2]=108;
        cardTable[21][3]=89;   cardTable[21][4]=18; cardTable[21][5]=3;
        cardTable[21][6]=400;  cardTable[21][7]=5;  cardTable[21][8]=200;
        cardTable[21][9]=10;   cardTable[21][10]=100;
        cardTable[22][0]=250;  cardTable[22][1]=188;cardTable[22][2]=138;
        cardTable[22][3]=100;  cardTable[22][4]=20; cardTable[22][5]=23;
        cardTable[22][6]=40;   cardTable[22][7]=3;  cardTable[22][8]=300;
        cardTable[22][9]=12;   cardTable[22][10]=100;
        cardTable[23][0]=1500; cardTable[23][1]=220;cardTable[23][2]=150;
        cardTable[23][3]=120;  cardTable[23][4]=30; cardTable[23][5]=3;
        cardTable[23][6]=100;  cardTable[23][7]=5;  cardTable[23][8]=800;
        cardTable[23][9]=10;   cardTable[23][10]=100;
        cardTable[24][0]=9999; cardTable[24][1]=350;cardTable[24][2]=200;
        cardTable[24][3]=130;  cardTable[24][4]=1000;cardTable[24][5]=0;
        cardTable[24][6]=0;    cardTable[24][7]=0;  cardTable[24][8]=0;
        cardTable[24][9]=15;   cardTable[24][10]=100;
        // ── Experience-to-next-level table ─────────────────────────────────
        // Each increment grows by ~20% of the previous increment
        expTable[0] = 16;
        // Integer division truncates each 20% step. Worked numbers: the increment goes 16 → 19 →
        // 22 → 26, so expTable[1] = 35, expTable[2] = 57 and expTable[3] = 83.
        attacker = expTable[0];
        GameScreen gameScreen = this;
        int nextSlot = 1;
        while (true) {
            gameScreen.slot = nextSlot;
            // This fills indices 1 to 49, so expTable needs at least 50 entries.
            if (slot >= 50)
                break;
            attacker += attacker * 2 / 10;
            expTable[slot] = expTable[slot - 1] + attacker;
            gameScreen = this;
            nextSlot = gameScreen.slot + 1;
        }
    }

    private void initStatTables() {
        if (guardKey0 != hashString(stringTable[0]) - keyBase)
            return;
        // Each heroStats row needs at least 32 columns, and there must be three rows.
        heroStats[0][0] = 1;
        heroStats[0][1] = 1;
        heroStats[0][2] = 30;  heroStats[0][3] = 40;
        heroStats[0][4] = 30;  heroStats[0][5] = 40;
        heroStats[0][6] = 25;  heroStats[0][7] = 7;
        heroStats[0][8] = 5;   heroStats[0][9] = 4;
        heroStats[0][10]= 3;   heroStats[0][11]= 2;
        heroStats[0][12]= 3;   heroStats[0][13]= 2;
        heroStats[0][14]= 1;   heroStats[0][15]= 1;
        heroStats[0][16]= 0;   heroStats[0][17]= 0;
        heroStats[0][18]= 0;   heroStats[0][19]= 0;
        heroStats[0][20]= 0;   heroStats[0][21]= 0;
        heroStats[0][22]= 0;   heroStats[0][23]= 0;
        heroStats[0][24]= 0;   heroStats[0][25]= 0;
        heroStats[0][26]= 6;   heroStats[0][27]= 10;
        heroStats[0][28]= 18;  heroStats[0][29]= 25;
        heroStats[0][30]= 40;  heroStats[0][31]= 60;

        heroStats[1][0] = 0;
        heroStats[1][1] = 1;
        heroStats[1][2] = 30;  heroStats[1][3] = 36;
        heroStats[1][4] = 30;  heroStats[1][5] = 36;
        heroStats[1][6] = 8;   heroStats[1][7] = 2;
        heroStats[1][8] = 5;   heroStats[1][9] = 4;
        heroStats[1][10]= 2;   heroStats[1][11]= 3;
        heroStats[1][12]= 1;   heroStats[1][13]= 2;
        heroStats[1][14]= 2;   heroStats[1][15]= 2;
        heroStats[1][16]= 0;   heroStats[1][17]= 0;
        heroStats[1][18]= 0;   heroStats[1][19]= 0;
        heroStats[1][20]= 0;   heroStats[1][21]= 0;
        heroStats[1][22]= 0;   heroStats[1][23]= 0;
        heroStats[1][24]= 0;   heroStats[1][25]= 0;
        heroStats[1][26]= 4;   heroStats[1][27]= 8;
        heroStats[1][28]= 10;  heroStats[1][29]= 15;
        heroStats[1][30]= 18;  heroStats[1][31]= 22;

        heroStats[2][0] = 0;  heroStats[2][1] = 1;
        heroStats[2][2] = 110; heroStats[2][3] = 5;
        heroStats[2][4] = 110; heroStats[2][5] = 5;
        heroStats[2][6] = 12;  heroStats[2][7] = 25;
        heroStats[2][8] = 5;   heroStats[2][9] = 4;
        heroStats[2][10]= 2;   heroStats[2][11]= 2;
        heroStats[2][12]= 2;   heroStats[2][13]= 2;
        heroStats[2][14]= 2;   heroStats[2][15]= 2;
        heroStats[2][16]= 0;   heroStats[2][17]= 0;
        heroStats[2][18]= 0;   heroStats[2][19]= 0;
        heroStats[2][20]= 0;   heroStats[2][21]= 0;
        heroStats[2][22]= 0;   heroStats[2][23]= 0;
        heroStats[2][24]= 0;   heroStats[2][25]= 0;
        heroStats[2][26]= 5;   heroStats[2][27]= 9;
        heroStats[2][28]= 16;  heroStats[2][29]= 30;
        heroStats[2][30]= 50;  heroStats[2][31]= 75;

        // Indices 0 to 2 are written, so attackPower needs at least three entries.
        attackPower[0] = 0;
        attackPower[1] = 0;
        attackPower[2] = 0;

        GameScreen gameScreen = this;
        int nextSlot = 0;
        while (true) {
            gameScreen.slot = nextSlot;
            if (slot >= skillTable.length)
                break;
            // This clears column 0 for every row. Rows above 45 also get column 1 set to 1, while
            // rows 0 to 45 keep their column 1 value.
            skillTable[slot][0] = 0;
            if (slot > 45) {
                skillTable[slot][0] = 0;
                skillTable[slot][1] = 1;
            }
            gameScreen = this;
            nextSlot = gameScreen.slot + 1;
        }
        // This must come after the clearing loop, which would otherwise reset it to 0. Row 45 is
        // the entry labelled in itemNames[45].
        skillTable[45][0] = 1;
        gameScreen = this;
        nextSlot = 0;
        while (true) {
            gameScreen.slot = nextSlot;
            // This clears the first 200 entries, so flagBits must hold at least 200.
            if (slot >= 200)
                break;
            flagBits[slot] = 0;
            gameScreen = this;
            nextSlot = gameScreen.slot + 1;
        }
        // These starting values must follow both clearing loops, because those loops would
        // otherwise overwrite them. Rows not listed here start at 0 in column 0, and row 45 starts
        // at 1.
        skillTable[0][0] = 10;
        skillTable[3][0] = 10;
        skillTable[12][0] = 1;
        skillTable[19][0] = 1;
        skillTable[24][0] = 3;
        skillTable[35][0] = 0;
    }

    /**
     * Sets every field default, then fixes the screen layout, loads the font, starts the loop
     * thread, and last creates and initializes the engine. Several defaults set first are replaced
     * later, so the starting values are the ones assigned from setFullScreenMode onward.
     */
    public GameScreen(final GameMidlet gameMidlet) {
        this.mode = 0;
        this.gameState = 0;
        this.hasOverlay = false;
        this.busyFlag = false;
        this.inputLocked = false;
        this.keyCode = 0;
        this.introText = "\u6e38\u620f\u7b80\u4ecb\n\u5728\u8fdc\u53e4\u7684\u5188\u6bd4\u4e9a\u5927\n\u9646,\u518d\u7ecf\u8fc7\u4e86\u957f\u8fbe50\n\u5e74\u7684\u6218\u4e71\u540e,\u5927\u9646\u4e2d\n\u7684\u5404\u4e2a\u738b\u56fd\u9010\u6e10\u7a33\n\u5b9a\u4e0b\u6765\u4e86,\u4eba\u4eec\u8fce\u6765\n\u4e86\u96be\u5f97\u7684\u548c\u5e73\u65f6\u671f.\n\u4f46\u5728\u8fd9\u4e2a\u65f6\u671f,\u5404\u4e2a\n\u738b\u56fd\u90fd\u5728\u6084\u6084\u7684\u79ef\n\u805a\u519b\u529b,\u5bf9\u672a\u6765\u7684\u6218\n\u4e89\u4f5c\u597d\u51c6\u5907\n\n\u64cd\u4f5c\u8bf4\u660e\n\u5de6\u8f6f\u952e \u7cfb\u7edf\u83dc\u5355\n\u53f3\u8f6f\u952e \u6e38\u620f\u83dc\u5355\n\u6570\u5b57\u952e5 \u786e\u5b9a\n\u6570\u5b57\u952e2  \u4e0a\n\u6570\u5b57\u952e8  \u4e0b\n\u6570\u5b57\u952e4 \u5de6\n\u6570\u5b57\u952e6  \u53f3\n\u6570\u5b57\u952e3\u67e5\u770b\u4efb\u52a1";
        this.copyrightText = "\u7248\u6743\u4fe1\u606f\u4e3a:\n\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\n\u5ba2\u6237\u7535\u8bdd\uff1a0000--0000000\n\u5ba2\u6237\u90ae\u7bb1\uff1asupport@studio.example";
        this.confirmText = "\u5267\u60c5\u4ecb\u7ecd\uff1a\n\u5728\u8fdc\u53e4\u7684\u5188\u6bd4\u4e9a\u5927\n\u9646,\u518d\u7ecf\u8fc7\u4e86\u957f\u8fbe50\n\u5e74\u7684\u6218\u4e71\u540e,\u5927\u9646\u4e2d\n\u7684\u5404\u4e2a\u738b\u56fd\u9010\u6e10\u7a33\n\u5b9a\u4e0b\u6765\u4e86,\u4eba\u4eec\u8fce\u6765\n\u4e86\u96be\u5f97\u7684\u548c\u5e73\u65f6\u671f.\n\u4f46\u5728\u8fd9\u4e2a\u65f6\u671f,\u5404\u4e2a\n\u738b\u56fd\u90fd\u5728\u6084\u6084\u7684\u79ef\n\u805a\u519b\u529b,\u5bf9\u672a\u6765\u7684\u6218\n\u4e89\u4f5c\u597d\u51c6\u5907";
        this.endingText = "\u4e3a\u4ec0\u4e48\u6253\u8d25\u4e86\u5927\u5deb\u5e08\u4ee5\u540e\u6211\u5374\u4e00\u70b9\u4e5f\u9ad8\u5174\u4e0d\u8d77\u6765\uff0c\u4ed6\u7684\u8bdd\u603b\u662f\u53cd\u590d\u7684\u5728\u8111\u6d77\u4e2d\u51fa\u73b0\u3002\u6211\u5728\u60f3\uff0c\u4ed6\u6240\u8bf4\u7684\u4e8b\u5b9e\u662f\u4ec0\u4e48\u610f\u601d\u3002\u6211\u8ff7\u832b\u4e86\uff0c\u8ba4\u4e0d\u6e05\u771f\u5b9e\u662f\u4ec0\u4e48\uff0c\u5230\u5e95\u4ec0\u4e48\u53c8\u662f\u6240\u8c13\u7684\u771f\u5b9e\uff1f\n\n\u6e38\u620f\u7ed3\u675f\u4e86\uff01";
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.mapData = null;
        this.eventData = null;
        this.npcData = null;
        this.encounterTable = new byte[5];
        this.battleTimer = 0;
        this.events = null;
        this.activeActorIndex = -1;
        this.animPhase = 0;
        // Rows are indexed by monster id, and the first three are empty, so ids 0 to 2 have no
        // frame data. This table, hitBoxes, attackBoxes and both large tables all hold
        // 25 rows, one per id, so a new monster needs a row added to each at the same position.
        this.frameData = new byte[][] { new byte[0], new byte[0], new byte[0], { 19, 0 }, { 33, 0 }, { 39, 16 }, { 32, 11 }, { 24, 7 }, { 34, 7 }, { 35, 7 }, { 29, 7 }, { 77, 7 }, { 32, 6 }, { 28, 6 }, { 80, 11 }, { 32, 11 }, { 51, 9 }, { 28, 6 }, { 28, 6 }, { 24, 6 }, { 24, 6 }, { 29, 8 }, { 23, 8 }, { 33, 8 }, { 33, 7 } };
        // Each rectangle takes six ints, and a row may hold several rectangles back to back (12,
        // 24 or 36 values). An empty row holds no rectangle for that id.
        this.hitBoxes = new int[][] { new int[0], new int[0], new int[0], { -40, -28, 0, -9, 26, 30 }, { -49, -43, 0, -4, 41, 40 }, { -153, -43, 0, -6, 34, 40 }, { -248, -43, 0, -4, 41, 40 }, { -59, -60, 0, -4, 41, 60 }, { -180, -60, 0, -8, 34, 60 }, { -284, -60, 0, -6, 38, 60 }, { -71, -49, 0, -6, 38, 50 }, { -188, -49, 0, -6, 49, 50 }, { -286, -49, 0, -6, 32, 50 }, { -78, -60, 0, -4, 34, 60 }, { -214, -60, 0, -4, 64, 60 }, { -347, -60, 0, -4, 34, 60 }, { -84, -58, 0, -4, 50, 58 }, { -206, -58, 0, -4, 57, 58 }, { -330, -58, 0, -4, 34, 58 }, { -39, -41, -2, -14, 27, 18 }, { -39, -41, -2, -14, 27, 18 }, { -7, -35, 3, -9, 26, 13 }, new int[0], { -6, -47, 4, -8, 26, 13 }, { -23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26 } };
        this.attackBoxes = new int[][] { new int[0], new int[0], new int[0], { -40, -28, 0, -24, 26, 30 }, { -49, -43, 0, -43, 41, 40 }, { -153, -43, 0, -43, 34, 40 }, { -248, -43, 0, -43, 41, 40 }, { -59, -60, 0, -60, 41, 60 }, { -180, -60, 0, -60, 34, 60 }, { -284, -60, 0, -60, 38, 60 }, { -71, -49, 0, -49, 38, 50 }, { -188, -49, 0, -49, 49, 50 }, { -286, -49, 0, -49, 32, 50 }, { -78, -60, 0, -60, 34, 60 }, { -214, -60, 0, -60, 64, 60 }, { -347, -60, 0, -60, 34, 60 }, { -84, -58, 0, -58, 50, 58 }, { -206, -58, 0, -58, 57, 58 }, { -330, -58, 0, -58, 34, 58 }, { 1, -33, 1, -33, 37, 19 }, { -36, -30, 1, -30, 27, 16 }, { -18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10 }, { -8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26 }, { 8, -34, 8, -34, 18, 26 }, { 20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26 } };
        // The three hero tables differ in length (4, 10 and 9 rows), so an index valid in one is
        // not valid in all of them.
        this.frameDelays = new byte[][] { { 27, 6 }, { 26, 7 }, { 29, 6 }, new byte[2] };
        this.colorTable = new int[][] { { 0, -42, 0, -6, 32, 34 }, { -65, -42, 0, -7, 33, 34 }, { -85, -26, 0, -7, 19, 13 }, { -32, -48, 0, -48, 35, 48 }, { -100, -48, 0, -48, 32, 48 }, { -52, -32, 0, -32, 32, 32 }, { 0, -42, 0, -6, 19, 12 }, { -64, -42, 0, -7, 32, 13 }, { -85, -26, 0, -7, 19, 13 }, { 55, -31, 5, -11, 15, 27 } };
        this.defenseBoxes = new int[][] { { 0, -42, 0, -42, 32, 40 }, { -65, -42, 0, -42, 33, 40 }, { -85, -26, 0, -26, 19, 19 }, { -25, -48, 0, -48, 35, 35 }, new int[0], new int[0], new int[0], new int[0], new int[0] };
        this.heroX = 0;
        this.bottomBound = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.actionMode = 1;
        this.animFrame = 4;
        this.animFrame2 = 0;
        // Fixed capacity of 50 variables and 200 switch bytes. An index outside these throws
        // ArrayIndexOutOfBoundsException.
        this.expTable = new int[50];
        this.flagBits = new byte[200];
        // Party arrays are sized for three members, as are attackPower, elementNames, cardHand and
        // actionQueue, matching animStep. Raising animStep above 3 means growing all of them.
        this.heroStats = new short[3][32];
        this.attackPower = new int[3];
        this.elementNames = new String[3];
        this.dialogLines = new String[2][6];
        this.skillTable = new short[70][2];
        this.itemNames = new String[46][2];
        this.cardTable = new short[26][11];
        this.frameDelay = 0L;
        this.finished = false;
        this.difficulty = 0;
        this.mainMenuItems = new String[] { "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9", "\u5173\u4e8e\u6e38\u620f", "\u9000\u51fa\u6e38\u620f" };
        this.dialogPages = 0;
        this.lastSelected = 0;
        this.cursorRow = 0;
        this.chapterTitles = new String[] { "\u683c\u5170\u7279\u6751", "\u4ea1\u7075\u5893\u5730", "\u4ea1\u7075\u5893\u7a74", "\u5893\u5730\u6d1e\u7a74", "\u7cbe\u7075\u68ee\u6797", "\u7cbe\u7075\u68ee\u6797\u6df1\u5904", "\u7cbe\u7075\u6751", "\u6697\u9ed1\u68ee\u6797\u4e00", "\u6697\u9ed1\u68ee\u6797\u4e8c", "\u6697\u9ed1\u68ee\u6797\u4e09", "\u9053\u6797\u683c\u9547", "\u9053\u6797\u683c\u9547\u5c0f\u9053", "\u708e\u9f99\u57ce\u5821\u5e7f\u573a", "\u796d\u575b\u5bc6\u9053\u4e00", "\u796d\u575b\u5bc6\u9053\u4e8c", "\u796d\u575b\u5bc6\u9053\u4e09" };
        this.gameOver = false;
        this.battleStep = 0;
        this.battleTurn = 0;
        this.battleResult = 0;
        this.playerCount = 1;
        this.gameOver2 = false;
        this.exitPending = false;
        this.alpha = 0;
        this.enemyNames = new String[] { "\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u5e2e\u52a9", "\u67e5\u770b\u4efb\u52a1", "\u56de\u4e3b\u83dc\u5355" };
        this.loadingText = "";
        this.scrollX = 0;
        this.scrollY = 0;
        this.cameraX = 0;
        this.cameraY = 0;
        this.activeUnit = 0;
        this.npcY = 0;
        this.score = 0;
        this.animStep = 3;
        this.equipIndex = 0;
        this.equipSlot = 0;
        this.arrows = 0;
        this.bombs = 0;
        this.rupees = 0;
        this.bodyParts = new String[] { "\u8eab", "\u624b", "\u8db3" };
        this.itemScroll = 0;
        this.itemSelect = 0;
        this.brightness = 0;
        this.fightPhase = 0;
        this.inventory = new byte[6];
        this.actionQueue = new byte[3][2];
        this.lightLevel = 0;
        this.chapter = 0;
        this.cardHand = new short[3][6];
        // Six x,y pairs, one per column of cardHand, which also has six entries per member.
        this.positions = new short[][] { { 144, 107 }, { 129, 187 }, { 144, 217 }, { 35, 132 }, { 5, 155 }, { 35, 178 } };
        this.actionType = 0;
        this.battleMode = false;
        this.escaped = false;
        this.frames = 0;
        this.armorType = 0;
        this.jumpPower = 0;
        // Starts at -1, outside every array index, as activeActorIndex does.
        this.friction = -1;
        this.attackType = 0;
        this.collisionMap = new int[][] { new int[2], new int[2], new int[2], new int[2] };
        this.lastFrameTime = 0;
        this.bgmTrack = 0;
        this.battleMenuItems = new String[] { "\u653b\u51fb", "\u9b54\u6cd5", "\u7269\u54c1", "\u9003\u8dd1", "\u91cd\u7f6e" };
        // Same list as battleMenuItems without its fourth entry. A bgmTrack of 3 names a
        // different command in each list, and 4 is out of range here, so index handling must know
        // which list is shown.
        this.choiceTexts = new String[] { "\u653b\u51fb", "\u9b54\u6cd5", "\u7269\u54c1", "\u91cd\u7f6e" };
        this.bonusTimer = 0;
        this.partyLevels = new byte[3];
        this.messageText = "";
        this.charsPerLine = 7;
        this.hitBoxesLeft = new int[][] { new int[0], new int[0], new int[0], { 0, -34, 0, -9, 40, 40 }, { 0, -43, 0, -13, 49, 49 }, { -90, -43, 0, -13, 63, 49 }, { -188, -43, 0, -9, 60, 49 }, { 0, -60, 0, -4, 60, 66 }, { -102, -60, 0, -8, 78, 66 }, { -215, -60, 0, -4, 69, 66 }, { 0, -49, 0, -6, 71, 50 }, { -109, -49, 0, -6, 78, 50 }, { -237, -49, 0, -6, 49, 50 }, { 0, -60, 0, -4, 78, 66 }, { -113, -60, 0, -4, 102, 66 }, { -278, -60, 0, -4, 70, 66 }, { 0, -58, 0, -4, 84, 64 }, { -192, -58, 0, -4, 75, 64 }, { -262, -58, 0, -4, 68, 64 }, { -39, -41, -2, -14, 27, 18 }, { -39, -41, -2, -14, 27, 18 }, { -7, -35, 3, -9, 26, 13 }, new int[0], { -6, -47, 4, -8, 26, 13 }, { -23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26 } };
        this.hitBoxesRight = new int[][] { new int[0], new int[0], new int[0], { 0, -34, 0, -24, 40, 40 }, { 0, -43, 0, -43, 49, 49 }, { -90, -43, 0, -43, 63, 49 }, { -188, -43, 0, -43, 60, 49 }, { 0, -60, 0, -60, 60, 66 }, { -102, -60, 0, -60, 78, 66 }, { -215, -60, 0, -60, 69, 66 }, { 0, -49, 0, -49, 71, 55 }, { -109, -49, 0, -49, 78, 55 }, { -237, -49, 0, -49, 49, 55 }, { 0, -60, 0, -60, 78, 66 }, { -113, -60, 0, -60, 102, 66 }, { -278, -60, 0, -60, 70, 66 }, { 0, -58, 0, -58, 84, 64 }, { -192, -58, 0, -58, 75, 64 }, { -262, -58, 0, -58, 68, 64 }, { 1, -33, 1, -33, 37, 19 }, { -36, -30, 1, -30, 27, 16 }, { -18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10 }, { -8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26 }, { 8, -34, 8, -34, 18, 26 }, { 20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26 } };

        setFullScreenMode(true);
        finished2 = true;
        this.keyCode = 8888;
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.heroX = 3;
        this.bottomBound = 3;
        this.offsetX = 0;
        this.offsetY = 0;
        this.actionMode = 1;
        // Overrides the animFrame of 4 assigned above. The game starts on map 0 at position 3,3
        // with state 1.
        this.animFrame = 1;
        this.animFrame2 = 0;
        // Fixed 240x320 layout rather than the canvas's reported size. Both divide by 16 evenly,
        // so eventCounter is 15 and coinCount is 20, with no extra partial tile.
        screenHeight = 320;
        screenWidth = 240;
        // number of 16-pixel tiles needed to cover the screen, rounded up
        coinCount = screenHeight % 16 == 0 ? screenHeight / 16 : screenHeight / 16 + 1;
        eventCounter = screenWidth % 16 == 0 ? screenWidth / 16 : screenWidth / 16 + 1;
        battleTurn2 = 5;
        hitCount = 6;
        defaultFont();
        new Thread(this).start();
        this.game = new GameEngine(gameMidlet);
        this.game.logic.init();
    }

    public final void paint(Graphics g) {
        // While cursor is below 1, each paint decodes at most one of the first 20 string table
        // entries. All 20 are usable only after 20 splash paints. Entries from index 20 on are
        // never decoded here.
        if (cursor < 1) {
            // decode one string table entry per frame while the splash is shown
            if (decodeIndex < 20) {
                stringTable[decodeIndex] = decodeString(stringTable[decodeIndex]);
                decodeIndex++;
            }
            g.setColor(0x0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            if (offscreen != null) {
                g.drawImage(offscreen, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            return;
        }
        // Menu 5 opens automatically once skillTable[14][0] is 1. Setting its state to 1 keeps it
        // from reopening.
        if (game.menu.getState(0x0005) == 0 && skillTable[0x000e][0x0000] == 1) {
            game.menu.open(0x0005);
            game.menu.setState(0x0005, 1);
        }
        if (game.menu != null && game.menu.draw(g)) {
            return;
        }
        if (mode == MODE_CHARACTER) {
            if (Input.isPressed(GameEngine.keyMask)) {
                game.menu.open(0x0004);
                Input.consume(GameEngine.keyMask);
            }
        } else if (mode == MODE_GAME && Input.isPressed(GameEngine.keyMask)) {
            game.menu.open(0x0003);
            Input.consume(GameEngine.keyMask);
        }
        if (game.menu.checkFlag(0x0003, true)) {
            if (heroStats[0x0000][0x0000] == 1) {
                heroStats[0x0000][0x0002] = heroStats[0x0000][0x0004];
            }
            if (heroStats[0x0001][0x0000] == 1) {
                heroStats[0x0001][0x0002] = heroStats[0x0001][0x0004];
            }
        }
        if (game.menu.checkFlag(0x0004, true)) {
            String text = "";
            // slot and cameraY3 are fields used as loop counters, so their values persist after
            // these loops.
            for (slot = 0x0000; slot < 2; slot++) {
                if (heroStats[slot][0x0000] > 0 && heroStats[slot][0x0002] > 0) {
                    // This reads expTable before the level increment, so the level must be at
                    // least 1. At the level cap of 50 it still reads index 49.
                    attackPower[slot] = expTable[heroStats[slot][0x0001] - 1];
                    if (heroStats[slot][0x0001] < 50) {
                        heroStats[slot][0x0001]++;
                        // Each row holds an active flag in column 0, the level in column 1,
                        // current values in columns 2 and 3, stats in columns 4 to 9, and growth
                        // in columns 10 to 15. A level-up adds the growth to the stats, then
                        // refills the current values from columns 4 and 5.
                        for (cameraY3 = 0x0004; cameraY3 < 10; cameraY3++) {
                            heroStats[slot][cameraY3] += heroStats[slot][cameraY3 + 6];
                        }
                        for (cameraY3 = 0x0002; cameraY3 < 4; cameraY3++) {
                            heroStats[slot][cameraY3] = heroStats[slot][cameraY3 + 2];
                        }
                        text = new StringBuffer(String.valueOf(text)).append(elementNames[slot]).append("等级上升至").append(heroStats[slot][0x0001]).append("级！").toString();
                        // Skills are learned at levels 5, 14 and 23. They set flag columns 23, 24
                        // and 25 and name dialogLines entries 0, 2 and 4, index (level/9) * 2.
                        if (heroStats[slot][0x0001] % 9 == 5 && heroStats[slot][0x0001] < 24) {
                            heroStats[slot][23 + heroStats[slot][0x0001] / 9] = 1;
                            text = new StringBuffer(String.valueOf(text)).append(elementNames[slot]).append("学会").append(dialogLines[slot][heroStats[slot][0x0001] / 9 << 1]).append("！").toString();
                        }
                    }
                    appendText(text, -1);
                    text = "";
                }
            }
        }
        drawScene(g);
        // The clip is reset because scene states narrow it.
        g.setClip(0x0000, 0x0000, screenWidth, screenHeight);
        g.setColor(0xff0000);
        setDefaultFont(g);
        if (mode == MODE_CHARACTER) {
            g.setColor(255, 0, 0);
            g.drawString("按0键升级", 2, 2, Graphics.TOP | Graphics.LEFT);
        } else if (mode == MODE_GAME) {
            g.setColor(255, 0, 0);
            g.drawString("按0键恢复", 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void run() {
        if (cursor < 1) {
            // Each shown frame advances keyBase by exactly bufferSize, whether or not the frame
            // overran. Its final value is therefore fixed by its starting value, bufferSize and
            // endTime, not by wall time. Every guarded method subtracts keyBase from a hash, so
            // changing any of these three values changes every guard's result.
            while (keyBase < endTime) {
                if (isShown()) {
                    long startTime = System.currentTimeMillis();
                    doNothing();
                    repaint();
                    serviceRepaints();
                    int spent = (int) (System.currentTimeMillis() - startTime);
                    if (spent < bufferSize) {
                        try {
                            Thread.sleep(bufferSize - spent);
                        } catch (Exception e) {
                        }
                        keyBase += bufferSize;
                    } else {
                        keyBase += bufferSize;
                    }
                }
                // The loop reads isShown() again only across a call; without one it may spin forever.
                Thread.yield();
            }
            // If startApp throws, the exception is swallowed and the thread ends.
            enableLevel();
            try {
                startApp();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            // This is the game-loop branch, taken when the splash phase is already over.
            initElementData();
            mode = MODE_LOGO;
            gameState = 0;
            while (finished2) {
                try {
                    refreshFrame();
                    // The target frame time is 60 ms. Example: a frame that took 45 ms sleeps 15
                    // ms. A frame of 60 ms or more still sleeps 20 ms, and once finished is set
                    // the sleep is a fixed 80 ms.
                    frameDelay = 60 - (System.currentTimeMillis() - frameStartTime);
                    if (frameDelay <= 0) frameDelay = 20;
                    Thread.sleep(finished ? 80 : frameDelay);
                    frameStartTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (GameMidlet.instance != null) {
                GameMidlet.instance.destroyApp(true);
            }
        }
    }

    public final void hideNotify() {
        // Guarded methods silently do nothing unless the hash of their string table entry minus
        // keyBase equals the stored constant. The entry must already be decoded and keyBase must
        // hold its post-splash value. The int constants are widened to long for the comparison.
        if (guardKey14 != hashString(stringTable[14]) - keyBase) {
            return;
        }
        // Only the first hide while cursor is 1 moves it to 2; any other value is left alone.
        if (cursor == 1) {
            cursor++;
            return;
        }
    }

    private void refreshFrame() {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        repaint();
        serviceRepaints();
    }

    private void drawScene(Graphics g) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) {
            return;
        }
        g.setFont(Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // While a message box is up, the key is parked in savedAction. 8888, the value used
        // everywhere for "no key", is then what the mode drawers see, so they ignore input. The
        // key is restored afterwards so the message box can consume it.
        if (busyFlag) {
            savedAction = keyCode;
            keyCode = 8888;
        }
        switch (mode) {
            case MODE_LOGO:
                drawIntro(g);
                break;
            case MODE_MENU:
                drawTitle(g);
                break;
            case MODE_GAME:
                drawBattle(g);
                break;
            case MODE_CHARACTER:
                drawState(g);
                break;
        }
        // The active event draws over the mode scene but under the message box.
        if (hasOverlay) {
            events[activeActorIndex].draw(this, g);
        }
        if (busyFlag) {
            if (savedAction != 8888) {
                keyCode = savedAction;
            }
            updateTextReveal();
            drawMessage(g);
            savedAction = 8888;
        }
    }

    private void drawIntro(Graphics g) {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) {
            return;
        }
        // The post-increment runs one loading step per paint, so the logo is on screen before the
        // heavy image loads. Load failures are swallowed and leave the image field null.
        switch (gameState++) {
            case 0x0000:
                try {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(16777215);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    doorImage = Image.createImage("/logo1.png");
                    g.drawImage(doorImage, screenWidth - doorImage.getWidth() >> 1, screenHeight - doorImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    elapsed = currentTime();
                } catch (Exception e) {
                }
                break;
            case 0x0001:
                try {
                    doorImage = null;
                    arrowSprite = Image.createImage("/role.png");
                    floorImage = Image.createImage("/npc.png");
                    headImage = Image.createImage("/head.png");
                    loadImages();
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case 0x0002:
                try {
                    doorImage = null;
                    frameImage = Image.createImage("/5.png");
                    effectImage = Image.createImage("/m2.png");
                    fireImage = Image.createImage("/fire.png");
                    fire2Image = Image.createImage("/fire2.png");
                    fire3Image = Image.createImage("/fire3.png");
                    fireConImage = Image.createImage("/firecon.png");
                    backgroundImage = Image.createImage("/bg.png");
                    background0Image = Image.createImage("/bg0.png");
                    background1Image = Image.createImage("/bg1.png");
                    imgExplosion = Image.createImage("/screen.png");
                    dialogImage = Image.createImage("/dialog.png");
                    bottomBar = Image.createImage("/dialog1.png");
                    buttonImage = Image.createImage("/button.png");
                    buttonNormalImage = Image.createImage("/button0.png");
                    buttonPressedImage = Image.createImage("/button1.png");
                    backdrop = Image.createImage("/fightback.png");
                    frameOverlay = Image.createImage("/upframe.png");
                    bottomImage = Image.createImage("/downframe.png");
                    System.gc();
                    try {
                        // This holds the first logo for at least 1500 ms from when it was drawn.
                        // Example: if loading took 600 ms, it sleeps 900 ms.
                        if (1500L - (currentTime() - elapsed) > 0) {
                            Thread.sleep(1500L - (currentTime() - elapsed));
                        }
                    } catch (Exception e) {
                    }
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    doorImage = Image.createImage("/logo2.png");
                    g.drawImage(doorImage, screenWidth - doorImage.getWidth() >> 1, screenHeight - doorImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    elapsed = currentTime();
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case 0x0003:
                try {
                    doorImage = null;

                    System.gc();
                    // gameState has already been incremented to 4 by the switch, so it must be
                    // reset here for the menu to start at state 0.
                    mode = MODE_MENU;
                    gameState = 0;
                    difficulty = 0;
                    if (1500L - (currentTime() - elapsed) > 0) {
                        Thread.sleep(1500L - (currentTime() - elapsed));
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    private void drawTitle(Graphics g) {
        if (guardKey16 != hashString(stringTable[16]) - keyBase) {
            return;
        }
        switch (gameState) {
            case 0x0000:
                g.setClip(0x0000, 0x0000, screenWidth, screenHeight);
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0x0);
                if (imgMenu == null) {
                    try {
                        imgMenu = Image.createImage("/title.png");
                        boxImage = Image.createImage("/name.png");
                    } catch (Exception e) {
                    }
                }
                g.drawImage(imgMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(boxImage, 20, screenHeight - score, 0x0014);
                // The name plate slides up 2 px per frame, and the menu appears only when score is
                // exactly 76. Score must start even and change in steps of 2, or it will never
                // equal 76.
                if (score < 76) {
                    score += 2;
                }
                if (score == 76) {
                    g.drawImage(buttonNormalImage, screenWidth >> 1, 222, Graphics.TOP | Graphics.HCENTER);
                    drawOutlinedText(g, mainMenuItems[difficulty], screenWidth >> 1, 227, 0xffffff, 0x0, Graphics.TOP | Graphics.HCENTER);
                    // After playerCount is cleared, for example by a failed load, the no-progress
                    // notice shows for three frames while battleResult counts 0, 1, 2. After that
                    // playerCount becomes 1 and the notice stops.
                    if (playerCount != 0 || battleResult >= 3) {
                        playerCount = 1;
                        battleResult = 0;
                    } else {
                        g.drawImage(dialogImage, 2, screenHeight - 48, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0xff0000);
                        g.drawString("没有进度", 54, screenHeight - 45, Graphics.TOP | Graphics.LEFT);
                        battleResult++;
                    }
                    switch (keyCode) {
                        case -6:
                        case '5': {
                            gameState = difficulty + 1;
                            score = 0;
                            keyCode = 8888;
                            break;
                        }
                        case -4: {
                            g.drawImage(buttonPressedImage, screenWidth >> 1, 222, Graphics.TOP | Graphics.HCENTER);
                            drawOutlinedText(g, mainMenuItems[difficulty], screenWidth >> 1, 227, 0xffffff, 0x0, Graphics.TOP | Graphics.HCENTER);
                            // The entry cycles through 0 to 4 and wraps at both ends. The early
                            // return keeps the pressed-button image for this frame.
                            difficulty = difficulty < 4 ? (byte) (difficulty + 1) : 0;
                            keyCode = 8888;
                            return;
                        }
                        case -3: {
                            g.drawImage(buttonPressedImage, screenWidth >> 1, 222, Graphics.TOP | Graphics.HCENTER);
                            drawOutlinedText(g, mainMenuItems[difficulty], screenWidth >> 1, 227, 0xffffff, 0x0, Graphics.TOP | Graphics.HCENTER);
                            difficulty = difficulty > 0 ? (byte) (difficulty - 1) : 4;
                            keyCode = 8888;
                            return;
                        }
                    }
                }
                break;
            case 0x0001: {
                gameState = 6;
                break;
            }
            case 0x0002: {
                byte loaded = loadGame();
                if (loaded != 0) {
                    return;
                }
                gameState = 0;
                battleResult = 0;
                playerCount = 0;
                break;
            }
            case 0x0003: {
                if (drawTextDialog(g, introText) != 0) {
                    gameState = 0;
                }
                break;
            }
            case 0x0004: {
                if (drawTextDialog(g, copyrightText) != 0) {
                    gameState = 0;
                }
                break;
            }
            case 0x0005: {
                // Clearing finished2 ends the game loop in run, which then destroys the MIDlet.
                finished2 = false;
                break;
            }
            case 0x0006: {
                if (drawTextDialog(g, confirmText) != 0) {
                    // A confirmed new game places the hero at (12, 25) and loads level 1.
                    initStatTables();
                    heroX = 12;
                    bottomBound = 25;
                    loadLevel(1);
                    tileSheet = null;
                    animFrame = 1;
                    return;
                }
                break;
            }
            case 0x0007: {
                if (drawTextDialog(g, endingText) != 0) {
                    gameState = 0;
                }
                break;
            }
        }
    }

    private byte drawTextDialog(Graphics g, String text) {
        if (dialogTimeKey != hashString(stringTable[3]) - keyBase) {
            return 0;
        }
        // The text starts 180 px down and rises 2 px per frame, because lastSelected grows by 2 on
        // every call. Pressing -7 resets both the scroll and the page count.
        int top = 180 - lastSelected;
        g.setClip(0x0000, 0x0000, screenWidth, screenHeight);
        int lines = 0, column = 0, index;
        // find how far the text is revealed for the current page count
        for (index = 0; index < text.length() && lines / 1000 < dialogPages; index++) {
            if (text.charAt(index) == '&') {
                column = 0;
            }
            column++;
            if (column >= 9 || text.charAt(index) == '\n') {
                lines++;
                column = 0;
                if (index < text.length() - 1 && text.charAt(index + 1) == '\n') {
                    index++;
                }
            }
        }
        g.drawImage(imgExplosion, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (index < text.length()) {
            g.setClip(0, 80, screenWidth, 224);
            g.setColor(0xff2020);
            drawWrappedText(g, text, 24, top, index, 1000, 8);
        }
        lastSelected += 2;
        // This is a reference comparison. Only the confirmText object itself gets the confirm
        // label; an equal string held in another object gets the back label.
        if (text == confirmText) {
            drawChoiceButtons(g, "", "确定");
        } else {
            drawChoiceButtons(g, "", "返回");
        }
        switch (keyCode) {
            case -7: {
                dialogPages = 0;
                lastSelected = 0;
                return 1;
            }
            default:
                return 0;
        }
    }

    private void drawChoiceButtons(Graphics g, String left, String right) {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) {
            return;
        }
        // When paused, both labels are drawn 20 px lower.
        if (paused) {
            drawOutlinedText(g, left, 30, screenHeight - 34, 0xffffff, 0x0, Graphics.TOP | Graphics.LEFT);
            drawOutlinedText(g, right, 184, screenHeight - 34, 0xffffff, 0x0, Graphics.TOP | Graphics.LEFT);
        } else {
            drawOutlinedText(g, left, 30, screenHeight - 54, 0xffffff, 0x0, Graphics.TOP | Graphics.LEFT);
            drawOutlinedText(g, right, 184, screenHeight - 54, 0xffffff, 0x0, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void chooseNextStep(int x, int y, int targetX, int targetY) {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        int up = y - 1, down = y + 1, left = x - 1, right = x + 1, distance;
        // A squared distance of 1 means the target is orthogonally adjacent. The walk ends by
        // feeding '5' as the key and setting gameOver.
        if ((distance = (x - targetX) * (x - targetX) + (y - targetY) * (y - targetY)) == 1)

        {
            keyCode = '5';
            System.out.println("finsht");
            gameOver = true;
            return;
        }
        // State 0 tries neighbours in the order up, down, left, right, which are keyCodes -1, -2,
        // -3 and -4 as the tested cell shows. It takes the first walkable one that cuts the
        // squared distance by more than 1. Example: from (5,5) to (5,9), the distance is 16 and
        // stepping down gives 9, a cut of 7, so it moves down. A step that only closes an axis gap
        // of 1 cuts by exactly 1 and is not taken.
        switch (battleStep) {
            case 0x0000: {
                if (isPassable(x, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    keyCode = -1;
                    return;
                }
                if (isPassable(x, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    keyCode = -2;
                    return;
                }

                if (isPassable(left, y) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -3;
                    return;
                }
                if (isPassable(right, y) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -4;
                    return;
                }
                // No greedy move was found. When the target is in the same column or row, the
                // search switches to walking along the blockage. States 1 and 2 move down, then
                // up, looking sideways for an opening. States 3 and 4 move left, then right,
                // looking vertically. Any opening that makes progress returns the search to state
                // 0.
                if (x == targetX) {
                    battleStep = 0x0003;
                }
                if (y == targetY) {
                    battleStep = 0x0001;
                }
                break;
            }
            case 0x0001: {
                if (isPassable(left, y + 1) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -3;
                    battleStep = 0;
                    return;
                }
                if (isPassable(right, y + 1) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -4;
                    battleStep = 0;
                    return;
                }
                if (isPassable(x, down)) {
                    keyCode = -2;
                } else {
                    battleStep = 0x0002;
                }
                return;
            }
            case 0x0002: {
                if (isPassable(left, y - 1) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -3;
                    battleStep = 0;
                    return;
                }
                if (isPassable(right, y - 1) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -4;
                    battleStep = 0;
                    return;
                }

                if (isPassable(x, up)) {
                    keyCode = -1;
                }

                break;
            }
            case 0x0003: {
                if (isPassable(x - 1, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    keyCode = -2;
                    battleStep = 0;
                    return;
                }
                if (isPassable(x - 1, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    keyCode = -1;
                    battleStep = 0;
                    return;
                }

                if (isPassable(left, y)) {
                    keyCode = -3;
                } else {
                    battleStep = 0x0004;
                }
                return;
            }
            case 0x0004: {
                if (isPassable(x + 1, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    keyCode = -2;
                    battleStep = 0;
                    return;
                }

                if (isPassable(x + 1, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    keyCode = -1;
                    battleStep = 0;
                    return;
                }
                if (isPassable(right, y)) {
                    keyCode = -4;
                }
                break;
            }
        }
    }

    private void drawBattle(Graphics g) {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        switch (gameState) {
            case 0x0000: {
                if (!busyFlag && !hasOverlay) {
                    if (inputLocked) {
                        System.out.println("fx=" + cameraX2 + " fy=" + cameraY2);
                        // In autopilot, a new step is chosen only between walk frames, while
                        // animFrame2 is 0, and it heads toward (cameraX2, cameraY2). Arrival
                        // clears inputLocked.
                        if (animFrame2 == 0) {
                            chooseNextStep(heroX, bottomBound, cameraX2, cameraY2);
                            if (gameOver) {
                                inputLocked = false;
                            }
                        }
                    }
                    updateWalk();
                    if (actionMode == 1) {
                        switch (keyCode) {
                            case -7: {
                                gameState = 0x0001;
                                exitFlag = 0x0000;
                                keyCode = 8888;
                                activeUnit = 0x0000;
                                break;
                            }
                            case -6: {
                                gameState = 0x0002;
                                exitFlag = 0x0000;
                                bossDefeated = false;
                                keyCode = 8888;
                                break;
                            }
                            case '3': {
                                gameState = 0x0007;
                                exitFlag = 0x0000;
                                keyCode = 8888;
                            }
                            break;
                        }
                    }
                }
                drawCardPage(g);
                break;
            }
            case 0x0001: {
                drawScreenState(g);
                break;
            }
            case 0x0002: {
                drawCardPage(g);
                drawMainMenuScreen(g);
                break;
            }
            case 0x0003: {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                gameState = 0x0004;
                cursorRow = 0;
                break;
            }
            case 0x0004: {
                // The level is loaded only on the first frame of the transition. cursorRow then
                // grows by 3 per frame, and each black half slides out by screenWidth/20 per unit.
                // On a 240-pixel screen that is 36 px per frame.
                if (cursorRow == 0) {
                    loadLevel(chapterIndex);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                g.fillRect(0 - screenWidth / 20 * cursorRow, 0, screenWidth >> 1, screenHeight);
                g.fillRect((screenWidth >> 1) + screenWidth / 20 * cursorRow, 0, screenWidth >> 1, screenHeight);
                cursorRow += 3;
                if (cursorRow >= 10) {

                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(frameOverlay, 0, -53 + cursorRow, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(bottomImage, 0, screenHeight + 13 - cursorRow, Graphics.TOP | Graphics.LEFT);
                }
                // cursorRow reaches 54 on the 18th frame, and by then the frames have slid to
                // their rest position.
                if (cursorRow >= 53) {

                    drawCardPage(g);
                    gameState = 0x0000;
                }
                break;
            }
            case 0x0005: {
                if (drawTextDialog(g, introText) != 0) {
                    gameState = 0x0002;
                    return;
                }
                break;
            }
            case 0x0007: {
                drawQuestPage(g);
                break;
            }
            case 0x0006:
                break;
        }
        if (gameState == 0x0003 || gameState == 0x0004) {
            drawPanel(g, (screenWidth >> 1) - 52 - 2 - 2, 155, 109, 26, 419469, true);
            g.setColor(232, 220, 192);
            // chapterIndex is 1-based here and must be at least 1.
            g.drawString(chapterTitles[chapterIndex - 1], screenWidth >> 1, 160, Graphics.TOP | Graphics.HCENTER);
        }
    }

	private void drawMainMenuScreen(Graphics g) {
		// Every draw and update method opens with this check. If the hash of the table entry minus
		// keyBase differs from the stored constant, it returns before drawing anything. It also
		// returns before consuming keyCode.
		if (drawCheckF != hashString(stringTable[19]) - keyBase) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);

		// 绘制主界面背景
		g.drawImage(imgExplosion, 0, 0, 20);

        // 绘制主界面边框
        g.setColor(1, 234, 100);
        g.drawRect(0, 0, screenWidth-1, screenHeight-1);

		// 确认对话框按钮
        if(bossDefeated)
            drawChoiceButtons(g, "确定", "取消");

		this.slot = 0;

		while (this.slot < 6) {
			g.setColor(0xee9e53);
			// The entry under the cursor (alpha) is drawn in red.
			int color = (this.slot == alpha) ? 0xff0000 : 0xffffff;

            drawOutlinedText(g, enemyNames[slot], 88, 100 + this.slot * 17, 0xf4cc13, color, 20);

			++this.slot;
		}

		// The save message stays up for 3 frames. battleTurn counts the frames, and both values
		// reset afterwards.
		if (gameOver2 && battleTurn < 3) {
			g.setColor(0xff0000);
			g.drawImage(dialogImage, 2, screenHeight - 48, 20);
			g.drawString("保存成功", 54, screenHeight - 45, 20);
			battleTurn = (byte) (battleTurn + 1);
		} else {
			gameOver2 = false;
			battleTurn = 0;
		}

		// The no-save message shows for 3 frames when loading failed. playerCount is then set back
		// to 1.
		if (playerCount == 0 && battleResult < 3) {
			g.drawImage(dialogImage, 2, screenHeight - 48, 20);
			g.setColor(0xff0000);
			g.drawString("没有进度", 54, screenHeight - 45, 20);
			battleResult = (byte) (battleResult + 1);
		} else {
			playerCount = 1;
			battleResult = 0;
		}

		switch (keyCode) {
			case -7: {
                // While the confirm dialog is open, back closes it instead of leaving the menu.
                if(bossDefeated) {
                    bossDefeated = false;
                    break;
                }

				gameState = 0;
				break;
			}

			case -6:
            case KEY_NUM5: {
				switch (alpha) {
					case 0: {
						gameState = 0;
						break;
					}

					case 1: {
						if (saveGame()) {
							gameOver2 = true;
						}
						break;
					}

                    case 2: {
                        if (loadGame() == 0) {
                            playerCount = 0;
                            battleResult = 0;
                        }

                        break;
                    }

					case 3: {
						gameState = 5;
						break;
					}

					case 4: {
						exitPending = true;
						gameState = 7;
						break;
					}

                    case 5: {
                        // Item 5 needs two confirms. The first opens the dialog, and the second
                        // unloads the level and switches to mode 1.
                        if (bossDefeated) {
                            unloadLevel();
                            mode = 1;
                            gameState = 0;                            
                        }
                        bossDefeated = true;
                        break;
                    }

					default:
						break;
				}
				break;
			}

			case -2: {
				// The cursor wraps over the six entries, 0 to 5, in both directions.
				alpha = (byte) ((alpha + 1) % 6);
				break;
			}

			case -1: {
				if (alpha == 0) {
					alpha = 5;
				} else {
					--alpha;
				}
				break;
			}

			default:
				break;
		}

		// 8888 matches no key case, so setting it marks the press as handled and each press acts
		// only once.
		keyCode = 8888;
	}

	private void drawQuestPage(Graphics g) {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return;
		}

		g.setColor(110, 127, 118);
		g.fillRect(0, 0, screenWidth, screenHeight);

		switch (chapterIndex) {
			case 1: {
				loadingText = "1.找奶奶接任务，出村前与山姆大叔、娅纱对话；\n2.去亡灵墓地试练；";
				break;
			}

			case 2: {
				loadingText = "1.进入亡灵洞穴寻找灵光剑；";
				break;
			}

			case 3: {
				loadingText = "1.寻找并得到灵光剑，回村找奶奶交付任务；";
				break;
			}

			case 4: {
				loadingText = "1、找到灵光剑后回复奶奶。";
				break;
			}

			case 5:
			case 6: {
				loadingText = "1、就出被困精灵\n2、拜见精灵王";
				break;
			}

			case 7: {
				loadingText = "1、去暗黑森林抢回被夺宝石";
				break;
			}

			case 8:
			case 9:
			case 10: {
				loadingText = "1、将宝石还给精灵王\n2、把一切告诉奶奶";
				break;
			}

			case 11: {
				loadingText = "1、再探暗黑森林\n2、通过森林找到野心家";
				break;
			}

			case 12: {
				loadingText = "1、打听情况\n2、追击野心家";
				break;
			}

			case 13: {
				loadingText = "1、到处逛逛\n2、调查大巫师";
				break;
			}

			case 14:
			case 15:
			case 16: {
				loadingText = "1、向深处行进\n2、找到大巫师本尊";
				break;
			}

			default:
				break;
		}

		g.drawImage(imgExplosion, 0, 0, 20);
		drawOutlinedText(g, "任务:", screenWidth >> 1, 55, 0xff0000, 0, 17);
		int lineNo = 0;
		int lineLength = 0;
		int index = 0;
		g.setColor(0);

		// With dialogPages positive, this runs index to the end of the text, so the block below
		// draws nothing. At zero or below, drawing starts from the first character.
		for (; index < loadingText.length() && 0 < dialogPages; ++index) {
			++lineLength;
		}

		if (index < loadingText.length()) {
			String lineText = "";

			// 每行最多 8 个字，遇到换行符或文本结尾时换行
			for (; index < loadingText.length() && lineNo < 9; ++index) {
				if (loadingText.charAt(index) != '\n') {
					lineText = new StringBuffer(String.valueOf(lineText)).append(loadingText.charAt(index)).toString();
				}

				// A line is flushed after 8 characters, at a newline, or at the last character, so
				// a short final line is still drawn. No more than 9 lines are drawn. For example,
				// the 14-character chapter 2 text draws as lines of 8 and 6.
				if (++lineLength >= 8 || loadingText.charAt(index) == '\n' || index >= loadingText.length() - 1) {
					g.drawString(lineText, 20, 75 + lineNo * 18, 0);
					++lineNo;
					lineLength = 0;
					lineText = "";
				}
			}
		}

		// 绘制选择按钮
		 drawChoiceButtons(g, "", "返回");

		// 处理按键逻辑
		switch (keyCode) {
            case -7: {
				// This case falls through into default, which only breaks. It returns to state 2
				// when the page was opened from main-menu item 4, otherwise to state 0. Other keys
				// are left in keyCode.
				gameState = exitPending == true ? 2 : 0;
				exitPending = false;
				keyCode = 8888;
			}

			default:
				break;
		}
	}

	private void drawCardPage(Graphics g) {
		if (drawCheckB != hashString(stringTable[11]) - keyBase) {
			return;
		}

		// The byte cast wraps the value into -128..127 before widening to short. For example,
		// offsetX 10 gives -26.
		this.cameraX = (byte) (-offsetX - 16);
		this.cameraY = (byte) (-offsetY - 16);
		this.cardX = this.cameraX;
		this.cardY = this.cameraY;
		this.boxX = (short) scrollX;
		this.boxY = (short) scrollY;
		// The box is eventCounter + 2 wide and coinCount + 2 tall, measured from the scroll
		// position.
		this.boxRight = (short) (boxX + eventCounter + 2);
		this.boxBottom = (short) (boxY + coinCount + 2);
		drawMap(g);
		drawMap2(g);
		g.setClip(0, 0, screenWidth, screenHeight);
		/* 地图视角顶栏 */
		g.drawImage(frameOverlay, 0, 0, 20);
		g.setColor(0xffffff);
		// Titles are indexed from chapterIndex - 1, so chapterIndex must be at least 1.
		drawOutlinedText(g, this.chapterTitles[chapterIndex - 1], screenWidth >> 1, 0, 0xffffff, 0, 17);
		g.drawImage(bottomImage, 0, screenHeight - 40, 20);
		drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][2]).toString(), 80, screenHeight - 10);

		drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][3]).toString(), 145, screenHeight - 10);
	}

	private void drawScreenState(Graphics g) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}

		// Values 3 and 4 both open the item menu. Any other value draws nothing.
		switch (this.exitFlag) {
			case 0: {
				drawStatsPage(g);
				return;
			}

			case 1: {
				drawDetailPage(g);
				return;
			}

			case 2: {
				drawEquipmentPanel(g);
				return;
			}

			case 3:
			case 4: {
				drawItemMenu(g);
				return;
			}

			case 5: {
				drawSkillScreen(g);
				return;
			}
		}
	}

	private void updateCursor() {
		if (drawCheckD != hashString(stringTable[15]) - keyBase) {
			return;
		}

		switch (this.keyCode) {
			case -4: {
				// Left and right cycle through units 0 to 2, skipping units whose heroStats entry
				// 0 is not 1. Unit 0 is always reachable. This method does not reset keyCode.
				switch (this.activeUnit) {
					case 0: {
						if (heroStats[1][0] == 1) {
							this.activeUnit = 1;
							return;
						} else if (heroStats[2][0] == 1) {
							this.activeUnit = 2;
							return;
						} else {
							return;
						}
					}

					case 1: {
						if (heroStats[2][0] == 1) {
							this.activeUnit = 2;
							return;
						} else {
							this.activeUnit = 0;
							return;
						}
					}

					case 2: {
						this.activeUnit = 0;
						return;
					}
					default:
						return;
				}
			}

			case -3: {
				switch (this.activeUnit) {
					case 0: {
						if (heroStats[2][0] == 1) {
							this.activeUnit = 2;
							return;
						} else if (heroStats[1][0] == 1) {
							this.activeUnit = 1;
							return;
						} else {
							return;
						}
					}

					case 1: {
						this.activeUnit = 0;
						return;
					}

					case 2: {
						if (heroStats[1][0] == 1) {
							this.activeUnit = 1;
							return;
						} else {
							this.activeUnit = 0;
							return;
						}
					}

					default:
						break;
				}
			}

			default:
				break;
		}
	}

	private void drawStatsPage(Graphics g) {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		g.drawImage(backgroundImage, 0, 0, 20);

		// 绘制选择按钮
		drawChoiceButtons(g, "确定", "返回");

		int rowY = 0;
		this.slot = 0;

		while (this.slot < 2) {
			// 卡片从两侧滑入
			if (this.activeUnit == this.slot) {
				g.drawImage(background1Image, -176 + this.score, rowY, 20);
			} else {
				g.drawImage(background0Image, 176 - this.score, rowY, 20);
			}

			// Both cards reach x = 0 when score is 176. The step runs once per slot, so 8 per
			// frame: 22 frames from 0. The equality check below relies on score starting at a
			// multiple of 4.
			if (this.score < 176) {
				this.score += 4;
			}

			if (this.score == 176) {
				if (this.heroStats[this.slot][0] == 1) {
					g.setClip(30, 3 + rowY, 40, 50);
					switch (this.slot) {
						case 0:
							g.drawImage(this.headImage, 30, rowY + 3, 20);
							break;

						case 1:
							// 第二个角色的头像
							g.drawImage(this.headImage, -90, 3 + rowY, 20);
							break;
					}

					g.setClip(0, 0, screenWidth, screenHeight);

					if (this.activeUnit == this.slot) {
						// 光标区域，未绘制内容
						g.setClip(15, 14 + rowY, 18, 18);
						g.setClip(0, 0, screenWidth, screenHeight);
					}

					g.setColor(0xffffff);

					if (this.activeUnit == this.slot) {
						g.setColor(0xffff00);
					}


					g.drawString(new StringBuffer("体力    ").append(String.valueOf(this.heroStats[this.slot][2])).append("/")
							.append(String.valueOf(this.heroStats[this.slot][4])).toString(), 73, 4 + rowY, 20);
					g.drawString(new StringBuffer("精力    ").append(String.valueOf(this.heroStats[this.slot][3])).append("/")
							.append(String.valueOf(this.heroStats[this.slot][5])).toString(), 73, 20 + rowY, 20);

				}
			}

			++this.slot;
			rowY += 58;
		}

		switch (this.keyCode) {
			case -1: {
				--this.activeUnit;
				// Here the cursor wraps between units 0 and 1 only.
				if (this.activeUnit < 0) {
					this.activeUnit = 1;
				}
				break;
			}

			case -2: {
				++this.activeUnit;
				if (this.activeUnit > 1) {
					this.activeUnit = 0;
				}
				break;
			}

			case -6:
            case KEY_NUM5: {
				// Only a unit whose heroStats entry 0 equals 1 can be opened.
				if (this.heroStats[this.activeUnit][0] == 1) {
					this.exitFlag = 1;
				}
				break;
			}

			case -7: {
				this.gameState = 0;
				// Score is reset so the slide-in plays again on the next visit.
				this.score = 0;
				break;
			}
		}

		this.keyCode = 8888;
	}

	private void drawThreeButtons(Graphics g, String first, String second, String third, int baseY) {
		if (checkKey != hashString(stringTable[4]) - keyBase) {
			return;
		}

		if (this.keysHeld == 0) {
			g.setColor(0xffffff);
			// At animStep 0 the panels sit at (120, baseY-30), (87, baseY) and (54, baseY-30). At
			// step 3 with keysHeld 0 they reach (87, baseY), (54, baseY-30) and (120, baseY-30),
			// which is one rotation. keysHeld 1 runs the rotation the other way.
			drawPanel(g, 120 - this.animStep * 11, baseY - 30 + 10 * animStep, 41, 20, 419469, true);
			g.drawString(first, 120 - this.animStep * 11 + 3 + 3, baseY - 30 + 10 * animStep + 2, 20);
			drawPanel(g, 87 - this.animStep * 11, baseY - 10 * animStep, 41, 20, 419469, true);
			g.drawString(second, 87 - this.animStep * 11 + 3 + 3, baseY - 10 * animStep + 2, 20);
			drawPanel(g, 54 + this.animStep * 22, baseY - 30, 41, 20, 419469, true);
			g.drawString(third, 54 + this.animStep * 22 + 3 + 3, baseY - 30 + 2, 20);
		} else {
			g.setColor(0xffffff);
			drawPanel(g, 54 + this.animStep * 11, baseY - 30 + 10 * animStep, 41, 20, 419469, true);
			g.drawString(first, 54 + this.animStep * 11 + 3 + 3, baseY - 30 + 10 * animStep + 2, 20);
			drawPanel(g, 120 - this.animStep * 22, baseY - 30, 41, 20, 419469, true);
			g.drawString(second, 120 - this.animStep * 22 + 3 + 3, baseY - 30 + 2, 20);
			drawPanel(g, 87 + this.animStep * 11, baseY - 10 * animStep, 41, 20, 419469, true);
			g.drawString(third, 87 + this.animStep * 11 + 3 + 3, baseY - 10 * animStep + 2, 20);
		}
	}

	private void drawDetailPage(Graphics g) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}

		// The step is capped at 3 so the button rotation stops at its end position.
		if (this.animStep >= 3) {
			this.animStep = 3;
		}

		// 绘制背景

		g.setClip(0, 0, screenWidth, screenHeight);

		g.drawImage(backgroundImage, 0, 0, 20);
		g.drawImage(imgExplosion, 0, 0, 20);

		// 绘制选择按钮
        drawChoiceButtons(g, "确定", "返回");

		g.setClip(100, 10, 38, 35);
		switch (this.activeUnit) {
			case 0: {
				g.drawImage(this.headImage, 97, 10, 20);
				break;
			}

			case 1: {
				g.drawImage(this.headImage, -23, 10, 20);
				break;
			}

			default:
				break;
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		g.setColor( 0 );
		g.drawString( "体力", 18, 56, 20 );
		g.drawString( "法力", 18, 76, 20 );
		g.drawString( "经验", 18, 96, 20 );
		g.drawString( "攻击", 18, 116, 20 );
		g.drawString( "等级", 105, 56, 20 );
		g.drawString( "敏捷", 105, 76, 20 );
		g.drawString( "防御", 105, 96, 20 );
		g.drawString( "武术", 105, 116, 20 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][2] ) + "/" + String.valueOf( this.heroStats[this.activeUnit][4] ), 93, 56, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][3] ) + "/" + String.valueOf( this.heroStats[this.activeUnit][5] ), 93, 76, 24 );
		g.drawString( String.valueOf( this.attackPower[this.activeUnit] ), 93, 96, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][6] ), 93, 116, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][1] ), 158, 56, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][8] ), 158, 76, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][7] ), 158, 96, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][9] ), 158, 116, 24 );
		this.slot = 0;

		while (this.slot < 3) {
			if (this.npcY == 0) {
				this.drawThreeButtons(g, "装备", "武功", "物品", 180);
			} else if (this.npcY == 1) {
				this.drawThreeButtons(g, "物品", "装备", "武功", 180);
			} else {
				this.drawThreeButtons(g, "武功", "物品", "装备", 180);
			}

			++this.slot;
		}

		// equipIndex cycles 0, 1, 2 on successive frames and moves the selector inside the 24x33
		// clip.
		if (this.equipIndex >= 3) {
			this.equipIndex = 0;
		}

		g.setClip( 95, screenHeight - 33 - 8, 24, 33 );
		switch (this.equipIndex) {
			case 0: {
				g.drawImage(this.fireConImage, 105, screenHeight - 33 - 8, 20);
				break;
			}

			case 1: {
				g.drawImage(this.fireConImage, 80, screenHeight - 33 - 8, 20);
				break;
			}

			case 2: {
				g.drawImage(this.fireConImage, 57, screenHeight - 33 - 8, 20);
				break;
			}

			case 3: {
				g.drawImage(this.fireConImage, 30, screenHeight - 33 - 8, 20);
				break;
			}

			default:
				break;
		}


		++equipIndex;
		g.setClip(0, 0, screenWidth, screenHeight);
		++this.animStep;

		switch (this.keyCode) {
			case -4: {
				this.keysHeld = 1;
				this.animStep = 0;
				// Left rotates npcY 0 to 2 to 1, and right rotates it 0 to 1 to 2. The first label
				// drawn is the page that confirm opens.
				switch (this.npcY) {
					case 0: {
						this.npcY = 2;
						break;
					}

					case 1: {
						this.npcY = 0;
						break;
					}

					case 2: {
						this.npcY = 1;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -3: {
				this.keysHeld = 0;
				this.animStep = 0;
				switch (this.npcY) {
					case 0: {
						this.npcY = 1;
						break;
					}

					case 1: {
						this.npcY = 2;
						break;
					}

					case 2: {
						this.npcY = 0;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -6:
            case KEY_NUM5: {
				// The mapping is 0 to the equipment panel, 1 to the item menu and 2 to the skill
				// screen.
				switch (this.npcY) {
					case 0: {
						this.exitFlag = 2;
						break;
					}

					case 1: {
						this.exitFlag = 3;
						break;
					}

					case 2: {
						this.exitFlag = 5;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -7: {
				this.exitFlag = 0;
				break;
			}

			default:
				break;
		}

		this.keyCode = 8888;
	}

    private void drawEquipmentPanel(Graphics graphics) {
        // Every method here does nothing, or returns 0, when its hashed string table entry does
        // not match the stored check value.
        if(guardKey9 != hashString(stringTable[9]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.imgExplosion, 0, 0, 20);
        drawChoiceButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        // Only a 38x35 window of headImage shows. Unit 1 draws 120 pixels further left, so a
        // different part of the image fills the window.
        graphics.setClip(100, 9, 38, 35);
        switch(this.activeUnit) {
           case 0:
              graphics.drawImage(this.headImage, 97, 8, 20);
              break;
           case 1:
              graphics.drawImage(this.headImage, -23, 8, 20);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);

        // The three equipped items are stored in heroStats[unit][20..22]. A value of 0 or less
        // means the slot is empty.
        for(this.slot = 0; this.slot < 3; ++this.slot) {
           graphics.setColor(0);
           // 16711680 is 0xFF0000, the highlight red.
           if(this.slot == this.equipSlot) {
              graphics.setColor(16711680);
           }

           graphics.drawString(this.bodyParts[this.slot], 20, 60 + 20 * this.slot - 8, 20);
           this.attacker = this.heroStats[this.activeUnit][20 + this.slot];
           if(this.attacker <= 0) {
              graphics.drawString("\u65e0", 45, 60 + 20 * this.slot - 8, 20);
           } else {
              graphics.drawString(this.itemNames[this.attacker][0], 45, 60 + 20 * this.slot - 8, 20);
              graphics.drawString(this.itemNames[this.attacker][1], 162, 60 + 20 * this.slot - 8, 24);
           }
        }

        int rowY = 108;
        graphics.setColor(15);
        graphics.drawString("\u88c5\u5907\u540d", 19, rowY - 3, 20);
        graphics.drawString("\u5c5e\u6027", 94, rowY - 3, 20);
        graphics.drawString("\u6570\u91cf", 182, rowY - 3, 24);
        graphics.drawLine(13, rowY + 14, screenWidth - 14, rowY + 14);
        rowY += 20;

        // slot advances only after a full row is drawn, while rowY advances on every pass.
        for(this.slot = 0; this.slot < 4; rowY += 20) {
           graphics.setColor(0);
           this.attacker = this.findItemInRange(this.bombs + this.slot, 12, 45);
           if(this.attacker < 0) {
              break;
           }

           // Any hit past 34 is shown as entry 45 and ends the list, so at most one such row
           // closes it.
           if(this.attacker > 34) {
              this.attacker = 45;
           }

           if(this.slot == this.rupees && this.arrows == 1) {
              graphics.setColor(16711680);
           }

           graphics.drawString(this.itemNames[this.attacker][0], 19, rowY - 3, 20);
           graphics.drawString(this.itemNames[this.attacker][1], 94, rowY - 3, 20);
           if(this.attacker == 45) {
              break;
           }

           graphics.drawString(String.valueOf(this.skillTable[this.attacker][0]), 182, rowY - 3, 24);
           ++this.slot;
        }

        switch(this.keyCode) {
           case -7:
              if(this.mode == 2) {
                 this.exitFlag = 1;
              } else {
                 this.gameState = 1;
              }

              this.arrows = 0;
              this.rupees = 0;
              this.bombs = 0;
              this.equipSlot = 0;
              break;
           case -6:
           // 53 is the code for the '5' key, handled the same as confirm.
           case 53:
              switch(this.arrows) {
                 case 0:
                    this.arrows = 1;
                    break;
                 case 1:
                    String message = this.elementNames[this.activeUnit];
                    this.attacker = this.heroStats[this.activeUnit][20 + this.equipSlot];
                    this.count = this.findItemInRange(this.bombs + this.rupees, 12, 34);
                    if(this.count < 0) {
                       this.count = 45;
                    }

                    // slot 0 takes items 19-23, 29, 32 and 33; slot 1 takes 12-18, 28 and 31; slot 2 takes 24-27, 30 and 34
                    if(!((this.count >= 19 && this.count <= 23 || this.count == 29 || this.count == 32 || this.count == 33) && this.equipSlot == 0 || (this.count >= 12 && this.count <= 18 || this.count == 28 || this.count == 31) && this.equipSlot == 1 || (this.count >= 24 && this.count <= 27 || this.count == 30 || this.count == 34) && this.equipSlot == 2 || this.count == 45)) {
                       message = this.itemNames[this.count][0] + "\u4e0d\u80fd\u88c5\u5728\u6b64\u4f4d\u7f6e\uff01";
                       this.count = -1;
                       this.attacker = -1;
                    }

                    // Unequip comes before equip, so the old item's bonus is subtracted and its
                    // stock returned before the new one is applied. Picking the item already worn
                    // nets out to no change.
                    if(this.attacker >= 12) {
                       this.applyItemStats((byte)this.activeUnit, (byte)this.heroStats[this.activeUnit][20 + this.equipSlot], (byte)-1);
                       ++this.skillTable[this.heroStats[this.activeUnit][20 + this.equipSlot]][0];
                       message = message + "\u5378\u4e0b" + this.itemNames[this.heroStats[this.activeUnit][20 + this.equipSlot]][0] + "\n";
                       this.heroStats[this.activeUnit][20 + this.equipSlot] = 0;
                    }

                    if(this.count >= 12 && this.count != 45) {
                       this.applyItemStats((byte)this.activeUnit, (byte)this.count, (byte)1);
                       --this.skillTable[this.count][0];
                       this.heroStats[this.activeUnit][20 + this.equipSlot] = (short)this.count;
                       message = message + "\u88c5\u5907\u4e0a" + this.itemNames[this.count][0];
                    }

                    // Choosing entry 45 on an empty slot changes nothing, so the message is
                    // cleared and the length test below skips it.
                    if(this.attacker <= 0 && this.count == 45) {
                       message = "";
                    }

                    if(message.length() > 2) {
                       this.appendText(message, -1);
                    }

                    this.arrows = 0;
                    this.bombs = 0;
                    this.rupees = 0;
                    this.equipSlot = 0;
                    break;
              }
              break;
           case -4:
           case -3:
              this.updateCursor();
              break;
           case -2:
              switch(this.arrows) {
                 case 0:
                    if(this.equipSlot < 2) {
                       ++this.equipSlot;
                    }
                    break;
                 case 1:
                    // While choosing an item, the cursor rupees covers two rows (0-1). Beyond
                    // that, bombs scrolls the list.
                    if(this.rupees < 1 && this.findItemInRange(this.bombs + this.rupees + 1, 12, 34) >= 0) {
                       ++this.rupees;
                    } else if(this.findItemInRange(this.bombs + this.rupees, 12, 34) >= 0) {
                       ++this.bombs;
                    }
              }
              break;
           case -1:
              switch(this.arrows) {
                 case 0:
                    if(this.equipSlot > 0) {
                       --this.equipSlot;
                    }
                    break;
                 case 1:
                    if(this.rupees > 0) {
                       --this.rupees;
                    } else if(this.findItemInRange(this.bombs - 1, 12, 34) >= 0) {
                       --this.bombs;
                    }
              }
        }

        // Reset to a code no case matches, so one press is handled only once.
        this.keyCode = '\u22b8';
     }
    private void applyItemStats(byte hero, byte item, byte sign) {
    	if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;}
        // sign is 1 when equipping and -1 when unequipping. Both directions add the same products,
        // so an unequip exactly undoes the matching equip as long as skillTable is unchanged in
        // between. Sums are cast to short and wrap on overflow.
        if(item >= 12 && item <= 18) {
           this.heroStats[hero][6] = (short)(this.heroStats[hero][6] + this.skillTable[item][1] * sign);
        }

        if(item >= 19 && item <= 23) {
           this.heroStats[hero][7] = (short)(this.heroStats[hero][7] + this.skillTable[item][1] * sign);
        }

        if(item >= 24 && item <= 27) {
           this.heroStats[hero][8] = (short)(this.heroStats[hero][8] + this.skillTable[item][1] * sign);
        }

        this.levelStat = -1;
        switch(item) {
           case 13:
           case 14:
           case 15:
           case 22:
           case 26:
              this.levelStat = 9;
              break;
           case 16:
           case 17:
           case 18:
           case 23:
              this.levelStat = 8;
              break;
           case 25:
              this.levelStat = 7;
              break;
           case 28:
           case 29:
           case 30:
           case 31:
              // Items 28-31 raise stats 6-9, scaled by skillTable rows 46-49. For example, item 30
              // adds skillTable[30][1] * skillTable[48][1] to stat 8.
              this.heroStats[hero][6 + item - 28] = (short)(this.heroStats[hero][6 + item - 28] + this.skillTable[item][1] * this.skillTable[item - 28 + 46][1] * sign);
              break;
           case 32:
              // Item 32 raises stat 4, scaled by row 50. Items 33 and 34 change no stat here.
              this.heroStats[hero][4] = (short)(this.heroStats[hero][4] + this.skillTable[item][1] * this.skillTable[item - 32 + 50][1] * sign);
        }

        if(this.levelStat >= 0) {
           // Secondary bonus is value / 2 + 1. For example, a value of 5 gives 5 / 2 + 1 = 3.
           this.heroStats[hero][this.levelStat] = (short)(this.heroStats[hero][this.levelStat] + (this.skillTable[item][1] / 2 + 1) * sign);
        }
     }

     private void drawItemMenu(Graphics graphics) {
        if(guardItemMenu != hashString(stringTable[12]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.imgExplosion, 0, 0, 20);
        drawChoiceButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        graphics.setClip(100, 8, 38, 35);
        switch(this.activeUnit) {
           case 0:
              graphics.drawImage(this.headImage, 97, 8, 20);
              break;
           case 1:
              graphics.drawImage(this.headImage, -23, 8, 20);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);

        int rowY = 44;
        for(this.slot = 0; this.slot < 4; rowY += 18) {
           // Consumables 0-11 are listed first, then quest items 35-39. An ordinal past the
           // consumables is shifted down by their count before searching the quest range.
           this.attacker = this.findItemInRange(this.itemScroll + this.slot, 0, 11);
           if(this.attacker < 0) {
              this.attacker = this.itemScroll + this.slot - this.countItems(0, 11);
              this.attacker = this.findItemInRange(this.attacker, 35, 39);
              if(this.attacker < 0) {
                 break;
              }
           }

           graphics.setColor(0);
           if(this.slot == this.itemSelect) {
              // The selected row also draws its description, tagged when it is a quest item.
              this.drawWrappedText(graphics, this.attacker >= 35?"<任务物品>\n" + this.itemNames[this.attacker][1]:this.itemNames[this.attacker][1], 25, 123, 0, 3, 8);
              graphics.setColor(16711680);
           }

           graphics.drawString(this.itemNames[this.attacker][0], 23, rowY + 6, 20);
           graphics.drawString(String.valueOf(this.skillTable[this.attacker][0]), 151, rowY + 6, 24);
           ++this.slot;
        }

        switch(this.keyCode) {
           case -7:
              if(this.mode == 2) {
                 this.exitFlag = 1;
              } else {
                 this.gameState = 1;
              }

              this.itemSelect = 0;
              this.itemScroll = 0;
              break;
           case -6:
           case 53:
              // Only consumables 0-11 can be confirmed. A quest item gives -1 here and the method
              // returns.
              this.brightness = (byte)this.findItemInRange(this.itemScroll + this.itemSelect, 0, 11);
              if(this.brightness < 0) {
                 return;
              }

              // In mode 2 the item is used at once. Otherwise it is kept in brightness and the
              // state moves to 4.
              if(this.mode == 2) {
                 this.applyRecovery(this.brightness, (byte)this.activeUnit);
                 --this.skillTable[this.brightness][0];
                 this.appendText(this.elementNames[this.activeUnit] + "\u4f7f\u7528\u4e86\u4e00\u4e2a" + this.itemNames[this.brightness][0], -1);
              } else {
                 this.gameState = 4;
                 // The cursor is reset when the stack will be empty after this use.
                 if(this.skillTable[this.brightness][0] - 1 <= 0) {
                    this.itemScroll = 0;
                    this.itemSelect = 0;
                 }
              }

              if(this.skillTable[this.brightness][0] <= 0) {
                 this.itemScroll = 0;
                 this.itemSelect = 0;
              }
              break;
           case -4:
           case -3:
              this.updateCursor();
              break;
           case -2:
              // The cursor moves within four visible rows (0-3). At the last row, or when the next
              // consumable is missing, the list scrolls instead, but only if a quest item exists
              // at that ordinal.
              if(this.itemSelect >= 3 || this.findItemInRange(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
                 if(this.findItemInRange(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
                    this.attacker = this.itemScroll + this.itemSelect + 1 - this.countItems(0, 11);
                    this.attacker = this.findItemInRange(this.attacker, 35, 39);
                    if(this.attacker < 0) {
                       break;
                    }
                 }

                 ++this.itemScroll;
                 break;
              }

              ++this.itemSelect;
              break;
           case -1:
              if(this.itemSelect > 0) {
                 --this.itemSelect;
              } else {
                 if(this.findItemInRange(this.itemScroll - 1, 0, 11) < 0) {
                    this.attacker = this.itemScroll - 1 - this.countItems(0, 11);
                    this.attacker = this.findItemInRange(this.attacker, 35, 39);
                    if(this.attacker < 0) {
                       break;
                    }
                 }

                 --this.itemScroll;
              }
              break;
           default:
        }

        this.keyCode = '\u22b8';
     }
    private void applyRecovery(byte item, byte hero) {
        if(guardKey14 != hashString(stringTable[14]) - keyBase) {
           return;
        }
        // Items 0-2 add to stat 2 and items 3-5 add to stat 3. Each is capped by stats 4 and 5
        // respectively.
        if(item >= 0 && item <= 2) {
           this.heroStats[hero][2] = (short)(this.heroStats[hero][2] + this.skillTable[item][1]);
        }

        if(item >= 3 && item <= 5) {
           this.heroStats[hero][3] = (short)(this.heroStats[hero][3] + this.skillTable[item][1]);
        }

        if(this.heroStats[hero][2] > this.heroStats[hero][4]) {
           this.heroStats[hero][2] = this.heroStats[hero][4];
        }

        if(this.heroStats[hero][3] > this.heroStats[hero][5]) {
           this.heroStats[hero][3] = this.heroStats[hero][5];
        }

        // Items 6-11 raise stats 4-9 (item - 2), for example item 7 raises stat 5. This runs after
        // the caps, so raising a cap does not refill stat 2 or 3.
        if(item >= 6 && item <= 11) {
           this.heroStats[hero][item - 2] = (short)(this.heroStats[hero][item - 2] + this.skillTable[item][1]);
        }
     }

     private void drawSkillScreen(Graphics graphics) {
        if(guardKey5 != hashString(stringTable[5]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.imgExplosion, 0, 0, 20);
        if(this.mode == 2) {
           drawChoiceButtons(graphics, "", "\u8fd4\u56de");
        } else if(this.mode == 3) {
           drawChoiceButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        }

        graphics.setClip(100, 19, 38, 30);
        switch(this.activeUnit) {
           case 0:
              graphics.drawImage(this.headImage, 97, 8, 20);
              break;
           case 1:
              graphics.drawImage(this.headImage, -23, 8, 20);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        int rowY = 58;

        for(this.slot = 0; this.slot < 3; ++this.slot) {
           graphics.setColor(0);
           // Skill slots are heroStats[unit][23..25]. Only slots with a positive value are listed,
           // so rows close up over gaps. dialogLines[unit] holds a name at 2*slot and a
           // description at 2*slot+1.
           if(this.heroStats[this.activeUnit][23 + this.slot] > 0) {
              if(this.fightPhase == this.slot) {
                 this.drawWrappedText(graphics, this.dialogLines[this.activeUnit][(this.fightPhase << 1) + 1], 26, 124, 0, 3, 8);
                 graphics.setColor(16711680);
              }

              graphics.drawString(this.dialogLines[this.activeUnit][this.slot << 1], 26, rowY, 20);
              rowY += 18;
           }
        }

        switch(this.keyCode) {
           case -7:
              this.fightPhase = 0;
              if(this.mode == 2) {
                 this.exitFlag = 1;
              } else {
                 this.gameState = 1;
              }
              break;
           case -6:
           case 53:
              this.brightness = (byte)(23 + this.fightPhase);
              if(this.mode == 2 || this.heroStats[this.activeUnit][this.brightness] <= 0) {
                 return;
              }

              // The skill cost sits three entries after the skill, at heroStats[unit][26..28], and
              // is compared against stat 3.
              if(this.heroStats[this.activeUnit][3] < this.heroStats[this.activeUnit][this.brightness + 3]) {
                 this.appendText("\u7cbe\u529b\u4e0d\u8db3", -1);
                 this.keyCode = '\u22b8';
                 return;
              }

              this.gameState = 4;
              this.fightPhase = 0;
              break;
           case -4:
           case -3:
              this.updateCursor();
              break;
           case -2:
              // The cursor moves down only onto a learned slot, so it stops at the first gap.
              if(this.fightPhase < 2 && this.heroStats[this.activeUnit][23 + this.fightPhase + 1] > 0) {
                 ++this.fightPhase;
              }
              break;
           case -1:
              if(this.fightPhase > 0) {
                 --this.fightPhase;
              }
        }

        this.keyCode = '\u22b8';
     }

     /**
      * Returns the index of the ordinal-th (0-based) entry in [from, to] whose stock is positive,
      * or -1. For example, stocks 12:0, 13:2, 14:1 with ordinal 1 give 14. The loop runs on the
      * field cameraY3, so any caller relying on that field loses its value. A failed guard returns
      * 0.
      */
     private int findItemInRange(int ordinal, int from, int to) {
     	if(drawCheckD != hashString(stringTable[15]) - keyBase) {
            return 0;
         }
        int found = 0;
        if(ordinal < 0) {
           return -1;
        } else {
           for(this.cameraY3 = from; this.cameraY3 <= to; ++this.cameraY3) {
              if(found == ordinal && this.skillTable[this.cameraY3][0] > 0) {
                 return this.cameraY3;
              }

              if(this.skillTable[this.cameraY3][0] > 0) {
                 ++found;
              }
           }

           return -1;
        }
     }

     /**
      * Counts the entries in [from, to] with positive stock. Like findItemInRange, it overwrites
      * cameraY3, and a failed guard returns 0.
      */
     private int countItems(int from, int to) {
     	if(guardCountItems != hashString(stringTable[7]) - keyBase){
            return 0;
         }
        int total = 0;

        for(this.cameraY3 = from; this.cameraY3 <= to; ++this.cameraY3) {
           if(this.skillTable[this.cameraY3][0] > 0) {
              ++total;
           }
        }

        return total;
     }

    /**
     * Anchor-free box. drawRect covers w+1 by h+1 pixels. The framed style adds white 4-pixel
     * ticks at each corner.
     */
    private static void drawPanel(Graphics graphics, int x, int y, int w, int h, int color, boolean highlighted) {
        if (guardDrawPanel != hashString(stringTable[18]) - keyBase) {
			 return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(color);
        graphics.fillRect(x, y, w, h);
        if(highlighted) {
           graphics.setColor(125540);
           graphics.drawRect(x, y, w, h);
           graphics.setColor(16777215);
           graphics.drawLine(x, y, x + 4, y);
           graphics.drawLine(x, y, x, y + 4);
           graphics.drawLine(x, y + h, x + 4, y + h);
           graphics.drawLine(x, y + h, x, y + h - 4);
           graphics.drawLine(x + w, y, x + w - 4, y);
           graphics.drawLine(x + w, y, x + w, y + 4);
           graphics.drawLine(x + w, y + h, x + w - 4, y + h);
           graphics.drawLine(x + w, y + h, x + w, y + h - 4);
        } else {
           graphics.setColor(120, 120, 118);
           graphics.drawRect(x, y, w, h);
        }

     }
    private int getNavState() {
        if(guardKey14 != hashString(stringTable[14]) - keyBase) {
           return 0;
        }
        // Cases 1-2 give 2 or 3 and cases 3-4 give 0 or 1, based on scroll and bounds. Any other
        // animFrame gives -1.
        switch(this.animFrame) {
           case 1:
              if(boxBottom > mapHeight || scrollY < 0 && bottomBound - scrollY < hitCount + 1) {
                 return 2;
              }

              return 3;
           case 2:
              if(scrollY < -1 || bottomBound - scrollY > hitCount + 1) {
                 return 2;
              }

              return 3;
           case 3:
              if(scrollX < 0 && heroX - scrollX < battleTurn2 + 1 || boxRight > mapWidth) {
                 return 0;
              }

              return 1;
           case 4:
              if(scrollX < 0 || heroX - scrollX > battleTurn2 + 1) {
                 return 0;
              }

              return 1;
           default:
              return -1;
        }
     }
     private void drawMap(Graphics graphics) {
     	 if(guardKey9 != hashString(stringTable[9]) - keyBase){
             return;
          }
         // States 0 and 2 start drawing one 16-pixel tile before the screen edge on that axis.
         if(this.getNavState() == 0) {
             this.cardX = -16;
          }
         if(this.getNavState() == 2) {
             this.cardY = -16;
          }
          this.cameraX = this.cardX;
          this.cameraY = this.cardY;

          // The map arrays are indexed [x][y]. Rows advance cameraY by 16, and each row restarts
          // cameraX at cardX.
          for(this.clipTop = boxY; this.clipTop < this.boxBottom; ++this.clipTop) {
             for(this.clipLeft = boxX; this.clipLeft < this.boxRight; this.cameraX += 16) {
                 graphics.setClip(this.cameraX, this.cameraY, 16, 16);
                if(this.clipLeft >= 0 && this.clipTop >= 0 && this.clipLeft < this.mapWidth && this.clipTop < this.mapHeight) {
                     // A tile index splits into a sheet row and column. For example, with
                     // tilesPerRow 8, tile 19 gives row 2 and col 3, so the sheet is drawn shifted
                     // by (-48, -32) under the 16x16 clip.
                     this.frameRow = this.mapData[this.clipLeft][this.clipTop] / this.tilesPerRow;
                    this.frameCol = this.mapData[this.clipLeft][this.clipTop] - this.frameRow * this.tilesPerRow;
                   // Negative tile values are filled black instead of drawn.
                   if(this.mapData[this.clipLeft][this.clipTop] >= 0) {
                       graphics.drawImage(this.tileSheet, this.cameraX - (this.frameCol << 4), this.cameraY - (this.frameRow << 4), 20);
                      
                    } else {
                       graphics.setColor(0);
                       graphics.fillRect(this.cameraX, this.cameraY, 16, 16);
                    }

                   // The overlay layer is drawn from floorImage unless the event cell is 2.
                   if(this.npcData[this.clipLeft][this.clipTop] >= 0 && this.eventData[this.clipLeft][this.clipTop] != 2) {
                       this.frameRow = this.npcData[this.clipLeft][this.clipTop] / this.tilesPerRow;
                       this.frameCol = this.npcData[this.clipLeft][this.clipTop] - this.frameRow * this.tilesPerRow;
                       graphics.drawImage(this.floorImage, this.cameraX - (this.frameCol << 4), this.cameraY - (this.frameRow << 4), 20);
                    }
                } else {
                    graphics.setColor(0);
                    graphics.fillRect(this.cameraX, this.cameraY, 16, 16);
                 }

                ++this.clipLeft;
              }

              this.cameraX = this.cardX;
             this.cameraY += 16;
           }

          
     }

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
                    if (isPassable(heroX, bottomBound - 1)) {
                        animFrame = 2;
                        offsetY = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 2; // 有障碍物：只转向，不移动
                    }
                    break;
                case -2:
                    if (isPassable(heroX, bottomBound + 1)) {
                        animFrame = 1;
                        offsetY = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 1;
                    }
                    break;
                case -3:
                    if (isPassable(heroX - 1, bottomBound)) {
                        animFrame = 4;
                        offsetX = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 4;
                    }
                    break;
                case -4:
                    if (isPassable(heroX + 1, bottomBound)) {
                        animFrame = 3;
                        offsetX = 0;
                        actionMode = 2;
                    } else {
                        animFrame = 3;
                    }
                    break;
                case 53:
                    // 确认键：检查面朝的下一格有无事件
                    short targetX = heroX, targetY = bottomBound;
                    switch (animFrame) {
                        case 1:
                            targetY++;
                            break;
                        case 2:
                            targetY--;
                            break;
                        case 3:
                            targetX++;
                            break;
                        case 4:
                            targetX--;
                            break;
                        default:
                            break;
                    }
                    activeActorIndex = findEventAt(targetX, targetY, 0);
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
    public final void addCard(int enemyId) {
        if (guardKey14 != hashString(stringTable[14]) - keyBase) return;
        for (slot = 0; slot < 3; ++slot) {
            // A slot counts as free while [0] < 3, and resetBoard zeroes every slot. An occupied
            // slot must therefore hold an enemy id of 3 or more, or the next addCard overwrites
            // it. When all three slots are taken, nothing is added.
            if (cardHand[slot][0] < 3) {
                cardHand[slot][0] = (short) enemyId;
                // Template fields cardTable[enemyId][0..3] land in [1..4], so [1] is the alive
                // value and [4] the speed. [5] stays at the zero set by resetBoard.
                for (count = 1; count < 5; ++count) {
                    cardHand[slot][count] = cardTable[enemyId][count - 1];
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
                short secondSpeed;
                short firstSpeed;
                if (inventory[slot] < 3) {
                    firstSpeed = heroStats[inventory[slot]][8];
                } else {
                    firstSpeed = cardHand[inventory[slot] - 10][4];
                }
                if (inventory[count] < 3) {
                    secondSpeed = heroStats[inventory[count]][8];
                } else {
                    secondSpeed = cardHand[inventory[count] - 10][4];
                }
                if (secondSpeed < firstSpeed) {
                    byte swap;
                    swap = inventory[slot];
                    inventory[slot] = inventory[count];
                    inventory[count] = (byte) swap;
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
        int successChance = 0;
        successChance = heroStats[activeUnit][1] * 50;
        // The stat is scaled to 0..1000 per mille. A stat of 4 gives 200, which succeeds for
        // random values 0..200, 201 of 1000 or about 20%.
        return successChance >= (Math.abs(random.nextInt()) % 1000);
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
                // With 逃跑 off the bar, its fourth entry is 重置.
                switch (battleMode && bgmTrack == 3 ? 4 : bgmTrack) {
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
                        // changed and the queued entry is an item (0..19), not a skill.
                        if (attacker != activeUnit && actionQueue[activeUnit][1] >= 0 && actionQueue[activeUnit][1] < 20) {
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
                        } else if (cardHand[1][1] > 0) {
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
                        } else if (cardHand[1][1] > 0) {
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
            } else if (heroStats[0][20] == 33 && heroStats[0][2] > 0) {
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
    private void applyDamage(int actor, int target, int action) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) return;
        if (action >= -1) {
            if (action == -1) {
                cardHand[target][1] -= damage2;
            }
            if (action >= 23) {
                switch (actor) {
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
                                heroStats[actor][2] += damage2 >> 2;
                            } else {
                                heroStats[actor][2] += cardHand[target][1] >> 2;
                            }
                            if (heroStats[actor][2] > heroStats[actor][4]) {
                                heroStats[actor][2] = heroStats[actor][4];
                            }
                        }
                        cardHand[target][1] -= damage2;
                        break;
                }
                // The cost is read from field action + 3. For action 23 that is field 26.
                heroStats[actor][3] -= heroStats[actor][action + 3];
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
                if (heroStats[actor][22] == 27) {
                    slot = 250;
                }
                if (heroStats[actor][22] == 34) {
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
                if (!rollChance(cardTable[cardHand[actor][0]][10])) {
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
    private String addExperience(int hero, int equipColumn, int amount) {
        if (checkKey != hashString(stringTable[4]) - keyBase) return null;
        // Field j holds an id of 28 or more. phase is its offset into the skill rows.
        phase = heroStats[hero][equipColumn] - 28;
        skillTable[46 + phase][0] += amount;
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
                heroStats[hero][levelStat] += skillTable[28 + phase][1];
            }
            return "" + itemNames[28 + phase][0] + "\u5347\u7ea7\uff01";
        } else {
            return "";
        }
    }

	/**
	 * 战斗回合动画
	 * 
	 * @param frame
	 *            行动单位编号
	 * @param slot
	 * @param graphics
	 */

	private void animateTurn(int actor, int target, Graphics graphics) {
		// Unless the stored value matches, nothing is drawn and animFrame3 does not advance.
		if (animTurnKey != (hashString(stringTable[0x1]) - keyBase)) {
			return;
		}

		if (actor < 0x3) {
			drawUnit(graphics, this.positions[actor][0x0],
					this.positions[actor][0x1], this.attacker, 0x0, 0x0, 0x0);

			// slot becomes an enemy position index (3 to 5), and slot - 3 is its cardHand row.
			target += 0x3;
			if (this.animFrame3 == 0x0) {
				this.drawUnit(graphics, this.positions[target][0x0],
						this.positions[target][0x1], this.cardHand[target - 0x3][0],
						0x0, 0x0, 0x0);
			}
		} else {
			// Enemy numbers start at 10. For example, frame 11 maps to positions[4] and
			// cardHand[1].
			actor = (actor - 0xa) + 0x3;

			this.drawUnit(graphics, this.positions[actor][0x0],
					this.positions[actor][0x1],
					this.cardHand[actor - 0x3][0x0], 0x0, 0x0, 0x0);

			if (this.animFrame3 == 0) {
				this.drawUnit(graphics, this.positions[target][0x0],
						this.positions[target][0x1], target, 0x0, 0x0, -0x1);
			}
		}

		// animFrame3 is incremented before the switch, so each call draws one step and the mark
		// rises by 20 and then 20 more pixels. The third call resets animFrame3 and attackType and
		// advances chapter, so the caller must keep calling until that reset.
		switch (++animFrame3) {
		case 0x1:
			this.drawEffect(graphics, 0x1, this.positions[target][0x0] + 0x7,
					this.positions[target][0x1] + 0xa, 0x2);
			break;
		case 0x2:
			this.drawEffect(graphics, 0x2, this.positions[target][0x0] + 0x7,
					this.positions[target][0x1] - 0x14, 0x2);
			break;
		case 0x3:
			this.drawEffect(graphics, 0x2, this.positions[target][0x0] + 0x7,
					this.positions[target][0x1] - 0x28, 0x2);
			this.attackType = 0x0;
			this.animFrame3 = 0x0;
			this.chapter++;
			this.friction = -0x1;
			break;
		}
	}

	private void drawEffect(Graphics g, int effectId, int x, int y, int type) {
		if (guardKey5 != (hashString(stringTable[0x5]) - keyBase)) {
			return;
		}

		if (type == 0x0) {
			switch (effectId) {
			case 0x1:
				g.setColor(0xD8, 0xFF, 0x0);
				// drawArc angles are in degrees: 0x168 is a full 360, and 0x78/0x12c mean start at
				// 120 and sweep 300.
				g.drawArc(x + 0xA, y - 0x27, 0xA, 0x3, 0x0, 0x168);
				g.drawArc(x + 0xB, y - 0x27, 0x9, 0x02, 0x0, 0x168);
				break;
			case 0x2:
				g.setColor(0x84, 0xff, 0x0);
				g.drawArc(x + 0x5, y - 0x22, 0x14, 0x7, 0x78, 0x12c);
				g.drawArc(x + 0x6, y - 0x22, 0x12, 0x6, 0x78, 0x12c);
				g.drawArc(x + 0x7, y - 0x22, 0x10, 0x5, 0x78, 0x12c);
				break;
			case 0x3:
				g.setColor(0x2, 0xf0, 0x2);
				g.drawArc(x + 3, y - 0x1a, 0x18, 0x07, 0x78, 0x12c);
				g.drawArc(x + 4, y - 0x1a, 0x16, 0x06, 0x78, 0x12c);
				g.drawArc(x + 5, y - 0x1a, 0x14, 0x05, 0x78, 0x12c);
				break;
			case 0x4:
				g.setColor(0x2, 0xf0, 0x2);
				g.drawArc(x + 1, y - 0x11, 0x1d, 0x08, 0x78, 0x12c);
				g.drawArc(x + 2, y - 0x11, 0x1b, 0x07, 0x78, 0x12c);
				g.drawArc(x + 3, y - 0x11, 0x19, 0x06, 0x78, 0x12c);
				break;
			case 0x5:
				g.setColor(0x1d, 0x98, 0x0);
				g.drawArc(x, y - 0x8, 0x1f, 0x8, 0x78, 0x12c);
				g.drawArc(x + 1, y - 0x8, 0x1d, 0x7, 0x78, 0x12c);
				g.drawArc(x + 2, y - 0x7, 0x1b, 0x5, 0x78, 0x12c);
				break;
			}
		}
		if (type == 0x1) {
			switch (effectId) {
			case 0x1:
				y = y + 0x8;
				break;
			case 0x2:
				y = y + 0x4;
				break;
			default:
				break;
			}
			switch (effectId) {
			case 0x1:
				/* 从当前帧开始依次向下穿透绘制 */
				switch (effectFrame) {
				case 0x3:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(x, y - 0x10 - 32, 48, 42);
					g.drawImage(fireImage, x - 144, y - 10 - 32,
							Graphics.TOP | Graphics.LEFT);
					this.effectFrame = 0;
				case 0x2:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(this.collisionMap[2][0], this.collisionMap[2][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.collisionMap[2][0] - 96,
									this.collisionMap[2][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.effectFrame < 0x3)
						this.effectFrame = 0x3;
				case 0x1:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(this.collisionMap[1][0], this.collisionMap[1][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.collisionMap[1][0] - 48,
									this.collisionMap[1][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.effectFrame < 0x2)
						this.effectFrame = 0x2;
				case 0x0:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(this.collisionMap[0][0], this.collisionMap[0][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.collisionMap[0][0],
									this.collisionMap[0][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.effectFrame < 0x1)
						this.effectFrame = 0x1;
					break;
				}
				break;
			case 0x2:
				// Frames alternate between two 32-pixel columns. The sleeps block the painting
				// thread for 150 to 200 ms. Frame 6 repeats forever.
				switch (this.effectFrame) {
				case 0x0:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(150L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x1;
					break;
				case 0x1:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x - 32, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					this.effectFrame = 0x2;
					break;
				case 0x2:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					this.effectFrame = 0x3;
					try {
						Thread.sleep(150L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case 0x3:
					g.setClip(x, y + 30, 32, 128);
					g.drawImage(fire2Image, x - 32, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(150);
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.effectFrame = 0x4;
					break;
				case 0x4:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(150L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x5;
					break;
				case 0x5:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x - 32, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(0xc8L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x6;
					break;
				case 0x6:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(0x32L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x6;
					break;
				}
				break;
			case 0x3:
				switch (this.effectFrame) {
				case 0x0:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x1;
					break;
				case 0x1:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 48, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x2;
					break;
				case 0x2:
					// Case 2 falls into case 3, so column 2 is drawn twice and then the thread
					// waits 200 ms. Frame 4 repeats forever.
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 96, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x3;
				case 0x3:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 96, y, Graphics.TOP
							| Graphics.LEFT);
					try {
						Thread.sleep(0xc8L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x4;
					break;
				case 0x4:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 144, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x4;
					break;
				}
				break;
			}
		}
		if (type == 0x2) {
			switch (effectId) {
			case 0x1:
				y = y - 0x04;
				g.setColor(0xff, 0x00, 0x00);
				g.drawArc(x + 1, y - 0x22, 10, 35, 260, 190);
				g.drawArc(x + 1, y - 0x23, 9, 35, 260, 190);
				g.drawArc(x, y - 0x23, 9, 34, 260, 190);
				g.setColor(0x76, 0x00, 0x00);
				g.drawArc(x, y - 0x22, 8, 32, 240, 190);
				g.drawArc(x, y - 0x22, 7, 31, 240, 190);
				g.drawArc(x, y - 0x22, 7, 30, 240, 190);
				g.drawArc(x, y - 0x22, 7, 29, 240, 190);
				break;
			case 0x2:
				g.setColor(0xff, 0x00, 0x00);
				g.drawLine(x, y - 0x15, x, y - 0x03);
				g.drawLine(x + 1, y - 0x19, x + 1, y + 0x00);
				g.drawLine(x + 2, y - 0x15, x + 2, y - 0x03);
				g.fillArc(x, y - 0x18, 3, 0x18, 0x00, 0x168);
				g.setColor(0x76, 0x00, 0x00);
				g.drawLine(x + 1, y - 0x15, x + 1, y - 0x04);
				break;
			}
		}
		if (type == 0x3) {
			// Each tile is 20 by 35 and steps 20 pixels per frame through effectImage. The cases
			// fall through, so effectId 3 draws three tiles started 3 frames apart. For example,
			// at internalFrame 4 the first tile shows column 4, the second shows column 1 and the
			// third is hidden.
			byte internalFrame = (byte) (this.animFrame3 - 1);

			/* 从 effectId 个图块开始依次绘制 */
			switch (effectId) {
			case 0x3:
				g.setClip(x - 0xa, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame > 0x5 && internalFrame < 0xb) {
					g.drawImage(this.effectImage, x - 0xa - 0x14
							* (internalFrame - 0x6), y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
			case 0x2:
				g.setClip(x + 0x3, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame > 0x2 && internalFrame < 0x8) {
					g.drawImage(this.effectImage, x + 0x3 - 0x14
							* (internalFrame - 0x3), y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
			case 0x1:
				g.setClip(x + 0x12, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame < 0x5) {
					g.drawImage(this.effectImage, x + 0x12 - 0x14
							* internalFrame, y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			// 重置裁剪器
			g.setClip(0x00, 0x00, screenWidth, screenHeight);
		}

	}

	/**
	 * 战斗结束检测
	 * 
	 * @return 0 = 战斗进行中，1 = 胜利，2 = 失败
	 */

	private byte checkBattleEnd() {
		byte battleEndResult = 0; // 战斗于进行中
		if (checkKey != (hashString(stringTable[0x4]) - keyBase)) {
			return battleEndResult;
		}

		this.slot = 0;
		this.count = -1;
		while (this.slot < 0x3) {
			// A hero counts as alive only when both [0] and [2] are positive. Defeat is tested
			// first, so if both sides are empty the result is 2. This method overwrites slot and
			// count.
			if (this.heroStats[this.slot][0x0] > 0
					&& this.heroStats[this.slot][0x2] > 0) {
				this.count = this.slot;
				break;
			}
			this.slot++;
		}
		if (this.count == -1) {
			battleEndResult = 0x2; // 战斗失败
			return battleEndResult;
		}

		this.slot = 0;
		this.count = -1;
		while (this.slot < 0x3) {
			if (this.cardHand[this.slot][0x1] > 0) {
				this.count = this.slot;
				break;
			}
			this.slot++;
		}

		if (this.count == -1) {
			battleEndResult = 0x1; // 战斗胜利
			return battleEndResult;
		}

		return battleEndResult;
	}

	private static boolean rollChance(int chance) {
		if (guardKey16 != (hashString(stringTable[16]) - keyBase)) {
			return false;
		}

		boolean passed = false;
		// The Random value can be negative, so abs keeps r in the range 0 to 999 and chance is per
		// mille. For example, 250 succeeds 25% of the time, 0 or less never and 1000 or more
		// always.
		int roll = Math.abs(random.nextInt() % 1000);
		if (roll < chance) {
			passed = true;
		}
		return passed;
	}

	/**
	 * 战斗结算
	 **/
	private void settleBattle() {
		if (checkKey != (hashString(stringTable[0x4]) - keyBase)) {
			return;
		}

		String log = "";
		int groups, i;
		// A value of -1 marks a slot that dropped nothing.
		int[] dropIds = new int[] { -1, -1, -1 };
		int[] groupCounts = new int[3];
		int[] groupIds = new int[] { -1, -1, -1 };

		boolean[] dropped = new boolean[] { false, false, false };
		switch (this.actionType) {
		case 0x1:
			log = log + "战斗获胜！";
			this.attacker = 0x0;
			this.frameIndex = 0x0;
			this.slot = 0x0;
			// frameIndex advances with slot, so it equals 3 after the loop and is passed to
			// addExperience.
			for (; this.slot < 0x3; ++this.slot, ++this.frameIndex) {
				if (this.cardHand[this.slot][0x0] > 0) {
					this.attacker += this.cardTable[this.cardHand[this.slot][0x0]][0x4];
					// An enemy can drop at most one item. The second roll, for item [7] with
					// chance [8], runs only if the first roll, for item [5] with chance [6],
					// failed.
					if (rollChance(this.cardTable[this.cardHand[this.slot][0x0]][0x6])) {
						this.skillTable[this.cardTable[this.cardHand[this.slot][0x0]][0x5]][0x0]++;
						dropIds[this.slot] = this.cardTable[this.cardHand[this.slot][0x0]][0x5];
						dropped[this.slot] = true;
					} else if (rollChance(this.cardTable[this.cardHand[this.slot][0x0]][0x8])) {
						this.skillTable[this.cardTable[this.cardHand[this.slot][0x0]][0x7]][0x0]++;
						dropIds[this.slot] = this.cardTable[this.cardHand[this.slot][0x0]][0x7];
						dropped[this.slot] = true;
					}
				}
			}
			/* 合并相同的掉落道具 */
			groups = 0;
			// This merges up to three distinct drops in the order they first appear. For drops 4,
			// 4, 7 it gives groupIds {4, 7, -1} and groupCounts {2, 1, 0}, and the log shows the
			// first item ×2 and the second once.
			for (int enemySlot = 0; enemySlot < 0x3; enemySlot++) {
				if (dropped[enemySlot]) {
					if (groups > 0) {
						switch (groups) {
						case 0x01:
							if (dropIds[enemySlot] == groupIds[0]) {
								groupCounts[0]++;
								break;
							} else {
								groups = 0x2;
								groupIds[1] = dropIds[enemySlot];
								groupCounts[1]++;
								break;
							}
						case 0x02:
							if (dropIds[enemySlot] == groupIds[0]) {
								groupCounts[0]++;
							}
							if (dropIds[enemySlot] == groupIds[1]) {
								groupCounts[1]++;
							}
							if (dropIds[enemySlot] != groupIds[0] && dropIds[enemySlot] != groupIds[1]) {
								groups = 0x3;
								groupIds[2] = dropIds[enemySlot];
								groupCounts[2]++;
							}
							break;
						}
					}
					if (groups == 0x0) {
						groupIds[groups] = dropIds[enemySlot];
						groupCounts[groups]++;
						groups = 0x1;
					}
				}
			}
			for (i = 0; i < 0x3; ++i) {
				if (groupCounts[i] > 0x1) {
					log = log + "获得" + this.itemNames[groupIds[i]][0x0] + "×"
							+ groupCounts[i] + ",";
				} else if (groupCounts[i] > 0) {
					log = log + "获得" + this.itemNames[groupIds[i]][0x0] + ",";
				}
			}
			log = log + "得到" + this.attacker + "点经验值！";
			for (slot = 0x0; slot < 0x3; slot++) {
				if (this.heroStats[this.slot][0x0] > 0
						&& this.heroStats[this.slot][0x2] > 0) {
					this.heroStats[this.slot][0x0] = 0x1;
					this.attackPower[this.slot] += this.attacker;
					// Levels cap at 50, and a battle raises a level at most once, even if the
					// experience passes several thresholds.
					if (heroStats[this.slot][0x1] < 50
							&& attackPower[this.slot] >= expTable[(this.heroStats[this.slot][0x1] - 1)]) {
						this.heroStats[this.slot][0x1]++;
						// cameraY3 is used as a loop counter here, which overwrites its value.
						// Stats 4 to 9 grow by 10 to 15, and then stats 2 and 3 are copied from 4
						// and 5.
						for (this.cameraY3 = 0x4; this.cameraY3 < 0xa; this.cameraY3++) {
							this.heroStats[this.slot][this.cameraY3] += this.heroStats[this.slot][(this.cameraY3 + 0x6)];
						}
						for (this.cameraY3 = 0x2; this.cameraY3 < 0x4; this.cameraY3++) {
							this.heroStats[this.slot][this.cameraY3] = this.heroStats[this.slot][(this.cameraY3 + 0x2)];
						}
						log = log
								+ this.elementNames[this.slot]
								+ "等级上升至"
								+ this.heroStats[this.slot][0x1]
								+ "级！";
						if (this.heroStats[this.slot][0x1] % 9 == 0x5
								&& this.heroStats[this.slot][0x1] < 24) {
							// Levels 5, 14 and 23 are the only ones that pass this test. They set
							// flags 23, 24 and 25, and name dialogLines 0, 2 and 4 (level / 9 * 2).
							this.heroStats[this.slot][23
									+ (this.heroStats[this.slot][0x1] / 9)] = 1;
							log = log
									+ this.elementNames[this.slot]
									+ "学会"
									+ this.dialogLines[this.slot][(this.heroStats[this.slot][0x1] / 9 << 1)]
									+ "！";
						}
					}
				}
			}

			// Flags 20 to 22 on hero 0 at 28 or higher each append addExperience text.
			for (slot = 0x14; slot < 0x17; slot++) {
				if (this.heroStats[0x0][slot] >= 28) {
					log += addExperience(0x0, slot, this.frameIndex);
				}
			}

			// Every outcome, including an unknown actionType, leads to state 7 with the log shown.
			gameState = 0x7;
			this.appendText(log, 0xffffffff);
			break;
		case 0x2:
			log += "一切都结束了。";
			gameState = 0x7;
			this.appendText(log, 0xffffffff);
			break;
		default:
			gameState = 0x7;
			this.appendText(log, 0xffffffff);
			break;
		}
	}

	/**
	 * 绘制战斗画面并处理战斗结束
	 * 
	 * @param g
	 */
	private void drawBattle3(Graphics g) {
		if (guardKey10 != (hashString(stringTable[10]) - keyBase)) {
			return;
		}

		drawBackdrop(g);
		this.slot = 0x0;
		while (this.slot < 0x3) {
			// Heroes are drawn while [0] is positive, and the active unit gets indicator 1.
			// Enemies use positions 3 to 5.
			if (heroStats[this.slot][0x0] > 0) {
				int highlight = 0;
				if (this.slot == this.activeUnit)
					highlight = 0x1;
				drawUnit(g, this.positions[this.slot][0x0],
						this.positions[this.slot][0x1], this.slot, 0x0, 0x0,
						highlight);
			}
			this.slot++;
		}
		drawUnitStats(g);
		this.slot = 0x0;
		while (this.slot < 0x3) {
			if (this.cardHand[this.slot][0x1] > 0) {
				drawUnit(g, this.positions[(this.slot + 0x3)][0x0],
						this.positions[(this.slot + 0x3)][0x1],
						this.cardHand[this.slot][0x0], 0x0, 0x0, 0);
			}
			this.slot++;
		}

		// This resets the clip so that clipped drawing above does not limit later drawing.
		g.setClip(0x0, 0x0, screenWidth, screenHeight);

		if (!this.busyFlag) {
			switch (actionType) {
			case 0x0: // 继续
				break;
			case 0x1:
				mode = 0x2;
				this.gameState = 0x0;
				return;
			case 0x2:
				// Defeat unloads the level and returns to mode 1 with the overlay cleared.
				this.unloadLevel();
				mode = 0x1;
				this.gameState = 0x0;
				hasOverlay = false;
				break;
			}
		}
	}

    /** Record the action of a hero and move on to the next living hero; after the last one, start the turn. */
    private void advanceSelection(byte unit, byte skill, byte action) {
        if (guardKey0 != hashString(stringTable[0]) - keyBase) {
            return;
        }
        if (unit >= 0) {
            this.gameState = 1;
            this.actionQueue[unit][0] = action;
            this.actionQueue[unit][1] = skill;
        } else {
            // A negative unit records nothing and makes the search start at slot 0.
            unit = (byte)-1;
        }
        // Find next alive character
        byte i = unit;
        // The search starts at unit + 1 and skips heroes whose [0] or [2] value is zero or below,
        // so it can run past slot 2.
        while (++i < 3 && (this.heroStats[i][0] <= 0 || this.heroStats[i][2] <= 0)) {}
        this.activeUnit = i;
        // No living hero is left after this one, so the turn starts in state 5 with slot 0 active
        // again.
        if (this.activeUnit >= 3) {
            this.activeUnit = 0;
            this.gameState = 5;
            this.chapter = 0;
            this.animFrame3 = 0;
            this.friction  = (byte)-1;
            this.attackType  = 0;
        }
        // Decrement the chosen skill's count if valid
        if (skill >= 0 && skill < 20) {
            this.skillTable[skill][0]--;
        }
    }

    /** Draws the active hero's two stat pairs above its position. */
    private void drawUnitStats(Graphics g) {
        if (guardItemMenu != hashString(stringTable[12]) - keyBase) {
            return;
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        int hpOffset = -8, mpOffset = -8;
        // Values are right-aligned on 8-pixel digits ending at x + 16: 5 is drawn at x + 8, 57 at
        // x, and 123 at x - 8.
        if (this.heroStats[this.activeUnit][2] >= 10 && this.heroStats[this.activeUnit][2] < 100) { hpOffset += 8; }
        else if (this.heroStats[this.activeUnit][2] >= 100) { hpOffset += 16; }
        if (this.heroStats[this.activeUnit][3] >= 10 && this.heroStats[this.activeUnit][3] < 100) { mpOffset += 8; }
        else if (this.heroStats[this.activeUnit][3] >= 100) { mpOffset += 16; }
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][2]).toString(), this.positions[this.activeUnit][0] - hpOffset, this.positions[this.activeUnit][1] - 46 - 7);
        // Only the 8-pixel slice of fontImage that lands at x + 16 shows, as a separator between
        // the two values of the pair.
        g.setClip(this.positions[this.activeUnit][0] + 16, this.positions[this.activeUnit][1] - 46 - 7, 8, this.fontImage.getHeight());
        g.drawImage(this.fontImage, this.positions[this.activeUnit][0], this.positions[this.activeUnit][1] - 46 - 7, 20);
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][4]).toString(), this.positions[this.activeUnit][0] + 24, this.positions[this.activeUnit][1] - 46 - 7);
        // The second pair is drawn one row lower, 9 pixels down.
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][3]).toString(), this.positions[this.activeUnit][0] - mpOffset, this.positions[this.activeUnit][1] - 46 - 7 + 9);
        g.setClip(this.positions[this.activeUnit][0] + 16, this.positions[this.activeUnit][1] - 46 - 7 + 9, 8, this.fontImage.getHeight());
        g.drawImage(this.fontImage, this.positions[this.activeUnit][0], this.positions[this.activeUnit][1] - 46 - 7 + 9, 20);
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][5]).toString(), this.positions[this.activeUnit][0] + 24, this.positions[this.activeUnit][1] - 46 - 7 + 9);
    }

    /** Draw a character or enemy unit at (x,y) with its shadow marker.
     * @param g graphics context
     * @param x screen x
     * @param y screen y
     * @param type 0-2 = hero slot, 3+ = enemy
     * @param frameShift sprite set to draw
     * @param highlight 1=yellow, 2=orange-red, 3=blue, 4=no marker, -1=draw even a fallen hero
     */
    private void drawUnit(Graphics g, int x, int y, int unitId, int pose, int unused, int highlight) {
        if (guardKey0 != hashString(stringTable[0]) - keyBase) {
            return;
        }
        byte shadowWidth = 0;
        if (unitId < 3) {
            shadowWidth = this.frameDelays[pose][0];
            // Slot 2 in sprite set 2 takes its shadow width from set 1.
            if (unitId == 2 && pose == 2) { shadowWidth = this.frameDelays[1][0]; }
        } else {
            shadowWidth = this.frameData[unitId][0];  // enemy shadow width
        }
        // Enemy slot 3 has its shadow 7 pixels lower than the other units.
        if (unitId == 3) {
            drawSelectionMarker(g, x, y + 7, unitId, highlight, shadowWidth);
        } else {
            drawSelectionMarker(g, x, y, unitId, highlight, shadowWidth);
        }
        if (unitId < 3) {
            // A hero whose [2] value is zero or below is drawn only when highlight is -1.
            if (this.heroStats[unitId][2] > 0 || highlight == -1) {
                // Hero sprite rows are indexed as pose * 3 + type, so set 1 of slot 2 uses
                // row 5.
                drawSpriteFrames(g, this.frameImage, this.colorTable[pose * 3 + unitId], this.defenseBoxes[pose * 3 + unitId], x, y);
            }
        } else if (pose > 0) {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            drawSpriteFrames(g, this.enemyPhoto, this.hitBoxesLeft[unitId], this.hitBoxesRight[unitId], x, y);
        } else {
            drawSpriteFrames(g, this.enemyPhoto, this.hitBoxes[unitId], this.attackBoxes[unitId], x, y);
        }
        // The overlay and bottom bar are redrawn after every unit so that they stay on top of the
        // sprites.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.frameOverlay, 0, 0, 20);
        g.drawImage(this.bottomBar, 0, this.screenHeight - 75, 20);
    }

    // Each group of six values is: draw x, draw y, clip x, clip y, clip width, clip height.
    private void drawSpriteFrames(Graphics g, Image image, int[] baseParts, int[] bobbingParts,
            int px, int py) {
        if (guardKey5 != hashString(stringTable[5]) - keyBase) {
            return;
        }
        if (baseParts != null) {
            // spriteIndex is a field, so the two loops, and any other user of it, share the same
            // counter.
            this.spriteIndex = 0;

            // Trailing values that do not make a full group of six are ignored.
            while (this.spriteIndex + 6 <= baseParts.length) {
                g.setClip(px + baseParts[this.spriteIndex + 2],
                        py + baseParts[this.spriteIndex + 3],
                        baseParts[this.spriteIndex + 4], baseParts[this.spriteIndex + 5]);
                g.drawImage(image,
                        px + baseParts[this.spriteIndex],
                        py + baseParts[this.spriteIndex + 1],
                        20);
                this.spriteIndex += 6;
            }
        }
        if (bobbingParts != null) {
            this.spriteIndex = 0;

            while (this.spriteIndex + 6 <= bobbingParts.length) {
                // This second list is shifted down by lastFrameTime / 3, so lastFrameTime 7 moves
                // it 2 pixels.
                g.setClip(px + bobbingParts[this.spriteIndex + 2],
                        py + bobbingParts[this.spriteIndex + 3] + this.lastFrameTime / 3,
                        bobbingParts[this.spriteIndex + 4], bobbingParts[this.spriteIndex + 5]);
                g.drawImage(image,
                        px + bobbingParts[this.spriteIndex],
                        py + bobbingParts[this.spriteIndex + 1] + this.lastFrameTime / 3,
                        20);
                this.spriteIndex += 6;
            }
        }
    }

    /** Draws the shadow under a unit and, for a highlight of 1-3, a coloured ring around it. */
    private static void drawSelectionMarker(Graphics g, int x, int y, int unitId, int highlight, int width) {
        if (dialogTimeKey != hashString(stringTable[3]) - keyBase) {
            return;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (highlight) {
            case 1:
                g.setColor(16776960);
                break;
            case 2:
                g.setColor(255, 90, 0);
                break;
            case 3:
                g.setColor(100, 180, 255);
                break;
            // Highlight 4 draws neither the ring nor the shadow. Zero, -1 and other values draw
            // only the shadow.
            case 4:
                return;
            default:
                break;
        }
        if (highlight > 0) {
            // The ring is 10 pixels wider than the shadow and centred on it, 5 pixels out on each
            // side.
            g.fillArc(x - 5, y - 4, width + 10, 13, 0, 360);
        }
        g.setColor(0);
        g.fillArc(x, y, width, 7, 0, 360);
    }

    /** Returns the index of the last active event at the given tile with the given type, or -1. */
    private byte findEventAt(int x, int y, int type) {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return 0;
        }
        // No break is used, so when several active events match, the one with the highest index is
        // returned. Null entries are skipped.
        byte found = -1;
        for (this.eventIndex = 0; this.eventIndex < this.animPhase; this.eventIndex++) {
            if (this.events[this.eventIndex] != null
                    && this.events[this.eventIndex].x == x
                    && this.events[this.eventIndex].y == y
                    && this.events[this.eventIndex].type == type
                    && this.events[this.eventIndex].isActive(this)) {
                found = (byte) this.eventIndex;
            }
        }
        return found;
    }

    /** A tile inside the map can be entered unless it is marked as blocked (1). */
    private boolean isPassable(int x, int y) {
        if (guardKey10 != hashString(stringTable[10]) - keyBase) {
            return false;
        }
        // Tiles outside the map are never passable. Event value 1 blocks a tile; other values,
        // including the overlay value 2, do not.
        if (x >= 0 && x < this.mapWidth && y >= 0 && y < this.mapHeight) {
            if (this.eventData[x][y] == 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void drawMap2(Graphics g) { // 手机图塊地圖繪圖
        if (guardKey14 != hashString(stringTable[14]) - keyBase) {
            return;
        }
        // The hero is drawn in pixels relative to the view box: heroX 5 and boxX 2 give x = 32.
        // The y value is lifted by 17 so that the 32-pixel-tall sprite stands on its tile.
        this.cursorX = (this.heroX - this.boxX - 1) << 4;
        cursorY = ((this.bottomBound - this.boxY - 1) << 4) - 17;

        if (getNavState() == 0) {
            this.cursorX += this.offsetX;
        }
        if (getNavState() == 2) {
            cursorY += this.offsetY;
        }

        g.setClip(this.cursorX, cursorY, 20, 32);

        // Each animFrame selects a group of four 20-pixel frames, and animFrame2 selects a frame
        // within the group: animFrame 2 with animFrame2 3 shifts the sheet by 80 + 60 = 140
        // pixels.
        this.cursorOffset = ((this.animFrame) - 1) * 20*4;
        switch (this.actionMode) {
            case 1:
                g.drawImage(this.arrowSprite, this.cursorX - this.cursorOffset, cursorY, 20);
                break;
            case 2:
                switch (this.animFrame2) {
                    case 0:
                        g.drawImage(this.arrowSprite, this.cursorX - this.cursorOffset, cursorY, 20);
                        break;
                    case 1:
                        g.drawImage(this.arrowSprite, this.cursorX - this.cursorOffset - 20, cursorY, 20);
                        break;
                    case 2:
                        g.drawImage(this.arrowSprite, this.cursorX - this.cursorOffset - 40, cursorY, 20);
                        break;
                    case 3:
                        g.drawImage(this.arrowSprite, this.cursorX - this.cursorOffset - 60, cursorY, 20);
                        break;
                }
                break;
        }


        this.cameraX = (this.cardX);
        this.cameraY = this.cardY;

        // Overlay layer: tiles marked 2 are drawn over the hero
        for (this.clipTop = this.boxY; this.clipTop < this.boxBottom; this.clipTop++) {
            for (this.clipLeft = this.boxX; this.clipLeft < this.boxRight; this.clipLeft++) {
                // Cells outside the map are skipped, but cameraX still advances 16 pixels so that
                // later columns stay aligned.
                if (this.clipLeft >= 0 && this.clipTop >= 0 && this.clipLeft < this.mapWidth && this.clipTop < this.mapHeight) {
                        // A negative npc value means the cell has no tile.
                        if (this.npcData[this.clipLeft][this.clipTop] >= 0
                                && this.eventData[this.clipLeft][this.clipTop] == 2) {
                            g.setClip(this.cameraX, this.cameraY, 16, 16);
                            // The tile index is split into sheet row and column: with tilesPerRow
                            // 8, index 19 is row 2, column 3, and the sheet is shifted by 48 and
                            // 32 pixels.
                            this.frameRow = this.npcData[this.clipLeft][this.clipTop] / this.tilesPerRow;
                            this.frameCol = this.npcData[this.clipLeft][this.clipTop] - this.frameRow * this.tilesPerRow;
                            g.drawImage(this.floorImage, this.cameraX - (this.frameCol << 4), this.cameraY - (this.frameRow << 4),
                                    20);

                        }


                }
                this.cameraX += 16;
            }

            (this.cameraX) = (short) (this.cardX);
            this.cameraY += 16;
        }
    }
    public final void unloadLevel() {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        // Level arrays and the enemy image are dropped before gc so their memory can be reused by
        // the next level.
        this.mapData = null;
        this.eventData = null;
        this.npcData = null;

        this.cameraX = 0;
        this.cameraY = 0;

        this.enemyPhoto = null;
        this.events = null;
        System.gc();
    }

    public final void loadLevel(int mapNumber) {
        if (drawCheckD != hashString(stringTable[15]) - keyBase) {
            return;
        }
        int counter;
        // Level 99 only locks input. Levels above 16 free the level and switch to mode 1, state 7
        // without loading.
        if (mapNumber == 99) {
            this.inputLocked = true;
            this.gameOver = false;
            return;
        } else if (mapNumber > 16) {
            unloadLevel();
            this.mode = 1;
            this.gameState = 7;
            return;
        } else if (this.bonusTimer == 0) {
            // First call only frees the old level and remembers the new one
            unloadLevel();
            this.chapterIndex = mapNumber;
            this.mode = 2;
            this.gameState = 3;
            this.bonusTimer = 1;
            return;
        }
        counter = 0;

        // The tile sheet is chosen by the chapterIndex stored on the first call, while the map
        // file uses the argument i: chapter 2 uses picmap2, chapters 3-4 use picmap1, chapters
        // 13-16 use picmap3, and all others use picmap0.
        switch (this.chapterIndex) {
            case 1:
            default:
                counter = 0;
                break;
            case 2:
                counter = 2;
                break;
            case 3:
            case 4:
                counter = 1;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                counter = 0;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                counter = 3;
                break;
        }

        try {
            this.tileSheet = Image.createImage("/picmap" + counter + ".png");
            System.out.println("errolllllllllllllll");
        } catch (Exception e) {
            ;
        }
        // The tile sheet is cut into 16-pixel tiles, so a sheet 128 pixels wide gives 8 per row.
        this.tilesPerRow = this.tileSheet.getWidth() / 16;

        DataInputStream in = null;
        try {
            String path;
            // Single-digit levels are zero padded, so 7 reads /map07.dat and 12 reads /map12.dat.
            if (mapNumber < 10) {
                path = "/map0" + mapNumber + ".dat";
            } else {
                path = "/map" + mapNumber + ".dat";
            }
            in = new DataInputStream(openResource(GameMidlet.midlet.getClass(), path));

            // Sizes are stored as unsigned bytes, so -56 becomes 200 and a map is at most 255
            // tiles on a side.
            this.mapWidth = in.readByte();
            if (this.mapWidth < 0) {
                this.mapWidth += 256;
            }
            this.mapHeight = in.readByte();
            if (this.mapHeight < 0) {
                this.mapHeight += 256;
            }

            this.mapData = new byte[this.mapWidth][this.mapHeight];
            this.eventData = new byte[this.mapWidth][this.mapHeight];
            this.npcData = new byte[this.mapWidth][this.mapHeight];

            // Run-length coded: -2 followed by a count repeats the previous tile
            short repeat = 0;
            byte firstByte;

            // Cells are read column by column: the outer index is x, the inner one y.
            for (counter = 0; counter < this.mapWidth; counter++) {
                for (this.loopIndex = 0; this.loopIndex < this.mapHeight; this.loopIndex++) {
                    if (repeat > 0) {
                        repeat--;
                    } else if ((firstByte = in.readByte()) == -2) {
                        // A run is -2 followed by a short count n; this cell and the next n-1
                        // cells copy the previous triple, so -2 then 4 fills four cells. A run at
                        // the very start repeats whatever partyLevels already held.
                        repeat = (short) (in.readShort() - 1);
                    } else {
                        // Each literal cell is three bytes (map, event, npc), kept in
                        // partyLevels[0..2] so a later run can repeat them; partyLevels needs at
                        // least three entries.
                        this.partyLevels[0] = firstByte;
                        this.partyLevels[1] = in.readByte();
                        this.partyLevels[2] = in.readByte();
                    }
                    this.mapData[counter][this.loopIndex] = this.partyLevels[0];
                    this.eventData[counter][this.loopIndex] = this.partyLevels[1];
                    this.npcData[counter][this.loopIndex] = this.partyLevels[2];

                }
            }

            this.encounterCount = in.readByte();
            // The stored byte is scaled by ten, so 12 gives 120.
            this.battleTimer = (short) (in.readByte() * 10);

            this.direction = 0;
            // direction counts the five encounter entries that are 3 or above; the enemy image is
            // loaded only when that count is nonzero.
            for (counter = 0; counter < 5; counter++) {
                this.encounterTable[counter] = in.readByte();
                if (this.encounterTable[counter] >= 3) {
                    this.direction += 1;
                }
            }

            this.animPhase = in.readByte();
            this.events = new MapEvent[this.animPhase];

            // Each event record holds a type byte and id, x and y ints, then several lists, each
            // led by a count byte. Texts are an int length followed by UTF-8 bytes and an int id.
            for (counter = 0; counter < this.animPhase; counter++) {
                MapEvent event = new MapEvent();
                event.type = in.readByte();
                event.id = in.readInt();
                event.x = in.readInt();
                event.y = in.readInt();

                this.count = in.readByte();
                event.links = new short[this.count][2];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    event.addLink(in.readInt(),
                            in.readInt());
                }

                this.count = in.readByte();
                event.triggers = new short[this.count][2];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    event.addTrigger(in.readInt(),
                            in.readInt());
                }

                this.count = in.readByte();
                event.texts = new String[this.count];
                event.textIds = new byte[this.count];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    this.phase = in.readInt();
                    byte[] textBytes = new byte[this.phase];
                    in.readFully(textBytes, 0, this.phase);
                    event.addText(new String(textBytes, "UTF-8"),
                            in.readInt());
                }

                this.count = in.readByte();
                event.values = new short[this.count];
                event.counts = new short[this.count];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    event.addValue(in.readInt(),
                            in.readInt());
                }

                this.count = in.readByte();
                event.rules = new byte[this.count][5];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    event.addRule(in.readInt(),
                            in.readInt(), in.readInt(),
                            in.readInt(), in.readInt());
                }

                event.setAction(in.readInt(),
                        in.readInt(),
                        in.readInt());

                // The branch ints are present only when this count byte is 1.
                this.count = in.readByte();
                if (this.count == 1) {
                    event.setBranch(in.readInt(),
                            in.readInt(),
                            in.readInt());
                }
                event.extra = in.readInt();
                event.applyTo(this);
                this.events[counter] = event;
            }

            in.close();

        } catch (Exception e) {
            ;
        }

        if (this.direction > 0) {
            // The first encounter entry picks the enemy image: 3 maps to 0, 4-6 to 1, 7-9 to 2,
            // 10-12 to 3, 13-15 to 4, and 16-18 to 6.
            if (this.encounterTable[0] == 3) {
                counter = 0;
            } else if (this.encounterTable[0] < 7) {
                 counter = 1;
            } else if (this.encounterTable[0] < 10) {
                 counter = 2;
            } else if (this.encounterTable[0] < 13) {
                 counter = 3;
            } else if (this.encounterTable[0] < 16) {
                 counter = 4;
            } else if (this.encounterTable[0] < 19) {
                 counter = 6;
            }
             try {
                this.enemyPhoto = Image.createImage("/" + counter + ".png");
             } catch (Exception e) {
                 System.out.println("no enemy photo");
             }

        }

        this.offsetX = 0;
        this.offsetY = 0;
        this.actionMode = 1;
        this.animFrame2 = 0;

        // 8888 is the value written after a key has been handled, so a key pressed before the load
        // is not acted on.
        this.keyCode = 8888;

        // The hero is placed battleTurn2 + 1 tiles from the left edge and hitCount + 1 tiles from
        // the top. The view is then clamped to start at -1 at the least.
        this.scrollX = this.heroX - (battleTurn2) - 1;
        this.scrollY = this.bottomBound - (hitCount) - 1;

        boolean clamped = false;
        if (this.scrollX <= -1) {
            this.scrollX = -1;
            clamped = true;
        }
        // If the view runs past the right edge, it is aligned to the right edge. If it was also
        // clamped on the left, the map is narrower than the view, so the view is centred instead:
        // eventCounter 10 and mapWidth 8 give -1 - (12 - 8) / 2 = -3.
        if (this.scrollX + eventCounter + 2 > this.mapWidth - 1) {
            if (clamped == true) {
                this.scrollX = (this.scrollX
                        - (eventCounter + 2 - this.mapWidth) / 2);
            } else {
                this.scrollX = (this.mapWidth - (eventCounter + 1));
            }
        }

        clamped = false;
        if (this.scrollY <= -1) {
            this.scrollY = -1;
            clamped = true;
        }
        if (this.scrollY + coinCount + 2 > this.mapHeight - 1) {
            if (clamped == true) {
                this.scrollY = (this.scrollY
                        - (coinCount + 2 - this.mapHeight) / 2);
            } else {
                this.scrollY = (this.mapHeight - (coinCount + 1));
            }
        }

        System.gc();
        this.bonusTimer = 0;
    }

    public final void appendText(String text, int speaker) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) {
            return;
        }
        // Text is appended to any unread text, and the reveal restarts from the first page.
        this.messageText = this.messageText + text;
        this.bulletCount = speaker;

        this.busyFlag = true;
        this.charsRevealed = 0;

    }

    private void updateTextReveal() {
        if (guardKey8 != hashString(stringTable[8]) - keyBase) {
            return;
        }
        // Reveal more of the message or step back, depending on the key
        switch (this.keyCode) {
            case -1:
                if (this.charsRevealed > 0) {
                    this.charsRevealed--;
                }
                break;
            case -6:
            case 53:
            case -2:
                this.charsRevealed++;
                break;
        default:
            break;
        }
        this.keyCode = 8888;
    }

    private void drawMessage(Graphics g) {
        if (drawCheckF != hashString(stringTable[19]) - keyBase) {
            return;
        }
        if (this.bulletCount >= 0 && this.bulletCount <= 11) {
            g.setClip(18, this.screenHeight - 104, 40, 60);
            g.drawImage(this.headImage, 18 - this.bulletCount * 40, this.screenHeight - 104,
                    20);
            // charsPerLine is set only when a portrait 0-11 is shown; otherwise the previous value
            // stays in use.
            this.charsPerLine = 6;
        }

        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.dialogImage, 2, this.screenHeight - 48, 20);

        g.setColor(16777215);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        int lines = 0;
        int column = 0;
        int position = 0;
        // Skip the pages already shown, two lines per page
        while (position < this.messageText.length()
                && lines / 2 < this.charsRevealed) {
            column++;
            if (column >= this.charsPerLine
                    || this.messageText.charAt(position) == '\n') {
                lines++;
                column = 0;
            }
            position++;
        }
        if (position < this.messageText.length()) {
            if (this.bulletCount >= 0) {
                drawWrappedText(g, this.messageText, 40, this.screenHeight - 45,
                position, 2, this.charsPerLine);
            } else {
                drawWrappedText(g, this.messageText, 40, this.screenHeight - 45,
                        position, 2, this.charsPerLine);
            }
        } else {
            this.charsRevealed = 0;
            this.messageText = "";
            this.busyFlag = false;
        }
    }

    private static void setDefaultFont(Graphics g) {
        if (guardKey10 != hashString(stringTable[10]) - keyBase) {
            return;
        }
        // This selects the system face, plain style and small size.
        g.setFont(Font.getFont(0, 0, 8));
    }

	private void drawWrappedText(Graphics g, String text, int x, int y, int startIndex, int maxLines, int maxChars) {
		// Each guarded method compares a stored constant with hashString of a stringTable entry
		// minus keyBase. On a mismatch it does nothing.
		if (drawCheckB != hashString(stringTable[11]) - keyBase) {
			return;
		}
		String line = "";
		int rowIndex = 0;
		int columnIndex = 0;
		for (int charIndex = startIndex; (charIndex < text.length()) && (rowIndex < maxLines); charIndex++) {
			if ((text.charAt(charIndex) != '\n') && (text.charAt(charIndex) != '&')) {
				line = new StringBuffer(String.valueOf(line)).append(text.charAt(charIndex)).toString();
			}

			columnIndex++;
			// These three texts break only at '\n' or at the end. Other strings also wrap after
			// maxChars characters. Rows are 18 pixels apart.
			if ((text == copyrightText) || (text == introText) || (text == confirmText)) {
				if ((text.charAt(charIndex) == '\n') || (charIndex >= text.length() - 1)) {
					g.drawString(line, x, y + rowIndex * 18, 0);
					rowIndex++;
					columnIndex = 0;
					line = "";
					// A '\n' right after a break is skipped, so it does not add an empty row.
					if ((charIndex < text.length() - 1) && (text.charAt(charIndex + 1) == '\n')) {
						charIndex++;
					}
				}
			} else if ((columnIndex >= maxChars) || (text.charAt(charIndex) == '\n') || (charIndex >= text.length() - 1)) {
				g.drawString(line, x, y + rowIndex * 18, 0);
				rowIndex++;
				columnIndex = 0;
				line = "";
				if ((charIndex < text.length() - 1) && (text.charAt(charIndex + 1) == '\n')) {
					charIndex++;
				}
			}
			// '&' is not drawn and restarts the column count
			if (text.charAt(charIndex) == '&') {
				columnIndex = 0;
			}
		}
	}

	private boolean saveGame() {
		if (drawCheckD != hashString(stringTable[15]) - keyBase) {
			return false;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The field order here is the save format, and loadGame must read the same fields in
			// the same order and widths. The first three are written as single bytes, so only
			// values in -128..127 come back unchanged.
			dos.writeByte(chapterIndex);
			dos.writeByte(heroX);
			dos.writeByte(bottomBound);
			for (this.slot = 0; this.slot < heroStats.length; this.slot++) {
				for (this.cameraY3 = 0; this.cameraY3 < heroStats[0].length; this.cameraY3++) {
					dos.writeShort(heroStats[this.slot][this.cameraY3]);
				}
				dos.writeInt(attackPower[this.slot]);
			}
			for (this.slot = 0; this.slot < skillTable.length; this.slot++) {
				dos.writeShort(skillTable[this.slot][0]);
				// Only rows after index 45 store a second value.
				if (this.slot > 45) {
					dos.writeShort(skillTable[this.slot][1]);
				}
			}
			for (this.slot = 0; this.slot < flagBits.length; this.slot++) {
				dos.writeByte(flagBits[this.slot]);
			}
			byte buffer[] = baos.toByteArray();
			dos.close();
			baos.close();
			RecordStore rs = RecordStore.openRecordStore("sunx_zsf", true);
			// The first record added to a new store gets ID 1. That is the ID overwritten later
			// and read back by loadGame.
			try {
				if (rs.getNumRecords() <= 0) {
					rs.addRecord(buffer, 0, buffer.length);
				} else {
					rs.setRecord(1, buffer, 0, buffer.length);
				}
			} finally {
				rs.closeRecordStore();
			}
			System.gc();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	private byte loadGame() {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return 0;
		}
		try {
			RecordStore rs = RecordStore.openRecordStore("sunx_zsf", true);
			if (rs.getNumRecords() > 0) {
				byte buffer[] = rs.getRecord(1);
				rs.closeRecordStore();
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				DataInputStream dis = new DataInputStream(bais);
				chapterIndex = dis.readByte();
				heroX = dis.readByte();
				bottomBound = dis.readByte();
				for (this.slot = 0; this.slot < heroStats.length; this.slot++) {
					for (this.cameraY3 = 0; this.cameraY3 < heroStats[0].length; this.cameraY3++) {
						heroStats[this.slot][this.cameraY3] = dis.readShort();
					}
					attackPower[this.slot] = dis.readInt();
				}
				for (this.slot = 0; this.slot < skillTable.length; this.slot++) {
					skillTable[this.slot][0] = dis.readShort();
					if (this.slot > 45) {
						skillTable[this.slot][1] = dis.readShort();
					}
				}
				for (this.slot = 0; this.slot < flagBits.length; this.slot++) {
					flagBits[this.slot] = dis.readByte();
				}
				dis.close();
				bais.close();
				System.gc();
				// loadLevel runs only after every field has been read, using the restored chapter.
				bonusTimer = 0;
				loadLevel(chapterIndex);
				tileSheet = null;
				return 1;
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			return 0;
		}
		return 0;
	}

	public final void keyPressed(int key) {
		if (guardKey6 != hashString(stringTable[6]) - keyBase) {
			return;
		}
		// The game sees every press before the overlay and lock checks. Those checks only stop
		// keyCode from being updated.
		game.onKeyPressed(key);
		if (game.overlay.count > 0) {
			return;
		}
		if (inputLocked) {
			return;
		}
		keyCode = key;
		// Game actions are mapped first, so device-specific arrow and fire keys reach the rest of
		// the game as -1..-4 and 53.
		switch (getGameAction(key)) {
		case Canvas.UP:
			keyCode = -1;
			return;
		case Canvas.DOWN:
			keyCode = -2;
			return;
		case Canvas.LEFT:
			keyCode = -3;
			return;
		case Canvas.RIGHT:
			keyCode = -4;
			return;
		case Canvas.FIRE:
			keyCode = 53;
			return;
		}
		switch (key) {

		case -22:
		case -7:
		case 22:
			// While paused, the two soft keys swap roles.
			keyCode = this.paused ? -6 : -7;
			return;
		case -21:
		case -6:
		case 21:
			keyCode = this.paused ? -7 : -6;
			return;
		case -20:
		case -5:
		case 20:
			keyCode = -5;
			return;
		default:
			return;
		}
	}

	public final void keyReleased(int key) {
		if (guardKey5 != hashString(stringTable[5]) - keyBase) {
			return;
		}
		game.onKeyReleased(key);
		if (inputLocked) {
			return;
		}
		switch (getGameAction(key)) {
		case Canvas.UP:
			key = -1;
			break;
		case Canvas.DOWN:
			key = -2;
			break;
		case Canvas.LEFT:
			key = -3;
			break;
		case Canvas.RIGHT:
			key = -4;
			break;
		}
		// In mode 2 and state 0, when not busy, releasing any direction replaces keyCode with
		// 8888.
		if ((this.mode == 2) && (this.gameState == 0) && (!this.busyFlag)) {
			switch (key) {
			case -1:
			case -2:
			case -3:
			case -4:
				keyCode = 8888;
				break;
			}
		}
	}

	private static void drawOutlinedText(Graphics g, String text, int x, int y, int textColor, int outlineColor, int anchor) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}
	    // Nine copies in the border colour at offsets -1..1 form the outline, and the fill is
	    // drawn once on top.
	    g.setColor(outlineColor);
	    for (byte tx = -1; tx <= 1; tx++) {
	      for (byte ty = -1; ty <= 1; ty++) {
	    	  g.drawString(text, x + tx, y + ty, anchor);
	      }
	    }
	    g.setColor(textColor);
	    g.drawString(text, x, y, anchor);
	}

	// Each glyph is cut from a horizontal strip; the bold strip starts at '-', the narrow one at '0'.
	private void drawBitmapText(Graphics g, int fontType, String text, int x, int y) {
		if (guardCountItems != hashString(stringTable[7]) - keyBase) {
			return;
		}
		int characterSpacing = 0;
		int characterWidth = fontType == 1 ? 6 : 8;
		// The caller's clip is saved here and restored after the loop, since each glyph narrows
		// the clip to one cell.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for (int i = 0; i < text.length(); i++) {
			String letter = text.substring(i, i + 1);
			// For a one-character string, hashCode equals the character code.
			int charCode = letter.hashCode();
			int glyphX = i * (characterWidth + characterSpacing) + x;
			int glyphY = y;
			int glyph = charCode - 32;
			if (fontType == 0) {
				g.setClip(glyphX, glyphY, characterWidth, fontImage.getHeight());
				g.drawImage(fontImage, glyphX - (glyph - 13) * characterWidth, glyphY, Graphics.TOP | Graphics.LEFT);
			}

			if (fontType == 1) {
				g.setClip(glyphX, glyphY, 6, fontImageNarrow.getHeight());
				g.drawImage(fontImageNarrow, glyphX - (glyph - 16) * 6, glyphY, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	private void rc4Init(byte[] key) {
		
		for (int i = 0; i < 256; i++)
			HELP_KEY[i] = (byte) i;
		int x = 0;
		for (int i = 0; i < 256; i++) {
			// This is RC4 key scheduling. A zero-length key would divide by zero here. mapIndex
			// and entityCount hold the stream indices.
			x = (HELP_KEY[i] + x + key[i % key.length]) & 0xff;
			byte tmp = HELP_KEY[i];
			HELP_KEY[i] = HELP_KEY[x];
			HELP_KEY[x] = tmp;
		}
		mapIndex = entityCount = 0;
	}
	/**
	 * The keystream continues from the previous call, so several calls give the same output as one
	 * call over the joined data.
	 */
	private void rc4Crypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		int x = mapIndex;
		int y = entityCount;
		for (int i = 0; i < length; i++) {
			x = (x + 1) & 0xff;
			y = (HELP_KEY[x] + y) & 0xff;
			byte tmp = HELP_KEY[x];
			HELP_KEY[x] = HELP_KEY[y];
			HELP_KEY[y] = tmp;
			dst[dstOffset + i] = (byte) (src[srcOffset + i] ^ HELP_KEY[(HELP_KEY[x] + HELP_KEY[y]) & 0xff]);
		}
		mapIndex = x;
		entityCount = y;
	}
	/**
	 * Bytes are folded from last to first as signed values, using the platform default encoding.
	 */
	private static final int hashString(String s) {
		int hash = 147;
		byte[] lastByteZero = s.getBytes();
		try {
			for (int i = lastByteZero.length; i-- > 0;) {
				hash = hash * 147 ^ lastByteZero[i];
			}

		} catch (Exception e1) {

		}
		return hash;
	}
	public static long currentTime() {
		// Time, resources and the current screen return 0 or null until enableLevel has run at
		// least once.
		if (cursor >= 1) {
			return System.currentTimeMillis();
		}
		return 0L;
	}
	public static InputStream openResource(Class aClass, String name) {
		if (cursor >= 1) {
			if (aClass != null) {
				return aClass.getResourceAsStream(name);
			}
			// A relative name would resolve against java.lang, the package of String, so the
			// leading slash makes it absolute.
			if (!name.startsWith("/")) {
				name = "/" + name;
			}
			return "".getClass().getResourceAsStream(name);
		}
		return null;
	}
	private String decodeString(String s) {
		char[] r = new char[s.length()];
		s.getChars(0, s.length(), r, 0);
		// Each char becomes (c - 1) XOR its index.
		for (int i = 0; i < r.length; i++)
			r[i] = (char) ((r[i] - 1) ^ i);

		return new String(r);
	}
	private void sha1Reset() {

		// These are the SHA-1 initial hash values. The five fields hold the running hash state.
		pathIndex = 0x67452301; // init h's
		menuPage = 0xefcdab89;
		checkValue = 0x98badcfe;
		damage = 0x10325476;
		cooldown = 0xc3d2e1f0;
		blockBuffer = new byte[64]; // init buffer
		rowOffsets = new int[80]; // message schedule

		byteCount = 0;
		bufferOffset = 0;
	}
	private static void writeIntBE(byte[] b, int offset, int i) {
		b[offset] = (byte) (i >>> 24);
		b[offset + 1] = (byte) (i >>> 16);
		b[offset + 2] = (byte) (i >>> 8);
		b[offset + 3] = (byte) i;
	}
	private void sha1Transform(byte[] in_, int inOffset) {
		int t;

		int[] rows = rowOffsets;

		for (t = 0; t < 16; t++) {
			// The top byte needs no mask, because the shift by 24 drops its sign-extension bits.
			rows[t] = ((in_[inOffset]) << 24) | ((in_[inOffset + 1] & 0xff) << 16) | ((in_[inOffset + 2] & 0xff) << 8)
				| (in_[inOffset + 3] & 0xff);
			inOffset += 4;
		}

		int a, b, c, d, e, temp;

		for (t = 16; t < 80; t++) {
			temp = rows[t - 3] ^ rows[t - 8] ^ rows[t - 14] ^ rows[t - 16];
			rows[t] = (temp << 1) | (temp >>> 31);
		}

		a = pathIndex;
		b = menuPage;
		c = checkValue;
		d = damage;
		e = cooldown;

		// Four rounds of 20 steps, using the choose, parity, majority and parity functions in
		// turn.
		for (t = 0; t < 20; t++) {
			temp = ((a << 5) | (a >>> 27)) + ((b & c) | (~b & d)) + e + 0x5a827999 + rows[t];// 0x5a827999
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		for (; t < 40; t++) {
			temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + 0x6ed9eba1 + rows[t];// 0x6ed9eba1
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		for (; t < 60; t++) {
			temp = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + e + 0x8f1bbcdc + rows[t];// 0x8f1bbcdc
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		for (; t < 80; t++) {
			temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + 0xca62c1d6 + rows[t];// 0xca62c1d6
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		pathIndex += a;
		menuPage += b;
		checkValue += c;
		damage += d;
		cooldown += e;

		// byteCount counts bits, not bytes: 512 per 64-byte block. sha1Finish adds the buffered
		// bytes times 8 to it.
		byteCount += 512;
	}
	private final void sha1Finish(byte[] b, int buflen) {
		// Pad to a block boundary
		byte[] tmpBuffer = blockBuffer;
		if (tmpBuffer != null) {
			int pos = bufferOffset;

			// message length in bits, taken before padding
			long messageLength = byteCount + (pos << 3);

			// always add padding
			tmpBuffer[pos++] = (byte) -128;

			// After the 0x80 marker there is no room left for the 64-bit length. This block is
			// sent zero-padded, and the length goes into a fresh block.
			if (pos > 56) {
				while (pos < 64) {
					tmpBuffer[pos++] = 0;
				}

				// transform the current buffer
				sha1Transform(tmpBuffer, 0);

				pos = 0;
			}

			// apply the length
			while (pos < 56) {
				tmpBuffer[pos++] = 0;
			}

			writeIntBE(tmpBuffer, 56, (int) (messageLength >> 32));
			writeIntBE(tmpBuffer, 60, (int) messageLength);

			// transform the final buffer
			sha1Transform(tmpBuffer, 0);
			// With the buffers dropped, sha1Reset must run before the next sha1Update. A second
			// sha1Finish only writes out the same digest again.
			blockBuffer = null;
			rowOffsets = null;
		}
		writeIntBE(b, buflen, pathIndex);
		writeIntBE(b, buflen + 4, menuPage);
		writeIntBE(b, buflen + 8, checkValue);
		writeIntBE(b, buflen + 12, damage);
		writeIntBE(b, buflen + 16, cooldown);
	}
	private final byte[] sha1Digest() {
		byte[] b = new byte[20];

		sha1Finish(b, 0);

		return b;
	}
	private final void sha1Update(byte[] in_, int inOffset, int len) {

		// A partly filled block is topped up first. Whole blocks then go straight from the input,
		// and a remainder under 64 bytes is kept for the next call or for sha1Finish.
		if (bufferOffset > 0) {
			int first_len = 64 - bufferOffset;
			if (len >= first_len) {
				System.arraycopy(in_, inOffset, blockBuffer, bufferOffset, first_len);
				sha1Transform(blockBuffer, 0);
				bufferOffset = 0;
				len -= first_len;
				inOffset += first_len;
			}
		}
		while (len >= 64) {
			sha1Transform(in_, inOffset);
			len -= 64;
			inOffset += 64;
		}
		System.arraycopy(in_, inOffset, blockBuffer, bufferOffset, len);
		bufferOffset += len;

	}
	public static Displayable currentDisplayable() {
		if (Display.getDisplay(midlet).getCurrent() == null) {
			return null;
		}
		if (cursor < 1) {
			return null;
		}
		return Display.getDisplay(midlet).getCurrent();
	}
	private void enableLevel() {
		cursor++;
	}
	private static int readIntBE(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16) | ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
	}
	/**
	 * Layout of buf: byte 0 must equal headerByte, bytes 1..7 are a salt, and the rest is RC4
	 * ciphertext. The RC4 key is SHA-1 of the salt then keyData. The plaintext ends with a 20-byte
	 * SHA-1 of bytes 0..7 plus all plaintext before it. Any mismatch throws
	 * IllegalArgumentException.
	 */
	private byte[] decryptData(byte[] keyData, byte[] buf) {
		final byte V_SALT_LEN = 7;

		final int buflen = buf.length;
		// 36 is the smallest buffer that holds the 8 outer bytes, the 8-byte inner header and the
		// 20-byte digest.
		if (buflen < 36 || buf[0] != headerByte)
			throw new IllegalArgumentException();
		sha1Reset();
		sha1Update(buf, 1, V_SALT_LEN);
		sha1Update(keyData, 0, keyData.length);
		rc4Init(sha1Digest());
		final byte[] rc4data = new byte[buflen - 8];
		rc4Crypt(buf, 8, rc4data, 0, buflen - 8);
		sha1Reset();
		sha1Update(buf, 0, 1 + V_SALT_LEN);
		sha1Update(rc4data, 0, rc4data.length - 20);

		final byte[] compareSHA1 = sha1Digest();
		for (int i = 0; i < 20; i++) {
			if (compareSHA1[i] != rc4data[rc4data.length + (i - 20)])
				throw new IllegalArgumentException();
		}
		// first 4 bytes hold the result length, the next 4 a marker
		final int nameLength = readIntBE(rc4data, 0);
		int V_EXT_LEN = readIntBE(rc4data, 4);
		byte[] resultData = new byte[nameLength];

		if (V_EXT_LEN == -1) {
			// The payload length is buflen - 36. For buflen 100, rc4data is 92 bytes, the digest
			// covers 72 of them and 64 payload bytes are copied. A stored length smaller than that
			// makes arraycopy throw.
			System.arraycopy(rc4data, 8, resultData, 0, buflen - 36);
			return resultData;
		}
		throw new IllegalArgumentException();
	}
	private byte[] loadKeyData() {
		try {

			// Each decoded half must yield at least 8 bytes from getBytes. Any exception,
			// including a failed decryption, returns null.
			byte[] keyData = new byte[16];
			System.arraycopy(decodeString("dcdhcha3").getBytes(), 0, keyData, 0, 8);
			System.arraycopy(decodeString("3fg58>18").getBytes(), 0, keyData, 8, 8);
			return decryptData(keyData, data);
		} catch (Exception e) {
		}
		return null;
	}
	private void initStrings() {
		try {
			data = loadKeyData();
			// Each entry is the decimal text of the big-endian int at offset 4*i. The image starts
			// at byte 80, so entries 0..19 fit before it.
			for (int i = 0, offset = 0; i < stringTable.length; i++) {
				stringTable[i] = "" + ((((data[offset] & 0xff) << 24)) | (((data[offset + 1] & 0xff) << 16)) | (((data[offset + 2] & 0xff) << 8))
					| (data[offset + 3] & 0xff));
				offset += 4;

			}

			offscreen = Image.createImage(data, 80, data.length - 80);

			data = null;
			// Any failure to build the table or the image ends the MIDlet.
			if (offscreen == null) {
				midlet.notifyDestroyed();
			}
		} catch (Exception e) {
			data = null;
			midlet.notifyDestroyed();
		}
	}
	public void startApp() throws Exception {
		((GameMidlet) GameScreen.midlet).initApp();
		((GameMidlet) GameScreen.midlet).startGame();
	}
  private void doNothing() {
  }
  public GameScreen(MIDlet mid, int obfs_level) {
		this.bufferSize = 64;
		this.endTime = 2048L;
		// keyBase is set before initStrings, and every guard subtracts it from the hash.
		GameScreen.keyBase = 0L;
		GameScreen.midlet = mid;
		initStrings();
		setFullScreenMode(true);
		
		Display.getDisplay(GameScreen.midlet).setCurrent(this);
		
	}
  
  public void startThread() {
		
		new Thread(this).start();
	}
  public static boolean checkIntegrity1() {
		// Returns true when the check fails, that is, on a mismatch.
		return animTurnKey != hashString(GameScreen.stringTable[1]) - GameScreen.keyBase;
	}
  
  public static boolean checkIntegrity6() {
		return guardKey6 != hashString(GameScreen.stringTable[6]) - GameScreen.keyBase;
	}
  
  public static boolean checkIntegrity10() {
		return guardKey10 != hashString(GameScreen.stringTable[10]) - GameScreen.keyBase;
	}
}
