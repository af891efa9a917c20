package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main game canvas.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public GameEngine engine;

	public boolean running;

	// === Screen ===
	public static int screenWidth;
	/**
	 * Like screenWidth above, these fields are static, so every canvas instance sees one copy, and
	 * each reads 0 until assigned.
	 */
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
	public int aliveCount;
	public int actorIndex2;
	public int blobLength;
	public Image cachedImage;

	// === Images ===
	public Image enemyPhoto;
	public Image titleImage;
	public Image imgBullet;
	public Image imgBubble;
	public Image imgButton;
	public Image imgDoor;
	public Image barImage;
	public Image arrowImage;
	public Image dialogFrame;
	public Image backgroundImage;
	public Image imgBackdrop;
	public Image downFrameImage;
	public Image digitImage;
	public Image imgCoin;

	public Image buttonImage;
	public Image buttonDefaultImage;
	public  Image buttonHoverImage;
	public Image bottomBar;
	public Image bgImage;
	public Image bg0Image;
	public Image bg1Image;
	// === Sprites ===
	public String message;
	public Image hitEffectSprite;
	public Image fireImage;
	public Image fire2Image;
	public Image fire3Image;
	public Image extraImage;
	public Image cursorFrames;

	public int cellWidth;
	public int phase;
	public boolean busy;
	public boolean busy2;
	public boolean fullscreen;
	public int pendingKey;
	public String dialogTextA;
	public String copyrightText;
	public String confirmDialogText;
	public String dialogTextC;
	public int difficulty2;

	// === Map ===
	public short mapWidth;
	public short mapHeight;
	public byte[][] mapTiles;
	public byte[][] blockGrid;
	public byte[][] mapExtra;
	public byte[] flags;
	/**
	 * Byte fields in this class hold only -128..127; a value past 127 wraps negative.
	 */
	public byte activeStatCount;
	public short cursorCode;

	public byte mapMode;
	public int mapId;

	public Sprite[] sprites;
	public byte actorIndex;
	public byte spriteMode;

	public byte[][] animFrames;
	public int[][] animDelays;
	public int[][] animOffsets;
	public byte[][] hitboxes;
	public int[][] collisionBoxes;
	public int[][] attackBoxes;

	/**
	 * Short limits the camera to -32768..32767, while the pixel map sizes are int, so very large
	 * maps can overflow here.
	 */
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
	public long lastFrameTime;
	public long lastTime;

	public boolean musicOn;
	public int fpsCounter;
	public long elapsedTime;
	public byte difficulty;

	public String[] heroLabels;
	public int menuPage;
	public int menuIndex;
	public byte exitFlag;
	public byte lastKey;
	public String[] locationNames;
	public boolean inBattle;
	public int battleTurn;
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
	public short bgX;
	public short bgY;
	public short drawX;
	public short drawY;
	public int mapWidthPx;
	public int mapHeightPx;

	public short originX;
	public short bossHp;
	public short endCellX;
	public short endCellY;
	public short accel;
	public short friction;

	public short activeUnit;
	public short bonusY;

	public int gold;
	public byte animState;
	public byte frameIndex;
	public byte invulnTimer;
	public byte equipCursor;
	public byte blinkState;
	public byte equipSearchPos;
	public byte equipSlotCursor;
	public String[] attrNames;
	public int bonusTarget;
	public  byte cursorRow;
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
	public byte inputPrev;
	public boolean canSave;
	public boolean canLoad;
	public int failFrames;
	public byte cursorSlot;
	public byte cursorMode;
	public byte animFrame3;
	public short checkpoint;
	public byte cursorMode2;
	public byte animTimer;
	public byte diffMod;
	public int[][] effectPositions;
	/**
	 * Static and not created here, so it stays null until assigned, and all canvases share one
	 * generator.
	 */
	public static Random random;
	public int animFrame4;
	public int loopCursor;
	public byte bossPhase;
	public String[] battleCommands;

	public String[] altLabels;
	public int iconX;
	public int iconY;
	public int iconOffset;
	public short comboCount;
	public byte[] packedData;
	public String dialogText;
	public int spawnCount;
	public int speaker;
	public int charsPerLine;
	public int[][] encounterTable;
	public int[][] encounterTableAlt;
	/**
	 * Static and null until assigned, so code reading these before setup gets a null reference.
	 */
	private static String[] encodedStrings;
	private static byte[] data;
	/**
	 * Per-instance position that starts at 0 for each new canvas.
	 */
	private int decodeIndex = 0;
	private int blockSize;
	private long endTime;
	private static long keyOffset;
	private static MIDlet midlet;
	private Image splashImage;
	/**
	 * Starts at 2 for each instance rather than the byte default of 0.
	 */
	private byte header = 2;
	/**
	 * Final fixes the reference, not the contents, so this buffer is always 256 bytes and valid
	 * indexes are 0 to 255.
	 */
	private final byte[] keyBuffer = new byte[256];
	private int sboxI;
	private int sboxJ;
	private int hash0;
	private int hash1;
	private int checkBase;
	private int hash3;
	private int hash4;
	private long lastStamp;
	private int bufferLength;
	private byte[] buffer;
	private int[] scratchInts;
	/**
	 * Static, so unlike decodeIndex it is shared by every instance and keeps its value across
	 * canvases.
	 */
	private static int cursor;
	/**
	 * These static values are set once when the class loads and are not reset when another canvas
	 * is created. escapeGuard and guardKey6 hold the same literal, as do guardStamp18 and
	 * boardGuard.
	 */
	private static int saltIntA=-500627498;
	private static long fontKey=1031564984;
	private static int guardStamp2=456141970;
	private static long boardGuard=-1571313848;
	private static int guardStamp4=19526;
	private static long clockCheckA=27195529;
	private static int guardKey6=300930672;
	private static long backdropGuard=-1327926318;
	private static int keyCheck8=464020250;
	private static long saltLongE=-520424532;
	private static int escapeGuard=300930672;
	private static long guardStamp11=1333439271;
	private static int guardKey12=358858635;
	private static long checkSeedC=3173054;
	private static int bitmapCheck=-1276212828;
	private static long checkSeedB=286419467;
	private static int guardKey16=1925190089;
	private static long checkSeedA=574811753;
	private static int guardStamp18=-1571313848;
	private static long guardKey19=554865183;


}
