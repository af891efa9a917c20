package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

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
    public int gameState2;
    public boolean hasOverlay;
    public boolean busyFlag;
    public boolean inputLocked;
    public int currentSong;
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
    private final byte[] keyBuffer = new byte[256];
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
}
