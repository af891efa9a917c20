package unnamed;

import com.AppMidlet;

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
 * Main game canvas.
 * <p>
 * A Canvas that can also be handed to a Thread because it implements Runnable. It is final, so its
 * behaviour cannot be changed by subclassing. Everything declared static below belongs to the
 * class, not to one canvas. The byte table, the string slots and the random source are built once
 * per class load and shared by every instance.
 * <p>
 * Canvas and thread body for both the splash (while cursor is below 1) and the game itself. Most
 * methods return early and draw nothing unless hashString of one encodedStrings entry, minus
 * keyOffset, equals the stamp stored beside it. Any change to those strings, to keyOffset's
 * progress or to the stamps therefore silences drawing without an error.
 * <p>
 * Battle and field-walking canvas. Most methods first compare a stored constant with
 * hashString(encodedStrings[n]) - keyOffset and return at once, doing nothing (tryFlee returns false),
 * when the two differ.
 * <p>
 * Holds the game's tables as public arrays that the init methods fill in place. The arrays must be
 * allocated before those methods run, because the methods only write into them.
 * <p>
 * Turn-based battle canvas. Units 0-2 are the player's party and index heroStats and coords[0..2];
 * enemies sit in enemySlots columns 0-2, are drawn at coords[3..5], and appear in the turn order
 * as 10 + column.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public GameEngine engine;

	public boolean softKeysSwapped;

	// === Screen ===
	/**
	 * These statics are assigned by the constructor, so each new canvas overwrites them and the
	 * last one constructed sets the values every reader sees.
	 */
	// 视图尺寸
	public static int screenWidth;
	/**
	 * Like screenWidth above, these fields are static, so every canvas instance sees one copy, and
	 * each reads 0 until assigned.
	 */
	public static int screenHeight;
	public static int widthInTiles;
	public static int heightInTiles;
	public static int heroViewColumn;
	public static int heroViewRow;
	public static int walkTargetX;

	public static int walkTargetY;
	public static boolean gameRunning;
	/**
	 * Loop heroExp are shared fields rather than locals. Any call made inside a loop that
	 * also uses them changes the caller's iteration.
	 */
	public int index;
	public int colIndex;
	public int count;
	public int attacker;
	public int scratchValue;
	public Image tileSheet;

	// === Images ===
	public Image enemyPhoto;
	/**
	 * Public and mutable, so any code holding the canvas can replace the image. It stays null
	 * until something assigns it, so anything drawing it must allow for null.
	 */
	public Image partySpriteSheet;
	public Image heroSprite;
	public Image npcTileSheet;
	public Image logoImage;
	public Image titleBackground;
	public Image nameBarImage;
	public Image headImage;
	public Image dialogFrame;
	public Image screenFrameImage;
	public Image upFrameImage;
	public Image downFrameImage;
	public Image fontImage;
	public Image fontImageNarrow;

	public Image buttonImage;
	public Image buttonDefaultImage;
	public  Image buttonPressedImage;
	public Image bottomBar;
	public Image menuBackground;
	public Image inactiveRowImage;
	public Image activeRowImage;
	// === Sprites ===
	public String questText;
	public Image hitEffectSprite;
	public Image fireImage;
	public Image fire2Image;
	public Image fire3Image;
	public Image battleBackground;
	public Image cursorFrames;

	public int mode;
	public int phase;
	public boolean eventRunning;
	public boolean dialogActive;
	public boolean inputLocked;
	// 8888 means no key is pending
	public int pendingKey;
	public String introText;
	public String copyrightText;
	public String prologueText;
	public String endingText;
	public int currentMapId;

	// === Map ===
	public short mapWidth;
	public short mapHeight;
	public byte[][] mapTiles;
	public byte[][] blockGrid;
	public byte[][] overlayTiles;
	public byte[] encounterMonsterIds;
	/**
	 * Byte fields in this class hold only -128..127; a value past 127 wraps negative.
	 */
	public byte validEncounterCount;
	public short encounterRate;

	public byte encounterCount;
	public int tilesPerRow;

	public MapZone[] events;
	public byte activeEventIndex;
	public byte eventCount;

	public byte[][] enemyShadowSizes;
	public int[][] enemyFixedParts;
	public int[][] enemyBobbingParts;
	public byte[][] heroShadowSizes;
	public int[][] heroFixedParts;
	public int[][] heroBobbingParts;

	/**
	 * Short limits the camera to -32768..32767, while the pixel map sizes are int, so very large
	 * maps can overflow here.
	 */
	public short heroX;
	public short heroY;
	public byte stepOffsetX;

	public byte stepOffsetY;
	public byte moveState;
	public byte heroFacing;
	public byte stepFrame;

	public int[] expTable;
	public byte[] eventFlags;
	public short[][] heroStats;
	public int[] heroExp;
	public String[] heroNames;
	public String[][] skillNames;
	public short[][] itemStats;
	public String[][] itemNames;
	public short[][] enemyStats;
	public long lastFrameTime;
	public long frameDelay;

	public boolean slowFrameRate;
	public int savedKey;
	public long logoShownTime;
	public byte mainMenuCursor;

	public String[] mainMenuItems;
	public int messagePage;
	public int messageScroll;
	public byte characterScreen;
	public byte transitionProgress;
	public String[] locationNames;
	public boolean walkTargetReached;
	public int autoWalkMode;
	public boolean questOpenedFromMenu;
	public byte saveNoticeFrames;
	public byte noSaveNoticeFrames;
	public byte noSaveNoticeDone;
	public boolean quitConfirmOpen;
	public boolean showSaveNotice;
	public byte menuCursor;
	public String[] gameMenuItems;

	public int viewTileX;
	public int viewTileY;
	public short cellX;
	public short cellY;
	public short drawX;
	public short drawY;
	public int tileSheetCol;
	public int tileSheetRow;

	public short startCellX;
	public short startCellY;
	public short endCellX;
	public short endCellY;
	public short startDrawX;
	public short startDrawY;

	public short activeUnit;
	public short detailMenuChoice;

	public int slideOffset;
	public byte animStep;
	public byte cursorFrameIndex;
	public byte rotateDirection;
	public byte equipSlot;
	public byte equipMenuStage;
	public byte equipListScroll;
	public byte equipListCursor;
	public String[] bodyParts;
	public int bonusTarget;
	public  byte itemScroll;
	public byte itemSelect;
	public byte chosenItemOrSkill;
	public byte skillCursor;
	/**
	 * Holds up to 6 codes: 0..2 are party rows, 10..12 are enemySlots rows plus 10.
	 */
	public byte[] turnOrder;
	public byte[][] actionQueue;
	public byte turnOrderLength;
	public byte turnIndex;
	/**
	 * Per slot: [0] template index, [1..4] copied from enemyStats fields 0..3, [5] left at
	 * zero. [1] > 0 counts as present, and [4] orders turns.
	 */
	public short[][] enemySlots;
	/**
	 * Rows 0..2 place party members and rows 3..5 place enemy slots 0..2.
	 */
	public short[][] coords;
	public byte battleOutcome;
	public byte introStep;
	public boolean escapeBlocked;
	public boolean escaped;
	public int failFrames;
	public byte targetCursor;
	public byte commandKind;
	public byte actionFrame;
	public short actionAmount;
	public byte enemyTarget;
	public byte targetDefeated;
	public byte fireEffectFrame;
	public int[][] effectPositions;
	/**
	 * Static and not created here, so it stays null until assigned, and all canvases share one
	 * generator.
	 * <p>
	 * One Random shared by the whole class and created with the no-argument constructor, so this
	 * code fixes no seed and the sequence is not repeatable between runs. The field is public and
	 * not final, so other code can swap in a seeded instance, for example to get repeatable values
	 * while testing. All callers then draw from that one sequence.
	 */
	public static Random random;
	public int bobFrame;
	public int loopCursor;
	public byte battleMenuCursor;
	public String[] battleCommands;

	public String[] noFleeCommands;
	public int heroScreenX;
	public int heroScreenY;
	public int heroFrameOffset;
	public short mapLoadStage;
	public byte[] lastMapCell;
	public String dialogText;
	public int dialogPage;
	public int speaker;
	public int charsPerLine;
	public int[][] enemyAttackFixedParts;
	public int[][] enemyAttackBobbingParts;
	/**
	 * Static and null until assigned, so code reading these before setup gets a null reference.
	 * <p>
	 * Twenty slots that start as null. Nothing in the initializer fills them, so a reader must
	 * handle a null entry. Any index outside 0..19 throws ArrayIndexOutOfBoundsException.
	 * Each guard hashes one entry of this array and subtracts keyOffset.
	 */
	private static String[] encodedStrings;
	/**
	 * Private byte table filled in full by the static initializer. Its length must stay equal to
	 * the number of writes made there.
	 */
	private static byte[] data;
	/**
	 * Static int shared by every instance. It starts at 0 each time the class is initialized.
	 */
	private static int dataPosition;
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
	 * <p>
	 * Each screen method below returns without drawing or handling keys unless hashString of its
	 * encodedStrings entry, minus keyOffset, equals the matching constant here. Each entry and its
	 * constant must change together.
	 */
	// Expected values of hashString(encodedStrings[n]) - keyOffset; a method returns early on mismatch.
	// 完整性校验用的常量
	// Integrity checks: a method returns early unless its hashed key string matches the stored value.
	// Expected integrity values, compared against hashes of the decoded strings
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


    static {
        // Each array must be created before the writes that use it. Moving any fill code above
        // these assignments would throw NullPointerException during class initialization.
        encodedStrings = new String[20];
        // The size must match the write count exactly. The initializer writes two bytes on each of
        // 1055 lines, which is 2110 writes, ending with the index at 2110. One extra write throws
        // ArrayIndexOutOfBoundsException inside the static block, which fails class initialization
        // and leaves the class unusable for the rest of the run. One write too few leaves the last
        // element at its default of 0.
        data = new byte[2110];
        // Set here rather than at the declaration, so its starting value lives next to the other
        // static setup. It is written once per class initialization, not once per canvas.
        dataPosition = 0;
        // Created during class initialization, so it exists before any instance is constructed or
        // any static member is used.
        random = new Random();
        Object unusedRef = null;
        // Local write cursor for the table below. It only counts upward, one step per write, and
        // is never reset inside the block. Element k is therefore the k-th literal in source
        // order. Inserting or removing a literal shifts every later byte by one position.
        int dataIndex = 0;

        // Packed data table filled at class load
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) -125;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) -106;
        data[dataIndex++] = (byte) 67; data[dataIndex++] = (byte) -124;
        data[dataIndex++] = (byte) -43; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) 17; data[dataIndex++] = (byte) -33;
        data[dataIndex++] = (byte) 82; data[dataIndex++] = (byte) 67;
        data[dataIndex++] = (byte) -1; data[dataIndex++] = (byte) 32;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) 113; data[dataIndex++] = (byte) 29;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) -117; data[dataIndex++] = (byte) -50;
        data[dataIndex++] = (byte) 5; data[dataIndex++] = (byte) -99;
        data[dataIndex++] = (byte) -47; data[dataIndex++] = (byte) -54;
        data[dataIndex++] = (byte) -2; data[dataIndex++] = (byte) -106;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) 105; data[dataIndex++] = (byte) 97;
        data[dataIndex++] = (byte) 67; data[dataIndex++] = (byte) -104;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) -39;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) 34;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) 30;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) 24;
        data[dataIndex++] = (byte) -41; data[dataIndex++] = (byte) -62;
        data[dataIndex++] = (byte) -61; data[dataIndex++] = (byte) 21;
        data[dataIndex++] = (byte) -35; data[dataIndex++] = (byte) 47;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) -68;
        data[dataIndex++] = (byte) 67; data[dataIndex++] = (byte) 77;
        data[dataIndex++] = (byte) -4; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) -103; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) 84; data[dataIndex++] = (byte) -35;
        data[dataIndex++] = (byte) -90; data[dataIndex++] = (byte) -51;
        data[dataIndex++] = (byte) -123; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) 107; data[dataIndex++] = (byte) 43;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) -21;
        data[dataIndex++] = (byte) 35; data[dataIndex++] = (byte) -48;
        data[dataIndex++] = (byte) -124; data[dataIndex++] = (byte) 103;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) 80;
        data[dataIndex++] = (byte) 46; data[dataIndex++] = (byte) -123;
        data[dataIndex++] = (byte) 84; data[dataIndex++] = (byte) 61;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) 21;
        data[dataIndex++] = (byte) 33; data[dataIndex++] = (byte) -15;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) -77; data[dataIndex++] = (byte) -21;
        data[dataIndex++] = (byte) -87; data[dataIndex++] = (byte) -101;
        data[dataIndex++] = (byte) 72; data[dataIndex++] = (byte) 91;
        data[dataIndex++] = (byte) 58; data[dataIndex++] = (byte) -128;
        data[dataIndex++] = (byte) 105; data[dataIndex++] = (byte) 9;
        data[dataIndex++] = (byte) -24; data[dataIndex++] = (byte) -9;
        data[dataIndex++] = (byte) -47; data[dataIndex++] = (byte) 12;
        data[dataIndex++] = (byte) 17; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) -109; data[dataIndex++] = (byte) -75;
        data[dataIndex++] = (byte) -3; data[dataIndex++] = (byte) 84;
        data[dataIndex++] = (byte) 37; data[dataIndex++] = (byte) 98;
        data[dataIndex++] = (byte) -15; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) -18;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) 36;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) 50;
        data[dataIndex++] = (byte) 35; data[dataIndex++] = (byte) 73;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) -53;
        data[dataIndex++] = (byte) 93; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) 51; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) 113; data[dataIndex++] = (byte) 75;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) 125;
        data[dataIndex++] = (byte) 29; data[dataIndex++] = (byte) 24;
        data[dataIndex++] = (byte) 52; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) -74; data[dataIndex++] = (byte) 87;
        data[dataIndex++] = (byte) -6; data[dataIndex++] = (byte) -42;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) -72;
        data[dataIndex++] = (byte) 125; data[dataIndex++] = (byte) -31;
        data[dataIndex++] = (byte) -87; data[dataIndex++] = (byte) 116;
        data[dataIndex++] = (byte) -10; data[dataIndex++] = (byte) -111;
        data[dataIndex++] = (byte) 106; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) -35; data[dataIndex++] = (byte) 93;
        data[dataIndex++] = (byte) 17; data[dataIndex++] = (byte) 9;
        data[dataIndex++] = (byte) -126; data[dataIndex++] = (byte) -102;
        data[dataIndex++] = (byte) -87; data[dataIndex++] = (byte) -6;
        data[dataIndex++] = (byte) 119; data[dataIndex++] = (byte) 82;
        data[dataIndex++] = (byte) -90; data[dataIndex++] = (byte) -15;
        data[dataIndex++] = (byte) 62; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -71; data[dataIndex++] = (byte) 74;
        data[dataIndex++] = (byte) 125; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) 127; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) 63;
        data[dataIndex++] = (byte) 73; data[dataIndex++] = (byte) -63;
        data[dataIndex++] = (byte) 111; data[dataIndex++] = (byte) -17;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) 0;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) -76;
        data[dataIndex++] = (byte) 15; data[dataIndex++] = (byte) -32;
        data[dataIndex++] = (byte) -58; data[dataIndex++] = (byte) 50;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) -45;
        data[dataIndex++] = (byte) -29; data[dataIndex++] = (byte) -63;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) -13;
        data[dataIndex++] = (byte) -92; data[dataIndex++] = (byte) 104;
        data[dataIndex++] = (byte) -5; data[dataIndex++] = (byte) -60;
        data[dataIndex++] = (byte) 48; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) -49;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) 65;
        data[dataIndex++] = (byte) 111; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) -12; data[dataIndex++] = (byte) 51;
        data[dataIndex++] = (byte) 88; data[dataIndex++] = (byte) 25;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) 57;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) -53; data[dataIndex++] = (byte) 92;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) -118; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -76; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) -91;
        data[dataIndex++] = (byte) -121; data[dataIndex++] = (byte) 76;
        data[dataIndex++] = (byte) 87; data[dataIndex++] = (byte) 105;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) -88; data[dataIndex++] = (byte) -74;
        data[dataIndex++] = (byte) 97; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) -67; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) 41; data[dataIndex++] = (byte) -48;
        data[dataIndex++] = (byte) -34; data[dataIndex++] = (byte) -95;
        data[dataIndex++] = (byte) -86; data[dataIndex++] = (byte) 75;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) -32;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) 63;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) -35;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 4;
        data[dataIndex++] = (byte) -12; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) 72; data[dataIndex++] = (byte) 95;
        data[dataIndex++] = (byte) -106; data[dataIndex++] = (byte) 124;
        data[dataIndex++] = (byte) 34; data[dataIndex++] = (byte) 94;
        data[dataIndex++] = (byte) 37; data[dataIndex++] = (byte) 51;
        data[dataIndex++] = (byte) -113; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) 26; data[dataIndex++] = (byte) 104;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) -41;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) 111;
        data[dataIndex++] = (byte) -6; data[dataIndex++] = (byte) 123;
        data[dataIndex++] = (byte) -41; data[dataIndex++] = (byte) -37;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) 63;
        data[dataIndex++] = (byte) -81; data[dataIndex++] = (byte) -7;
        data[dataIndex++] = (byte) -75; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) 121; data[dataIndex++] = (byte) 73;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) -7;
        data[dataIndex++] = (byte) 101; data[dataIndex++] = (byte) 2;
        data[dataIndex++] = (byte) 94; data[dataIndex++] = (byte) 16;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) -96;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) 115;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 101;
        data[dataIndex++] = (byte) 112; data[dataIndex++] = (byte) -89;
        data[dataIndex++] = (byte) -111; data[dataIndex++] = (byte) -114;
        data[dataIndex++] = (byte) -115; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) 124; data[dataIndex++] = (byte) -127;
        data[dataIndex++] = (byte) 41; data[dataIndex++] = (byte) 11;
        data[dataIndex++] = (byte) -75; data[dataIndex++] = (byte) 77;
        data[dataIndex++] = (byte) -102; data[dataIndex++] = (byte) 8;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) -38;
        data[dataIndex++] = (byte) 68; data[dataIndex++] = (byte) 12;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) 58; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) -113; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) -4;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) -119;
        data[dataIndex++] = (byte) -59; data[dataIndex++] = (byte) 73;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -10; data[dataIndex++] = (byte) 108;
        data[dataIndex++] = (byte) 70; data[dataIndex++] = (byte) 88;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) -18;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) -59;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) -128; data[dataIndex++] = (byte) -59;
        data[dataIndex++] = (byte) 15; data[dataIndex++] = (byte) 31;
        data[dataIndex++] = (byte) 45; data[dataIndex++] = (byte) 32;
        data[dataIndex++] = (byte) -62; data[dataIndex++] = (byte) 81;
        data[dataIndex++] = (byte) -88; data[dataIndex++] = (byte) -17;
        data[dataIndex++] = (byte) -86; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) -82; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) 11; data[dataIndex++] = (byte) 90;
        data[dataIndex++] = (byte) 111; data[dataIndex++] = (byte) -61;
        data[dataIndex++] = (byte) -44; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) 44;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) -22; data[dataIndex++] = (byte) -47;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 72; data[dataIndex++] = (byte) 103;
        data[dataIndex++] = (byte) -96; data[dataIndex++] = (byte) -128;
        data[dataIndex++] = (byte) 27; data[dataIndex++] = (byte) -5;
        data[dataIndex++] = (byte) 47; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -41; data[dataIndex++] = (byte) 105;
        data[dataIndex++] = (byte) 24; data[dataIndex++] = (byte) -91;
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) 118;
        data[dataIndex++] = (byte) -70; data[dataIndex++] = (byte) -68;
        data[dataIndex++] = (byte) 91; data[dataIndex++] = (byte) -47;
        data[dataIndex++] = (byte) -81; data[dataIndex++] = (byte) -32;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) 54;
        data[dataIndex++] = (byte) 62; data[dataIndex++] = (byte) -52;
        data[dataIndex++] = (byte) -11; data[dataIndex++] = (byte) 87;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) -16;
        data[dataIndex++] = (byte) -59; data[dataIndex++] = (byte) 5;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 105;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) -69;
        data[dataIndex++] = (byte) -23; data[dataIndex++] = (byte) -117;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) 109;
        data[dataIndex++] = (byte) 16; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) -9; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) 91; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) -61; data[dataIndex++] = (byte) -41;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) -68;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) -6;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) 45; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) 100;
        data[dataIndex++] = (byte) -50; data[dataIndex++] = (byte) 119;
        data[dataIndex++] = (byte) 29; data[dataIndex++] = (byte) -38;
        data[dataIndex++] = (byte) 47; data[dataIndex++] = (byte) 111;
        data[dataIndex++] = (byte) -54; data[dataIndex++] = (byte) 118;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) 49; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -98; data[dataIndex++] = (byte) -86;
        data[dataIndex++] = (byte) -71; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) 70; data[dataIndex++] = (byte) -128;
        data[dataIndex++] = (byte) 18; data[dataIndex++] = (byte) 102;
        data[dataIndex++] = (byte) 111; data[dataIndex++] = (byte) -39;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) -2; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) -119; data[dataIndex++] = (byte) 74;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) -112;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) -5;
        data[dataIndex++] = (byte) 69; data[dataIndex++] = (byte) 31;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) -63;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) 41;
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) -18;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) -12; data[dataIndex++] = (byte) -19;
        data[dataIndex++] = (byte) -112; data[dataIndex++] = (byte) -119;
        data[dataIndex++] = (byte) 12; data[dataIndex++] = (byte) 9;
        data[dataIndex++] = (byte) 126; data[dataIndex++] = (byte) -10;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) 67;
        data[dataIndex++] = (byte) -15; data[dataIndex++] = (byte) -6;
        data[dataIndex++] = (byte) 112; data[dataIndex++] = (byte) 114;
        data[dataIndex++] = (byte) 49; data[dataIndex++] = (byte) 39;
        data[dataIndex++] = (byte) 16; data[dataIndex++] = (byte) 73;
        data[dataIndex++] = (byte) 99; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) -7; data[dataIndex++] = (byte) -70;
        data[dataIndex++] = (byte) 85; data[dataIndex++] = (byte) 46;
        data[dataIndex++] = (byte) -119; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -84; data[dataIndex++] = (byte) -52;
        data[dataIndex++] = (byte) 55; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) 20; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) 22;
        data[dataIndex++] = (byte) -67; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) 47; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) 23;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) 13; data[dataIndex++] = (byte) 127;
        data[dataIndex++] = (byte) 43; data[dataIndex++] = (byte) -41;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) -59;
        data[dataIndex++] = (byte) 107; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) 101;
        data[dataIndex++] = (byte) -95; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) -11; data[dataIndex++] = (byte) 83;
        data[dataIndex++] = (byte) 97; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -53; data[dataIndex++] = (byte) -60;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) 24;
        data[dataIndex++] = (byte) 70; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) -109; data[dataIndex++] = (byte) 10;
        data[dataIndex++] = (byte) -4; data[dataIndex++] = (byte) 42;
        data[dataIndex++] = (byte) -122; data[dataIndex++] = (byte) 7;
        data[dataIndex++] = (byte) 94; data[dataIndex++] = (byte) 105;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) -105; data[dataIndex++] = (byte) -70;
        data[dataIndex++] = (byte) -105; data[dataIndex++] = (byte) 81;
        data[dataIndex++] = (byte) 87; data[dataIndex++] = (byte) -36;
        data[dataIndex++] = (byte) -112; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) -109; data[dataIndex++] = (byte) 82;
        data[dataIndex++] = (byte) 51; data[dataIndex++] = (byte) 93;
        data[dataIndex++] = (byte) 65; data[dataIndex++] = (byte) 81;
        data[dataIndex++] = (byte) 97; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) -84;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) 82;
        data[dataIndex++] = (byte) -118; data[dataIndex++] = (byte) -70;
        data[dataIndex++] = (byte) 120; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -103;
        data[dataIndex++] = (byte) -71; data[dataIndex++] = (byte) -88;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) 42;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) -86;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) 16;
        data[dataIndex++] = (byte) -79; data[dataIndex++] = (byte) 15;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) -87;
        data[dataIndex++] = (byte) -52; data[dataIndex++] = (byte) 51;
        data[dataIndex++] = (byte) 65; data[dataIndex++] = (byte) -121;
        data[dataIndex++] = (byte) -91; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) -47; data[dataIndex++] = (byte) -117;
        data[dataIndex++] = (byte) -6; data[dataIndex++] = (byte) -107;
        data[dataIndex++] = (byte) 27; data[dataIndex++] = (byte) 123;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) 15;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) -3;
        data[dataIndex++] = (byte) -49; data[dataIndex++] = (byte) 111;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) -70; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) -85; data[dataIndex++] = (byte) 50;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) 53;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) 31; data[dataIndex++] = (byte) -8;
        data[dataIndex++] = (byte) -92; data[dataIndex++] = (byte) 48;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) 85;
        data[dataIndex++] = (byte) 42; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) -10; data[dataIndex++] = (byte) 124;
        data[dataIndex++] = (byte) 115; data[dataIndex++] = (byte) 7;
        data[dataIndex++] = (byte) 121; data[dataIndex++] = (byte) 97;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) -37;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) 122;
        data[dataIndex++] = (byte) 15; data[dataIndex++] = (byte) 82;
        data[dataIndex++] = (byte) -81; data[dataIndex++] = (byte) 2;
        data[dataIndex++] = (byte) 116; data[dataIndex++] = (byte) 17;
        data[dataIndex++] = (byte) 101; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) -42; data[dataIndex++] = (byte) -77;
        data[dataIndex++] = (byte) -27; data[dataIndex++] = (byte) -66;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) -77;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) 80;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) -72;
        data[dataIndex++] = (byte) -79; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) 48;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) -50;
        data[dataIndex++] = (byte) 78; data[dataIndex++] = (byte) -35;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) -14;
        data[dataIndex++] = (byte) 108; data[dataIndex++] = (byte) -11;
        data[dataIndex++] = (byte) 88; data[dataIndex++] = (byte) 76;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) -17;
        data[dataIndex++] = (byte) 63; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) -57; data[dataIndex++] = (byte) 100;
        data[dataIndex++] = (byte) 126; data[dataIndex++] = (byte) 126;
        data[dataIndex++] = (byte) 104; data[dataIndex++] = (byte) -22;
        data[dataIndex++] = (byte) -92; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) 124;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) -39;
        data[dataIndex++] = (byte) -123; data[dataIndex++] = (byte) 43;
        data[dataIndex++] = (byte) 20; data[dataIndex++] = (byte) -1;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) 60;
        data[dataIndex++] = (byte) 10; data[dataIndex++] = (byte) 103;
        data[dataIndex++] = (byte) 86; data[dataIndex++] = (byte) 42;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) 93; data[dataIndex++] = (byte) -14;
        data[dataIndex++] = (byte) 107; data[dataIndex++] = (byte) -53;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) 21;
        data[dataIndex++] = (byte) -51; data[dataIndex++] = (byte) -89;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) 78;
        data[dataIndex++] = (byte) 5; data[dataIndex++] = (byte) -94;
        data[dataIndex++] = (byte) -98; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) 29;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 108; data[dataIndex++] = (byte) -88;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) 72;
        data[dataIndex++] = (byte) -95; data[dataIndex++] = (byte) -82;
        data[dataIndex++] = (byte) 103; data[dataIndex++] = (byte) 74;
        data[dataIndex++] = (byte) -21; data[dataIndex++] = (byte) -66;
        data[dataIndex++] = (byte) -64; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) 89; data[dataIndex++] = (byte) 65;
        data[dataIndex++] = (byte) 70; data[dataIndex++] = (byte) -38;
        data[dataIndex++] = (byte) -104; data[dataIndex++] = (byte) 108;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) -42; data[dataIndex++] = (byte) -66;
        data[dataIndex++] = (byte) 125; data[dataIndex++] = (byte) 72;
        data[dataIndex++] = (byte) -127; data[dataIndex++] = (byte) 113;
        data[dataIndex++] = (byte) 103; data[dataIndex++] = (byte) -54;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 4;
        data[dataIndex++] = (byte) -108; data[dataIndex++] = (byte) 107;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) 20;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) -104;
        data[dataIndex++] = (byte) -3; data[dataIndex++] = (byte) -117;
        data[dataIndex++] = (byte) 126; data[dataIndex++] = (byte) -59;
        data[dataIndex++] = (byte) -6; data[dataIndex++] = (byte) -9;
        data[dataIndex++] = (byte) 84; data[dataIndex++] = (byte) 124;
        data[dataIndex++] = (byte) 50; data[dataIndex++] = (byte) -21;
        data[dataIndex++] = (byte) 69; data[dataIndex++] = (byte) -41;
        data[dataIndex++] = (byte) -126; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) -30; data[dataIndex++] = (byte) 109;
        data[dataIndex++] = (byte) -104; data[dataIndex++] = (byte) 123;
        data[dataIndex++] = (byte) -19; data[dataIndex++] = (byte) -4;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) 119;
        data[dataIndex++] = (byte) -10; data[dataIndex++] = (byte) 113;
        data[dataIndex++] = (byte) -52; data[dataIndex++] = (byte) 48;
        data[dataIndex++] = (byte) -77; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) -121;
        data[dataIndex++] = (byte) -118; data[dataIndex++] = (byte) -106;
        data[dataIndex++] = (byte) 4; data[dataIndex++] = (byte) -46;
        data[dataIndex++] = (byte) 117; data[dataIndex++] = (byte) -20;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) -21;
        data[dataIndex++] = (byte) -12; data[dataIndex++] = (byte) 22;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) -15; data[dataIndex++] = (byte) -111;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) 114; data[dataIndex++] = (byte) -17;
        data[dataIndex++] = (byte) 7; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) 112; data[dataIndex++] = (byte) -3;
        data[dataIndex++] = (byte) -42; data[dataIndex++] = (byte) 107;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) 114;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) 101;
        data[dataIndex++] = (byte) -5; data[dataIndex++] = (byte) -27;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) 79;
        data[dataIndex++] = (byte) 122; data[dataIndex++] = (byte) -78;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) 101;
        data[dataIndex++] = (byte) -124; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) 80; data[dataIndex++] = (byte) 90;
        data[dataIndex++] = (byte) 64; data[dataIndex++] = (byte) 41;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 39;
        data[dataIndex++] = (byte) -76; data[dataIndex++] = (byte) 39;
        data[dataIndex++] = (byte) -19; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) 103; data[dataIndex++] = (byte) -96;
        data[dataIndex++] = (byte) 51; data[dataIndex++] = (byte) -79;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) 99;
        data[dataIndex++] = (byte) -102; data[dataIndex++] = (byte) 62;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) -68;
        data[dataIndex++] = (byte) -3; data[dataIndex++] = (byte) -53;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) -20; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) -47; data[dataIndex++] = (byte) -107;
        data[dataIndex++] = (byte) 46; data[dataIndex++] = (byte) -88;
        data[dataIndex++] = (byte) -67; data[dataIndex++] = (byte) -89;
        data[dataIndex++] = (byte) -123; data[dataIndex++] = (byte) 12;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) 12; data[dataIndex++] = (byte) 27;
        data[dataIndex++] = (byte) -71; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) 85; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) -112; data[dataIndex++] = (byte) 36;
        data[dataIndex++] = (byte) 33; data[dataIndex++] = (byte) 61;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -97; data[dataIndex++] = (byte) 34;
        data[dataIndex++] = (byte) 21; data[dataIndex++] = (byte) 45;
        data[dataIndex++] = (byte) -91; data[dataIndex++] = (byte) -3;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) -113; data[dataIndex++] = (byte) -8;
        data[dataIndex++] = (byte) -102; data[dataIndex++] = (byte) 72;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 116;
        data[dataIndex++] = (byte) -81; data[dataIndex++] = (byte) 0;
        data[dataIndex++] = (byte) 84; data[dataIndex++] = (byte) -125;
        data[dataIndex++] = (byte) -67; data[dataIndex++] = (byte) 20;
        data[dataIndex++] = (byte) -34; data[dataIndex++] = (byte) -108;
        data[dataIndex++] = (byte) 29; data[dataIndex++] = (byte) 108;
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) 116;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) -79;
        data[dataIndex++] = (byte) 99; data[dataIndex++] = (byte) 2;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) -80;
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) -7;
        data[dataIndex++] = (byte) -65; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) -70; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -9; data[dataIndex++] = (byte) -84;
        data[dataIndex++] = (byte) 108; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) -54; data[dataIndex++] = (byte) 93;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) 33;
        data[dataIndex++] = (byte) -34; data[dataIndex++] = (byte) 107;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 92;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -93; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) -85;
        data[dataIndex++] = (byte) -13; data[dataIndex++] = (byte) 78;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) -3; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) 98;
        data[dataIndex++] = (byte) -117; data[dataIndex++] = (byte) -94;
        data[dataIndex++] = (byte) 40; data[dataIndex++] = (byte) -43;
        data[dataIndex++] = (byte) -11; data[dataIndex++] = (byte) -111;
        data[dataIndex++] = (byte) 67; data[dataIndex++] = (byte) -77;
        data[dataIndex++] = (byte) 49; data[dataIndex++] = (byte) 48;
        data[dataIndex++] = (byte) -127; data[dataIndex++] = (byte) -72;
        data[dataIndex++] = (byte) 42; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) -99;
        data[dataIndex++] = (byte) 44; data[dataIndex++] = (byte) -10;
        data[dataIndex++] = (byte) -109; data[dataIndex++] = (byte) 101;
        data[dataIndex++] = (byte) -54; data[dataIndex++] = (byte) -101;
        data[dataIndex++] = (byte) 10; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) 18; data[dataIndex++] = (byte) -75;
        data[dataIndex++] = (byte) -7; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) 6; data[dataIndex++] = (byte) -77;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) -109;
        data[dataIndex++] = (byte) 63; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) 120; data[dataIndex++] = (byte) -102;
        data[dataIndex++] = (byte) -4; data[dataIndex++] = (byte) -42;
        data[dataIndex++] = (byte) -85; data[dataIndex++] = (byte) -1;
        data[dataIndex++] = (byte) -100; data[dataIndex++] = (byte) -102;
        data[dataIndex++] = (byte) 114; data[dataIndex++] = (byte) 20;
        data[dataIndex++] = (byte) -57; data[dataIndex++] = (byte) -101;
        data[dataIndex++] = (byte) 105; data[dataIndex++] = (byte) -118;
        data[dataIndex++] = (byte) -51; data[dataIndex++] = (byte) -2;
        data[dataIndex++] = (byte) 121; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) 87; data[dataIndex++] = (byte) 90;
        data[dataIndex++] = (byte) 50; data[dataIndex++] = (byte) -11;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) 88;
        data[dataIndex++] = (byte) -4; data[dataIndex++] = (byte) 100;
        data[dataIndex++] = (byte) 103; data[dataIndex++] = (byte) 20;
        data[dataIndex++] = (byte) 113; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) 50; data[dataIndex++] = (byte) 9;
        data[dataIndex++] = (byte) 28; data[dataIndex++] = (byte) 116;
        data[dataIndex++] = (byte) 56; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) 5;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) 122;
        data[dataIndex++] = (byte) 123; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) 81;
        data[dataIndex++] = (byte) -33; data[dataIndex++] = (byte) -75;
        data[dataIndex++] = (byte) 121; data[dataIndex++] = (byte) 119;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) 46;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) -104;
        data[dataIndex++] = (byte) 37; data[dataIndex++] = (byte) 71;
        data[dataIndex++] = (byte) 91; data[dataIndex++] = (byte) 5;
        data[dataIndex++] = (byte) -127; data[dataIndex++] = (byte) -8;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) 20;
        data[dataIndex++] = (byte) -4; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) -26; data[dataIndex++] = (byte) -43;
        data[dataIndex++] = (byte) -11; data[dataIndex++] = (byte) -56;
        data[dataIndex++] = (byte) -95; data[dataIndex++] = (byte) -79;
        data[dataIndex++] = (byte) 46; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) -119; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) 12; data[dataIndex++] = (byte) 46;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) -96; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) -106; data[dataIndex++] = (byte) -38;
        data[dataIndex++] = (byte) -52; data[dataIndex++] = (byte) 34;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) 41;
        data[dataIndex++] = (byte) 76; data[dataIndex++] = (byte) 76;
        data[dataIndex++] = (byte) -43; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) 51; data[dataIndex++] = (byte) -72;
        data[dataIndex++] = (byte) 54; data[dataIndex++] = (byte) 33;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) 22;
        data[dataIndex++] = (byte) 13; data[dataIndex++] = (byte) -71;
        data[dataIndex++] = (byte) -24; data[dataIndex++] = (byte) -36;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -22;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) -88;
        data[dataIndex++] = (byte) 121; data[dataIndex++] = (byte) -42;
        data[dataIndex++] = (byte) -96; data[dataIndex++] = (byte) 63;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) 17;
        data[dataIndex++] = (byte) -124; data[dataIndex++] = (byte) 117;
        data[dataIndex++] = (byte) 44; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) 85;
        data[dataIndex++] = (byte) -62; data[dataIndex++] = (byte) -24;
        data[dataIndex++] = (byte) 78; data[dataIndex++] = (byte) 10;
        data[dataIndex++] = (byte) 13; data[dataIndex++] = (byte) 72;
        data[dataIndex++] = (byte) -123; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) 38; data[dataIndex++] = (byte) 10;
        data[dataIndex++] = (byte) 71; data[dataIndex++] = (byte) -51;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 69;
        data[dataIndex++] = (byte) -57; data[dataIndex++] = (byte) 50;
        data[dataIndex++] = (byte) 126; data[dataIndex++] = (byte) -48;
        data[dataIndex++] = (byte) 37; data[dataIndex++] = (byte) 39;
        data[dataIndex++] = (byte) 106; data[dataIndex++] = (byte) 47;
        data[dataIndex++] = (byte) 15; data[dataIndex++] = (byte) 72;
        data[dataIndex++] = (byte) 52; data[dataIndex++] = (byte) -6;
        data[dataIndex++] = (byte) -2; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) -65; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) -120;
        data[dataIndex++] = (byte) 113; data[dataIndex++] = (byte) 14;
        data[dataIndex++] = (byte) 55; data[dataIndex++] = (byte) 2;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) -7; data[dataIndex++] = (byte) 7;
        data[dataIndex++] = (byte) -81; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) -108; data[dataIndex++] = (byte) -37;
        data[dataIndex++] = (byte) 49; data[dataIndex++] = (byte) 41;
        data[dataIndex++] = (byte) 38; data[dataIndex++] = (byte) 67;
        data[dataIndex++] = (byte) -67; data[dataIndex++] = (byte) -62;
        data[dataIndex++] = (byte) -46; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) 33; data[dataIndex++] = (byte) -116;
        data[dataIndex++] = (byte) -13; data[dataIndex++] = (byte) 74;
        data[dataIndex++] = (byte) -57; data[dataIndex++] = (byte) 107;
        data[dataIndex++] = (byte) 87; data[dataIndex++] = (byte) -26;
        data[dataIndex++] = (byte) -93; data[dataIndex++] = (byte) 53;
        data[dataIndex++] = (byte) 124; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) -95; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) -47;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) -20; data[dataIndex++] = (byte) -52;
        data[dataIndex++] = (byte) -18; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) -75;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) -8;
        data[dataIndex++] = (byte) -58; data[dataIndex++] = (byte) 33;
        data[dataIndex++] = (byte) 24; data[dataIndex++] = (byte) 51;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) -94;
        data[dataIndex++] = (byte) -73; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) 103; data[dataIndex++] = (byte) -10;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) 88;
        data[dataIndex++] = (byte) 15; data[dataIndex++] = (byte) -89;
        data[dataIndex++] = (byte) 107; data[dataIndex++] = (byte) -64;
        data[dataIndex++] = (byte) -5; data[dataIndex++] = (byte) 4;
        data[dataIndex++] = (byte) -102; data[dataIndex++] = (byte) -94;
        data[dataIndex++] = (byte) 124; data[dataIndex++] = (byte) -74;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) 47; data[dataIndex++] = (byte) 114;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) 125;
        data[dataIndex++] = (byte) -4; data[dataIndex++] = (byte) -38;
        data[dataIndex++] = (byte) -105; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) -121; data[dataIndex++] = (byte) 4;
        data[dataIndex++] = (byte) 126; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) 120; data[dataIndex++] = (byte) -92;
        data[dataIndex++] = (byte) -76; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) 44; data[dataIndex++] = (byte) 85;
        data[dataIndex++] = (byte) -50; data[dataIndex++] = (byte) 103;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) -109;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) 22;
        data[dataIndex++] = (byte) -74; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) 68;
        data[dataIndex++] = (byte) 21; data[dataIndex++] = (byte) -89;
        data[dataIndex++] = (byte) 113; data[dataIndex++] = (byte) -46;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) 68;
        data[dataIndex++] = (byte) 17; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) 91; data[dataIndex++] = (byte) 0;
        data[dataIndex++] = (byte) 50; data[dataIndex++] = (byte) -83;
        data[dataIndex++] = (byte) 98; data[dataIndex++] = (byte) -86;
        data[dataIndex++] = (byte) 55; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) -85; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) -124;
        data[dataIndex++] = (byte) -38; data[dataIndex++] = (byte) -117;
        data[dataIndex++] = (byte) -119; data[dataIndex++] = (byte) -30;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) 92;
        data[dataIndex++] = (byte) -51; data[dataIndex++] = (byte) 68;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) 45;
        data[dataIndex++] = (byte) 50; data[dataIndex++] = (byte) -67;
        data[dataIndex++] = (byte) 27; data[dataIndex++] = (byte) -79;
        data[dataIndex++] = (byte) -110; data[dataIndex++] = (byte) -72;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) 33;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) -85; data[dataIndex++] = (byte) 80;
        data[dataIndex++] = (byte) 84; data[dataIndex++] = (byte) 103;
        data[dataIndex++] = (byte) -98; data[dataIndex++] = (byte) -53;
        data[dataIndex++] = (byte) -35; data[dataIndex++] = (byte) -13;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) 65;
        data[dataIndex++] = (byte) 83; data[dataIndex++] = (byte) -103;
        data[dataIndex++] = (byte) -76; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) -33;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) -71;
        data[dataIndex++] = (byte) -83; data[dataIndex++] = (byte) -90;
        data[dataIndex++] = (byte) -118; data[dataIndex++] = (byte) -39;
        data[dataIndex++] = (byte) -49; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) -90; data[dataIndex++] = (byte) -59;
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) -35; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -104; data[dataIndex++] = (byte) 98;
        data[dataIndex++] = (byte) 107; data[dataIndex++] = (byte) 30;
        data[dataIndex++] = (byte) 101; data[dataIndex++] = (byte) 72;
        data[dataIndex++] = (byte) -1; data[dataIndex++] = (byte) 11;
        data[dataIndex++] = (byte) 92; data[dataIndex++] = (byte) 0;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) -126;
        data[dataIndex++] = (byte) 116; data[dataIndex++] = (byte) -54;
        data[dataIndex++] = (byte) -125; data[dataIndex++] = (byte) -63;
        data[dataIndex++] = (byte) -23; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) -96; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) 55; data[dataIndex++] = (byte) 81;
        data[dataIndex++] = (byte) 72; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) -26; data[dataIndex++] = (byte) -50;
        data[dataIndex++] = (byte) -1; data[dataIndex++] = (byte) 23;
        data[dataIndex++] = (byte) 18; data[dataIndex++] = (byte) -33;
        data[dataIndex++] = (byte) 29; data[dataIndex++] = (byte) -104;
        data[dataIndex++] = (byte) 81; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) -42; data[dataIndex++] = (byte) 127;
        data[dataIndex++] = (byte) -106; data[dataIndex++] = (byte) 1;
        data[dataIndex++] = (byte) 10; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) -86;
        data[dataIndex++] = (byte) 88; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) -11; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) -2; data[dataIndex++] = (byte) -95;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) -14;
        data[dataIndex++] = (byte) 42; data[dataIndex++] = (byte) 70;
        data[dataIndex++] = (byte) 105; data[dataIndex++] = (byte) -126;
        data[dataIndex++] = (byte) -114; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) -6; data[dataIndex++] = (byte) -54;
        data[dataIndex++] = (byte) -58; data[dataIndex++] = (byte) -31;
        data[dataIndex++] = (byte) -30; data[dataIndex++] = (byte) -106;
        data[dataIndex++] = (byte) -97; data[dataIndex++] = (byte) 102;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) -51;
        data[dataIndex++] = (byte) -50; data[dataIndex++] = (byte) -119;
        data[dataIndex++] = (byte) -24; data[dataIndex++] = (byte) -29;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) -118;
        data[dataIndex++] = (byte) 34; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) 5; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) -80;
        data[dataIndex++] = (byte) 48; data[dataIndex++] = (byte) -116;
        data[dataIndex++] = (byte) 26; data[dataIndex++] = (byte) -124;
        data[dataIndex++] = (byte) 94; data[dataIndex++] = (byte) 37;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) 54; data[dataIndex++] = (byte) 70;
        data[dataIndex++] = (byte) 41; data[dataIndex++] = (byte) 39;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) 111;
        data[dataIndex++] = (byte) 28; data[dataIndex++] = (byte) -19;
        data[dataIndex++] = (byte) 76; data[dataIndex++] = (byte) -62;
        data[dataIndex++] = (byte) 90; data[dataIndex++] = (byte) -74;
        data[dataIndex++] = (byte) 88; data[dataIndex++] = (byte) -104;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) -14;
        data[dataIndex++] = (byte) -95; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) -70; data[dataIndex++] = (byte) 114;
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) -116;
        data[dataIndex++] = (byte) -61; data[dataIndex++] = (byte) -90;
        data[dataIndex++] = (byte) -23; data[dataIndex++] = (byte) -111;
        data[dataIndex++] = (byte) 102; data[dataIndex++] = (byte) 60;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) 100;
        data[dataIndex++] = (byte) -37; data[dataIndex++] = (byte) -29;
        data[dataIndex++] = (byte) 120; data[dataIndex++] = (byte) 88;
        data[dataIndex++] = (byte) -15; data[dataIndex++] = (byte) 83;
        data[dataIndex++] = (byte) -66; data[dataIndex++] = (byte) 12;
        data[dataIndex++] = (byte) 4; data[dataIndex++] = (byte) 100;
        data[dataIndex++] = (byte) 111; data[dataIndex++] = (byte) 49;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) 13;
        data[dataIndex++] = (byte) -43; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) 74; data[dataIndex++] = (byte) -8;
        data[dataIndex++] = (byte) 82; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) -22; data[dataIndex++] = (byte) 23;
        data[dataIndex++] = (byte) 104; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) 121; data[dataIndex++] = (byte) 31;
        data[dataIndex++] = (byte) -100; data[dataIndex++] = (byte) 102;
        data[dataIndex++] = (byte) 114; data[dataIndex++] = (byte) 29;
        data[dataIndex++] = (byte) -90; data[dataIndex++] = (byte) 114;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) 92; data[dataIndex++] = (byte) -123;
        data[dataIndex++] = (byte) 48; data[dataIndex++] = (byte) -90;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) -83; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -111; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -81; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) -62; data[dataIndex++] = (byte) 105;
        data[dataIndex++] = (byte) 85; data[dataIndex++] = (byte) 87;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) 16; data[dataIndex++] = (byte) 61;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) -86; data[dataIndex++] = (byte) 41;
        data[dataIndex++] = (byte) 127; data[dataIndex++] = (byte) 108;
        data[dataIndex++] = (byte) 43; data[dataIndex++] = (byte) 98;
        data[dataIndex++] = (byte) 7; data[dataIndex++] = (byte) 102;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) 64;
        data[dataIndex++] = (byte) 56; data[dataIndex++] = (byte) 67;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) -70;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) 70;
        data[dataIndex++] = (byte) -124; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) 83; data[dataIndex++] = (byte) 92;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) 65;
        data[dataIndex++] = (byte) 87; data[dataIndex++] = (byte) -39;
        data[dataIndex++] = (byte) 119; data[dataIndex++] = (byte) -49;
        data[dataIndex++] = (byte) 20; data[dataIndex++] = (byte) 59;
        data[dataIndex++] = (byte) -96; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) -35; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) 118; data[dataIndex++] = (byte) 9;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) 78;
        data[dataIndex++] = (byte) -3; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) -26; data[dataIndex++] = (byte) 12;
        data[dataIndex++] = (byte) 84; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) 37; data[dataIndex++] = (byte) -49;
        data[dataIndex++] = (byte) -62; data[dataIndex++] = (byte) 117;
        data[dataIndex++] = (byte) 25; data[dataIndex++] = (byte) -66;
        data[dataIndex++] = (byte) 106; data[dataIndex++] = (byte) -25;
        data[dataIndex++] = (byte) -86; data[dataIndex++] = (byte) -114;
        data[dataIndex++] = (byte) 48; data[dataIndex++] = (byte) 38;
        data[dataIndex++] = (byte) 67; data[dataIndex++] = (byte) 73;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) -128;
        data[dataIndex++] = (byte) 63; data[dataIndex++] = (byte) 27;
        data[dataIndex++] = (byte) -68; data[dataIndex++] = (byte) -17;
        data[dataIndex++] = (byte) -95; data[dataIndex++] = (byte) 115;
        data[dataIndex++] = (byte) 24; data[dataIndex++] = (byte) 57;
        data[dataIndex++] = (byte) -117; data[dataIndex++] = (byte) -114;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) -27;
        data[dataIndex++] = (byte) -10; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) -84;
        data[dataIndex++] = (byte) -43; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) -11; data[dataIndex++] = (byte) 16;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) 15;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) -114;
        data[dataIndex++] = (byte) 114; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) -103; data[dataIndex++] = (byte) -1;
        data[dataIndex++] = (byte) -102; data[dataIndex++] = (byte) 11;
        data[dataIndex++] = (byte) -22; data[dataIndex++] = (byte) -2;
        data[dataIndex++] = (byte) -92; data[dataIndex++] = (byte) 30;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) -49;
        data[dataIndex++] = (byte) -74; data[dataIndex++] = (byte) -39;
        data[dataIndex++] = (byte) 94; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) 7; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -16; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) -16;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) 32;
        data[dataIndex++] = (byte) 61; data[dataIndex++] = (byte) -74;
        data[dataIndex++] = (byte) -111; data[dataIndex++] = (byte) -44;
        data[dataIndex++] = (byte) 16; data[dataIndex++] = (byte) -17;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) 32; data[dataIndex++] = (byte) -117;
        data[dataIndex++] = (byte) -35; data[dataIndex++] = (byte) 21;
        data[dataIndex++] = (byte) -43; data[dataIndex++] = (byte) -66;
        data[dataIndex++] = (byte) 22; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 46; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) 83;
        data[dataIndex++] = (byte) -18; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) -9; data[dataIndex++] = (byte) -88;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) -79;
        data[dataIndex++] = (byte) -117; data[dataIndex++] = (byte) -125;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) -47;
        data[dataIndex++] = (byte) -14; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) 55; data[dataIndex++] = (byte) -82;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) -103; data[dataIndex++] = (byte) 65;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) 4;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) 47;
        data[dataIndex++] = (byte) -2; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) -80; data[dataIndex++] = (byte) -48;
        data[dataIndex++] = (byte) 51; data[dataIndex++] = (byte) 47;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) 23;
        data[dataIndex++] = (byte) 88; data[dataIndex++] = (byte) -127;
        data[dataIndex++] = (byte) -21; data[dataIndex++] = (byte) 87;
        data[dataIndex++] = (byte) 88; data[dataIndex++] = (byte) 116;
        data[dataIndex++] = (byte) 100; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) -29;
        data[dataIndex++] = (byte) 97; data[dataIndex++] = (byte) 73;
        data[dataIndex++] = (byte) -18; data[dataIndex++] = (byte) 25;
        data[dataIndex++] = (byte) 5; data[dataIndex++] = (byte) -52;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) -117;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) 29;
        data[dataIndex++] = (byte) -57; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) -20;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) -74;
        data[dataIndex++] = (byte) 10; data[dataIndex++] = (byte) 29;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) -109;
        data[dataIndex++] = (byte) -100; data[dataIndex++] = (byte) 98;
        data[dataIndex++] = (byte) 100; data[dataIndex++] = (byte) 109;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) -53;
        data[dataIndex++] = (byte) -58; data[dataIndex++] = (byte) 113;
        data[dataIndex++] = (byte) -72; data[dataIndex++] = (byte) 45;
        data[dataIndex++] = (byte) -119; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) 76; data[dataIndex++] = (byte) -46;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) -21;
        data[dataIndex++] = (byte) -50; data[dataIndex++] = (byte) -50;
        data[dataIndex++] = (byte) 73; data[dataIndex++] = (byte) -5;
        data[dataIndex++] = (byte) 108; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) -85; data[dataIndex++] = (byte) -52;
        data[dataIndex++] = (byte) 82; data[dataIndex++] = (byte) 65;
        data[dataIndex++] = (byte) -24; data[dataIndex++] = (byte) -106;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) 105;
        data[dataIndex++] = (byte) 12; data[dataIndex++] = (byte) 34;
        data[dataIndex++] = (byte) -121; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 68; data[dataIndex++] = (byte) -56;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) 31; data[dataIndex++] = (byte) 34;
        data[dataIndex++] = (byte) 111; data[dataIndex++] = (byte) -83;
        data[dataIndex++] = (byte) 34; data[dataIndex++] = (byte) 107;
        data[dataIndex++] = (byte) 6; data[dataIndex++] = (byte) -65;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) 53;
        data[dataIndex++] = (byte) -26; data[dataIndex++] = (byte) -63;
        data[dataIndex++] = (byte) -112; data[dataIndex++] = (byte) 127;
        data[dataIndex++] = (byte) -87; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) -28; data[dataIndex++] = (byte) 36;
        data[dataIndex++] = (byte) -61; data[dataIndex++] = (byte) -11;
        data[dataIndex++] = (byte) 37; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) 106; data[dataIndex++] = (byte) 27;
        data[dataIndex++] = (byte) 12; data[dataIndex++] = (byte) 80;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) -43;
        data[dataIndex++] = (byte) -44; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 18;
        data[dataIndex++] = (byte) 2; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) 92;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) 35;
        data[dataIndex++] = (byte) -52; data[dataIndex++] = (byte) -88;
        data[dataIndex++] = (byte) 0; data[dataIndex++] = (byte) 123;
        data[dataIndex++] = (byte) -125; data[dataIndex++] = (byte) -107;
        data[dataIndex++] = (byte) -49; data[dataIndex++] = (byte) -86;
        data[dataIndex++] = (byte) -106; data[dataIndex++] = (byte) 120;
        data[dataIndex++] = (byte) -69; data[dataIndex++] = (byte) -84;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) 99; data[dataIndex++] = (byte) -126;
        data[dataIndex++] = (byte) 70; data[dataIndex++] = (byte) -76;
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) 42; data[dataIndex++] = (byte) -75;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) -66;
        data[dataIndex++] = (byte) 81; data[dataIndex++] = (byte) 24;
        data[dataIndex++] = (byte) 44; data[dataIndex++] = (byte) -126;
        data[dataIndex++] = (byte) 76; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -13; data[dataIndex++] = (byte) 56;
        data[dataIndex++] = (byte) 103; data[dataIndex++] = (byte) 119;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) 22;
        data[dataIndex++] = (byte) 120; data[dataIndex++] = (byte) 121;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) 91;
        data[dataIndex++] = (byte) -73; data[dataIndex++] = (byte) 75;
        data[dataIndex++] = (byte) 117; data[dataIndex++] = (byte) 60;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) -18;
        data[dataIndex++] = (byte) 54; data[dataIndex++] = (byte) 112;
        data[dataIndex++] = (byte) 86; data[dataIndex++] = (byte) -40;
        data[dataIndex++] = (byte) -105; data[dataIndex++] = (byte) 89;
        data[dataIndex++] = (byte) 102; data[dataIndex++] = (byte) 9;
        data[dataIndex++] = (byte) 50; data[dataIndex++] = (byte) -38;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -33; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) -107; data[dataIndex++] = (byte) 46;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) 62;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 60;
        data[dataIndex++] = (byte) 57; data[dataIndex++] = (byte) -120;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) -47;
        data[dataIndex++] = (byte) -76; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) 58; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) 39; data[dataIndex++] = (byte) 81;
        data[dataIndex++] = (byte) 23; data[dataIndex++] = (byte) 85;
        data[dataIndex++] = (byte) -60; data[dataIndex++] = (byte) -126;
        data[dataIndex++] = (byte) -103; data[dataIndex++] = (byte) 107;
        data[dataIndex++] = (byte) 42; data[dataIndex++] = (byte) 30;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 77;
        data[dataIndex++] = (byte) 1; data[dataIndex++] = (byte) -13;
        data[dataIndex++] = (byte) -126; data[dataIndex++] = (byte) -101;
        data[dataIndex++] = (byte) 92; data[dataIndex++] = (byte) -124;
        data[dataIndex++] = (byte) -7; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) 14; data[dataIndex++] = (byte) -29;
        data[dataIndex++] = (byte) 87; data[dataIndex++] = (byte) -76;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) -49;
        data[dataIndex++] = (byte) 3; data[dataIndex++] = (byte) -103;
        data[dataIndex++] = (byte) -113; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) -116; data[dataIndex++] = (byte) 34;
        data[dataIndex++] = (byte) 20; data[dataIndex++] = (byte) -34;
        data[dataIndex++] = (byte) -70; data[dataIndex++] = (byte) 63;
        data[dataIndex++] = (byte) -114; data[dataIndex++] = (byte) 83;
        data[dataIndex++] = (byte) -127; data[dataIndex++] = (byte) -100;
        data[dataIndex++] = (byte) -21; data[dataIndex++] = (byte) 40;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -112;
        data[dataIndex++] = (byte) 82; data[dataIndex++] = (byte) 99;
        data[dataIndex++] = (byte) -59; data[dataIndex++] = (byte) -60;
        data[dataIndex++] = (byte) -42; data[dataIndex++] = (byte) 122;
        data[dataIndex++] = (byte) -102; data[dataIndex++] = (byte) -92;
        data[dataIndex++] = (byte) -67; data[dataIndex++] = (byte) -106;
        data[dataIndex++] = (byte) -73; data[dataIndex++] = (byte) 19;
        data[dataIndex++] = (byte) -49; data[dataIndex++] = (byte) 125;
        data[dataIndex++] = (byte) 115; data[dataIndex++] = (byte) -48;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) -58;
        data[dataIndex++] = (byte) -120; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) -115; data[dataIndex++] = (byte) -113;
        data[dataIndex++] = (byte) -115; data[dataIndex++] = (byte) -125;
        data[dataIndex++] = (byte) -53; data[dataIndex++] = (byte) -21;
        data[dataIndex++] = (byte) 11; data[dataIndex++] = (byte) 77;
        data[dataIndex++] = (byte) 95; data[dataIndex++] = (byte) -52;
        data[dataIndex++] = (byte) 31; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) -85; data[dataIndex++] = (byte) 69;
        data[dataIndex++] = (byte) 76; data[dataIndex++] = (byte) -70;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) -14;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) -128;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) -26;
        data[dataIndex++] = (byte) 119; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) 66;
        data[dataIndex++] = (byte) 56; data[dataIndex++] = (byte) -4;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) 30;
        data[dataIndex++] = (byte) -79; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -1; data[dataIndex++] = (byte) 21;
        data[dataIndex++] = (byte) 60; data[dataIndex++] = (byte) 97;
        data[dataIndex++] = (byte) 5; data[dataIndex++] = (byte) 48;
        data[dataIndex++] = (byte) 59; data[dataIndex++] = (byte) 6;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) -84;
        data[dataIndex++] = (byte) -21; data[dataIndex++] = (byte) 44;
        data[dataIndex++] = (byte) -75; data[dataIndex++] = (byte) 90;
        data[dataIndex++] = (byte) 106; data[dataIndex++] = (byte) 127;
        data[dataIndex++] = (byte) 73; data[dataIndex++] = (byte) 88;
        data[dataIndex++] = (byte) -17; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) 70; data[dataIndex++] = (byte) -12;
        data[dataIndex++] = (byte) -78; data[dataIndex++] = (byte) 13;
        data[dataIndex++] = (byte) 21; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) 21; data[dataIndex++] = (byte) 20;
        data[dataIndex++] = (byte) 74; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) -55; data[dataIndex++] = (byte) 52;
        data[dataIndex++] = (byte) -73; data[dataIndex++] = (byte) -93;
        data[dataIndex++] = (byte) 48; data[dataIndex++] = (byte) -3;
        data[dataIndex++] = (byte) 26; data[dataIndex++] = (byte) 78;
        data[dataIndex++] = (byte) 63; data[dataIndex++] = (byte) -55;
        data[dataIndex++] = (byte) 46; data[dataIndex++] = (byte) 101;
        data[dataIndex++] = (byte) -87; data[dataIndex++] = (byte) 126;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -4;
        data[dataIndex++] = (byte) 31; data[dataIndex++] = (byte) 25;
        data[dataIndex++] = (byte) 63; data[dataIndex++] = (byte) -127;
        data[dataIndex++] = (byte) -74; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) -81;
        data[dataIndex++] = (byte) -66; data[dataIndex++] = (byte) -89;
        data[dataIndex++] = (byte) -110; data[dataIndex++] = (byte) 22;
        data[dataIndex++] = (byte) 82; data[dataIndex++] = (byte) 52;
        data[dataIndex++] = (byte) -84; data[dataIndex++] = (byte) -35;
        data[dataIndex++] = (byte) 27; data[dataIndex++] = (byte) -101;
        data[dataIndex++] = (byte) 31; data[dataIndex++] = (byte) -10;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) -23;
        data[dataIndex++] = (byte) -88; data[dataIndex++] = (byte) 46;
        data[dataIndex++] = (byte) 99; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -53; data[dataIndex++] = (byte) -54;
        data[dataIndex++] = (byte) -63; data[dataIndex++] = (byte) -48;
        data[dataIndex++] = (byte) -64; data[dataIndex++] = (byte) -27;
        data[dataIndex++] = (byte) 96; data[dataIndex++] = (byte) 62;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) -48; data[dataIndex++] = (byte) -27;
        data[dataIndex++] = (byte) 109; data[dataIndex++] = (byte) -3;
        data[dataIndex++] = (byte) -73; data[dataIndex++] = (byte) 77;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) 65; data[dataIndex++] = (byte) 93;
        data[dataIndex++] = (byte) -66; data[dataIndex++] = (byte) 114;
        data[dataIndex++] = (byte) 75; data[dataIndex++] = (byte) 96;
        data[dataIndex++] = (byte) -20; data[dataIndex++] = (byte) 106;
        data[dataIndex++] = (byte) -27; data[dataIndex++] = (byte) 11;
        data[dataIndex++] = (byte) 122; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) -31; data[dataIndex++] = (byte) -73;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) 100;
        data[dataIndex++] = (byte) 34; data[dataIndex++] = (byte) 98;
        data[dataIndex++] = (byte) 24; data[dataIndex++] = (byte) -2;
        data[dataIndex++] = (byte) 42; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) 72; data[dataIndex++] = (byte) 77;
        data[dataIndex++] = (byte) -115; data[dataIndex++] = (byte) 50;
        data[dataIndex++] = (byte) 92; data[dataIndex++] = (byte) 88;
        data[dataIndex++] = (byte) -108; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) -40; data[dataIndex++] = (byte) -102;
        data[dataIndex++] = (byte) -23; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) 5; data[dataIndex++] = (byte) 76;
        data[dataIndex++] = (byte) -56; data[dataIndex++] = (byte) 60;
        data[dataIndex++] = (byte) 9; data[dataIndex++] = (byte) 54;
        data[dataIndex++] = (byte) -32; data[dataIndex++] = (byte) -8;
        data[dataIndex++] = (byte) 30; data[dataIndex++] = (byte) -125;
        data[dataIndex++] = (byte) 53; data[dataIndex++] = (byte) 48;
        data[dataIndex++] = (byte) -99; data[dataIndex++] = (byte) -70;
        data[dataIndex++] = (byte) 110; data[dataIndex++] = (byte) 10;
        data[dataIndex++] = (byte) -26; data[dataIndex++] = (byte) 97;
        data[dataIndex++] = (byte) -94; data[dataIndex++] = (byte) -20;
        data[dataIndex++] = (byte) -121; data[dataIndex++] = (byte) -20;
        data[dataIndex++] = (byte) -53; data[dataIndex++] = (byte) -127;
        data[dataIndex++] = (byte) -93; data[dataIndex++] = (byte) 104;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) -89; data[dataIndex++] = (byte) 86;
        data[dataIndex++] = (byte) -75; data[dataIndex++] = (byte) -71;
        data[dataIndex++] = (byte) -115; data[dataIndex++] = (byte) 58;
        data[dataIndex++] = (byte) 19; data[dataIndex++] = (byte) 71;
        data[dataIndex++] = (byte) -118; data[dataIndex++] = (byte) -31;
        data[dataIndex++] = (byte) 77; data[dataIndex++] = (byte) 55;
        data[dataIndex++] = (byte) 79; data[dataIndex++] = (byte) 37;
        data[dataIndex++] = (byte) -29; data[dataIndex++] = (byte) 87;
        data[dataIndex++] = (byte) -100; data[dataIndex++] = (byte) 127;
        data[dataIndex++] = (byte) -47; data[dataIndex++] = (byte) 32;
        data[dataIndex++] = (byte) -84; data[dataIndex++] = (byte) -28;
        data[dataIndex++] = (byte) -101; data[dataIndex++] = (byte) -122;
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) 110;
        data[dataIndex++] = (byte) -5; data[dataIndex++] = (byte) 82;
        data[dataIndex++] = (byte) 107; data[dataIndex++] = (byte) -59;
        data[dataIndex++] = (byte) 0; data[dataIndex++] = (byte) -103;
        data[dataIndex++] = (byte) -64; data[dataIndex++] = (byte) 27;
        data[dataIndex++] = (byte) -72; data[dataIndex++] = (byte) -98;
        data[dataIndex++] = (byte) 52; data[dataIndex++] = (byte) -127;
        data[dataIndex++] = (byte) -38; data[dataIndex++] = (byte) -110;
        data[dataIndex++] = (byte) -114; data[dataIndex++] = (byte) 28;
        data[dataIndex++] = (byte) 94; data[dataIndex++] = (byte) -57;
        data[dataIndex++] = (byte) 49; data[dataIndex++] = (byte) 54;
        data[dataIndex++] = (byte) -82; data[dataIndex++] = (byte) -43;
        data[dataIndex++] = (byte) -126; data[dataIndex++] = (byte) 54;
        data[dataIndex++] = (byte) -57; data[dataIndex++] = (byte) -115;
        data[dataIndex++] = (byte) -25; data[dataIndex++] = (byte) -97;
        data[dataIndex++] = (byte) -32; data[dataIndex++] = (byte) -62;
        // These are writes 2109 and 2110, so the last one stores into index 2109, the final
        // element of the 2110-byte array. The cursor ends at exactly data.length, and any further
        // write here would fail class initialization.
        data[dataIndex++] = (byte) -45; data[dataIndex++] = (byte) -122;
    }


   /**
    * Loads the digit and coin images. On a guard mismatch both fields keep whatever they held
    * before.
    */
   private void loadImages() {
      // integrity guard: skip when the stored stamp does not match
      if (guardStamp18 != hashString(encodedStrings[18]) - keyOffset) {
         return;
      }

      // Any exception is swallowed, including a missing resource or an interrupted sleep. If it
      // hits between the two loads, fontImage is set while fontImageNarrow keeps its earlier value.
      try {
         // Both images are loaded again on each of the two passes, with a one-second sleep between
         // them. When nothing fails, the method blocks for about two seconds.
         for (int i = 0; i < 2; i++) {
            this.fontImage = Image.createImage("/Font.png");
            Thread.sleep(1000L);
            this.fontImageNarrow = Image.createImage("/num.png");
         }
      } catch (Exception ex) {
      }
   }

   /**
    * Returns null when the guard fails, so callers must check for null before using the font.
    */
   private static Font defaultFont() {
      if (fontKey != hashString(encodedStrings[1]) - keyOffset) {
         return null;
      }
      // The three zeros are FACE_SYSTEM, STYLE_PLAIN and SIZE_MEDIUM, which gives the device's
      // default system font.
      return Font.getFont(0, 0, 0);
   }

   /**
    * Fills names, item amounts, enemy stats and the experience table. A guard mismatch returns
    * before any write, leaving every table as it was. This needs heroNames of at least 2,
    * skillNames of 2 rows by 6, itemNames and itemStats of at least 46 rows, enemyStats of at
    * least 25 rows by 11, and expTable of at least 50.
    */
   private void initTables() {
      if (checkSeedC != hashString(encodedStrings[13]) - keyOffset) {
         return;
      }
      this.heroNames[0] = "\u96f7\u5c3c";
      this.skillNames[0][0] = "\u7131\u706b";
      this.skillNames[0][1] = "\u521d\u7ea7\u706b\u7cfb\u9b54\u6cd5";
      this.skillNames[0][2] = "\u75be\u7535";
      this.skillNames[0][3] = "\u6781\u5feb\u7684\u7535\u51fb,\u8089\u773c\u770b\u4e0d\u89c1";
      this.skillNames[0][4] = "\u5929\u706b\u71ce\u539f";
      this.skillNames[0][5] = "\u5f15\u501f\u5929\u4e0a\u4e4b\u706b,\u70e7\u5c3d\u4e00\u5207\u7f6a\u6076";
      this.heroNames[1] = "\u5a05\u7eb1";
      this.skillNames[1][0] = "\u51bb\u7ed3";
      this.skillNames[1][1] = "\u521d\u7ea7\u51b0\u7cfb\u9b54\u6cd5";
      this.skillNames[1][2] = "\u51b0\u5c01\u672f";
      this.skillNames[1][3] = "\u8ba9\u654c\u4eba\u4e00\u77ac\u95f4\u51bb\u7ed3";
      this.skillNames[1][4] = "\u5bd2\u51b0\u5cb3\u7ed3\u9635";
      this.skillNames[1][5] = "\u53ec\u6765\u5730\u72f1\u5bd2\u51b0,\u4f20\u8bf4\u53ef\u51bb\u7ed3\u7a7a\u95f4";
      // The digits in column 1 of itemNames match the amount stored in itemStats[i][1]. For
      // example, row 0 shows +10 and stores 10, so keep the two in step when editing. Rows 35 to
      // 45 get no amount here, and rows 28 to 34 and 40 to 44 get no names.
      this.itemNames[0][0] = "\u9762\u5305";
      this.itemNames[0][1] = "\u4f53\u529b+10";
      this.itemStats[0][1] = 10;
      this.itemNames[1][0] = "\u814a\u80a0";
      this.itemNames[1][1] = "\u4f53\u529b+40";
      this.itemStats[1][1] = 40;
      this.itemNames[2][0] = "\u706b\u9e21";
      this.itemNames[2][1] = "\u4f53\u529b+99";
      this.itemStats[2][1] = 99;
      this.itemNames[3][0] = "\u661f\u4e4b\u8349";
      this.itemNames[3][1] = "\u7cbe\u529b+20";
      this.itemStats[3][1] = 20;
      this.itemNames[4][0] = "\u6708\u4e4b\u8349";
      this.itemNames[4][1] = "\u7cbe\u529b+50";
      this.itemStats[4][1] = 50;
      this.itemNames[5][0] = "\u661f\u6708\u4e4b\u9732";
      this.itemNames[5][1] = "\u7cbe\u529b+100";
      this.itemStats[5][1] = 100;
      this.itemNames[6][0] = "\u4f53\u529b\u4e32\u70e7";
      this.itemNames[6][1] = "\u4f53\u529b\u4e0a\u9650+4";
      this.itemStats[6][1] = 4;
      this.itemNames[7][0] = "\u7cbe\u529b\u80f6\u56ca";
      this.itemNames[7][1] = "\u7cbe\u529b\u4e0a\u9650+4";
      this.itemStats[7][1] = 4;
      this.itemNames[8][0] = "\u529b\u91cf\u4e09\u660e\u6cbb";
      this.itemNames[8][1] = "\u653b\u51fb\u529b+2";
      this.itemStats[8][1] = 2;
      this.itemNames[9][0] = "\u5f3a\u58ee\u9762\u6761";
      this.itemNames[9][1] = "\u9632\u5fa1\u529b+2";
      this.itemStats[9][1] = 2;
      this.itemNames[10][0] = "\u817e\u98ce\u8349";
      this.itemNames[10][1] = "\u654f\u6377+2";
      this.itemStats[10][1] = 2;
      this.itemNames[11][0] = "\u6b66\u795e\u7684\u6069\u60e0";
      this.itemNames[11][1] = "\u6b66\u672f+2";
      this.itemStats[11][1] = 2;
      this.itemNames[12][0] = "\u5355\u5203\u5251";
      this.itemNames[12][1] = "\u653b\u51fb\u529b1";
      this.itemStats[12][1] = 1;
      this.itemNames[13][0] = "\u957f\u5251";
      this.itemNames[13][1] = "\u653b\u51fb\u529b1";
      this.itemStats[13][1] = 1;
      this.itemNames[14][0] = "\u7075\u5149\u5251";
      this.itemNames[14][1] = "\u653b\u51fb\u529b15";
      this.itemStats[14][1] = 15;
      this.itemNames[15][0] = "\u661f\u8000\u5e7b\u60f3\u5251";
      this.itemNames[15][1] = "\u653b\u51fb\u529b40";
      this.itemStats[15][1] = 40;
      this.itemNames[16][0] = "\u9a91\u58eb\u76f4\u5251";
      this.itemNames[16][1] = "\u653b\u51fb\u529b10";
      this.itemStats[16][1] = 10;
      this.itemNames[17][0] = "\u660a\u5929\u5251";
      this.itemNames[17][1] = "\u653b\u51fb\u529b20";
      this.itemStats[17][1] = 20;
      this.itemNames[18][0] = "\u4fee\u7f57\u5730\u9b54\u5200";
      this.itemNames[18][1] = "\u653b\u51fb\u529b35";
      this.itemStats[18][1] = 35;
      this.itemNames[19][0] = "\u8f6f\u76ae\u7532";
      this.itemNames[19][1] = "\u9632\u5fa11";
      this.itemStats[19][1] = 1;
      this.itemNames[20][0] = "\u8f7b\u76ae\u7532";
      this.itemNames[20][1] = "\u9632\u5fa15";
      this.itemStats[20][1] = 5;
      this.itemNames[21][0] = "\u94c1\u7d22\u7532";
      this.itemNames[21][1] = "\u9632\u5fa1\u529b14";
      this.itemStats[21][1] = 14;
      this.itemNames[22][0] = "\u5723\u5929\u957f\u888d";
      this.itemNames[22][1] = "\u9632\u5fa1\u529b35";
      this.itemStats[22][1] = 35;
      this.itemNames[23][0] = "\u9f99\u5347\u51e4\u821e\u888d";
      this.itemNames[23][1] = "\u9632\u5fa1\u529b48";
      this.itemStats[23][1] = 48;
      this.itemNames[24][0] = "\u5e03\u9774";
      this.itemNames[24][1] = "\u654f\u63771";
      this.itemStats[24][1] = 1;
      this.itemNames[25][0] = "\u76ae\u9774";
      this.itemNames[25][1] = "\u654f\u63776";
      this.itemStats[25][1] = 6;
      this.itemNames[26][0] = "\u9a91\u58eb\u9774";
      this.itemNames[26][1] = "\u654f\u637716";
      this.itemStats[26][1] = 16;
      this.itemNames[27][0] = "\u9501\u94fe\u9774";
      this.itemNames[27][1] = "\u654f\u637732";
      this.itemStats[27][1] = 32;
      this.itemNames[35][0] = "\u7389\u9732";
      this.itemNames[35][1] = "\u5e08\u5085\u8981\u6536\u96c6\u7684";
      this.itemNames[36][0] = "\u4e95\u6c34";
      this.itemNames[36][1] = "";
      this.itemNames[37][0] = "\u5927\u529b\u4e38";
      this.itemNames[37][1] = "\u7528\u4ee5\u589e\u52a0\u4f53\u529b";
      this.itemNames[38][0] = "\u94a5\u5319";
      this.itemNames[38][1] = "";
      this.itemNames[39][0] = "\u4fe1";
      this.itemNames[39][1] = "";
      this.itemNames[45][0] = "\u5378\u8f7d\u88c5\u5907";
      this.itemNames[45][1] = "";
      // Rows 3 to 24 of enemyStats get all 11 columns, while rows 0 to 2 are not touched here. The
      // values are shorts, so each must stay within -32768 to 32767; the 9999 in row 24 fits.
      this.enemyStats[3][0] = 125;
      this.enemyStats[3][1] = 3;
      this.enemyStats[3][2] = 1;
      this.enemyStats[3][3] = 2;
      this.enemyStats[3][4] = 5;
      this.enemyStats[3][5] = 0;
      this.enemyStats[3][6] = 300;
      this.enemyStats[3][7] = 35;
      this.enemyStats[3][8] = 600;
      this.enemyStats[3][9] = 1;
      this.enemyStats[3][10] = 5;
      this.enemyStats[4][0] = 30;
      this.enemyStats[4][1] = 4;
      this.enemyStats[4][2] = 2;
      this.enemyStats[4][3] = 1;
      this.enemyStats[4][4] = 9;
      this.enemyStats[4][5] = 11;
      this.enemyStats[4][6] = 20;
      this.enemyStats[4][7] = 0;
      this.enemyStats[4][8] = 400;
      this.enemyStats[4][9] = 1;
      this.enemyStats[4][10] = 120;
      this.enemyStats[5][0] = 80;
      this.enemyStats[5][1] = 5;
      this.enemyStats[5][2] = 8;
      this.enemyStats[5][3] = 8;
      this.enemyStats[5][4] = 7;
      this.enemyStats[5][5] = 3;
      this.enemyStats[5][6] = 250;
      this.enemyStats[5][7] = 0;
      this.enemyStats[5][8] = 350;
      this.enemyStats[5][9] = 2;
      this.enemyStats[5][10] = 120;
      this.enemyStats[6][0] = 120;
      this.enemyStats[6][1] = 6;
      this.enemyStats[6][2] = 8;
      this.enemyStats[6][3] = 33;
      this.enemyStats[6][4] = 9;
      this.enemyStats[6][5] = 6;
      this.enemyStats[6][6] = 15;
      this.enemyStats[6][7] = 3;
      this.enemyStats[6][8] = 400;
      this.enemyStats[6][9] = 2;
      this.enemyStats[6][10] = 124;
      this.enemyStats[7][0] = 120;
      this.enemyStats[7][1] = 8;
      this.enemyStats[7][2] = 8;
      this.enemyStats[7][3] = 8;
      this.enemyStats[7][4] = 10;
      this.enemyStats[7][5] = 3;
      this.enemyStats[7][6] = 250;
      this.enemyStats[7][7] = 0;
      this.enemyStats[7][8] = 350;
      this.enemyStats[7][9] = 2;
      this.enemyStats[7][10] = 120;
      this.enemyStats[8][0] = 50;
      this.enemyStats[8][1] = 9;
      this.enemyStats[8][2] = 8;
      this.enemyStats[8][3] = 8;
      this.enemyStats[8][4] = 15;
      this.enemyStats[8][5] = 3;
      this.enemyStats[8][6] = 250;
      this.enemyStats[8][7] = 0;
      this.enemyStats[8][8] = 350;
      this.enemyStats[8][9] = 2;
      this.enemyStats[8][10] = 120;
      this.enemyStats[9][0] = 60;
      this.enemyStats[9][1] = 13;
      this.enemyStats[9][2] = 8;
      this.enemyStats[9][3] = 8;
      this.enemyStats[9][4] = 20;
      this.enemyStats[9][5] = 3;
      this.enemyStats[9][6] = 250;
      this.enemyStats[9][7] = 0;
      this.enemyStats[9][8] = 350;
      this.enemyStats[9][9] = 2;
      this.enemyStats[9][10] = 120;
      this.enemyStats[10][0] = 80;
      this.enemyStats[10][1] = 15;
      this.enemyStats[10][2] = 8;
      this.enemyStats[10][3] = 8;
      this.enemyStats[10][4] = 25;
      this.enemyStats[10][5] = 3;
      this.enemyStats[10][6] = 250;
      this.enemyStats[10][7] = 0;
      this.enemyStats[10][8] = 350;
      this.enemyStats[10][9] = 2;
      this.enemyStats[10][10] = 120;
      this.enemyStats[11][0] = 120;
      this.enemyStats[11][1] = 20;
      this.enemyStats[11][2] = 20;
      this.enemyStats[11][3] = 15;
      this.enemyStats[11][4] = 25;
      this.enemyStats[11][5] = 6;
      this.enemyStats[11][6] = 15;
      this.enemyStats[11][7] = 3;
      this.enemyStats[11][8] = 400;
      this.enemyStats[11][9] = 2;
      this.enemyStats[11][10] = 124;
      this.enemyStats[12][0] = 250;
      this.enemyStats[12][1] = 40;
      this.enemyStats[12][2] = 40;
      this.enemyStats[12][3] = 25;
      this.enemyStats[12][4] = 200;
      this.enemyStats[12][5] = 6;
      this.enemyStats[12][6] = 15;
      this.enemyStats[12][7] = 3;
      this.enemyStats[12][8] = 400;
      this.enemyStats[12][9] = 2;
      this.enemyStats[12][10] = 124;
      this.enemyStats[13][0] = 90;
      this.enemyStats[13][1] = 35;
      this.enemyStats[13][2] = 32;
      this.enemyStats[13][3] = 38;
      this.enemyStats[13][4] = 30;
      this.enemyStats[13][7] = 3;
      this.enemyStats[13][8] = 400;
      this.enemyStats[13][5] = 10;
      this.enemyStats[13][6] = 15;
      this.enemyStats[13][9] = 4;
      this.enemyStats[13][10] = 100;
      this.enemyStats[14][0] = 90;
      this.enemyStats[14][1] = 46;
      this.enemyStats[14][2] = 28;
      this.enemyStats[14][3] = 45;
      this.enemyStats[14][4] = 35;
      this.enemyStats[14][5] = 18;
      this.enemyStats[14][6] = 20;
      this.enemyStats[14][7] = 2;
      this.enemyStats[14][8] = 400;
      this.enemyStats[14][9] = 5;
      this.enemyStats[14][10] = 100;
      this.enemyStats[15][0] = 120;
      this.enemyStats[15][1] = 50;
      this.enemyStats[15][2] = 30;
      this.enemyStats[15][3] = 48;
      this.enemyStats[15][4] = 12;
      this.enemyStats[15][5] = 18;
      this.enemyStats[15][7] = 38;
      this.enemyStats[15][8] = 500;
      this.enemyStats[15][5] = 12;
      this.enemyStats[15][6] = 15;
      this.enemyStats[15][9] = 5;
      this.enemyStats[15][10] = 100;
      this.enemyStats[16][0] = 150;
      this.enemyStats[16][1] = 60;
      this.enemyStats[16][2] = 56;
      this.enemyStats[16][3] = 55;
      this.enemyStats[16][4] = 45;
      this.enemyStats[16][5] = 39;
      this.enemyStats[16][6] = 250;
      this.enemyStats[16][7] = 4;
      this.enemyStats[16][8] = 300;
      this.enemyStats[16][9] = 6;
      this.enemyStats[16][10] = 100;
      this.enemyStats[17][0] = 120;
      this.enemyStats[17][1] = 88;
      this.enemyStats[17][2] = 42;
      this.enemyStats[17][3] = 58;
      this.enemyStats[17][4] = 55;
      this.enemyStats[17][5] = 3;
      this.enemyStats[17][6] = 300;
      this.enemyStats[17][7] = 5;
      this.enemyStats[17][8] = 400;
      this.enemyStats[17][9] = 6;
      this.enemyStats[17][10] = 100;
      this.enemyStats[18][0] = 600;
      this.enemyStats[18][1] = 110;
      this.enemyStats[18][2] = 75;
      this.enemyStats[18][3] = 62;
      this.enemyStats[18][4] = 800;
      this.enemyStats[18][5] = 3;
      this.enemyStats[18][6] = 350;
      this.enemyStats[18][7] = 11;
      this.enemyStats[18][8] = 15;
      this.enemyStats[18][9] = 7;
      this.enemyStats[18][10] = 100;
      this.enemyStats[19][0] = 200;
      this.enemyStats[19][1] = 110;
      this.enemyStats[19][2] = 80;
      this.enemyStats[19][3] = 70;
      this.enemyStats[19][4] = 16;
      this.enemyStats[19][5] = 3;
      this.enemyStats[19][6] = 400;
      this.enemyStats[19][7] = 4;
      this.enemyStats[19][8] = 400;
      this.enemyStats[19][9] = 7;
      this.enemyStats[19][10] = 100;
      this.enemyStats[20][0] = 210;
      this.enemyStats[20][1] = 135;
      this.enemyStats[20][2] = 95;
      this.enemyStats[20][3] = 79;
      this.enemyStats[20][4] = 17;
      this.enemyStats[20][5] = 24;
      this.enemyStats[20][6] = 30;
      this.enemyStats[20][7] = 3;
      this.enemyStats[20][8] = 400;
      this.enemyStats[20][9] = 8;
      this.enemyStats[20][10] = 100;
      this.enemyStats[21][0] = 220;
      this.enemyStats[21][1] = 155;
      this.enemyStats[21][2] = 108;
      this.enemyStats[21][3] = 89;
      this.enemyStats[21][4] = 18;
      this.enemyStats[21][5] = 3;
      this.enemyStats[21][6] = 400;
      this.enemyStats[21][7] = 5;
      this.enemyStats[21][8] = 200;
      this.enemyStats[21][9] = 10;
      this.enemyStats[21][10] = 100;
      this.enemyStats[22][0] = 250;
      this.enemyStats[22][1] = 188;
      this.enemyStats[22][2] = 138;
      this.enemyStats[22][3] = 100;
      this.enemyStats[22][4] = 20;
      this.enemyStats[22][5] = 23;
      this.enemyStats[22][6] = 40;
      this.enemyStats[22][7] = 3;
      this.enemyStats[22][8] = 300;
      this.enemyStats[22][9] = 12;
      this.enemyStats[22][10] = 100;
      this.enemyStats[23][0] = 1500;
      this.enemyStats[23][1] = 220;
      this.enemyStats[23][2] = 150;
      this.enemyStats[23][3] = 120;
      this.enemyStats[23][4] = 30;
      this.enemyStats[23][5] = 3;
      this.enemyStats[23][6] = 100;
      this.enemyStats[23][7] = 5;
      this.enemyStats[23][8] = 800;
      this.enemyStats[23][9] = 10;
      this.enemyStats[23][10] = 100;
      this.enemyStats[24][0] = 9999;
      this.enemyStats[24][1] = 350;
      this.enemyStats[24][2] = 200;
      this.enemyStats[24][3] = 130;
      this.enemyStats[24][4] = 1000;
      this.enemyStats[24][5] = 0;
      this.enemyStats[24][6] = 0;
      this.enemyStats[24][7] = 0;
      this.enemyStats[24][8] = 0;
      this.enemyStats[24][9] = 15;
      this.enemyStats[24][10] = 100;
      // Base of the experience curve. expTable[i] is the running total, and attacker is the
      // step added at level i.
      this.expTable[0] = 16;
      this.attacker = this.expTable[0];

      // each level's step grows by 20% over the previous one
      for (this.index = 1; this.index < 50; this.index++) {
         // Integer division floors the 20%, so the step goes 16, 19, 22, 26 and expTable starts
         // 16, 35, 57, 83. A step below 5 would never grow, because step * 2 / 10 is then 0.
         this.attacker += this.attacker * 2 / 10;
         this.expTable[this.index] = this.expTable[this.index - 1] + this.attacker;
      }
   }

   /**
    * Resets the three unit stat rows, the heroExp, the inventory counts and the first 200 save
    * bytes, then hands out the starting items. It shares guardStamp18 with loadImages, so a
    * mismatch skips both.
    */
   private void initNewGame() {
      if (guardStamp18 != hashString(encodedStrings[18]) - keyOffset) {
         return;
      }
      // Each heroStats row has 32 columns, 0 to 31. Rows 0, 1 and 2 are written in full, so the
      // array needs at least 3 rows of 32.
      this.heroStats[0][0] = 1;
      this.heroStats[0][1] = 1;
      this.heroStats[0][2] = 30;
      this.heroStats[0][3] = 40;
      this.heroStats[0][4] = 30;
      this.heroStats[0][5] = 40;
      this.heroStats[0][6] = 25;
      this.heroStats[0][7] = 7;
      this.heroStats[0][8] = 5;
      this.heroStats[0][9] = 4;
      this.heroStats[0][10] = 3;
      this.heroStats[0][11] = 2;
      this.heroStats[0][12] = 3;
      this.heroStats[0][13] = 2;
      this.heroStats[0][14] = 1;
      this.heroStats[0][15] = 1;
      this.heroStats[0][16] = 0;
      this.heroStats[0][17] = 0;
      this.heroStats[0][18] = 0;
      this.heroStats[0][19] = 0;
      this.heroStats[0][20] = 0;
      this.heroStats[0][21] = 0;
      this.heroStats[0][22] = 0;
      this.heroStats[0][23] = 0;
      this.heroStats[0][24] = 0;
      this.heroStats[0][25] = 0;
      this.heroStats[0][26] = 6;
      this.heroStats[0][27] = 10;
      this.heroStats[0][28] = 18;
      this.heroStats[0][29] = 25;
      this.heroStats[0][30] = 40;
      this.heroStats[0][31] = 60;
      this.heroStats[1][0] = 0;
      this.heroStats[1][1] = 1;
      this.heroStats[1][2] = 30;
      this.heroStats[1][3] = 36;
      this.heroStats[1][4] = 30;
      this.heroStats[1][5] = 36;
      this.heroStats[1][6] = 8;
      this.heroStats[1][7] = 2;
      this.heroStats[1][8] = 5;
      this.heroStats[1][9] = 4;
      this.heroStats[1][10] = 2;
      this.heroStats[1][11] = 3;
      this.heroStats[1][12] = 1;
      this.heroStats[1][13] = 2;
      this.heroStats[1][14] = 2;
      this.heroStats[1][15] = 2;
      this.heroStats[1][16] = 0;
      this.heroStats[1][17] = 0;
      this.heroStats[1][18] = 0;
      this.heroStats[1][19] = 0;
      this.heroStats[1][20] = 0;
      this.heroStats[1][21] = 0;
      this.heroStats[1][22] = 0;
      this.heroStats[1][23] = 0;
      this.heroStats[1][24] = 0;
      this.heroStats[1][25] = 0;
      this.heroStats[1][26] = 4;
      this.heroStats[1][27] = 8;
      this.heroStats[1][28] = 10;
      this.heroStats[1][29] = 15;
      this.heroStats[1][30] = 18;
      this.heroStats[1][31] = 22;
      this.heroStats[2][0] = 0;
      this.heroStats[2][1] = 1;
      this.heroStats[2][2] = 110;
      this.heroStats[2][3] = 5;
      this.heroStats[2][4] = 110;
      this.heroStats[2][5] = 5;
      this.heroStats[2][6] = 12;
      this.heroStats[2][7] = 25;
      this.heroStats[2][8] = 5;
      this.heroStats[2][9] = 4;
      this.heroStats[2][10] = 2;
      this.heroStats[2][11] = 2;
      this.heroStats[2][12] = 2;
      this.heroStats[2][13] = 2;
      this.heroStats[2][14] = 2;
      this.heroStats[2][15] = 2;
      this.heroStats[2][16] = 0;
      this.heroStats[2][17] = 0;
      this.heroStats[2][18] = 0;
      this.heroStats[2][19] = 0;
      this.heroStats[2][20] = 0;
      this.heroStats[2][21] = 0;
      this.heroStats[2][22] = 0;
      this.heroStats[2][23] = 0;
      this.heroStats[2][24] = 0;
      this.heroStats[2][25] = 0;
      this.heroStats[2][26] = 5;
      this.heroStats[2][27] = 9;
      this.heroStats[2][28] = 16;
      this.heroStats[2][29] = 30;
      this.heroStats[2][30] = 50;
      this.heroStats[2][31] = 75;
      this.heroExp[0] = 0;
      this.heroExp[1] = 0;
      this.heroExp[2] = 0;

      // Clears column 0 for every row. Rows above 45 also get column 1 set to 1, while rows 0 to
      // 45 keep the column-1 amounts written by initTables.
      for (this.index = 0; this.index < this.itemStats.length; this.index++) {
         this.itemStats[this.index][0] = 0;
         if (this.index > 45) {
            this.itemStats[this.index][0] = 0;
            this.itemStats[this.index][1] = 1;
         }
      }

      // Row 45 is written directly, so itemStats needs at least 46 rows or this throws
      // ArrayIndexOutOfBoundsException.
      this.itemStats[45][0] = 1;

      // eventFlags must hold at least 200 bytes. Any bytes past 200 are left unchanged.
      for (this.index = 0; this.index < 200; this.index++) {
         this.eventFlags[this.index] = 0;
      }

      // Starting inventory. These writes must come after the clearing loop above, which would
      // otherwise zero them.
      this.itemStats[0][0] = 10;
      this.itemStats[3][0] = 10;
      this.itemStats[12][0] = 1;
      this.itemStats[19][0] = 1;
      this.itemStats[24][0] = 3;
      this.itemStats[35][0] = 0;
   }


    /**
     * Canvas that also serves as its own Runnable: the constructor builds every lookup table, fixes
     * the screen to 176×220, starts a thread on this object and then creates the GameEngine.
     * <p>
     * Most fields get a default first and some are assigned again further down; the later
     * assignment is the one that stays, for example heroX ends at 3 and heroFacing at 1.
     */
    public GameCanvas(AppMidlet appMidlet) {
        this.questText = "";
        this.mode = 0;
        this.phase = 0;
        this.eventRunning = false;
        this.dialogActive = false;
        this.inputLocked = false;
        this.pendingKey = 0;
        this.introText = "游戏简介\n在远古的冈比亚大陆，再经过了长达50年的战乱后，大陆中的各个王国逐渐稳定下来了，人们迎来了难得的和平时期。但在这个时期，各个王国都在悄悄的积聚军力，对未来的战争作好准备\n\n操作说明\n左软键 系统菜单\n右软键 游戏菜单\n数字键5 确定\n数字键2  上\n数字键8  下\n数字键4  左\n数字键6  右\n数字键3查看任务";
        this.copyrightText = "版权信息为:\n星岚游戏\n工作室\n客户电话：\n0000--0000000\n客户邮箱：\nsupport@\nmail.example";
        this.prologueText = "剧情介绍：\n在远古的冈比亚大陆，再经过了长达50年的战乱后，大陆中的各个王国逐渐稳定下来了，人们迎来了难得的和平时期。但在这个时期，各个王国都在悄悄的积聚军力，对未来的战争作好准备";
        this.endingText = "为什么打败了大巫师以后我却一点也高兴不起来，他的话总是反复的在脑海中出现。我在想，他所说的事实是什么意思。我迷茫了，认不清真实是什么，到底什么又是所谓的真实？\n\n游戏结束了！";
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.mapTiles = null;
        this.blockGrid = null;
        this.overlayTiles = null;
        this.encounterMonsterIds = new byte[5];
        this.encounterRate = 0;
        this.events = null;
        // Starts at -1, which is outside any array index, so code that uses it as an index has to
        // check it first.
        this.activeEventIndex = (byte) -1;
        this.eventCount = 0;
        // enemyShadowSizes, enemyFixedParts and enemyBobbingParts each have 25 rows and are read by the same index;
        // rows 0 to 2 are empty, so reading an element there throws
        // ArrayIndexOutOfBoundsException.
        this.enemyShadowSizes = new byte[][]{new byte[0], new byte[0], new byte[0], new byte[]{19, 0}, new byte[]{33, 0}, new byte[]{39, 16}, new byte[]{32, 11}, new byte[]{24, 7}, new byte[]{34, 7}, new byte[]{35, 7}, new byte[]{29, 7}, new byte[]{77, 7}, new byte[]{32, 6}, new byte[]{28, 6}, new byte[]{80, 11}, new byte[]{32, 11}, new byte[]{51, 9}, new byte[]{28, 6}, new byte[]{28, 6}, new byte[]{24, 6}, new byte[]{24, 6}, new byte[]{29, 8}, new byte[]{23, 8}, new byte[]{33, 8}, new byte[]{33, 7}};
        // Rows hold six ints or several groups of six; row 22 is empty here even though
        // enemyBobbingParts row 22 is not, so this row's length has to be checked separately.
        this.enemyFixedParts = new int[][]{new int[0], new int[0], new int[0], new int[]{-40, -28, 0, -9, 26, 30}, new int[]{-49, -43, 0, -4, 41, 40}, new int[]{-153, -43, 0, -6, 34, 40}, new int[]{-248, -43, 0, -4, 41, 40}, new int[]{-59, -60, 0, -4, 41, 60}, new int[]{-180, -60, 0, -8, 34, 60}, new int[]{-284, -60, 0, -6, 38, 60}, new int[]{-71, -49, 0, -6, 38, 50}, new int[]{-188, -49, 0, -6, 49, 50}, new int[]{-286, -49, 0, -6, 32, 50}, new int[]{-78, -60, 0, -4, 34, 60}, new int[]{-214, -60, 0, -4, 64, 60}, new int[]{-347, -60, 0, -4, 34, 60}, new int[]{-84, -58, 0, -4, 50, 58}, new int[]{-206, -58, 0, -4, 57, 58}, new int[]{-330, -58, 0, -4, 34, 58}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-7, -35, 3, -9, 26, 13}, new int[0], new int[]{-6, -47, 4, -8, 26, 13}, new int[]{-23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26}};
        this.enemyBobbingParts = new int[][]{new int[0], new int[0], new int[0], new int[]{-40, -28, 0, -24, 26, 30}, new int[]{-49, -43, 0, -43, 41, 40}, new int[]{-153, -43, 0, -43, 34, 40}, new int[]{-248, -43, 0, -43, 41, 40}, new int[]{-59, -60, 0, -60, 41, 60}, new int[]{-180, -60, 0, -60, 34, 60}, new int[]{-284, -60, 0, -60, 38, 60}, new int[]{-71, -49, 0, -49, 38, 50}, new int[]{-188, -49, 0, -49, 49, 50}, new int[]{-286, -49, 0, -49, 32, 50}, new int[]{-78, -60, 0, -60, 34, 60}, new int[]{-214, -60, 0, -60, 64, 60}, new int[]{-347, -60, 0, -60, 34, 60}, new int[]{-84, -58, 0, -58, 50, 58}, new int[]{-206, -58, 0, -58, 57, 58}, new int[]{-330, -58, 0, -58, 34, 58}, new int[]{1, -33, 1, -33, 37, 19}, new int[]{-36, -30, 1, -30, 27, 16}, new int[]{-18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10}, new int[]{-8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26}, new int[]{8, -34, 8, -34, 18, 26}, new int[]{20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26}};
        this.heroShadowSizes = new byte[][]{new byte[]{27, 6}, new byte[]{26, 7}, new byte[]{29, 6}, new byte[2]};
        // Ten rows of six ints each.
        this.heroFixedParts = new int[][]{new int[]{0, -42, 0, -6, 32, 34}, new int[]{-65, -42, 0, -7, 33, 34}, new int[]{-85, -26, 0, -7, 19, 13}, new int[]{-32, -48, 0, -48, 35, 48}, new int[]{-100, -48, 0, -48, 32, 48}, new int[]{-52, -32, 0, -32, 32, 32}, new int[]{0, -42, 0, -6, 19, 12}, new int[]{-64, -42, 0, -7, 32, 13}, new int[]{-85, -26, 0, -7, 19, 13}, new int[]{55, -31, 5, -11, 15, 27}};
        // Rows 4 to 8 are empty, so only rows 0 to 3 can be read element by element.
        this.heroBobbingParts = new int[][]{new int[]{0, -42, 0, -42, 32, 40}, new int[]{-65, -42, 0, -42, 33, 40}, new int[]{-85, -26, 0, -26, 19, 19}, new int[]{-25, -48, 0, -48, 35, 35}, new int[0], new int[0], new int[0], new int[0], new int[0]};
        this.heroX = (short) 0;
        this.heroY = (short) 0;
        this.stepOffsetX = (byte) 0;
        this.stepOffsetY = (byte) 0;
        this.moveState = (byte) 1;
        this.heroFacing = (byte) 4;
        this.stepFrame = (byte) 0;
        this.expTable = new int[50];
        // Fixed 200-byte buffer; anything written into it must fit in 200 bytes.
        this.eventFlags = new byte[200];
        // Three units with 32 stat slots each.
        this.heroStats = new short[][]{new short[32], new short[32], new short[32]};
        this.heroExp = new int[3];
        this.heroNames = new String[3];
        this.skillNames = new String[][]{new String[6], new String[6]};
        this.itemStats = new short[70][2];
        this.itemNames = new String[46][2];
        this.enemyStats = new short[26][11];
        this.frameDelay = 0;
        this.slowFrameRate = false;
        this.mainMenuCursor = (byte) 0;
        // Five title-menu entries; the menu index must stay between 0 and 4.
        this.mainMenuItems = new String[]{"开始游戏", "继续游戏", "游戏帮助", "关于游戏", "退出游戏"};
        this.messagePage = 0;
        this.messageScroll = 0;
        this.transitionProgress = (byte) 0;
        this.locationNames = new String[]{"格兰特村", "亡灵墓地", "亡灵墓穴", "墓地洞穴", "精灵森林", "精灵森林深处", "精灵村", "暗黑森林一", "暗黑森林二", "暗黑森林三", "星岚镇", "星岚镇小道", "炎龙城堡广场", "祭坛密道一", "祭坛密道二", "祭坛密道三"};
        this.walkTargetReached = false;
        this.autoWalkMode = 0;
        this.questOpenedFromMenu = false;
        this.saveNoticeFrames = (byte) 0;
        this.noSaveNoticeFrames = (byte) 0;
        this.noSaveNoticeDone = (byte) 1;
        this.showSaveNotice = false;
        this.menuCursor = (byte) 0;
        // Six in-game menu entries, indices 0 to 5.
        this.gameMenuItems = new String[]{"返回游戏", "保存进度", "读取进度", "游戏帮助", "查看任务", "回主菜单"};
        this.viewTileX = 0;
        this.viewTileY = 0;
        this.drawX = (short) 0;
        this.drawY = (short) 0;
        this.activeUnit = (short) 0;
        this.detailMenuChoice = (short) 0;
        this.slideOffset = 0;
        this.animStep = (byte) 3;
        this.cursorFrameIndex = (byte) 0;
        this.equipSlot = (byte) 0;
        this.equipMenuStage = (byte) 0;
        this.equipListScroll = (byte) 0;
        this.equipListCursor = (byte) 0;
        this.bodyParts = new String[]{"身", "手", "足"};
        this.itemScroll = (byte) 0;
        this.itemSelect = (byte) 0;
        this.chosenItemOrSkill = (byte) 0;
        this.skillCursor = (byte) 0;
        this.turnOrder = new byte[6];
        this.actionQueue = new byte[][]{new byte[2], new byte[2], new byte[2]};
        this.turnOrderLength = (byte) 0;
        this.turnIndex = (byte) 0;
        this.enemySlots = new short[][]{new short[6], new short[6], new short[6]};
        this.coords = new short[][]{new short[]{124, 107}, new short[]{109, 142}, new short[]{124, 187}, new short[]{35, 112}, new short[]{5, 135}, new short[]{35, 158}};
        this.battleOutcome = (byte) 0;
        this.escapeBlocked = false;
        this.escaped = false;
        this.failFrames = 0;
        this.targetCursor = (byte) 0;
        this.commandKind = (byte) 0;
        // Starts at -1 while the other cursor fields start at 0.
        this.enemyTarget = (byte) -1;
        this.targetDefeated = (byte) 0;
        this.effectPositions = new int[][]{new int[2], new int[2], new int[2], new int[2]};
        this.bobFrame = 0;
        this.battleMenuCursor = (byte) 0;
        // Five battle commands; noFleeCommands below is the same list without index 3 (flee), so the
        // same index names different commands in the two arrays from 3 on.
        this.battleCommands = new String[]{"攻击", "魔法", "物品", "逃跑", "重置"};
        this.noFleeCommands = new String[]{"攻击", "魔法", "物品", "重置"};
        this.mapLoadStage = (short) 0;
        this.lastMapCell = new byte[3];
        this.dialogText = "";
        this.charsPerLine = 7;
        // 25 rows, read by the same index as the animation tables; rows 19 to 24 repeat enemyFixedParts
        // rows 19 to 24.
        this.enemyAttackFixedParts = new int[][]{new int[0], new int[0], new int[0], new int[]{0, -34, 0, -9, 40, 40}, new int[]{0, -43, 0, -13, 49, 49}, new int[]{-90, -43, 0, -13, 63, 49}, new int[]{-188, -43, 0, -9, 60, 49}, new int[]{0, -60, 0, -4, 60, 66}, new int[]{-102, -60, 0, -8, 78, 66}, new int[]{-215, -60, 0, -4, 69, 66}, new int[]{0, -49, 0, -6, 71, 50}, new int[]{-109, -49, 0, -6, 78, 50}, new int[]{-237, -49, 0, -6, 49, 50}, new int[]{0, -60, 0, -4, 78, 66}, new int[]{-113, -60, 0, -4, 102, 66}, new int[]{-278, -60, 0, -4, 70, 66}, new int[]{0, -58, 0, -4, 84, 64}, new int[]{-192, -58, 0, -4, 75, 64}, new int[]{-262, -58, 0, -4, 68, 64}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-39, -41, -2, -14, 27, 18}, new int[]{-7, -35, 3, -9, 26, 13}, new int[0], new int[]{-6, -47, 4, -8, 26, 13}, new int[]{-23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26}};
        // Counterpart of enemyAttackFixedParts; rows 19 to 24 repeat enemyBobbingParts rows 19 to 24.
        this.enemyAttackBobbingParts = new int[][]{new int[0], new int[0], new int[0], new int[]{0, -34, 0, -24, 40, 40}, new int[]{0, -43, 0, -43, 49, 49}, new int[]{-90, -43, 0, -43, 63, 49}, new int[]{-188, -43, 0, -43, 60, 49}, new int[]{0, -60, 0, -60, 60, 66}, new int[]{-102, -60, 0, -60, 78, 66}, new int[]{-215, -60, 0, -60, 69, 66}, new int[]{0, -49, 0, -49, 71, 55}, new int[]{-109, -49, 0, -49, 78, 55}, new int[]{-237, -49, 0, -49, 49, 55}, new int[]{0, -60, 0, -60, 78, 66}, new int[]{-113, -60, 0, -60, 102, 66}, new int[]{-278, -60, 0, -60, 70, 66}, new int[]{0, -58, 0, -58, 84, 64}, new int[]{-192, -58, 0, -58, 75, 64}, new int[]{-262, -58, 0, -58, 68, 64}, new int[]{1, -33, 1, -33, 37, 19}, new int[]{-36, -30, 1, -30, 27, 16}, new int[]{-18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10}, new int[]{-8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26}, new int[]{8, -34, 8, -34, 18, 26}, new int[]{20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26}};
        setFullScreenMode(true);
        // The static copy mirrors the full-screen request just made, so static code can read it
        // without a canvas reference.
        gameRunning = true;
        this.pendingKey = 8888;
        // This block reassigns fields given other values above; for example heroFacing goes from 4
        // to 1 and heroX/heroY go from 0 to 3.
        this.mapWidth = (short) 0;
        this.mapHeight = (short) 0;
        this.heroX = (short) 3;
        this.heroY = (short) 3;
        this.stepOffsetX = (byte) 0;
        this.stepOffsetY = (byte) 0;
        this.moveState = (byte) 1;
        this.heroFacing = (byte) 1;
        this.stepFrame = (byte) 0;
        // The size is set to 176×220 rather than read from the device, and the tile counts below
        // depend on it, so these two lines must run first.
        screenHeight = 220;
        screenWidth = 176;
        // number of 16-pixel tiles needed to cover the screen, rounded up
        heightInTiles = screenHeight % 16 == 0 ? screenHeight / 16 : (screenHeight / 16) + 1;
        // The same rounded-up division across the width: 176 is a multiple of 16, giving 11, while
        // the 220 height above leaves 12 pixels over and gives 13 + 1 = 14.
        widthInTiles = screenWidth % 16 == 0 ? screenWidth / 16 : (screenWidth / 16) + 1;
        heroViewColumn = 5;
        heroViewRow = 6;
        defaultFont();
        new Thread(this).start();
        this.engine = new GameEngine(appMidlet);
        // Runs only after the GameEngine is built, because it goes through engine.logic.
        engine.logic.init();
    }


    public final void paint(Graphics graphics) {
        if (cursor < 1) {
            // decode one protected string per frame while the splash is shown
            if (decodeIndex < 20) {
                encodedStrings[decodeIndex] = unmaskString(encodedStrings[decodeIndex]);
                decodeIndex++;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(16777215);
            if (splashImage != null) {
                graphics.drawImage(splashImage, this.getWidth() / 2, this.getHeight() / 2, 3);
            }
        } else {
            // Event 5 starts once, when itemStats[14][0] becomes 1. Setting its state to 1
            // straight after keeps later frames from starting it again.
            if (this.engine.menu.getState(5) == 0 && this.itemStats[14][0] == 1) {
                this.engine.menu.open(5);
                this.engine.menu.setState(5, 1);
            }
            if (this.engine.menu == null || !this.engine.menu.draw(graphics)) {
                // The mode 3 signal starts event 4 (level up) and the mode 2 signal starts event
                // 3 (restore). Each resets the signal so one press starts the event only once.
                if (this.mode == 3) {
                    if (Input.isPressed(GameEngine.keyMask)) {
                        this.engine.menu.open(4);
                        Input.consume(GameEngine.keyMask);
                    }
                } else if (this.mode == 2 && Input.isPressed(GameEngine.keyMask)) {
                    this.engine.menu.open(3);
                    Input.consume(GameEngine.keyMask);
                }

                // On restore, column 2 of each unit whose column 0 is 1 is refilled from column 4.
                if (this.engine.menu.checkFlag(3, true)) {
                    if (this.heroStats[0][0] == 1) {
                        this.heroStats[0][2] = this.heroStats[0][4];
                    }

                    if (this.heroStats[1][0] == 1) {
                        this.heroStats[1][2] = this.heroStats[1][4];
                    }
                }

                if (this.engine.menu.checkFlag(4, true)) {
                    String text = "";
                    // index and colIndex are fields, so these loops share their counters with
                    // every other method that uses them.
                    for (this.index = 0; this.index < 2; this.index++) {
                        if (this.heroStats[this.index][0] > 0 && this.heroStats[this.index][2] > 0) {
                            // This reads expTable[level - 1], so the level in column 1 must be at
                            // least 1 and expTable must be at least as long as the highest level.
                            // It runs even at the level 50 cap.
                            this.heroExp[this.index] = this.expTable[this.heroStats[this.index][1] - 1];
                            if (this.heroStats[this.index][1] < 50) {
                                ++this.heroStats[this.index][1];

                                // Growth step: columns 4..9 each gain the matching value in
                                // columns 10..15, so a row needs at least 16 columns.
                                for (this.colIndex = 4; this.colIndex < 10; ++this.colIndex) {
                                    this.heroStats[this.index][this.colIndex] +=
                                            this.heroStats[this.index][this.colIndex + 6];
                                }

                                // After growth, columns 2 and 3 are refilled from the new columns
                                // 4 and 5, so a level up also restores the unit fully.
                                for (this.colIndex = 2; this.colIndex < 4; ++this.colIndex) {
                                    this.heroStats[this.index][this.colIndex] =
                                            this.heroStats[this.index][this.colIndex + 2];
                                }

                                text = text + this.heroNames[this.index] +
                                        "等级上升至" + this.heroStats[this.index][1] + "级！";
                                // Skills unlock at levels 5, 14 and 23, the levels below 24 where
                                // level % 9 == 5. The flag goes to column 23 + level/9, which is
                                // 23, 24 or 25. The name index level/9 << 1 gives 0, 2 and
                                // 4, the skill's name in its skillNames row.
                                if (this.heroStats[this.index][1] % 9 == 5 &&
                                        this.heroStats[this.index][1] < 24) {
                                    this.heroStats[this.index][23 +
                                            this.heroStats[this.index][1] / 9] = 1;
                                    text = text + this.heroNames[this.index] +
                                            "学会" + this.skillNames[this.index]
                                            [this.heroStats[this.index][1] / 9 << 1]
                                            + "！";
                                }
                            }

                            this.appendDialog(text, -1);
                            text = "";
                        }
                    }
                }

                this.drawScene(graphics);
                // Resets the clip the scene may have narrowed, so the hint text draws anywhere on
                // screen.
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(16711680);
                setSmallFont(graphics);
                if (this.mode == 3) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawString("按0键升级", 2, 2, 20);
                } else if (this.mode == 2) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawString("按0键恢复", 2, 2, 20);
                }
            }
        }
    }

    public final void run() {
        if (cursor < 1) {
            // Each pass adds blockSize to keyOffset whether or not it slept, so the splash lasts
            // about (endTime - start) / blockSize frames. keyOffset only advances while the canvas
            // is shown. Its final value is the one every stamp check subtracts.
            while (keyOffset < this.endTime) {
                if (this.isShown()) {
                    long startTime = System.currentTimeMillis();
                    this.doNothing();
                    this.repaint();
                    this.serviceRepaints();
                    int elapsed = (int) (System.currentTimeMillis() - startTime);
                    if (elapsed < this.blockSize) {
                        try {
                            Thread.sleep(this.blockSize - elapsed);
                        } catch (Exception ignored) {
                        }

                        keyOffset += (long) this.blockSize;
                    } else {
                        keyOffset += (long) this.blockSize;
                    }
                }
                // The loop reads isShown() again only across a call; without one it may spin forever.
                Thread.yield();
            }

            this.allowRun();
            try {
                this.runMidletHooks();
            } catch (Exception ignored) {
            }
        } else {
            this.initTables();
            this.mode = 0;
            this.phase = 0;
            // The game loop runs until drawTitle's exit choice clears gameRunning, and then the
            // MIDlet is destroyed.
            while (gameRunning) {
                try {
                    this.refresh();
                    // Frames aim for 60 ms. If refresh took 45 ms the sleep is 15 ms; if it took
                    // 60 ms or more the sleep is 20 ms. lastFrameTime is taken after the sleep, so
                    // the next measurement covers only refresh.
                    this.frameDelay = 60L - (System.currentTimeMillis() - this.lastFrameTime);
                    if (this.frameDelay <= 0L) {
                        this.frameDelay = 20L;
                    }
                    // With slowFrameRate set, the frame time is a fixed 80 ms sleep plus refresh time.
                    Thread.sleep(this.slowFrameRate ? 80L : this.frameDelay);
                    this.lastFrameTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppMidlet.instance != null) {
                AppMidlet.instance.destroyApp(true);
            }
        }

    }

    public final void hideNotify() {
        if (guardStamp11 != hashString(encodedStrings[11]) - keyOffset) {
            return;
        }
        // Moves cursor from 1 to 2 once. Other values are left alone.
        if (cursor == 1) {
            ++cursor;
        }
    }

    private void refresh() {
        if (guardStamp11 != hashString(encodedStrings[11]) - keyOffset) {
            return;
        }
        this.repaint();
        this.serviceRepaints();
    }

    private void drawScene(Graphics graphics) {
        if (escapeGuard != hashString(encodedStrings[10]) - keyOffset) {
            return;
        }
        graphics.setFont(Font.getFont(0, 0, 8));
        // 8888 means "no key". While the message box is open, the pending key is held in
        // savedKey so the mode handlers below see no key.
        if (this.dialogActive) {
            this.savedKey = this.pendingKey;
            this.pendingKey = 8888;
        }

        switch (this.mode) {
            case 0:
                this.loadAssets(graphics);
                break;
            case 1:
                this.drawTitle(graphics);
                break;
            case 2:
                this.runFieldMode(graphics);
                break;
            case 3:
                this.runBattleMode(graphics);
        }

        if (this.eventRunning) {
            this.events[this.activeEventIndex].draw(this, graphics);
        }

        // The held key goes back to pendingKey for the message box to consume, then savedKey returns
        // to the "no key" value.
        if (this.dialogActive) {
            if (this.savedKey != 8888) {
                this.pendingKey = this.savedKey;
            }

            this.handleDialogKey();
            this.drawDialog(graphics);
            this.savedKey = 8888;
        }
    }

    private void loadAssets(Graphics graphics) {
        if (guardStamp4 != hashString(encodedStrings[4]) - keyOffset) {
            return;
        }
        // Post-increment runs one loading step per paint. A step that throws returns with phase
        // already advanced, so it is skipped, not retried.
        switch (this.phase++) {
            case 0:
                try {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    this.logoImage = Image.createImage("/logo1.png");
                    // Subtraction binds tighter than >>, so this centres the logo: a 176 px screen
                    // with a 120 px logo gives x = 28.
                    graphics.drawImage(this.logoImage,
                            screenWidth - this.logoImage.getWidth() >> 1,
                            screenHeight - this.logoImage.getHeight() >> 1, 20);
                    this.logoShownTime = currentTime();
                    break;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    this.logoImage = null;
                    this.heroSprite = Image.createImage("/role.png");
                    this.npcTileSheet = Image.createImage("/npc.png");
                    this.headImage = Image.createImage("/head.png");
                    this.loadImages();
                    System.gc();
                    break;
                } catch (Exception e) {
                    return;
                }
            case 2:
                try {
                    this.logoImage = null;
                    this.partySpriteSheet = Image.createImage("/5.png");
                    this.hitEffectSprite = Image.createImage("/m2.png");
                    this.fireImage = Image.createImage("/fire.png");
                    this.fire2Image = Image.createImage("/fire2.png");
                    this.fire3Image = Image.createImage("/fire3.png");
                    this.cursorFrames = Image.createImage("/firecon.png");
                    this.menuBackground = Image.createImage("/bg.png");
                    this.inactiveRowImage = Image.createImage("/bg0.png");
                    this.activeRowImage = Image.createImage("/bg1.png");
                    this.screenFrameImage = Image.createImage("/screen.png");
                    this.dialogFrame = Image.createImage("/dialog.png");
                    this.bottomBar = Image.createImage("/dialog1.png");
                    this.buttonImage = Image.createImage("/button.png");
                    this.buttonDefaultImage = Image.createImage("/button0.png");
                    this.buttonPressedImage = Image.createImage("/button1.png");
                    this.battleBackground = Image.createImage("/fightback.png");
                    this.upFrameImage = Image.createImage("/upframe.png");
                    this.downFrameImage = Image.createImage("/downframe.png");
                    System.gc();
                    try {
                        // Keeps the first logo on screen at least 1500 ms counted from step 0.
                        // This sleep blocks the painting thread.
                        if (1500L - (currentTime() - this.logoShownTime) > 0L) {
                            Thread.sleep(1500L - (currentTime() - this.logoShownTime));
                        }
                    } catch (Exception e) {
                    }

                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    this.logoImage = Image.createImage("/logo2.png");
                    graphics.drawImage(this.logoImage,
                            screenWidth - this.logoImage.getWidth() >> 1,
                            screenHeight - this.logoImage.getHeight() >> 1, 20);
                    this.logoShownTime = currentTime();
                    System.gc();
                    break;
                } catch (Exception e) {
                    return;
                }
            case 3:
                try {
                    this.logoImage = null;
                    System.gc();
                    // The title mode is set before the second 1500 ms minimum wait, and
                    // mainMenuCursor is reset here to the first title entry.
                    this.mode = 1;
                    this.phase = 0;
                    this.mainMenuCursor = 0;

                    try {
                        if (1500L - (currentTime() - this.logoShownTime) > 0L) {
                            Thread.sleep(1500L - (currentTime() - this.logoShownTime));
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
        }

    }

    private void drawTitle(Graphics graphics) {
        if (checkSeedA != hashString(encodedStrings[17]) - keyOffset) {
            return;
        }
        switch (this.phase) {
            case 0:
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                if (this.titleBackground == null) {
                    try {
                        this.titleBackground = Image.createImage("/title.png");
                        this.nameBarImage = Image.createImage("/name.png");
                    } catch (Exception e) {
                    }
                }

                graphics.drawImage(this.titleBackground, 0, 0, 20);
                // slideOffset serves here as the slide offset of the name bar. It rises by 2 per frame
                // from 0 and must stay even to land exactly on 88, or the menu below never
                // appears.
                graphics.drawImage(this.nameBarImage, 0, screenHeight - this.slideOffset, 20);
                if (this.slideOffset < 88) {
                    this.slideOffset += 2;
                }

                if (this.slideOffset == 88) {
                    graphics.drawImage(this.buttonDefaultImage, screenWidth >> 1, 110, 17);
                    drawOutlinedText(graphics, this.mainMenuItems[this.mainMenuCursor], screenWidth >> 1, 115,
                            16777215, 0, 17);
                    // The notice shows for three frames (noSaveNoticeFrames 0..2). noSaveNoticeDone then
                    // latches to 1, so it does not return until load resets both.
                    if (this.noSaveNoticeDone == 0 && this.noSaveNoticeFrames < 3) {
                        graphics.drawImage(this.dialogFrame, 2, 160, 20);
                        graphics.setColor(16711680);
                        // notice shown for the first few frames only
                        graphics.drawString("没有进度", 54, 163, 20);
                        this.noSaveNoticeFrames = (byte) (this.noSaveNoticeFrames + 1);
                    } else {
                        this.noSaveNoticeDone = 1;
                        this.noSaveNoticeFrames = 0;
                    }

                    // -6 and KEY_NUM5 pick the entry, while -4 and -3 step
                    // mainMenuCursor forward and back, wrapping within 0..4, so mainMenuItems needs 5
                    // entries.
                    switch (this.pendingKey) {
                        case -6:
                        case KEY_NUM5:
                            this.phase = this.mainMenuCursor + 1;
                            this.slideOffset = 0;
                            this.pendingKey = 8888;
                            break;
                        case -4:
                            // The hover button is drawn only on the frame the key is handled, as
                            // press feedback, and shows the label from before the change.
                            graphics.drawImage(this.buttonPressedImage, screenWidth >> 1, 110, 17);
                            drawOutlinedText(graphics, this.mainMenuItems[this.mainMenuCursor], screenWidth >> 1, 115,
                                    16777215, 0, 17);
                            this.mainMenuCursor = (byte) (this.mainMenuCursor < 4 ? this.mainMenuCursor + 1 : 0);
                            this.pendingKey = 8888;
                            break;
                        case -3:
                            graphics.drawImage(this.buttonPressedImage, screenWidth >> 1, 110, 17);
                            drawOutlinedText(graphics, this.mainMenuItems[this.mainMenuCursor], screenWidth >> 1, 115,
                                    16777215, 0, 17);
                            this.mainMenuCursor = (byte) (this.mainMenuCursor > 0 ? this.mainMenuCursor - 1 : 4);
                            this.pendingKey = 8888;
                    }
                }
                break;
            case 1:
                this.phase = 6;
                break;
            case 2:
                if (this.loadGame() == 0) {
                    this.phase = 0;
                    this.noSaveNoticeFrames = 0;
                    this.noSaveNoticeDone = 0;
                }
                break;
            case 3:
                if (this.showMessage(graphics, this.introText) != 0) {
                    this.phase = 0;
                }
                break;
            case 4:
                if (this.showMessage(graphics, this.copyrightText) != 0) {
                    this.phase = 0;
                }
                break;
            case 5:
                gameRunning = false;
                break;
            case 6:
                if (this.showMessage(graphics, this.prologueText) != 0) {
                    // New game starts on map 1 at cell (12, 25).
                    this.initNewGame();
                    this.heroX = 12;
                    this.heroY = 25;
                    this.loadMap(1);
                    this.tileSheet = null;
                    this.heroFacing = 1;
                }
                break;
            case 7:
                if (this.showMessage(graphics, this.endingText) != 0) {
                    this.phase = 0;
                }
        }

    }

    private byte showMessage(Graphics graphics, String text) {
        if (checkSeedA != hashString(encodedStrings[17]) - keyOffset) {
            return 0;
        }
        int i = 0;
        // Text scrolls up 2 px per frame: messageScroll grows by 2 each call and the text starts at y
        // = 180 - messageScroll.
        int scrollY = 180 - this.messageScroll;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int lines = 0;
        int charCount = 0;
        int charIndex;
        // Line counting: a line ends after 9 characters or at '\n', a doubled '\n' counts once,
        // and '&' restarts the count. With messagePage 0 this loop does not run and drawing starts at
        // character 0.
        for (charIndex = 0; charIndex < text.length() && lines / 1000 < this.messagePage; ++charIndex) {
            if (text.charAt(charIndex) == '&') {
                charCount = 0;
            }
            if (++charCount >= 9 || text.charAt(charIndex) == '\n') {
                ++lines;
                charCount = 0;
                if (charIndex < text.length() - 1 && text.charAt(charIndex + 1) == '\n') {
                    ++charIndex;
                }
            }
        }

        graphics.drawImage(this.screenFrameImage, 0, 0, 20);
        if (charIndex < text.length()) {
            graphics.setClip(0, 80, screenWidth, 112);
            graphics.setColor(0);
            drawWrappedText(graphics, text, 24, scrollY, charIndex, 1000, 8);
        }

        this.messageScroll += 2;
        // Reference comparison: the confirm label appears only when the prologueText field
        // itself is passed in.
        if (text == this.prologueText) {
            this.drawButtons(graphics, "", "确定");
        } else {
            this.drawButtons(graphics, "", "返回");
        }

        // Only -7 closes the message. It also resets the scroll and page for the next message,
        // then falls through to return 1. Any other key returns 0.
        switch (this.pendingKey) {
            case -7:
                this.messagePage = 0;
                this.messageScroll = 0;
                i = 1;
            default:
                return (byte) i;
        }
    }

    private void drawButtons(Graphics graphics, String leftText, String rightText) {
        if (guardStamp2 != hashString(encodedStrings[2]) - keyOffset) {
            return;
        }
        // While softKeysSwapped is set, the labels sit 34 px above the bottom edge, otherwise 48 px.
        if (this.softKeysSwapped) {
            drawOutlinedText(graphics, leftText, 30, screenHeight - 34, 16777215, 0, 20);
            drawOutlinedText(graphics, rightText, 114, screenHeight - 34, 16777215, 0, 20);
        } else {
            drawOutlinedText(graphics, leftText, 30, screenHeight - 48, 16777215, 0, 20);
            drawOutlinedText(graphics, rightText, 114, screenHeight - 48, 16777215, 0, 20);
        }
    }

    private void chooseNextStep(int curX, int curY, int targetX, int targetY) {
        if (keyCheck8 != hashString(encodedStrings[8]) - keyOffset) {
            return;
        }
        int up = curY - 1;
        int down = curY + 1;
        int left = curX - 1;
        int right = curX + 1;
        // Squared distance on the tile grid. A value of 1 means the target is orthogonally
        // adjacent, which presses KEY_NUM5 and sets walkTargetReached.
        int currentDistance = (curX - targetX) * (curX - targetX) + (curY - targetY) * (curY - targetY);
        if (currentDistance == 1) {
            this.pendingKey = KEY_NUM5;
            System.out.println("finsht");
            this.walkTargetReached = true;
        } else {
            switch (this.autoWalkMode) {
                case 0:
                    // Mode 0 takes the first walkable step (up -1, down -2, left -3, right -4)
                    // that cuts the squared distance by more than 1. That needs a gap of at least
                    // 2 on that axis: a 3 → 2 step cuts 9 to 4, while a 1 → 0 step cuts only 1 and
                    // is refused.
                    if (this.isWalkable(curX, up) && currentDistance - (curX - targetX) * (curX - targetX) - (up - targetY) * (up - targetY) > 1) {
                        this.pendingKey = -1;
                    } else if (this.isWalkable(curX, down) && currentDistance - (curX - targetX) * (curX - targetX) - (down - targetY) * (down - targetY) > 1) {
                        this.pendingKey = -2;
                    } else if (this.isWalkable(left, curY) && currentDistance - (left - targetX) * (left - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -3;
                    } else if (this.isWalkable(right, curY) && currentDistance - (right - targetX) * (right - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -4;
                    } else {
                        // No greedy step: the same column switches to mode 3 and the same row to
                        // mode 1. On the target tile itself both match and mode 1 wins. Otherwise
                        // no key is set this call.
                        if (curX == targetX) {
                            this.autoWalkMode = 3;
                        }

                        if (curY == targetY) {
                            this.autoWalkMode = 1;
                        }
                    }
                    break;
                case 1:
                    // Modes 1 and 2 walk down or up and leave for mode 0 as soon as a side step
                    // qualifies. Mode 1 turns into mode 2 when down is blocked. Modes 3 and 4 do
                    // the same sideways, and mode 2 and mode 4 set nothing when fully blocked.
                    if (this.isWalkable(left, curY + 1) && currentDistance - (left - targetX) * (left - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -3;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(right, curY + 1) && currentDistance - (right - targetX) * (right - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -4;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(curX, down)) {
                        this.pendingKey = -2;
                    } else {
                        this.autoWalkMode = 2;
                    }
                    break;
                case 2:
                    if (this.isWalkable(left, curY - 1) && currentDistance - (left - targetX) * (left - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -3;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(right, curY - 1) && currentDistance - (right - targetX) * (right - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -4;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(curX, up)) {
                        this.pendingKey = -1;
                    }
                    break;
                case 3:
                    if (this.isWalkable(curX - 1, down) && currentDistance - (curX - targetX) * (curX - targetX) - (down - targetY) * (down - targetY) > 1) {
                        this.pendingKey = -2;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(curX - 1, up) && currentDistance - (curX - targetX) * (curX - targetX) - (up - targetY) * (up - targetY) > 1) {
                        this.pendingKey = -1;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(left, curY)) {
                        this.pendingKey = -3;
                    } else {
                        this.autoWalkMode = 4;
                    }
                    break;
                case 4:
                    if (this.isWalkable(curX + 1, down) && currentDistance - (curX - targetX) * (curX - targetX) - (down - targetY) * (down - targetY) > 1) {
                        this.pendingKey = -2;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(curX + 1, up) && currentDistance - (curX - targetX) * (curX - targetX) - (up - targetY) * (up - targetY) > 1) {
                        this.pendingKey = -1;
                        this.autoWalkMode = 0;
                    } else if (this.isWalkable(right, curY)) {
                        this.pendingKey = -4;
                    }
            }
        }

    }

    private void runFieldMode(Graphics graphics) {
        if (guardKey12 != hashString(encodedStrings[12]) - keyOffset) {
            return;
        }
        switch (this.phase) {
            case 0:
                if (!this.dialogActive && !this.eventRunning) {
                    // Auto-walk toward (walkTargetX, walkTargetY) steps only when stepFrame is 0, and it
                    // stops once chooseNextStep reports the target reached.
                    if (this.inputLocked) {
                        System.out.println("fx=" + walkTargetX + " fy=" + walkTargetY);
                        if (this.stepFrame == 0) {
                            this.chooseNextStep(this.heroX, this.heroY, walkTargetX, walkTargetY);
                            if (this.walkTargetReached) {
                                this.inputLocked = false;
                            }
                        }
                    }

                    this.updateWalk();
                    // Menu keys count only when moveState is 1. Each consumed key is replaced by
                    // 8888 so it is not handled twice.
                    if (this.moveState == 1) {
                        switch (this.pendingKey) {
                            case -7:
                                this.phase = 1;
                                this.characterScreen = 0;
                                this.pendingKey = 8888;
                                this.activeUnit = 0;
                                break;
                            case -6:
                                this.phase = 2;
                                this.characterScreen = 0;
                                this.quitConfirmOpen = false;
                                this.pendingKey = 8888;
                                break;
                            case KEY_NUM3:
                                this.phase = 7;
                                this.characterScreen = 0;
                                this.pendingKey = 8888;
                        }
                    }
                }

                this.drawMapView(graphics);
                break;
            case 1:
                this.drawCharacterMenu(graphics);
                break;
            case 2:
                this.drawMapView(graphics);
                this.drawGameMenu(graphics);
                break;
            case 3:
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                this.phase = 4;
                this.transitionProgress = 0;
                break;
            case 4:
                // The map loads only on the first transition frame, while transitionProgress is still 0.
                if (this.transitionProgress == 0) {
                    this.loadMap(this.currentMapId);
                }

                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                // The two black halves slide apart by screenWidth/20 px per unit of transitionProgress. On a
                // 176 px screen that is 8 px per unit, or 24 px per frame.
                graphics.fillRect(0 - screenWidth / 20 * this.transitionProgress, 0, screenWidth >> 1, screenHeight);
                graphics.fillRect((screenWidth >> 1) + screenWidth / 20 * this.transitionProgress, 0, screenWidth >> 1, screenHeight);
                // transitionProgress grows by 3 per frame: 0, 3, ... 54. The frame images appear from 12, and
                // the transition ends at 54 after 18 frames.
                this.transitionProgress += 3;
                if (this.transitionProgress >= 10) {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(this.upFrameImage, 0, -53 + this.transitionProgress, 20);
                    graphics.drawImage(this.downFrameImage, 0, 233 - this.transitionProgress, 20);
                }

                if (this.transitionProgress >= 53) {
                    this.drawMapView(graphics);
                    this.phase = 0;
                }
                break;
            case 5:
                if (this.showMessage(graphics, this.introText) != 0) {
                    this.phase = 2;
                }
                break;
            case 7:
                this.drawQuestText(graphics);
        }

        if (this.phase == 3 || this.phase == 4) {
            drawFramedBox(graphics, (screenWidth >> 1) - 52 - 2 - 2, 75, 109, 26, 419469, true);
            graphics.setColor(232, 220, 192);
            // locationNames is indexed by currentMapId - 1, so map numbers start at 1.
            graphics.drawString(this.locationNames[this.currentMapId - 1], screenWidth >> 1, 80, 17);
        }

    }


    // Game canvas: quest text, in-game menu, map view and the character select and detail screens.
    private void drawQuestText(Graphics graphics) {
        // A mismatch skips the whole frame, including the key handling at the end.
        if (guardKey19 != (long) hashString(encodedStrings[19]) - keyOffset) {
            return;
        }
        graphics.setColor(110, 127, 118);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Values of currentMapId outside 1..16 leave questText as it was. If it was never set,
        // questText.length() below throws.
        switch (currentMapId) {
            case 1:
                questText = "1.找奶奶接任务，出村前与山姆大叔、娅纱对话；\n2.去亡灵墓地试练；";
                break;
            case 2:
                questText = "1.进入亡灵洞穴寻找灵光剑；";
                break;
            case 3:
                questText = "1.寻找并得到灵光剑，回村找奶奶交付任务；";
                break;
            case 4:
                questText = "1、找到灵光剑后回复奶奶。";
                break;
            case 5:
            case 6:
                questText = "1、就出被困精灵\n2、拜见精灵王";
                break;
            case 7:
                questText = "1、去暗黑森林抢回被夺宝石";
                break;
            case 8:
            case 9:
            case 10:
                questText = "1、将宝石还给精灵王\n2、把一切告诉奶奶";
                break;
            case 11:
                questText = "1、再探暗黑森林\n2、通过森林找到野心家";
                break;
            case 12:
                questText = "1、打听情况\n2、追击野心家";
                break;
            case 13:
                questText = "1、到处逛逛\n2、调查大巫师";
                break;
            case 14:
            case 15:
            case 16:
                questText = "1、向深处行进\n2、找到大巫师本尊";
                break;
        }
        graphics.drawImage(screenFrameImage, 0, 0, 20);
        drawOutlinedText(graphics, "任务:", screenWidth >> 1, 55, 16711680, 0, 17);
        int pos = 0, lineChars = 0, lineNo = 0;
        String line = "";
        graphics.setColor(0);
        for (; pos < questText.length() && 0 < messagePage; pos++) {
            lineChars++;
        }
        if (pos < questText.length()) {
            // Wrap the quest text at 8 characters or at a line break, up to 9 lines
            for (; pos < questText.length() && lineNo < 9; pos++) {
                if (questText.charAt(pos) != '\n') {
                    line = new StringBuffer(String.valueOf(line)).append(questText.charAt(pos)).toString();
                }
                lineChars++;
                if (lineChars >= 8 || questText.charAt(pos) == '\n' || pos >= questText.length() - 1) {
                    graphics.drawString(line, 20, 75 + lineNo * 18, 0);
                    lineNo++;
                    lineChars = 0;
                    line = "";
                }
            }
        }
        drawButtons(graphics, "", "返回");
        // questOpenedFromMenu is set by menu item 4 just before phase 7. Back then returns to phase 2
        // instead of 0, and the flag is cleared so this happens only once.
        switch (pendingKey) {
            case -7:
                phase = questOpenedFromMenu ? 2 : 0;
                questOpenedFromMenu = false;
                // 8888 marks the key as consumed, so one press acts in only one frame.
                pendingKey = 8888;
                break;
        }
    }

    private void drawGameMenu(Graphics graphics) {
        if (guardStamp18 != (long) hashString(encodedStrings[18]) - keyOffset) {
            return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        graphics.drawImage(screenFrameImage, 0, 0, 20);
        graphics.setColor(1, 234, 100);
        graphics.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
        if (quitConfirmOpen) {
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
        // The save notice shows for three frames (saveNoticeFrames 0, 1, 2), then the counter resets.
        if (showSaveNotice && saveNoticeFrames < 3) {
            graphics.setColor(16711680);
            graphics.drawImage(dialogFrame, 2, 160, 20);
            graphics.drawString("保存成功", 54, 163, 20);
            saveNoticeFrames = (byte) (saveNoticeFrames + 1);
        } else {
            showSaveNotice = false;
            saveNoticeFrames = 0;
        }
        // The no-save notice also lasts three frames. loadGame() returning 0 restarts it by
        // clearing noSaveNoticeDone and noSaveNoticeFrames.
        if (noSaveNoticeDone == 0 && noSaveNoticeFrames < 3) {
            graphics.drawImage(dialogFrame, 2, 160, 20);
            graphics.setColor(16711680);
            graphics.drawString("没有进度", 54, 163, 20);
            noSaveNoticeFrames = (byte) (noSaveNoticeFrames + 1);
        } else {
            noSaveNoticeDone = 1;
            noSaveNoticeFrames = 0;
        }
        switch (pendingKey) {
            case -7:
                // With the confirm dialog open, back only closes the dialog and stays on the menu.
                if (quitConfirmOpen) {
                    quitConfirmOpen = false;
                } else {
                    phase = 0;
                }
                pendingKey = 8888;
                break;
            case -6:
            case KEY_NUM5:
                pendingKey = 8888;
                switch (menuCursor) {
                    case 0:
                        phase = 0;
                        break;
                    case 1:
                        if (saveGame()) {
                            showSaveNotice = true;
                        }
                        break;
                    case 2:
                        if (loadGame() == 0) {
                            noSaveNoticeDone = 0;
                            noSaveNoticeFrames = 0;
                        }
                        break;
                    case 3:
                        phase = 5;
                        break;
                    case 4:
                        questOpenedFromMenu = true;
                        phase = 7;
                        break;
                    // Item 5 needs two confirms. The first only opens the dialog. The second
                    // releases the map data and returns to phase 0.
                    case 5:
                        if (quitConfirmOpen) {
                            releaseMapData();
                            mode = 1;
                            phase = 0;
                        }
                        quitConfirmOpen = true;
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

    private void drawMapView(Graphics graphics) {
        if (guardKey12 != (long) hashString(encodedStrings[12]) - keyOffset) {
            return;
        }
        // The casts wrap to a byte. For example, stepOffsetX 5 gives -21, while 120 wraps past
        // -128 to 120.
        drawX = (byte) (-stepOffsetX - 16);
        drawY = (byte) (-stepOffsetY - 16);
        startDrawX = drawX;
        startDrawY = drawY;
        startCellX = (short) viewTileX;
        startCellY = (short) viewTileY;
        // The tile range spans the view plus two spare cells. For example, viewTileX 10 and widthInTiles 11
        // give endCellX 23.
        endCellX = (short) (startCellX + widthInTiles + 2);
        endCellY = (short) (startCellY + heightInTiles + 2);
        drawMapTiles(graphics);
        drawHeroAndOverlay(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(upFrameImage, 0, 0, 20);
        graphics.setColor(16777215);
        // currentMapId must be at least 1 here, or this index is -1.
        drawOutlinedText(graphics, locationNames[currentMapId - 1], 90, 0, 16777215, 0, 17);
        graphics.drawImage(downFrameImage, 0, screenHeight - 40, 20);
        // Columns 2 and 3 of heroStats are the current values that the detail screen labels 体力 and
        // 法力.
        drawBitmapText(graphics, 0, new StringBuffer().append(heroStats[activeUnit][2]).toString(), 50, screenHeight - 10);
        drawBitmapText(graphics, 0, new StringBuffer().append(heroStats[activeUnit][3]).toString(), 105, screenHeight - 10);
    }

    private void drawCharacterMenu(Graphics graphics) {
        if (guardStamp2 != (long) hashString(encodedStrings[2]) - keyOffset) {
            return;
        }
        // characterScreen selects the sub-screen. 3 and 4 share the item screen, and any other value
        // draws nothing.
        switch (characterScreen) {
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
     * -4 steps to the next unit whose heroStats[n][0] is 1, and -3 to the previous one. Unit 0 is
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
                        if (heroStats[1][0] == 1) {
                            activeUnit = 1;
                            break;
                        } else if (heroStats[2][0] == 1) {
                            activeUnit = 2;
                            break;
                        }
                        return;
                    case 1:
                        activeUnit = heroStats[2][0] == 1 ? (short) 2 : (short) 0;
                        break;
                    case 2:
                        activeUnit = 0;
                        break;
                }
                break;
            case -3:
                switch (activeUnit) {
                    case 0:
                        if (heroStats[2][0] == 1) {
                            activeUnit = 2;
                            break;
                        } else if (heroStats[1][0] == 1) {
                            activeUnit = 1;
                            break;
                        }
                        return;
                    case 1:
                        activeUnit = 0;
                        break;
                    case 2:
                        activeUnit = heroStats[1][0] == 1 ? (short) 1 : (short) 0;
                        break;
                }
        }
    }

    private void drawCharacterSelect(Graphics graphics) {
        if (guardStamp4 != (long) hashString(encodedStrings[4]) - keyOffset) {
            return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(menuBackground, 0, 0, 20);
        drawButtons(graphics, "确定", "返回");
        // Two rows, each 58 px tall. slideOffset is the slide-in offset. The inactive row moves from
        // x=176 to 0, and the active row from x=-176 to 0.
        int rowY = 0;
        index = 0;
        while (index < 2) {
            if (activeUnit != index) {
                graphics.drawImage(inactiveRowImage, 176 - slideOffset, rowY, 20);
            } else {
                graphics.drawImage(activeRowImage, -176 + slideOffset, rowY, 20);
            }
            // slideOffset rises by 4 for each row, so 8 per frame. It reaches 176 after 22 frames and
            // stops there.
            if (slideOffset < 176) {
                slideOffset += 4;
            }
            // Stats appear only once slideOffset equals 176 exactly. This relies on slideOffset starting at 0
            // and 176 being a multiple of 4.
            if (slideOffset == 176 && heroStats[index][0] == 1) {
                graphics.setClip(30, rowY + 3, 40, 50);
                switch (index) {
                    default:
                        break;
                    case 0:
                        graphics.drawImage(headImage, 30, rowY + 3, 20);
                        break;
                    case 1:
                        graphics.drawImage(headImage, -90, rowY + 3, 20);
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
                graphics.drawString(new StringBuffer("体力  ").append(heroStats[index][2]).append("/").append(heroStats[index][4]).toString(), 68, rowY + 4, 20);
                graphics.drawString(new StringBuffer("精力  ").append(heroStats[index][3]).append("/").append(heroStats[index][5]).toString(), 68, rowY + 20, 20);
            }
            index++;
            rowY += 58;
        }
        switch (pendingKey) {
            case -7:
                phase = 0;
                // slideOffset is reset on leaving, so the slide replays the next time this screen opens.
                slideOffset = 0;
                break;
            case -6:
            case KEY_NUM5:
                // Confirm opens the detail screen only for a unit marked available in column 0.
                if (heroStats[activeUnit][0] == 1) {
                    characterScreen = 1;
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
     * Three 41x20 boxes that swap places as animStep runs from 0 to 3. With rotateDirection 0 they
     * start with first at (100, baseY-30), second at (67, baseY) and third at (34, baseY-30). At
     * animStep 3, first sits at (67, baseY), second at (34, baseY-30) and third at (100,
     * baseY-30). rotateDirection 1 starts from the other side but ends in the same layout.
     */
    private void drawThreeButtons(Graphics graphics, String first, String second, String third, int baseY) {
        if (guardKey12 != (long) hashString(encodedStrings[12]) - keyOffset) {
            return;
        }
        if (rotateDirection == 0) {
            graphics.setColor(16777215);
            drawFramedBox(graphics, 100 - animStep * 11, (baseY - 30) + 10 * animStep, 41, 20, 419469, true);
            // Labels sit 6 px right of and 2 px below their box corner.
            graphics.drawString(first, 100 - animStep * 11 + 3 + 3, (baseY - 30) + 10 * animStep + 2, 20);
            drawFramedBox(graphics, 67 - animStep * 11, baseY - 10 * animStep, 41, 20, 419469, true);
            graphics.drawString(second, 67 - animStep * 11 + 3 + 3, (baseY - 10 * animStep) + 2, 20);
            drawFramedBox(graphics, 34 + animStep * 22, baseY - 30, 41, 20, 419469, true);
            graphics.drawString(third, 34 + animStep * 22 + 3 + 3, (baseY - 30) + 2, 20);
        } else {
            graphics.setColor(16777215);
            drawFramedBox(graphics, 34 + animStep * 11, (baseY - 30) + 10 * animStep, 41, 20, 419469, true);
            graphics.drawString(first, 34 + animStep * 11 + 3 + 3, (baseY - 30) + 10 * animStep + 2, 20);
            drawFramedBox(graphics, 100 - animStep * 22, baseY - 30, 41, 20, 419469, true);
            graphics.drawString(second, 100 - animStep * 22 + 3 + 3, (baseY - 30) + 2, 20);
            drawFramedBox(graphics, 67 + animStep * 11, baseY - 10 * animStep, 41, 20, 419469, true);
            graphics.drawString(third, 67 + animStep * 11 + 3 + 3, (baseY - 10 * animStep) + 2, 20);
        }
    }

    private void drawCharacterDetail(Graphics graphics) {
        if (guardKey19 != (long) hashString(encodedStrings[19]) - keyOffset) {
            return;
        }
        // Clamping to 3 keeps the buttons at rest, and stops the per-frame increment from
        // overflowing the byte.
        if (animStep >= 3) {
            animStep = 3;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(menuBackground, 0, 0, 20);
        graphics.drawImage(screenFrameImage, 0, 0, 20);
        drawButtons(graphics, "确定", "返回");
        graphics.setClip(70, 10, 38, 35);
        switch (activeUnit) {
            default:
                break;
            case 0:
                graphics.drawImage(headImage, 67, 10, 20);
                break;
            case 1:
                graphics.drawImage(headImage, -48, 10, 20);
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
        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(heroStats[activeUnit][2]))).append("/").append(String.valueOf(heroStats[activeUnit][4])).toString(), 93, 50, 24);
        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(heroStats[activeUnit][3]))).append("/").append(String.valueOf(heroStats[activeUnit][5])).toString(), 93, 68, 24);
        graphics.drawString(String.valueOf(heroExp[activeUnit]), 93, 86, 24);
        graphics.drawString(String.valueOf(heroStats[activeUnit][6]), 93, 104, 24);
        graphics.drawString(String.valueOf(heroStats[activeUnit][1]), 158, 50, 24);
        graphics.drawString(String.valueOf(heroStats[activeUnit][8]), 158, 68, 24);
        graphics.drawString(String.valueOf(heroStats[activeUnit][7]), 158, 86, 24);
        graphics.drawString(String.valueOf(heroStats[activeUnit][9]), 158, 104, 24);
        for (index = 0; index < 3; index++) {
            // detailMenuChoice rotates the labels so the selected one ends in the bottom-middle box. That
            // label is the one confirmed below: 装备 gives characterScreen 2, 物品 gives 3, 武功 gives 5.
            if (detailMenuChoice == 0) {
                drawThreeButtons(graphics, "装备", "武功", "物品", 160);
            } else if (detailMenuChoice == 1) {
                drawThreeButtons(graphics, "物品", "装备", "武功", 160);
            } else {
                drawThreeButtons(graphics, "武功", "物品", "装备", 160);
            }
        }
        // cursorFrameIndex cycles 0, 1, 2. Each value shifts cursorFrames left so a different 24x33
        // slice shows through the clip.
        if (cursorFrameIndex >= 3) {
            cursorFrameIndex = 0;
        }
        graphics.setClip(75, (screenHeight - 33) - 8, 24, 33);
        switch (cursorFrameIndex) {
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
        cursorFrameIndex++;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        animStep++;
        switch (pendingKey) {
            case -7:
                characterScreen = 0;
                pendingKey = 8888;
                break;
            case -6:
            case KEY_NUM5:
                switch (detailMenuChoice) {
                    case 0:
                        characterScreen = 2;
                        break;
                    case 1:
                        characterScreen = 3;
                        break;
                    case 2:
                        characterScreen = 5;
                        break;
                }
                pendingKey = 8888;
                break;
            case -4:
                // Both directions reset animStep so the buttons slide again. rotateDirection picks
                // which way they move, and detailMenuChoice steps 0→2→1 here.
                rotateDirection = 1;
                animStep = 0;
                switch (detailMenuChoice) {
                    case 0:
                        detailMenuChoice = 2;
                        break;
                    case 1:
                        detailMenuChoice = 0;
                        break;
                    case 2:
                        detailMenuChoice = 1;
                        break;
                }
                pendingKey = 8888;
                break;
            case -3:
                // The opposite rotation: detailMenuChoice steps 0→1→2.
                rotateDirection = 0;
                animStep = 0;
                switch (detailMenuChoice) {
                    case 0:
                        detailMenuChoice = 1;
                        break;
                    case 1:
                        detailMenuChoice = 2;
                        break;
                    case 2:
                        detailMenuChoice = 0;
                        break;
                }
                pendingKey = 8888;
                break;
            default:
                pendingKey = 8888;
                break;
        }
    }


   private void drawEquipScreen(Graphics g) {
      if(clockCheckA != this.hashString(encodedStrings[5]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(this.menuBackground, 0, 0, 20);
      g.drawImage(this.screenFrameImage, 0, 0, 20);
      this.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de");
      // The clip shows a 38x35 window onto headImage. The offsets 67 and -53 are 120 px apart, so
      // each unit shows a different part of the image.
      g.setClip(70, 9, 38, 35);
      switch(this.activeUnit) {
      case 0:
         g.drawImage(this.headImage, 67, 8, 20);
         break;
      case 1:
         g.drawImage(this.headImage, -53, 8, 20);
      }

      g.setClip(0, 0, screenWidth, screenHeight);

      int rowY;
      for(this.index = 0; this.index < 3; ++this.index) {
         g.setColor(0);
         if(this.index == this.equipSlot) {
            // 16711680 is 0xFF0000, the red used for the selected row.
            g.setColor(16711680);
         }

         // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the count column lines up on its right
         // edge at x 162.
         g.drawString(this.bodyParts[this.index], 20, 60 + 18* this.index - 8, 20);
         // The three equipment slots of a unit are stored in heroStats[unit][20..22]. A value of 0
         // or less means the slot is empty.
         this.attacker = this.heroStats[this.activeUnit][20 + this.index];
         if(this.attacker <= 0) {
            g.drawString("\u65e0", 45, 60 + 18* this.index - 8, 20);
         } else {
            g.drawString(this.itemNames[this.attacker][0], 45, 60 + 18* this.index - 8, 20);
            g.drawString(this.itemNames[this.attacker][1], 162, 60 + 18* this.index - 8, 24);
         }
      }

      rowY = 108;
      g.setColor(15);
      g.drawString("\u88c5\u5907\u540d", 19, rowY - 3, 20);
      g.drawString("\u5c5e\u6027", 94, rowY - 3, 20);
      g.drawString("\u6570\u91cf", 162, rowY - 3, 24);
      g.drawLine(13, rowY + 14, 161, rowY + 14);
      rowY += 20;

      int ownedCount;
      for(this.index = 0; this.index < 2; ++this.index) {
         g.setColor(0);
         // The list shows two rows starting at equipListScroll. Rows above 34 are folded into row
         // 45, which is drawn as the last line without a count.
         this.attacker = this.findNthOwnedItem(this.equipListScroll + this.index, 12, 45);
         if(this.attacker < 0) {
            break;
         }

         if(this.attacker > 34) {
            this.attacker = 45;
         }

         if(this.index == this.equipListCursor && this.equipMenuStage == 1) {
            g.setColor(16711680);
         }

         g.drawString(this.itemNames[this.attacker][0], 19, rowY - 3, 20);
         g.drawString(this.itemNames[this.attacker][1], 94, rowY - 3, 20);
         if(this.attacker == 45) {
            break;
         }

         ownedCount = this.itemStats[this.attacker][0];
         g.drawString(String.valueOf(ownedCount), 162, rowY - 3, 24);
         rowY += 18;
      }

      switch(this.pendingKey) {
      case -7:
         if(this.mode == 2) {
            this.characterScreen = 1;
         } else {
            this.phase = 1;
         }

         // Leaving the screen resets every equip cursor, so the screen reopens at the top.
         this.equipSlot = this.equipMenuStage = this.equipListScroll = this.equipListCursor = 0;
         break;
      case -6:
      // KEY_NUM5 is handled like -6.
      case KEY_NUM5:
         switch(this.equipMenuStage) {
         case 0:
            this.equipMenuStage = 1;
            break;
         case 1: {
            // The message starts with the unit's name, and each action below appends to it.
            String resultText = this.heroNames[this.activeUnit];
            this.attacker = this.heroStats[this.activeUnit][20 + this.equipSlot];
            // Only rows 12-34 can be picked here. An empty pick becomes 45, which unequips the
            // slot without equipping anything.
            this.count = this.findNthOwnedItem(this.equipListScroll + this.equipListCursor, 12, 34);
            if(this.count < 0) {
               this.count = 45;
            }

            // each equipment slot accepts only its own item ranges
            if(((this.count < 19 || this.count > 23) && this.count != 29 && this.count != 32 && this.count != 33 || this.equipSlot != 0)
                  && ((this.count < 12 || this.count > 18) && this.count != 28 && this.count != 31 || this.equipSlot != 1)
                  && ((this.count < 24 || this.count > 27) && this.count != 30 && this.count != 34 || this.equipSlot != 2)
                  && this.count != 45) {
               // A rejected item sets both indices to -1, so neither the unequip nor the equip
               // below runs and only the message is shown.
               resultText = new StringBuffer(String.valueOf(this.itemNames[this.count][0])).append("\u4e0d\u80fd\u88c5\u5728\u6b64\u4f4d\u7f6e\uff01").toString();
               this.count = -1;
               this.attacker = -1;
            }

            // The old item is unequipped first: its stats are removed and it goes back to the
            // stock. This keeps the stat totals consistent when one item replaces another.
            if(this.attacker >= 12) {
               this.applyItemStats((byte)this.activeUnit, (byte)this.heroStats[this.activeUnit][20 + this.equipSlot], (byte)-1);
               this.itemStats[this.heroStats[this.activeUnit][20 + this.equipSlot]][0]++;
               resultText = new StringBuffer(String.valueOf(resultText)).append("\u5378\u4e0b").append(this.itemNames[this.heroStats[this.activeUnit][20 + this.equipSlot]][0]).append("\n").toString();
               this.heroStats[this.activeUnit][20 + this.equipSlot] = 0;
            }

            if(this.count >= 12 && this.count != 45) {
               this.applyItemStats((byte)this.activeUnit, (byte)this.count, (byte)1);
               this.itemStats[this.count][0]--;
               this.heroStats[this.activeUnit][20 + this.equipSlot] = (short)this.count;
               resultText = new StringBuffer(String.valueOf(resultText)).append("\u88c5\u5907\u4e0a").append(this.itemNames[this.count][0]).toString();
            }

            // Choosing the empty entry on an empty slot changes nothing, so no message is shown.
            if(this.attacker <= 0 && this.count == 45) {
               resultText = "";
            }

            if(resultText.length() > 2) {
               this.appendDialog(resultText, -1);
            }

            this.equipSlot = this.equipMenuStage = this.equipListScroll = this.equipListCursor = 0;
            break;
         }
         default:
            break;
         }
         break;
      case -5:
      default:
         break;
      case -4:
      case -3:
         this.moveCharacterCursor();
         break;
      case -2:
         switch(this.equipMenuStage) {
         case 0:
            if(this.equipSlot < 2) {
               this.equipSlot = (byte)(this.equipSlot + 1);
            }
            break;
         case 1:
            // The cursor moves down within the two visible rows while a next item exists.
            // Otherwise the list scrolls by one.
            if(this.equipListCursor < 1 && this.findNthOwnedItem(this.equipListScroll + this.equipListCursor + 1, 12, 34) >= 0) {
               this.equipListCursor = (byte)(this.equipListCursor + 1);
               break;
            }

            if(this.findNthOwnedItem(this.equipListScroll + this.equipListCursor, 12, 34) >= 0) {
               this.equipListScroll = (byte)(this.equipListScroll + 1);
            }
         }
         break;
      case -1:
         switch(this.equipMenuStage) {
         case 0:
            if(this.equipSlot > 0) {
               this.equipSlot = (byte)(this.equipSlot - 1);
            }
            break;
         case 1:
            if(this.equipListCursor > 0) {
               this.equipListCursor = (byte)(this.equipListCursor - 1);
            } else if(this.findNthOwnedItem(this.equipListScroll - 1, 12, 34) >= 0) {
               this.equipListScroll = (byte)(this.equipListScroll - 1);
            }
         }
      }

      // 8888 marks the key as used, so one press acts only once.
      this.pendingKey = 8888;
   }

   /**
    * direction is 1 on equip and -1 on unequip, so a matching pair cancels exactly as long as
    * itemStats[slot][1] does not change in between. Slots 12-18 add to stat 6, 19-23 to stat 7
    * and 24-27 to stat 8.
    */
   private void applyItemStats(byte unit, byte item, byte direction) {
      if(guardKey12 != this.hashString(encodedStrings[12]) - keyOffset) {
         return;
      }

      if(item >= 12 && item <= 18) {
         this.heroStats[unit][6] += this.itemStats[item][1] * direction;
      }

      if(item < 19 || item > 23) {
         if(item >= 24 && item <= 27) {
            this.heroStats[unit][8] += this.itemStats[item][1] * direction;
         }
      } else {
         this.heroStats[unit][7] += this.itemStats[item][1] * direction;
      }

      this.bonusTarget = -1;
      switch(item) {
      case 13:
      case 14:
      case 15:
      case 22:
      case 26:
         this.bonusTarget = 9;
         break;
      case 16:
      case 17:
      case 18:
      case 23:
         this.bonusTarget = 8;
         break;
      case 25:
         this.bonusTarget = 7;
         break;
      case 28:
      case 29:
      case 30:
      case 31:
         // Slots 28-31 raise stats 6-9, scaled by the value in rows 46-49. For example, slot 30
         // uses stat 8 and row 48.
         this.heroStats[unit][6 + item - 28] += this.itemStats[item][1] * this.itemStats[46 + item - 28][1] * direction;
         break;
      case 32:
         // Slot 32 raises stat 4, scaled by row 50.
         this.heroStats[unit][4] += this.itemStats[item][1] * this.itemStats[46 + item - 28][1] * direction;
      }

      if(this.bonusTarget >= 0) {
         // The extra bonus is half the item value plus one. A value of 5 gives 3, and a value of 0
         // still gives 1.
         this.heroStats[unit][this.bonusTarget] += (this.itemStats[item][1] / 2 + 1) * direction;
      }
   }

   private void drawItemScreen(Graphics g) {
      if(guardStamp4 != this.hashString(encodedStrings[4]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(this.menuBackground, 0, 0, 20);
      g.drawImage(this.screenFrameImage, 0, 0, 20);
      this.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de");
      g.setClip(70, 8, 38, 35);
      switch(this.activeUnit) {
      case 0:
         g.drawImage(this.headImage, 67, 8, 20);
         break;
      case 1:
         g.drawImage(this.headImage, -53, 8, 20);
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      int rowY = 44;

      for(this.index = 0; this.index < 4; ++this.index) {
         // The rows follow one order: owned usable items (0-11) first, then owned quest items
         // (35-39). itemScroll is the scroll offset and itemSelect is the highlighted row out of
         // four.
         this.attacker = this.findNthOwnedItem(this.itemScroll + this.index, 0, 11);
         if(this.attacker < 0) {
            // past the usable items the list continues with quest items
            this.attacker = this.itemScroll + this.index - this.countOwnedItems(0, 11);
            // Example: with 3 usable items owned, list rank 4 maps to quest rank 1.
            this.attacker = this.findNthOwnedItem(this.attacker, 35, 39);
            if(this.attacker < 0) {
               break;
            }
         }

         g.setColor(0);
         if(this.index == this.itemSelect) {
            if(this.attacker >= 35) {
               this.drawWrappedText(g, new StringBuffer("<\u4efb\u52a1\u7269\u54c1>\n").append(this.itemNames[this.attacker][1]).toString(), 25, 123, 0, 3, 8);
            } else {
               this.drawWrappedText(g, this.itemNames[this.attacker][1], 25, 123, 0, 3, 8);
            }

            g.setColor(16711680);
         }

         g.drawString(this.itemNames[this.attacker][0], 23, rowY + 3, 20);
         g.drawString(String.valueOf(this.itemStats[this.attacker][0]), 151, rowY + 3, 24);
         rowY += 18;
      }

      switch(this.pendingKey) {
      case -7:
         if(this.mode == 2) {
            this.characterScreen = 1;
         } else {
            this.phase = 1;
         }

         this.itemScroll = 0;
         this.itemSelect = 0;
         break;
      case -6:
      case KEY_NUM5:
         // Only usable items 0-11 can be confirmed. A quest item returns here.
         this.chosenItemOrSkill = (byte)this.findNthOwnedItem(this.itemScroll + this.itemSelect, 0, 11);
         if(this.chosenItemOrSkill < 0) {
            return;
         }

         // In mode 2 the item takes effect at once. Otherwise phase 4 follows and the count
         // is not reduced here.
         if(this.mode == 2) {
            this.applyItemEffect(this.chosenItemOrSkill, (byte)this.activeUnit);
            this.itemStats[this.chosenItemOrSkill][0]--;
            this.appendDialog(new StringBuffer(String.valueOf(this.heroNames[this.activeUnit])).append("\u4f7f\u7528\u4e86\u4e00\u4e2a").append(this.itemNames[this.chosenItemOrSkill][0]).toString(), -1);
         } else {
            this.phase = 4;
            // The cursor is reset when this use will empty the stack, so it is not left past the
            // end of the shorter list.
            if(this.itemStats[this.chosenItemOrSkill][0] - 1 <= 0) {
               this.itemScroll = 0;
               this.itemSelect = 0;
            }
         }

         if(this.itemStats[this.chosenItemOrSkill][0] <= 0) {
            this.itemScroll = 0;
            this.itemSelect = 0;
         }
         break;
      case -5:
      default:
         break;
      case -4:
      case -3:
         this.moveCharacterCursor();
         break;
      case -2:
         // Down moves the highlight while a next usable item exists. Otherwise it scrolls, but
         // only if a usable or quest entry follows.
         if(this.itemSelect < 3 && this.findNthOwnedItem(this.itemScroll + this.itemSelect + 1, 0, 11) >= 0) {
            this.itemSelect = (byte)(this.itemSelect + 1);
         } else {
            if(this.findNthOwnedItem(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
               this.attacker = this.itemScroll + this.itemSelect + 1 - this.countOwnedItems(0, 11);
               this.attacker = this.findNthOwnedItem(this.attacker, 35, 39);
               if(this.attacker < 0) {
                  break;
               }
            }
            this.itemScroll = (byte)(this.itemScroll + 1);
         }
         break;
      case -1:
         if(this.itemSelect > 0) {
            this.itemSelect = (byte)(this.itemSelect - 1);
         } else {
            if(this.findNthOwnedItem(this.itemScroll - 1, 0, 11) < 0) {
               this.attacker = this.itemScroll - 1 - this.countOwnedItems(0, 11);
               this.attacker = this.findNthOwnedItem(this.attacker, 35, 39);
               if(this.attacker < 0) {
                  break;
               }
            }
            this.itemScroll = (byte)(this.itemScroll - 1);
         }
      }

      this.pendingKey = 8888;
   }

   /**
    * Items 0-2 restore stat 2 up to the cap in stat 4, and items 3-5 restore stat 3 up to the cap
    * in stat 5. For example, 40 + 30 with a cap of 50 gives 50.
    */
   private void applyItemEffect(byte itemId, byte unit) {
      if(guardStamp2 != this.hashString(encodedStrings[2]) - keyOffset) {
         return;
      }

      if(itemId >= 0 && itemId <= 2) {
         this.heroStats[unit][2] += this.itemStats[itemId][1];
      }

      if(itemId >= 3 && itemId <= 5) {
         this.heroStats[unit][3] += this.itemStats[itemId][1];
      }

      if(this.heroStats[unit][2] > this.heroStats[unit][4]) {
         this.heroStats[unit][2] = this.heroStats[unit][4];
      }

      if(this.heroStats[unit][3] > this.heroStats[unit][5]) {
         this.heroStats[unit][3] = this.heroStats[unit][5];
      }

      // Items 6-11 raise stats 4-9 (itemId - 2), including the caps. This runs after the clamping,
      // so raising a cap does not refill the current value.
      if(itemId >= 6 && itemId <= 11) {
         this.heroStats[unit][itemId - 2] += this.itemStats[itemId][1];
      }

   }

   private void drawSkillScreen(Graphics g) {
      if(guardKey6 != this.hashString(encodedStrings[6]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(this.menuBackground, 0, 0, 20);
      g.drawImage(this.screenFrameImage, 0, 0, 20);
      if(this.mode == 2) {
         this.drawButtons(g, "", "\u8fd4\u56de");
      } else if(this.mode == 3) {
         this.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de");
      }

      g.setClip(70, 19, 38, 30);
      switch(this.activeUnit) {
      case 0:
         g.drawImage(this.headImage, 67, 8, 20);
         break;
      case 1:
         g.drawImage(this.headImage, -53, 8, 20);
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      int rowY = 58;

      for(this.index = 0; this.index < 3; ++this.index) {
         g.setColor(0);
         // Skill k is learned when heroStats[unit][23 + k] is above 0. Its name is in
         // skillNames[unit][2k] and its description in [2k + 1].
         if(this.heroStats[this.activeUnit][23 + this.index] > 0) {
            if(this.skillCursor == this.index) {
               this.drawWrappedText(g, this.skillNames[this.activeUnit][(this.skillCursor << 1) + 1], 26, 124, 0, 3, 8);
               g.setColor(16711680);
            }

            g.drawString(this.skillNames[this.activeUnit][this.index << 1], 26, rowY, 20);
            rowY += 18;
         }
      }

      switch(this.pendingKey) {
      case -7:
         this.skillCursor = 0;
         if(this.mode == 2) {
            this.characterScreen = 1;
         } else {
            this.phase = 1;
         }
         break;
      case -6:
      case KEY_NUM5:
         this.chosenItemOrSkill = (byte) (23 + this.skillCursor);
         if(this.mode == 2 || this.heroStats[this.activeUnit][this.chosenItemOrSkill] <= 0) {
            return;
         }

         // A skill needs stat 3 to be at least its cost, stored in heroStats[unit][26..28] (slot +
         // 3).
         if(this.heroStats[this.activeUnit][3] < this.heroStats[this.activeUnit][this.chosenItemOrSkill + 3]) {
            this.appendDialog("\u7cbe\u529b\u4e0d\u8db3", -1);
            this.pendingKey = 8888;
            return;
         }

         this.phase = 4;
         // There is no break here: the case falls through to the shared break after phase 4 is
         // set.
         this.skillCursor = 0;
      case -5:
      default:
         break;
      case -4:
      case -3:
         this.moveCharacterCursor();
         break;
      case -2:
         // The cursor only moves onto the next skill if that skill is learned. The list is drawn
         // without gaps, so the cursor stays in line with it only while skills are learned in
         // order.
         if(this.skillCursor < 2 && this.heroStats[this.activeUnit][23 + this.skillCursor + 1] > 0) {
            this.skillCursor = (byte)(this.skillCursor + 1);
         }
         break;
      case -1:
         if(this.skillCursor > 0) {
            this.skillCursor = (byte)(this.skillCursor - 1);
         }
      }

      this.pendingKey = 8888;
   }

   /**
    * Returns the index in [fromIndex, toIndex] of the targetRank-th owned entry (count above 0),
    * counting from zero, or -1 if the rank is negative or too few entries are owned. For example,
    * with counts 0,3,0,2 at 12..15, rank 0 gives 13, rank 1 gives 15 and rank 2 gives -1. It
    * leaves colIndex at the last index it looked at.
    */
   private int findNthOwnedItem(int targetRank, int fromIndex, int toIndex) {
      if(guardStamp2 != this.hashString(encodedStrings[2]) - keyOffset) {
         return 0;
      }

      int found = 0;
      if(targetRank < 0) {
         return -1;
      } else {
         int i = fromIndex;

         while(true) {
            this.colIndex = i;
            if(this.colIndex > toIndex) {
               return -1;
            }

            if(found == targetRank && this.itemStats[this.colIndex][0] > 0) {
               return this.colIndex;
            }

            if(this.itemStats[this.colIndex][0] > 0) {
               ++found;
            }

            i = this.colIndex + 1;
         }
      }
   }

   /**
    * Counts the owned entries in the inclusive range. It leaves colIndex at toIndex + 1.
    */
   private int countOwnedItems(int fromIndex, int toIndex) {
      if(checkSeedA != this.hashString(encodedStrings[17]) - keyOffset) {
         return 0;
      }

      int owned = 0;

      for(int i = fromIndex; (this.colIndex = i) <= toIndex; ++i) {
         if(this.itemStats[this.colIndex][0] > 0) {
            ++owned;
         }
      }

      return owned;
   }

   private static void drawFramedBox(Graphics g, int x, int y, int width, int height, int fillColor, boolean highlighted) {
      if(fontKey != hashString(encodedStrings[1]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(fillColor);
      g.fillRect(x, y, width, height);
      // A highlighted box gets 4 px white ticks at each corner on top of its border.
      if(highlighted) {
         g.setColor(125540);
         g.drawRect(x, y, width, height);
         g.setColor(16777215);
         g.drawLine(x, y, x + 4, y);
         g.drawLine(x, y, x, y + 4);
         g.drawLine(x, y + height, x + 4, y + height);
         g.drawLine(x, y + height, x, y + height - 4);
         g.drawLine(x + width, y, x + width - 4, y);
         g.drawLine(x + width, y, x + width, y + 4);
         g.drawLine(x + width, y + height, x + width - 4, y + height);
         g.drawLine(x + width, y + height, x + width, y + height - 4);
      } else {
         g.setColor(120, 120, 118);
         g.drawRect(x, y, width, height);
      }

   }

   /**
    * heroFacing 1 and 2 map to 3 or 2, and 3 and 4 map to 0 or 1. Any other value gives -1.
    */
   private int getScrollState() {
      if(guardKey6 != this.hashString(encodedStrings[6]) - keyOffset) {
         return 0;
      }

      switch(this.heroFacing) {
      case 1:
         return this.endCellY <= this.mapHeight && (this.viewTileY >= 0 || this.heroY - this.viewTileY >= heroViewRow + 1)?3:2;
      case 2:
         return this.viewTileY >= -1 && this.heroY - this.viewTileY <= heroViewRow + 1?3:2;
      case 3:
         return this.viewTileX < 0 && this.heroX - this.viewTileX < heroViewColumn + 1 || this.endCellX > this.mapWidth?0:1;
      case 4:
         return this.viewTileX >= 0 && this.heroX - this.viewTileX <= heroViewColumn + 1?1:0;
      default:
         return -1;
      }
   }

   private void drawMapTiles(Graphics g) {
      if(guardKey12 != this.hashString(encodedStrings[12]) - keyOffset) {
         return;
      }

      // State 0 starts drawing one tile to the left and state 2 starts one tile up, so the partly
      // visible edge row or column is drawn too.
      if(this.getScrollState() == 0) {
         this.startDrawX = -16;
      }

      if(this.getScrollState() == 2) {
         this.startDrawY = -16;
      }

      this.drawX = this.startDrawX;
      this.drawY = this.startDrawY;

      for(this.cellY = this.startCellY; this.cellY < this.endCellY; ++this.cellY) {
         for(this.cellX = this.startCellX; this.cellX < this.endCellX; ++this.cellX) {
            g.setClip(this.drawX, this.drawY, 16, 16);
            if(this.cellX >= 0 && this.cellY >= 0 && this.cellX < this.mapWidth && this.cellY < this.mapHeight) {
               // A tile value is split into a row and a column of the tile sheet, with tilesPerRow cells
               // per row. For example, with tilesPerRow 8, tile 19 gives row 2, column 3, so the sheet
               // is drawn at (-48, -32) and the 16x16 clip shows that cell. tilesPerRow must not be 0.
               this.tileSheetRow = this.mapTiles[this.cellX][this.cellY] / this.tilesPerRow;
               this.tileSheetCol = this.mapTiles[this.cellX][this.cellY] - this.tileSheetRow* this.tilesPerRow;
               // Negative tiles and cells outside the map are filled black instead.
               if(this.mapTiles[this.cellX][this.cellY] >= 0) {
                  g.drawImage(this.tileSheet, this.drawX - (this.tileSheetCol << 4), this.drawY - (this.tileSheetRow << 4), 20);
               } else {
                  g.setColor(0);
                  g.fillRect(this.drawX, this.drawY, 16, 16);
               }

               if(this.overlayTiles[this.cellX][this.cellY] >= 0) {
                  // Overlay tiles are skipped on cells whose blockGrid value is 2.
                  if(this.blockGrid[this.cellX][this.cellY] != 2) {
                     this.tileSheetRow = this.overlayTiles[this.cellX][this.cellY] / this.tilesPerRow;
                     this.tileSheetCol = this.overlayTiles[this.cellX][this.cellY] - this.tileSheetRow* this.tilesPerRow;
                     g.drawImage(this.npcTileSheet, this.drawX - (this.tileSheetCol << 4), this.drawY - (this.tileSheetRow << 4), 20);
                  }
               }
            } else {
               g.setColor(0);
               g.fillRect(this.drawX, this.drawY, 16, 16);
            }

            this.drawX += 16;
         }

         // Each new row starts again at the same x offset.
         this.drawX = this.startDrawX;
         this.drawY += 16;
      }

   }


        private void updateWalk() {

                if (bitmapCheck != hashString(encodedStrings[14])-keyOffset) return;
                // moveState 2 is a step in progress. Each tick moves 4 pixels, so 4 frames cover
                // one 16-pixel tile before the tile coordinate changes.
                if (moveState == 2) {
                        stepFrame++;
                        switch (heroFacing) {
                        case 1:
                                 stepOffsetY += 4;
                                 break;
                        case 2:
                                 stepOffsetY -= 4;
                                 break;
                        case 3:
                                 stepOffsetX += 4;
                                 break;
                        case 4:
                                 stepOffsetX -= 4;
                                 break;
                        }
                        // The step ends here and stepFrame returns to 0. The key check below then
                        // runs in the same tick, so a still-held arrow chains straight into the
                        // next step.
                        if (stepFrame >= 4) {
                                stepFrame = (byte)0;
                                moveState = 1;
                                stepOffsetX = (byte)0;

                                switch (heroFacing) {
                                case 1:
                                        if (getScrollState()==3) {
                                                 viewTileY++;
                                        }
                                        heroY++;
                                        stepOffsetY = (byte)0;
                                        break;
                                case 2:
                                        if (getScrollState()==3) {
                                                 viewTileY--;
                                        }
                                        heroY--;
                                        stepOffsetY = (byte)0;
                                        break;
                                case 3:
                                        if (getScrollState()==1) {
                                                 viewTileX++;
                                        }
                                        heroX++;
                                        stepOffsetX = (byte)0;
                                        break;
                                case 4:
                                        if (getScrollState()==1) {
                                                 viewTileX--;
                                        }
                                        heroX--;
                                        stepOffsetX = (byte)0;
                                        break;
                                }

                                // A step-on event (mode 1) on the new tile takes precedence, and
                                // the encounter roll only happens when there is none.
                                activeEventIndex = findEventAt(heroX, heroY, 1);

                                if (activeEventIndex != -1) {
                                        events[activeEventIndex].trigger(this, null);
                                } else {
                                        if (rollChance(encounterRate)) {
                                                // Gives 1..2 enemies when currentMapId is 3, otherwise
                                                // 1..3.
                                                count = Math.abs(random
                                                                .nextInt())%(currentMapId==3?2:3)+1;

                                                // resetBattleState sets escapeBlocked to true, so the flag
                                                // is cleared only after it. It also zeroes every
                                                // slot's [0], which addEnemy needs to find free
                                                // slots.
                                                resetBattleState();

                                                escapeBlocked = false;

                                                for (index=0; index<count; index++) {
                                                        attacker = Math.abs(random.nextInt())
                                                                        %encounterCount;
                                                        addEnemy(encounterMonsterIds[attacker]);
                                                }

                                                // Returning here skips the key handling below, so no
                                                // step starts on the tick a battle begins.
                                                startBattle();
                                                return;
                                        }
                                }
                        }

                }

        // Arrow codes are not cleared here, only KEY_NUM5 is. A step therefore starts again each time
        // one ends while pendingKey still holds an arrow.
        if (stepFrame==0){
                switch (pendingKey) {
                case -4:
                        if (isWalkable(heroX+1,heroY)) {
                                stepOffsetX = 0;
                                moveState = 2;
                        }
                        // Direction is set even when the tile is blocked, so the player turns to
                        // face it. The KEY_NUM5 action below uses that facing.
                        heroFacing = 3;
                break;

                case -3:
                        if (isWalkable(heroX-1,heroY)) {
                                stepOffsetX = 0;
                                moveState = 2;
                        }
                        heroFacing = 4;
                break;

                case -2:
                        if (isWalkable(heroX,heroY+1)) {
                                stepOffsetY = (byte)0;
                                moveState = 2;
                        }
                        heroFacing = 1;
                break;
                case -1:
                        if (isWalkable(heroX,heroY-1)) {
                                stepOffsetY = (byte)0;
                                moveState = 2;
                        }
                        heroFacing = 2;
                break;
                case KEY_NUM5:
                        {
                                // look at the tile the player faces
                                short targetX = heroX;
                                short targetY = heroY;
                                switch (heroFacing) {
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
                                }
                                // Mode 0 asks for an event on the faced tile, as opposed to mode 1
                                // for the tile stood on. -1 means there is none.
                                activeEventIndex = findEventAt(targetX, targetY, 0);
                                if (activeEventIndex != -1) events[activeEventIndex].trigger(this, null);
                                pendingKey = 8888;
                        }
                break;
                default:
                        break;
                }
        }

        }

        private void drawBackdrop(Graphics g) {
                if (backdropGuard != hashString(encodedStrings[7])-keyOffset) return;
                // Earlier drawing narrows the clip, so it is widened to the full screen before the
                // backdrop is painted.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(battleBackground, 0, 0, Graphics.LEFT|Graphics.TOP);
        }

        public final void resetBattleState() {
                if (boardGuard != hashString(encodedStrings[3])-keyOffset) return;
                escapeBlocked = true;
                escaped = false;
                failFrames = 0;
                for (index=0;index<6;index++) turnOrder[index]=(byte)0;
                for (index=0;index<3;index++) for (colIndex=0;colIndex<2;colIndex++) actionQueue[index][colIndex]=(byte)0;
                for (index=0;index<3;index++) for (colIndex=0;colIndex<6;colIndex++) enemySlots[index][colIndex]=(short)0;
        }

        public final void addEnemy(int enemyId) {

                if (checkSeedA != hashString(encodedStrings[17])-keyOffset) return;

                // The first slot whose [0] is below 3 is taken as free, and after resetBattleState all
                // of them are. If all three hold index 3 or more, the enemy is silently not added.
                for (index=0; index < 3; index++)
                        if (enemySlots[index][0] < 3) {
                                enemySlots[index][0] = (short)enemyId;
                                for (colIndex = 1; colIndex < 5; colIndex++) enemySlots[index][colIndex] = enemyStats[enemyId][colIndex-1];
                                return;
                        }
        }

        private void sortTurnOrder(int startIndex) 
        {

                if (guardKey16 != hashString(encodedStrings[16])-keyOffset) return;

                if (startIndex == 0) {

                        // Builds turnOrder from present units only: party rows with [0] > 0, then
                        // enemy slots with [1] > 0. turnOrderLength is the total, at most 6.
                        index = 0;
                        colIndex = 0;

                        for (; index < 3; index++)
                                if ((heroStats[index][0] > 0)) turnOrder[colIndex++] = (byte) index;

                        for (index = 0; index < 3; index++)
                                if (enemySlots[index][1] > 0) turnOrder[colIndex++] = (byte) (index + 10);

                        turnOrderLength = (byte) colIndex;
                }

                // Exchange sort over the tail from startIndex, ordering by heroStats[..][8] or
                // enemySlots[..][4], highest first. Values 5, 9, 7 end up as 9, 7, 5. With
                // startIndex > 0, entries before it keep their places.
                for (index = startIndex; index < turnOrderLength; index++)
                        for (colIndex = startIndex; colIndex < turnOrderLength; colIndex++) {
                                short firstSpeed, secondSpeed;

                                // Codes below 3 are party rows and everything else is an enemy
                                // code of 10 or more, so this one test picks the lookup table.
                                if (turnOrder[index] < 3) {
                                        firstSpeed = (heroStats[turnOrder[index]][8]);
                                } else {
                                        firstSpeed = (enemySlots[turnOrder[index] - 10][4]);
                                }

                                if (turnOrder[colIndex] < 3) {
                                        secondSpeed = (heroStats[turnOrder[colIndex]][8]);
                                } else {
                                        secondSpeed = (enemySlots[turnOrder[colIndex] - 10][4]);
                                }

                                if (secondSpeed < firstSpeed) {
                                        byte swap;
                                        swap = turnOrder[index];
                                        turnOrder[index] = turnOrder[colIndex];
                                        turnOrder[colIndex] = swap;
                                }
                        }
        }

        public final void startBattle() 
        {

                if (guardStamp2 != hashString(encodedStrings[2])-keyOffset) return;
                sortTurnOrder(0);

                activeUnit = 0;
                mode = 3;
                phase = 0;
                introStep = 0;
        }

        private void runBattleMode(Graphics g) {

                if (clockCheckA != hashString(encodedStrings[5])-keyOffset) return;
                // bobFrame cycles 0..5.
                bobFrame = (bobFrame + 1) % 6;

                switch (phase) {
                case 0:

                        // Intro runs for introStep 0..8. The translate starts the scene 128
                        // pixels low, (8-0)*16, and raises it 16 per frame to 0. Keys are
                        // discarded meanwhile.
                        if (introStep <= 8) {
                                pendingKey = 8888;

                                g.setColor(0);
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.fillRect(0, 0, screenWidth, screenHeight);
                                g.translate(0, (8 - introStep) * 16);

                                drawBattleMenu(g);

                                introStep++;

                                return;
                        } else {
                                // (byte)255 is -1 for both the unit and the option. The frame that
                                // ends the intro draws nothing.
                                recordCommand((byte) 255, (byte) 255,
                                                (byte) 0);
                                phase = 1;
                        }

                break;
                case 1:
                        drawBattleMenu(g);
                break;

                case 2:
                        drawBattleItemMenu(g);
                break;
                case 3:
                        drawBattleSkillMenu(g);
                break;
                case 4:
                        drawTargetSelect(g);
                break;
                case 5:
                        playTurn(g);
                break;

                case 6:
                        resolveBattle();
                break;
                case 7:
                        drawBattleEnd(g);
                break;
                case 8:
                        drawEquipScreen(g);
                break;
                }
        }

        private boolean tryFlee() {

                if (escapeGuard != hashString(encodedStrings[10])-keyOffset) return false;

                // Above 15, escape is never possible.
                if (currentMapId > 15)
                        return false;

                int successChance;
                // Chance is out of 1000. For example heroStats[leader][1] = 6 gives 300, which
                // succeeds on rolls 0..300, that is 301 in 1000. A value of 20 or more always
                // succeeds, and 0 succeeds only on a roll of 0.
                successChance = heroStats[activeUnit][1] * 50;

                if (successChance >= (Math.abs(random.nextInt())%1000))
                        return true;
                else
                        return false;
        }

        private void drawFleeFailed(Graphics g) {

                if (guardStamp18 != hashString(encodedStrings[18])-keyOffset) return;

                g.setColor(0xff0000);
                g.drawImage(dialogFrame, 2, 100, Graphics.LEFT|Graphics.TOP);
                g.drawString("逃跑失败!", 54, 120, Graphics.LEFT|Graphics.TOP);
        }

        private void drawBattleMenu(Graphics g) {
                if (guardStamp18 != hashString(encodedStrings[18])-keyOffset) return;

                failFrames++;

                drawBackdrop(g);

                g.drawImage(upFrameImage, 0, 0, Graphics.LEFT|Graphics.TOP);

                g.drawImage(bottomBar, 0, screenHeight -75, Graphics.LEFT|Graphics.TOP);

                for (index = 0; index < 3; index++) if ((heroStats[index][0] > 0)) {
                        drawUnit(g, coords[index][0], coords[index][1], index, 0, 0, index == activeUnit ? 1 : 0);
                }

                drawUnitStats(g);

                for (index = 0; index < 3; index++) {
                        if (enemySlots[index][1] > 0) {
                                drawUnit(g, coords[index + 3][0], coords[index + 3][1], enemySlots[index][0], 0, 0, 0);
                        }
                        
                }
                String[] labels = escapeBlocked ? noFleeCommands : battleCommands;
                g.drawString(labels[battleMenuCursor],70, 2, Graphics.LEFT|Graphics.TOP);
                // failFrames is reset to 0 on a failed flee and raised at the top of each
                // drawBattleMenu, so the message shows for timer values 1..5, five frames.
                if (escapeBlocked && !escaped && failFrames <= 5) drawFleeFailed(g);


                // The button strip's lower row fills the whole bar. The next clip then shows its
                // upper row only in the 27-pixel cell of battleMenuCursor, for example x = 78..104 for
                // index 2.
                g.setClip(24, screenHeight -27, screenWidth, screenHeight);
                g.drawImage(buttonImage, 24, screenHeight -54, Graphics.LEFT|Graphics.TOP);

                g.setClip(27*battleMenuCursor+24, screenHeight -27, 27, screenHeight);
                g.drawImage(buttonImage, 24, screenHeight -27, Graphics.LEFT|Graphics.TOP);

                switch (pendingKey) {
                case KEY_NUM5:
                case -6:	//确认
                        // With 逃跑 off the bar, its fourth entry is 重置.
                        switch (escapeBlocked && battleMenuCursor == 3 ? 4 : battleMenuCursor) {
                        // Index 0 goes to target selection with the first present enemy
                        // preselected. It falls back to 10 when none is present.
                        case 0:
                                phase = 4;
                                commandKind = 0;
                                targetCursor = 10;

                                for (index = 0; index < 3; index++)
                                        if (enemySlots[index][1] > 0) {
                                                targetCursor = (byte) (index + 10);
                                                break;
                                        }
                                break;

                        case 1:
                                phase = 3;
                                commandKind = 2;
                                targetCursor = 10;

                                for (index = 0; index < 3; index++)
                                        if (enemySlots[index][1] > 0) {
                                                targetCursor = (byte) (index + 10);
                                                break;
                                        }
                                break;
                        // Index 2 targets the party, defaulting to the first member with [0] > 0.
                        case 2:
                                phase = 2;
                                commandKind = 1;
                                targetCursor = 0;

                                for (index = 0; index < 3; index++)
                                        if ((heroStats[index][0] > 0)) {
                                                targetCursor = (byte) index;
                                                break;
                                        }
                                break;
                        case 3://逃跑
                                escapeBlocked = true;
                                if (tryFlee())
                                {
                                   escaped = true;
                                   mode = 2;
                                   phase = 0;
                                   failFrames = 0;
                                } else {
                                   escaped = false;
                                   failFrames = 0;
                                   phase = 1;
                                }
                                battleMenuCursor = 0;
                        break;
                        // Moves the leader back to the nearest earlier member with both [0] > 0
                        // and [2] > 0. Leader 0 never moves.
                        case 4:

                                attacker = activeUnit;

                                switch (activeUnit) {
                                case 1:
                                        if ((heroStats[0][0] > 0) && ((heroStats[0][2] > 0)))
                                                activeUnit--;
                                break;

                                case 2:
                                        if ((heroStats[1][0] > 0) && ((heroStats[1][2] > 0)))
                                                activeUnit--;
                                        else
                                                if ((heroStats[0][0] > 0) && ((heroStats[0][2] > 0)))
                                                        activeUnit -= 2;

                                break;
                                }

                                // Only a real change of leader bumps the linked itemStats row, and
                                // only when the link is an item (0..19), not a skill.
                                if (attacker != activeUnit) {
                                        if (actionQueue[activeUnit][1] >= 0 && (actionQueue[activeUnit][1]<20))	itemStats[actionQueue[activeUnit][1]][0]++;
                                }
                        break;
                        }

                break;
                case -4:	//右
                        battleMenuCursor++;

                        // With heroStats[1][0] equal to 1 the menu has indices 0..4, otherwise
                        // 0..3. After a flee attempt the range loses its last index, and both keys
                        // wrap around.
                        if (heroStats[1][0] == 1) {
                                if (escapeBlocked) { if (battleMenuCursor > 3) battleMenuCursor = 0; }
                                else { if (battleMenuCursor > 4) battleMenuCursor = 0; }
                        } else {
                                if (escapeBlocked) { if (battleMenuCursor > 2) battleMenuCursor = 0; }
                                else { if (battleMenuCursor > 3) battleMenuCursor = 0; }
                        }
                break;
                case -3:	//左
                        battleMenuCursor--;

                        if (heroStats[1][0] == 1) {
                                if (escapeBlocked) { if (battleMenuCursor < 0) battleMenuCursor = 3; }
                                else { if (battleMenuCursor < 0) battleMenuCursor = 4; }
                        } else {
                                if (escapeBlocked) { if (battleMenuCursor < 0) battleMenuCursor = 2; }
                                else { if (battleMenuCursor < 0) battleMenuCursor = 3; }
                        }
                break;
                }

                // Consumes the key so each press acts once.
                pendingKey = 8888;
        }

        private void drawBattleItemMenu(Graphics g) {
                if (guardStamp11 != hashString(encodedStrings[11])-keyOffset) return;
                drawItemScreen(g);
        }

        private void drawBattleSkillMenu(Graphics g) {
                
                if (boardGuard != hashString(encodedStrings[3])-keyOffset) return;
                drawSkillScreen(g);
        }

        private void drawTargetSelect(Graphics g) {

                if (checkSeedA != hashString(encodedStrings[17])-keyOffset) return;

                drawBackdrop(g);

                for (index = 0; index < 3; index++)
                        if ((heroStats[index][0] > 0)) {
                                switch (commandKind) {
                                case 0:
                                case 2:
                                        // Last drawUnit argument picks the highlight: 1 for the
                                        // leader, 2 for the targeted enemy, 3 for the targeted
                                        // party member.
                                        drawUnit(g, coords[index][0], coords[index][1], index, 0, 0, index == activeUnit ? 1 : 0);
                                        break;
                                case 1:
                                        drawUnit(g, coords[index][0], coords[index][1], index, 0, 0, index == targetCursor ? 3 : 0);
                                        break;
                                }
                        }

                for (index = 0; index < 3; index++) {
                        // Unlike drawBattleMenu, this also requires a template index above 0 before
                        // drawing an enemy.
                        if (enemySlots[index][0] > 0 && enemySlots[index][1] > 0) {
                                switch (commandKind) {
                                case 0:
                                case 2:
                                        drawUnit(g, coords[index + 3][0], coords[index + 3][1], enemySlots[index][0], 0, 0,
                                               index == targetCursor - 10 ? 2 : 0);

                                        break;
                                case 1:
                                        drawUnit(g, coords[index + 3][0], coords[index + 3][1], enemySlots[index][0], 0, 0,
                                               0);

                                        break;
                                }

                        }
                }

                switch (pendingKey) {
                case -7:	//取消
                        phase = 1;
                break;

                case KEY_NUM5:
                case -6:	//确认
                        switch (commandKind) {
                        case 0:
                                // Plain action sends -1 as the option, while the other actions
                                // pass chosenItemOrSkill on with the target.
                                attacker = -1;
                        break;

                        case 1:
                        case 2:
                                attacker = chosenItemOrSkill;
                        break;
                        }

                        recordCommand((byte) activeUnit, (byte) attacker, targetCursor);

                break;
                case -2:	//down
                        // Enemy targets cycle 10 to 11 to 12 and back, skipping slots whose [1] is
                        // 0. Party targets only move from 0 toward 2, without wrapping.
                        switch (targetCursor) {
                        case 10:
                                if (enemySlots[1][1] > 0)
                                        targetCursor++;
                                else
                                if (enemySlots[2][1] > 0)
                                        targetCursor += 2;

                        break;
                        case 11:
                                if (enemySlots[2][1] > 0)
                                        targetCursor++;
                                        else
                                                if (enemySlots[0][1] > 0)
                                                        targetCursor = (byte) 10;
                        break;
                        case 12:
                                if (enemySlots[0][1] > 0)
                                        targetCursor = (byte) 10;
                                        else if (enemySlots[1][1] > 0)
                                                targetCursor = (byte) 11;
                        break;

                        case 0:
                                if ((heroStats[1][0] > 0))
                                        targetCursor++;
                                else
                                if ((heroStats[2][0] > 0))
                                        targetCursor += 2;

                        break;
                        case 1:
                                if ((heroStats[2][0] > 0))
                                        targetCursor++;

                        break;
                        }
                break;
                case -1:	//up
                        switch (targetCursor) {
                        case 10:
                                if (enemySlots[2][1] > 0)
                                        targetCursor = (byte) 12;
                                        else if (enemySlots[1][1] > 0)
                                                targetCursor = (byte) 11;
                        break;
                        case 11:
                                if (enemySlots[0][1] > 0)
                                        targetCursor--;
                                        else
                                                if (enemySlots[2][1] > 0)
                                                        targetCursor = (byte) 12;
                        break;
                        case 12:
                                if (enemySlots[1][1] > 0)
                                        targetCursor--;
                                        else
                                                if (enemySlots[0][1] > 0)
                                                        targetCursor -= 2;
                        break;
                        // Party targets move toward 0 without wrapping, skipping a member whose
                        // [0] is 0.
                        case 1:
                                if ((heroStats[0][0] > 0))
                                        targetCursor--;
                        break;
                        case 2:
                                if ((heroStats[1][0] > 0))
                                        targetCursor--;
                                        else
                                                if ((heroStats[0][0] > 0))
                                                        targetCursor -= 2;
                        break;
                        }
                break;
                }

                drawUnitStats(g);
                pendingKey = 8888;
        }


    /**
     * Each call draws one frame of the acting slot turnOrder[turnIndex] and advances actionFrame.
     * resolveAction settles the action and resets the frame. Slots that cannot act are skipped by
     * turnIndex++ without drawing. Once turnIndex reaches turnOrderLength, the round is reset here.
     */
    private void playTurn(Graphics graphics) {

        // If this check fails, nothing is drawn and turnIndex never moves, so the battle stays on
        // the same frame.
        if (checkSeedA != (hashString(encodedStrings[17]) - keyOffset)) {
            return;
        }

        if (turnIndex >= turnOrderLength) {

            pendingKey = 8888;

            turnIndex = 0;
            phase = 0;
            activeUnit = 0;

            // Only results 1 and 2 end the battle. Any other value starts a new round with the
            // end-of-round heal below.
            battleOutcome = checkBattleResult();

            if (battleOutcome == 1 || battleOutcome == 2) {
                // 战斗结束
                phase = 6;

            } else {


                // 状态效果
                if (heroStats[0][20] == 33 && heroStats[0][2] > 0) {
                    // Only unit 0 gets this heal, capped at its stat 4. For example, 3 * 5 adds 15
                    // HP.
                    heroStats[0][2] += itemStats[33][1] * itemStats[51][1];
                    if (heroStats[0][2] > heroStats[0][4]) {
                        heroStats[0][2] = heroStats[0][4];
                    }
                }
            }

            return;
        }

        attacker = turnOrder[turnIndex];

        // 玩家攻击
        if (attacker < 3) {

            // actionQueue[a][0] stores an enemy target as 10 + column. A value below 10 (an ally
            // target for items) gives a negative colIndex, which skips retargeting.
            colIndex = actionQueue[attacker][0] - 10;

            // 无法行动的角色，跳过
            if (heroStats[attacker][2] <= 0 || heroStats[attacker][0] == 2) {

                // State 2 is set by a revive in resolveAction. A revived unit therefore loses its
                // next action and returns to state 1.
                heroStats[attacker][0] = 1;
                turnIndex++;
                return;
            }

            // 攻击列死亡，选择攻击其他列
            if (targetDefeated == 0 && colIndex >= 0) {
                // The first living column is written back into actionQueue so later frames of this
                // action use the new target. If every column is dead, colIndex stays -1 and the
                // actor is skipped.
                if (enemySlots[colIndex][1] <= 0) {
                    index = 0;
                    colIndex = -1;
                    while (index < 3) {
                        if (enemySlots[index][1] > 0) {
                            colIndex = index;
                            actionQueue[attacker][0] = (byte) (colIndex + 10);
                            break;
                        }
                        index++;
                    }
                }
                if (colIndex == -1) {
                    actionFrame = 0;
                    turnIndex++;
                    return;
                }
            }

        } else {


            colIndex = -1;
            // While targetDefeated is 1 this skip is bypassed, so the same actor reaches
            // animateKnockout with its defeated target.
            if (targetDefeated == 0 && enemySlots[attacker - 10][1] <= 0) {
                turnIndex++;
                return;
            }
        }

        // 背景、角色、敌人

        drawBackdrop(graphics);

        index = 0;
        while (index < 3) {
            // The acting unit and the targeted unit are left out because the animation below draws
            // them in moved positions.
            if (heroStats[index][0] > 0 && attacker != index && enemyTarget != index) {
            drawUnit(graphics, coords[index][0], coords[index][1], index, 0, 0, 0);
            }
            index++;
        }

        index = 0;
        while (index < 3) {
            if (enemySlots[index][1] > 0 && index != colIndex && attacker - 10 != index) {
                drawUnit(graphics, coords[index + 3][0], coords[index + 3][1], enemySlots[index][0], 0, 0, 0);
            }
            index++;
        }

        // 显示行动名称
        if (targetDefeated == 1) {
            // colIndex is -1 only when an enemy acted, so its target is enemyTarget.
            animateKnockout(attacker, colIndex == -1 ? enemyTarget : colIndex, graphics);
            return;
        }


        int actionId;

        // 玩家攻击
        if (attacker < 3) {

            // Frames count from 1. resolveAction resets actionFrame to 0, so the next actor starts
            // again at frame 1.
            actionFrame++;

            // 普通攻击
            if (actionQueue[attacker][1] == -1) {

                switch (actionFrame) {
                    case 1:

                        // 角色向前移动动画

                        // 结算攻击力 = 攻击 - 防御
                        actionAmount = (short) (heroStats[attacker][6] - enemySlots[colIndex][3]);
                        // Damage is floored at 1. For example, attack 12 against defense 15 still
                        // deals 1.
                        if (actionAmount <= 0) {
                            actionAmount = 1;
                        }

                        activeUnit = (short) attacker;
                        drawUnit(graphics, coords[colIndex + 3][0], coords[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, coords[colIndex + 3][0] + 20, coords[colIndex + 3][1], attacker, 1, 0, 0);

                        break;
                    case 2:
                        // 扣血数字
                        drawUnit(graphics, coords[colIndex + 3][0] - 7, coords[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, coords[colIndex + 3][0] + 20, coords[colIndex + 3][1], attacker, 1, 0, 0);

                        graphics.setColor(0xFF0000);
                        // Over frames 2-4 the number rises 28, 32 and 36 px above the target.
                        // Damage is applied only on frame 4.
                        graphics.drawString(String.valueOf(actionAmount), coords[colIndex + 3][0] + 8, coords[colIndex + 3][1] - 28, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        drawUnit(graphics, coords[colIndex + 3][0], coords[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, coords[attacker][0], coords[attacker][1], attacker, 0, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(actionAmount))).toString(), coords[colIndex + 3][0] + 8, coords[colIndex + 3][1] - 32, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        drawUnit(graphics, coords[colIndex + 3][0], coords[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, coords[attacker][0], coords[attacker][1], attacker, 0, 0, 0);

                        graphics.setColor(0xFF0000);
                        graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(actionAmount))).toString(), coords[colIndex + 3][0] + 8, coords[colIndex + 3][1] - 36, Graphics.TOP | Graphics.LEFT);
                        resolveAction(attacker, colIndex, -1);

                        break;
                }
            }

            // 物品、咒术
            if (actionQueue[attacker][1] >= 0 && actionQueue[attacker][1] <= 19) {

                // 角色
                drawUnit(graphics, coords[attacker][0], coords[attacker][1], attacker, 0, 0, 0);
                // 集气动画
                if (actionFrame % 2 == 0) {
                    graphics.setColor(0xFFFFFF);
                    graphics.fillArc(coords[attacker][0] - 1 - 7, coords[attacker][1] - 20, 8, 8, 0, 360);
                }

                // 0 表示本帧不画特效
                int effectFrame = 0;
                switch (actionFrame) {
                    case 1:
                        // actionAmount holds the item's amount from itemStats, which applyItemEffect
                        // later uses as the shown value.
                        actionAmount = itemStats[actionQueue[attacker][1]][1];
                        activeUnit = (short) attacker;
                        effectFrame = 1;
                        break;
                    case 2:
                        effectFrame = 2;
                        drawEffect(graphics, 1, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        break;
                    case 3:
                        effectFrame = 3;
                        drawEffect(graphics, 1, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        drawEffect(graphics, 2, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        break;
                    case 4:
                        effectFrame = 4;
                        drawEffect(graphics, 2, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        drawEffect(graphics, 3, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        break;
                    case 5:
                        effectFrame = 5;
                        drawEffect(graphics, 3, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        drawEffect(graphics, 4, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        break;
                    case 6:
                        effectFrame = 5;
                        drawEffect(graphics, 4, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                        break;
                    case 7:
                        effectFrame = 5;
                        break;
                }

                if (effectFrame > 0) {
                    drawEffect(graphics, effectFrame, coords[actionQueue[attacker][0]][0] - 1 - 7 + 4, coords[actionQueue[attacker][0]][1] - 0 + 8, 0);
                }

                // 结算伤害
                if (actionFrame > 4) {
                    graphics.setColor(0xFF00FF);
                    // Shift binds looser than subtraction, so the offset is (actionFrame - 4) * 2.
                    // Frame 5 draws at y - 36 and frame 7 at y - 40.
                    graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(actionAmount))).toString(), coords[actionQueue[attacker][0]][0] - 0 + 8, (coords[actionQueue[attacker][0]][1] - 30) - 4 - (actionFrame - 4 << 1), Graphics.TOP | Graphics.LEFT);

                    if (actionFrame >= 7) {
                        // The effect lands on frame 7. resolveAction resets actionFrame, so this runs
                        // once.
                        resolveAction(attacker, actionQueue[attacker][0], actionQueue[attacker][1]);
                    }
                }
            }

            // 特技
            if (actionQueue[attacker][1] >= 23) {

                actionId = actionQueue[attacker][1];


                // 结算伤害
                if (actionFrame == 1) {
                    // Damage = stat[action + 6] * stat 9 / 20 minus half the enemy defense, with a
                    // minimum of 4. For example, 40 * 10 / 20 = 20, and 20 - 8/2 = 16.
                    actionAmount = (short) (heroStats[attacker][actionId + 6] * heroStats[attacker][9] / 20);
                    actionAmount -= (short) (enemySlots[colIndex][3] >> 1);

                    if (actionAmount < 4) {
                        actionAmount = 4;
                    }

                }

                // 角色
                drawUnit(graphics, coords[attacker][0], coords[attacker][1], attacker, 0, 0, 0);
                // 集气动画
                if ((attacker == 0 || attacker == 1 || attacker == 2) && actionFrame % 2 == 1) {
                    graphics.setColor(0xFFFFFF);

                    graphics.fillArc((coords[attacker][0] - 1 - 7), coords[attacker][1] - 20, 8, 8, 0, 360);
                }

                // 特技动画帧数
                switch (attacker) {
                    case 0:
                        index = 5;
                        break;
                    case 1:
                        if ((actionQueue[attacker][1] - 23) + 1 == 1) {
                            index = 5;
                        } else if ((actionQueue[attacker][1] - 23) + 1 == 2) {
                            index = 8;
                        } else if ((actionQueue[attacker][1] - 23) + 1 == 3) {
                            index = 11;
                        }
                        break;
                    case 2:
                        if ((actionQueue[attacker][1] - 23) + 1 == 1) {
                            index = 5;
                        } else if ((actionQueue[attacker][1] - 23) + 1 == 2) {
                            index = 8;
                        } else if ((actionQueue[attacker][1] - 23) + 1 == 3) {
                            index = 11;
                        }
                        break;

                }

                // 敌人
                drawUnit(graphics, (actionFrame <= index && actionFrame % 4 == 0) ? coords[colIndex + 3][0] - 7 : coords[colIndex + 3][0], coords[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);

                // 扣血数字
                if (actionFrame >= index) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString(new StringBuffer(String.valueOf(String.valueOf(actionAmount))).toString(), coords[colIndex + 3][0] - 0 + 10, (coords[colIndex + 3][1] - 30) - 2 - (actionFrame - (index - 1) << 1), Graphics.TOP | Graphics.LEFT);
                }

                // 特技特效
                if (actionFrame <= index) {
                    if (attacker == 0) {

                        if (actionQueue[attacker][1] == 25 || actionQueue[attacker][1] == 24) {

                            // 特效从敌人处向上移动
                            cellX = coords[colIndex + 3][0];
                            // The effect climbs 18 px per frame from the enemy's position.
                            cellY = (short) (coords[colIndex + 3][1] - actionFrame * 18);


                            if (actionQueue[attacker][1] == 25) {
                                drawEffect(graphics, 3, cellX, cellY - 60, 1);
                            } else {
                                drawEffect(graphics, 2, cellX, coords[attacker][1] - 120, 1);
                            }

                        } else {


                            // 特效从角色飞向敌人
                            cellX = (short) ((coords[attacker][0] - coords[colIndex + 3][0]) / index);
                            cellY = (short) ((coords[attacker][1] - coords[colIndex + 3][1]) / index);

                            cellX = cellX == 0 ? ++cellX : cellX;
                            cellY = cellY == 0 ? ++cellY : cellY;

                            drawEffect(graphics, (actionQueue[attacker][1] - 23) + 1, coords[attacker][0] - (actionFrame * (cellX + 6)), coords[attacker][1] - (actionFrame * cellY) + 4, 1);

                        }

                    }

                    if (attacker == 1) {
                        drawEffect(graphics,  (actionQueue[attacker][1] - 23) + 1, coords[colIndex + 3][0], coords[colIndex + 3][1], 3);
                    }
                }
                // The action settles two frames after the animation, at frame index + 2 (frame 10
                // when index is 8).
                if (actionFrame < index + 2) {
                    return;
                }

                fireEffectFrame = 0;
                resolveAction(attacker, colIndex, actionQueue[attacker][1]);
            }


        }


        // 敌人攻击
        else {

            // 敌人编号从 10 开始
            attacker = attacker - 10;

            actionFrame++;


            switch (actionFrame) {
                case 1:
                    index = 0;
                    count = 0;
                    while (index < 3) {
                        if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                            count++;
                        }
                        index++;
                    }

                    // With no living unit the enemy skips its turn, and enemyTarget is cleared.
                    if (count == 0) {
                        enemyTarget = -1;
                        actionFrame = 0;
                        turnIndex++;
                        return;
                    }


                    // 随机选择一个存活的角色
                    index = 0;
                    // n is picked from 0 to count - 1, and the loop counts living units until
                    // the n-th one is passed. Example: units 1 and 2 alive and n = 1; the loop
                    // stops with index 3, so unit 2 is chosen.
                    count = Math.abs(random.nextInt()) % count;
                    enemyTarget = -1;
                    while (enemyTarget < count) {
                        if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                            enemyTarget++;
                        }
                        index++;
                    }
                    enemyTarget = (byte) (index - 1);

                    // 伤害 = 敌人攻击力 - 玩家防御力
                    actionAmount = (short) (enemySlots[attacker][2] - heroStats[enemyTarget][7]);

                    // 伤害不低于该敌人的最低伤害
                    if (actionAmount <= enemyStats[enemySlots[attacker][0]][9]) {
                        actionAmount = enemyStats[enemySlots[attacker][0]][9];
                    }

                    // 敌人移动近
                    activeUnit = (short) enemyTarget;
                    drawUnit(graphics, coords[enemyTarget][0], coords[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, coords[enemyTarget][0] - 30, coords[enemyTarget][1], enemySlots[attacker][0], 1, 0, 0);
                    break;
                case 2:
                    // 敌人攻击
                    drawUnit(graphics, coords[enemyTarget][0] + 7, coords[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, coords[enemyTarget][0] - 30, coords[enemyTarget][1], enemySlots[attacker][0], 1, 0, 0);

                    // 人物扣血
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(actionAmount), coords[enemyTarget][0] + 9, coords[enemyTarget][1] - 30, Graphics.TOP | Graphics.LEFT);

                    break;
                case 3:
                    drawUnit(graphics, coords[enemyTarget][0], coords[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, coords[attacker + 3][0], coords[attacker + 3][1], enemySlots[attacker][0], 0, 0, 0);

                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(actionAmount), coords[enemyTarget][0] + 9, coords[enemyTarget][1] - 34, Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:

                    drawUnit(graphics, coords[enemyTarget][0], coords[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, coords[attacker + 3][0], coords[attacker + 3][1], enemySlots[attacker][0], 0, 0, 0);

                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(actionAmount), coords[enemyTarget][0] + 9, coords[enemyTarget][1] - 38, Graphics.TOP | Graphics.LEFT);

                    // Action -2 tells resolveAction that an enemy is attacking.
                    resolveAction(attacker, enemyTarget, -2);
                    break;
            }
        }

    }

    // 结算一次行动的效果
    private void resolveAction(int actor, int target, int action) {

        // If this check fails, nothing is settled and actionFrame is not reset.
        if (checkSeedB != (hashString(encodedStrings[15]) - keyOffset)) {
            return;
        }

        // 玩家行动
        if (action >= -1) {
            // 普通攻击
            if (action == -1) {
                enemySlots[target][1] -= actionAmount;
            }


            // 特技

            if (action >= 23) {
                switch (actor) {
                    case 0:
                        enemySlots[target][1] -= actionAmount;
                        break;
                    case 1:
                        switch (action) {
                            case 23:
                                enemySlots[target][4] -= actionAmount;
                                if (enemySlots[target][4] < 0) {
                                    enemySlots[target][4] = 0;

                                }

                                // Stat 4 of the enemy changed, so slots are re-sorted starting
                                // after the acting one.
                                sortTurnOrder(turnIndex + 1);

                                break;
                            case 24:
                                enemySlots[target][3] -= actionAmount;
                                if (enemySlots[target][3] < 0) {
                                    enemySlots[target][3] = 0;

                                }
                                break;
                            case 25:
                                enemySlots[target][2] -= actionAmount;
                                if (enemySlots[target][2] < 0) {
                                    enemySlots[target][2] = 0;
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
                            if (enemySlots[target][1] - actionAmount >= 0) {
                                heroStats[actor][2] += (actionAmount >> 2);
                            } else {
                                heroStats[actor][2] += (enemySlots[target][1] >> 2);
                            }

                            if (heroStats[actor][2] > heroStats[actor][4]) {
                                heroStats[actor][2] = heroStats[actor][4];
                            }
                        }

                        enemySlots[target][1] -= actionAmount;
                        break;
                }

                // 扣mp
                heroStats[actor][3] -= heroStats[actor][action + 3];


            }


            // 物品\咒术
            if (action >= 0 && action <= 19) {
                scratchValue = 0;

                // Only a target at exactly 0 HP counts as dead for a revive.
                if (heroStats[target][2] == 0) {
                    scratchValue = 1;
                }

                applyItemEffect((byte) action, (byte) target);

                // 咒术复活
                if (heroStats[target][2] > 0 && scratchValue == 1) {
                    heroStats[target][0] = 2;
                }

            }


            // 检查敌人血量
            if (enemySlots[target][1] <= 0 && (action < 0 || action > 19)) {
                enemySlots[target][1] = 0;
                targetDefeated = 1;
            } else if (action == -1) {
                // The chance of an extra normal attack is 250 with stat 22 = 27. With stat 22 = 34
                // it is itemStats[52][1] * itemStats[34][1], for example 4 * 50 = 200. The value
                // is capped at 800. A successful roll keeps turnIndex, so the unit acts again.
                index = 0;
                if (heroStats[actor][22] == 27) {
                    index = 250;
                }

                if (heroStats[actor][22] == 34) {
                    index += itemStats[52][1] * itemStats[34][1];
                }

                if (index > 800) {
                    index = 800;
                }

                if (!rollChance(index)) {
                    turnIndex++;
                }
            } else {
                turnIndex++;
            }


        }


        // 敌人攻击
        else {
            heroStats[target][2] -= actionAmount;

            // 死亡
            if (heroStats[target][2] <= 0) {
                // enemyTarget is kept on a kill so animateKnockout can show the fallen unit. It is
                // cleared only when the unit survives.
                heroStats[target][2] = 0;
                targetDefeated = 1;


            } else {


                // A successful roll keeps turnIndex, so the same slot acts again.
                if (!rollChance(enemyStats[enemySlots[actor][0]][10])) {
                    turnIndex++;
                }


                enemyTarget = -1;
            }

        }

        actionFrame = 0;


    }

    // 增加经验并结算等级，升级时返回提示文字
    private String addEquipmentExp(int hero, int equipColumn, int amount) {

        if (checkSeedC != (hashString(encodedStrings[13]) - keyOffset)) {
            return null;
        }


        scratchValue = heroStats[hero][equipColumn] - 28;

        itemStats[scratchValue + 46][0] += amount;
        // Every 20 points gives one level, and progress resets to 0 with the excess dropped. For
        // example, 18 + 5 gives one level and progress 0. Even an amount of 40 gives only one
        // level.
        if (itemStats[scratchValue + 46][0] >= 20) {
            itemStats[scratchValue + 46][1]++;
            itemStats[scratchValue + 46][0] = 0;

            // 当前武器等级加成
            bonusTarget = -1;
            // Ids 28-31 raise stats 6-9, and id 32 raises stat 4. The bonus is the value in
            // itemStats[id][1].
            switch (scratchValue + 28) {
                case 28:
                case 29:
                case 30:
                case 31:
                    bonusTarget = 6 + scratchValue;
                    break;
                case 32:
                    bonusTarget = 4;
                    break;
            }

            // 总属性加成
            if (bonusTarget >= 0) {
                heroStats[hero][bonusTarget] += itemStats[scratchValue + 28][1];
            }

            return new StringBuffer(String.valueOf(itemNames[scratchValue + 28][0])).append("升级！").toString();
        }

        return "";

    }


    /* 发起攻击动画 */
    private void animateKnockout(int actor, int target, Graphics graphics) {
        // 校验失败时不做任何事
        if (guardKey16 != (hashString(encodedStrings[16]) - keyOffset)) { return; }

        // 攻击者
        if (actor < 3) {
            drawUnit(graphics, coords[actor][0], coords[actor][1], attacker, 0, 0, 0);
            // The defender stays a player index 0–2; target + 3 is its slot among the enemy
            // coords 3–5.
            target += 3;
            // The defender sprite is drawn only on the call where actionFrame is still 0, before it
            // is incremented.
            if (actionFrame == 0) {
                drawUnit(graphics, coords[target][0], coords[target][1],
                        enemySlots[target - 3][0], 0, 0, 0);
            }
            // 被攻击者
        } else {
            // 敌方单位的序号从10开始
            int attacker = actor - 10 + 3;
            drawUnit(graphics, coords[attacker][0], coords[attacker][1],
                    enemySlots[attacker - 3][0], 0, 0, 0);
            if (actionFrame == 0) {
                drawUnit(graphics, coords[target][0], coords[target][1],
                        target, 0, 0, -1);
            }
        }

        // Each call advances one frame. The third call ends the attack and resets actionFrame to 0.
        switch (++actionFrame) {
            // 脉冲
            case 1:
                // The effect rises over three frames: 10 px below the unit's anchor, then 20 and
                // 40 px above it.
                drawEffect(graphics, 1, coords[target][0] + 7, coords[target][1] + 10, 2);
                return;
            // 被击中的效果
            case 2:
                drawEffect(graphics, 2, coords[target][0] + 7, coords[target][1] - 20, 2);
                return;
            // 脉冲慢慢变弱，人物恢复原先状态，动画结束
            case 3:
                drawEffect(graphics, 2, coords[target][0] + 7, coords[target][1] - 40, 2);
                targetDefeated = 0;
                actionFrame = 0;
                turnIndex++;
                // 0xff as a byte is −1.
                enemyTarget = (byte) 0xff;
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

                    // Cases fall through on purpose, so a higher fireEffectFrame also redraws every
                    // lower slot, each clipped to a 48×42 window and shifted 48 px per frame
                    // column. Once fireEffectFrame reaches 3 it stays there: case 3 sets it to 0 only
                    // for the fall-through, and case 2 puts it back to 3.
                    switch (fireEffectFrame) {
                        case 0:
                            break;
                        case 3:
                            effectPositions[fireEffectFrame][0] = x;
                            effectPositions[fireEffectFrame][1] = y;
                            graphics.setClip(x, y - 6 - 16 - 32,
                                    48, 42);
                            graphics.drawImage(fireImage, x - 144, y - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                            fireEffectFrame = 0;
                        case 2:
                            effectPositions[fireEffectFrame][0] = x;
                            effectPositions[fireEffectFrame][1] = y;
                            graphics.setClip(effectPositions[2][0], effectPositions[2][1] - 6 - 16 - 32,
                                    48, 42);
                            graphics.drawImage(fireImage, effectPositions[2][0] - 96, effectPositions[2][1] - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                            if (fireEffectFrame < 3) fireEffectFrame = 3;
                        case 1:
                            effectPositions[fireEffectFrame][0] = x;
                            effectPositions[fireEffectFrame][1] = y;
                            graphics.setClip(effectPositions[1][0], effectPositions[1][1] - 6 - 16 - 32,
                                    48, 42);
                            graphics.drawImage(fireImage, effectPositions[1][0] - 48, effectPositions[1][1] - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                            if (fireEffectFrame < 2) fireEffectFrame = 2;
                            break;
                        default:
                            // A fireEffectFrame above 3 leaves the whole effect switch, skipping the
                            // slot-0 draw below.
                            break effectSwitch;
                    }
                    // 每一帧最后都叠加绘制第一格
                    effectPositions[fireEffectFrame][0] = x;
                    effectPositions[fireEffectFrame][1] = y;
                    graphics.setClip(effectPositions[0][0], effectPositions[0][1] - 6 - 16 - 32,
                                    48, 42);
                    graphics.drawImage(fireImage, effectPositions[0][0], effectPositions[0][1] - 6 - 10 - 32, Graphics.TOP | Graphics.LEFT);
                    if (fireEffectFrame < 1) fireEffectFrame = 1;
                    break;
                case 2:
                    switch (fireEffectFrame) {
                        case 0:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            // The sleeps block the calling thread for that many milliseconds on
                            // each call. fireEffectFrame stops at 6, which keeps repeating its frame
                            // with a 50 ms pause.
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 1;
                            break;
                        case 1:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x - 32, y, Graphics.TOP | Graphics.LEFT);
                            fireEffectFrame = 2;
                            break;
                        case 2:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 3;
                            break;
                        case 3:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x - 32, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 4;
                            break;
                        case 4:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(150); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 5;
                            break;
                        case 5:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x - 32, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(200); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 6;
                            break;
                        case 6:
                            graphics.setClip(x, y, 32, 128);
                            graphics.drawImage(fire2Image, x, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(50); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 6;
                            break;


                        default:
                            break;
                    }
                    break;
                case 3:
                    switch (fireEffectFrame) {
                        case 0:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x, y, Graphics.TOP | Graphics.LEFT);
                            fireEffectFrame = 1;
                            break;
                        case 1:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x - 48, y, Graphics.TOP | Graphics.LEFT);
                            fireEffectFrame = 2;
                            break;
                        case 2:
                            graphics.setClip(x, y, 48, 104);
                            // No break here: one call at fireEffectFrame 2 draws the third frame, falls
                            // into case 3 and leaves fireEffectFrame at 4.
                            graphics.drawImage(fire3Image, x - 96, y, Graphics.TOP | Graphics.LEFT);
                            fireEffectFrame = 3;
                        case 3:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x - 96, y, Graphics.TOP | Graphics.LEFT);
                            try { Thread.sleep(200); } catch (Exception e) { e.printStackTrace(); }
                            fireEffectFrame = 4;
                            break;
                        case 4:
                            graphics.setClip(x, y, 48, 104);
                            graphics.drawImage(fire3Image, x - 144, y, Graphics.TOP | Graphics.LEFT);
                            fireEffectFrame = 4;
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
            // Phase is one behind actionFrame, so actionFrame = 5 gives phase 4.
            byte mainAnimPhase = (byte) (actionFrame - 1);
            // 各段依次落入下一段，叠加绘制
            switch(effIndex) {
                case 3:
                    {
                        int stripX = posX - 10;
                        int stripY = posY + 6;
                        graphics.setClip(stripX, stripY - 35, 20, 35);
                        if (mainAnimPhase > 5 && mainAnimPhase < 11) {
                            graphics.drawImage(hitEffectSprite, stripX - (mainAnimPhase - 6) * 20, stripY - 35, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                case 2:
                    {
                        int stripX = posX + 3;
                        int stripY = posY + 6;
                        graphics.setClip(stripX, stripY - 35, 20, 35);
                        if (mainAnimPhase > 2 && mainAnimPhase < 8) {
                            graphics.drawImage(hitEffectSprite, stripX - (mainAnimPhase - 3) * 20, stripY - 35, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                case 1:
                    {
                        int stripX = posX + 18;
                        int stripY = posY + 6;
                        graphics.setClip(stripX, stripY - 35, 20, 35);
                        if (mainAnimPhase < 5) {
                            graphics.drawImage(hitEffectSprite, stripX - mainAnimPhase * 20, stripY - 35, Graphics.TOP | Graphics.LEFT);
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

        count = -1;
        // Loops use the shared field index, so a caller's use of index is overwritten.
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                count = index;
                break;
            }
        }
        /* 我方单位均死亡 */
        if (count == -1) {
            return 2;
        }
        /* 如果敌方单位均死亡，获胜 */
        count = -1;
        for (index = 0; index < 3; index++) {
            if (enemySlots[index][1] > 0) {
                count = index;
                break;
            }
        }
        if (count == -1) {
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

        int[] dropIds = new int[3];
        boolean[] dropped = new boolean[3];
        int[] obtainedItemsNum = new int[3];
        int[] obtainedItems = new int[3];
        for (int i = 0; i < 3; i ++) {
            dropIds[i] = -1;
            dropped[i] = false;
            obtainedItemsNum[i] = 0;
            obtainedItems[i] = -1;
        }

        switch (battleOutcome) {
            case 1:
                battleResultDialog += "战斗获胜！";

                attacker = 0;
                // 累计经验值并判定掉落物品
                for (index = 0, loopCursor = 0; index < 3; index++, loopCursor++) {
                    if (enemySlots[index][0] > 0) {
                        attacker += enemyStats[enemySlots[index][0]][4];
                        // The second drop is rolled only when the first fails, so each enemy gives
                        // at most one item.
                        if (rollChance(enemyStats[enemySlots[index][0]][6])) {
                            itemStats[enemyStats[enemySlots[index][0]][5]][0]++;
                            dropIds[index] = enemyStats[enemySlots[index][0]][5];
                            dropped[index] = true;
                        } else if (rollChance(enemyStats[enemySlots[index][0]][8])) {
                            itemStats[enemyStats[enemySlots[index][0]][7]][0]++;
                            dropIds[index] = enemyStats[enemySlots[index][0]][7];
                            dropped[index] = true;
                        }
                    }
                }
                // 合并相同的掉落物品并计数
                int itemKinds = 0;
                for (int i = 0; i < 3; i++) {
                    if (!dropped[i]) {
                        continue;
                    }
                    switch (itemKinds) {
                        case 1:
                            if (dropIds[i] == obtainedItems[0]) {
                                obtainedItemsNum[0]++;
                            } else {
                                itemKinds = 2;
                                obtainedItems[1] = dropIds[i];
                                obtainedItemsNum[1]++;
                            }
                            break;
                        case 2:
                            if (dropIds[i] == obtainedItems[0]) { obtainedItemsNum[0]++; }
                            if (dropIds[i] == obtainedItems[1]) { obtainedItemsNum[1]++; }
                            if (dropIds[i] != obtainedItems[0] && dropIds[i] != obtainedItems[1]) {
                                itemKinds = 3;
                                obtainedItems[2] = dropIds[i];
                                obtainedItemsNum[2]++;
                            }
                            break;
                        default:
                            break;
                    }
                    if (itemKinds == 0) {
                        obtainedItems[itemKinds] = dropIds[i];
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
                battleResultDialog += "得到" + attacker + "点经验值！";

                // 存活的我方单位获得经验值，判定升级
                for (index = 0; index < 3; index++) {
                    if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                        heroStats[index][0] = 1;
                        heroExp[index] += attacker;
                        // One level at most per battle, even when the experience passes several
                        // thresholds. expTable is read at level − 1, so levels 1–49 need entries
                        // 0–48.
                        if (heroStats[index][1] < 50 && heroExp[index] >= expTable[heroStats[index][1] - 1]) {
                            heroStats[index][1]++;
                            // Columns 4–9 grow by columns 10–15 before columns 2–3 are copied from
                            // columns 4–5, so the copy takes the grown values.
                            for (colIndex = 4; colIndex < 10; colIndex++) {
                                heroStats[index][colIndex] += heroStats[index][colIndex + 6];
                            }
                            for (colIndex = 2; colIndex < 4; colIndex++) {
                                heroStats[index][colIndex] = heroStats[index][colIndex + 2];
                            }
                            battleResultDialog += heroNames[index] + "等级上升至" + heroStats[index][1] + "级！";
                            // Only levels 5, 14 and 23 match. They set flag columns 23, 24 and 25
                            // and read skill names 0, 2 and 4: (5/9)<<1 = 0, (14/9)<<1 = 2,
                            // (23/9)<<1 = 4.
                            if (heroStats[index][1] % 9 == 5 && heroStats[index][1] < 24) {
                                heroStats[index][23 + heroStats[index][1] / 9] = 1;
                                battleResultDialog += heroNames[index] + "学会"
                                        + skillNames[index][heroStats[index][1] / 9 << 1] + "！";
                            }
                        }
                    }
                }
                // Only unit 0 is checked here. loopCursor is 3 after the drop loop.
                for (index = 20; index < 23; index++) {
                    if (heroStats[0][index] >= 28) {
                        battleResultDialog += addEquipmentExp(0, index, loopCursor);
                    }
                }
                break;

            case 2:
                battleResultDialog += "一切都结束了。";
                break;
            default:
                break;
        }

        // For any battleOutcome other than 1 or 2, the dialog is still shown, with empty text.
        phase = 7;
        appendDialog(battleResultDialog, -1);
    }

    private void drawBattleEnd(Graphics graphic) {
        if (guardKey12 != (hashString(encodedStrings[12]) - keyOffset)) { return; }

        /* 战斗背景 */
        drawBackdrop(graphic);
        /* 绘制我方单位 */
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0) {
                drawUnit(graphic, coords[index][0], coords[index][1],
                        index, 0, 0, (index == activeUnit ? 1 : 0));
            }
        }
        /* 绘制生命条等元素 */
        drawUnitStats(graphic);


        /* 绘制敌方单位 */
        for (index = 0; index < 3;) {
            if (enemySlots[index][1] > 0) {
                drawUnit(graphic, coords[index + 3][0], coords[index + 3][1],
                        enemySlots[index][0], 0, 0, 0);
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
        // The result is applied only once dialogActive is false. battleOutcome 2 releases map data and
        // clears eventRunning; battleOutcome 1 keeps them.
        if (!dialogActive) {
            /* 动画结束后读取战斗结果 */
            switch (battleOutcome) {

                case 2:
                    releaseMapData();
                    mode = 1; phase = 0;
                    eventRunning = false;
                    break;
                case 1:
                    mode = 2; phase = 0;
                    break;
                default:
                    break;
            }
        }
    }


    private void recordCommand(byte unit, byte item, byte action) {
        if (clockCheckA != hashString(encodedStrings[5]) - keyOffset) {
            return;
        }
        if (unit >= 0) {
            phase = 1;
            actionQueue[unit][0] = action;
            actionQueue[unit][1] = item;
        } else {
            unit = -1;
        }
        // skip units that are out of the fight
        byte next;
        // Starts after the given unit and stops at the first unit whose stats [0] and [2] are both
        // positive. With unit -1 the search starts at unit 0. A result of 3 means no unit is left.
        for (byte prev = unit; (next = (byte) (prev + 1)) < 3 && (heroStats[next][0] <= 0 || heroStats[next][2] <= 0); prev = next) {}

        activeUnit = next;

        // Once every unit has acted, selection wraps to unit 0 and the per-round counters reset.
        if (activeUnit >= 3) {
            activeUnit = 0;
            phase = 5;
            turnIndex = 0;
            actionFrame = 0;
            enemyTarget = -1;
            targetDefeated = 0;
        }
        // Only ids 0..19 consume an item; a negative id means no item was used.
        if (item >= 0 && item < 20) {
            itemStats[item][0]--;
        }
    }

    private void drawUnitStats(final Graphics g) {
        if (checkSeedB != hashString(encodedStrings[15]) - keyOffset) {
            return;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // The offsets right-align numbers: one digit is drawn 8 px right, two digits at x, three
        // digits 8 px left. Values below 10, negatives included, count as one digit.
        int hpOffset = -8;
        int mpOffset = -8;
        if (heroStats[activeUnit][2] >= 10 && heroStats[activeUnit][2] < 100) {
            hpOffset += 8;
        } else if (heroStats[activeUnit][2] >= 100) {
            hpOffset += 16;
        }
        if (heroStats[activeUnit][3] >= 10 && heroStats[activeUnit][3] < 100) {
            mpOffset += 8;
        } else if (heroStats[activeUnit][3] >= 100) {
            mpOffset += 16;
        }
        drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][2]).toString(), coords[activeUnit][0] - hpOffset, coords[activeUnit][1] - 46 - 7);
        // The clip exposes only the 8-px slice that lies 16 px into fontImage. That slice sits
        // between the current and maximum values.
        g.setClip(coords[activeUnit][0] + 16, coords[activeUnit][1] - 46 - 7, 8, fontImage.getHeight());
        g.drawImage(fontImage, coords[activeUnit][0], coords[activeUnit][1] - 46 - 7, 20);
        drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][4]).toString(), coords[activeUnit][0] + 24, coords[activeUnit][1] - 46 - 7);
        drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][3]).toString(), coords[activeUnit][0] - mpOffset, coords[activeUnit][1] - 46 - 7 + 9);
        g.setClip(coords[activeUnit][0] + 16, coords[activeUnit][1] - 46 - 7 + 9, 8, fontImage.getHeight());
        g.drawImage(fontImage, coords[activeUnit][0], coords[activeUnit][1] - 46 - 7 + 9, 20);
        drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][5]).toString(), coords[activeUnit][0] + 24, coords[activeUnit][1] - 46 - 7 + 9);
    }

    private void drawUnit(final Graphics g, final int x, final int y, final int unitId, final int pose, final int unused, final int highlight) {
        if (backdropGuard != hashString(encodedStrings[7]) - keyOffset) {
            return;
        }
        byte shadowWidth;
        // Units 0-2 are party units, sized from heroShadowSizes; unit 2 in pose 2 borrows pose 1's size.
        // Higher ids are sized from enemyShadowSizes.
        if (unitId < 3) {
            shadowWidth = heroShadowSizes[pose][0];
            if (unitId == 2 && pose == 2) {
                shadowWidth = heroShadowSizes[1][0];
            }
        } else {
            shadowWidth = enemyShadowSizes[unitId][0];
        }
        int markerY = (unitId != 3) ? y : (y + 7);
        drawMarker(g, x, markerY, unitId, highlight, shadowWidth);
        if (unitId < 3) {
            // A unit with stat [2] at 0 or below is drawn with layout 9, unless highlight is -1.
            if (heroStats[unitId][2] <= 0 && highlight != -1) {
                drawSpriteLayout(g, partySpriteSheet, heroFixedParts[9], null, x, y);
            } else {
                // Layouts are grouped by pose: pose 1, unit 2 uses entry 5.
                drawSpriteLayout(g, partySpriteSheet, heroFixedParts[pose * 3 + unitId], heroBobbingParts[pose * 3 + unitId], x, y);
            }
        } else if (pose > 0) {
            g.setClip(0, 0, screenWidth, screenHeight);
            drawSpriteLayout(g, enemyPhoto, enemyAttackFixedParts[unitId], enemyAttackBobbingParts[unitId], x, y);
        } else {
            drawSpriteLayout(g, enemyPhoto, enemyFixedParts[unitId], enemyBobbingParts[unitId], x, y);
        }
        // The backdrop and bottom bar are drawn after the unit, so they cover it.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(upFrameImage, 0, 0, 20);
        g.drawImage(bottomBar, 0, screenHeight - 75, 20);
    }

    private void drawSpriteLayout(final Graphics g, final Image img, final int[] baseParts, final int[] bobbingParts, final int ox, final int oy) {
        if (guardStamp4 != hashString(encodedStrings[4]) - keyOffset) {
            return;
        }
        // each part takes six ints: draw x, draw y, clip x, clip y, clip width, clip height
        if (baseParts != null) {
            // A trailing group shorter than six ints is ignored. loopCursor is a field, so this
            // overwrites its value for every other user.
            for (loopCursor = 0; loopCursor + 6 <= baseParts.length; loopCursor += 6) {
                g.setClip(ox + baseParts[loopCursor + 2], oy + baseParts[loopCursor + 3], baseParts[loopCursor + 4], baseParts[loopCursor + 5]);
                g.drawImage(img, ox + baseParts[loopCursor], oy + baseParts[loopCursor + 1], 20);
            }
        }
        if (bobbingParts != null) {
            for (loopCursor = 0; loopCursor + 6 <= bobbingParts.length; loopCursor += 6) {
                // The second layer is offset down by bobFrame/3, for example 2 px when
                // bobFrame is 7.
                g.setClip(ox + bobbingParts[loopCursor + 2], oy + bobbingParts[loopCursor + 3] + bobFrame / 3, bobbingParts[loopCursor + 4], bobbingParts[loopCursor + 5]);
                g.drawImage(img, ox + bobbingParts[loopCursor], oy + bobbingParts[loopCursor + 1] + bobFrame / 3, 20);
            }
        }
    }

    private static void drawMarker(final Graphics g, final int x, final int y, final int unitId, final int highlight, final int width) {
        if (escapeGuard != hashString(encodedStrings[10]) - keyOffset) {
            return;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // Highlight 4 draws nothing. Highlights 1-3 draw a coloured ring 5 px wider on each side under
        // the black shadow. Zero or negative draws only the shadow.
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
        case 4:
            return;
        default:
            break;
        }
        if (highlight > 0) {
            g.fillArc(x - 5, y - 4, width + 10, 13, 0, 360);
        }
        g.setColor(0);
        g.fillArc(x, y, width, 7, 0, 360);
    }

    private byte findEventAt(final int zoneX, final int zoneY, final int zoneType) {
        if (clockCheckA != hashString(encodedStrings[5]) - keyOffset) {
            return 0;
        }
        byte found = -1;
        // Keeps scanning, so the last matching zone wins; -1 means no match. index is a field and
        // is left at eventCount.
        for (index = 0; index < eventCount; index++) {
            if (events[index] != null && events[index].tileX == zoneX && events[index].tileY == zoneY && events[index].type == zoneType && events[index].isActive(this)) {
                found = (byte) index;
            }
        }
        return found;
    }

    private boolean isWalkable(final int x, final int y) {
        if (fontKey != hashString(encodedStrings[1]) - keyOffset) {
            return false;
        }
        // Cells off the map are never walkable. Only block value 1 blocks, so overlay cells (2)
        // can be walked on.
        if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight) {
            return false;
        } else if (blockGrid[x][y] == 1) {
            return false;
        }
        return true;
    }

    private void drawHeroAndOverlay(final Graphics g) {
        if (guardKey6 != hashString(encodedStrings[6]) - keyOffset) {
            return;
        }
        // The shift binds looser than the subtraction, so the whole tile difference is scaled by
        // 16. For example, heroX 10 and startCellX 4 give (10-4-1)*16 = 80.
        heroScreenX = (heroX - startCellX - 1 << 4);
        heroScreenY = (heroY - startCellY - 1 << 4) - 17;
        if (getScrollState() == 0) {
            heroScreenX += stepOffsetX;
        }
        if (getScrollState() == 2) {
            heroScreenY += stepOffsetY;
        }
        g.setClip(heroScreenX, heroScreenY, 20, 32);
        // Each heroFacing step moves the strip 80 px, and each stepFrame step moves it another 20 px.
        // For example, heroFacing 2 with stepFrame 3 draws the image 80+60 = 140 px left of the clip.
        heroFrameOffset = (heroFacing - 1) * 20 * 4;
        switch (moveState) {
        case 1:
            g.drawImage(heroSprite, heroScreenX - heroFrameOffset, heroScreenY, 20);
            break;
        case 2:
            switch (stepFrame) {
            case 0:
                g.drawImage(heroSprite, heroScreenX - heroFrameOffset - 0, heroScreenY, 20);
                break;
            case 1:
                g.drawImage(heroSprite, heroScreenX - heroFrameOffset - 20, heroScreenY, 20);
                break;
            case 2:
                g.drawImage(heroSprite, heroScreenX - heroFrameOffset - 40, heroScreenY, 20);
                break;
            case 3:
                g.drawImage(heroSprite, heroScreenX - heroFrameOffset - 60, heroScreenY, 20);
                break;
            }
            break;
        }
        // overlay tiles (block type 2) drawn over the player
        drawX = startDrawX;
        drawY = startDrawY;
        for (cellY = startCellY; cellY < endCellY; cellY++) {
            for (cellX = startCellX; cellX < endCellX; cellX++) {
                // The visible range may start at -1 or run past the map, so out-of-range cells are
                // skipped.
                if (cellX >= 0 && cellY >= 0 && cellX < mapWidth && cellY < mapHeight) {
                    if (overlayTiles[cellX][cellY] >= 0 && blockGrid[cellX][cellY] == 2) {
                        g.setClip(drawX, drawY, 16, 16);
                        // Splits the cell value into row and column of the sheet, with tilesPerRow tiles
                        // per row. For example, tilesPerRow 8 and value 19 give row 2, column 3, so the
                        // image shifts by (48, 32). Negative values are skipped.
                        tileSheetRow = overlayTiles[cellX][cellY] / tilesPerRow;
                        tileSheetCol = overlayTiles[cellX][cellY] - tileSheetRow * tilesPerRow;
                        g.drawImage(npcTileSheet, drawX - (tileSheetCol << 4), drawY - (tileSheetRow << 4), 20);
                    }
                }
                drawX += 16;
            }
            drawX = startDrawX;
            drawY += 16;
        }
    }

    /**
     * Drops the map arrays, zones and enemy picture so the collector can reclaim them before the
     * next load.
     */
    public final void releaseMapData() {
        {
            if (guardStamp11 != hashString(encodedStrings[11]) - keyOffset) {
                return;
            }
            mapTiles = (byte[][]) null;
            blockGrid = (byte[][]) null;
            overlayTiles = (byte[][]) null;
            drawX = drawY = 0;
            enemyPhoto = null;
            events = (MapZone[]) null;
            System.gc();
        }
    }

    /**
     * Loading takes two calls. A call with mapLoadStage 0 releases the old map, stores mapNumber in
     * currentMapId and returns. The next call loads, picking the picture from currentMapId and the
     * file from mapNumber, and resets mapLoadStage to 0 at the end.
     */
    public final void loadMap(final int mapNumber) {
        if (guardStamp2 != hashString(encodedStrings[2]) - keyOffset) {
            return;
        }
        if (mapNumber == 99) {
            inputLocked = true;
            walkTargetReached = false;
            return;
        } else if (mapNumber > 16) {
            releaseMapData();
            mode = 1;
            phase = 7;
            return;
        } else if (mapLoadStage == 0) {
            releaseMapData();
            currentMapId = mapNumber;
            mode = 2;
            phase = 3;
            mapLoadStage = 1;
            return;
        }
        // ---------------------------------------------------------------------------------
        // load the picture to render; the same counter later drives the loading loops and picks the enemy image
        int counter = 0;
        switch (currentMapId) {
        case 1:
            counter = 0;
            break;
        case 2:
            counter = 2;
            break;
        case 3:
            counter = 1;
            break;
        case 4:
            counter = 1;
            break;
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            counter = 0;
            break;
        case 10:
            counter = 0;
            break;
        case 11:
            counter = 0;
            break;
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
            tileSheet = Image.createImage(new StringBuffer("/picmap").append(String.valueOf(counter)).append(".png").toString());
            System.out.println("errolllllllllllllll");
        } catch (Exception e) {
        }
        tilesPerRow = tileSheet.getWidth() / 16;
        // ---------------------------------------------------------------------------------
        try {
            // Ids below 10 are zero-padded: 7 gives /map07.dat, 12 gives /map12.dat.
            String path = ((mapNumber < 10) ? new StringBuffer("/map0") : new StringBuffer("/map")).append(mapNumber).append(".dat").toString();
            DataInputStream in = new DataInputStream(openResource(AppMidlet.instance.getClass(), path));
            // readByte is signed, so adding 256 maps -56 back to 200. This keeps map sizes in
            // 0..255.
            mapWidth = in.readByte();
            if (mapWidth < 0) {
                mapWidth = (short) (256 + mapWidth);
            }
            mapHeight = in.readByte();
            if (mapHeight < 0) {
                mapHeight = (short) (256 + mapHeight);
            }
            mapTiles = new byte[mapWidth][mapHeight];
            blockGrid = new byte[mapWidth][mapHeight];
            overlayTiles = new byte[mapWidth][mapHeight];
            // cells are run-length coded: -2 followed by a count repeats the previous cell
            short repeat = 0;
            // Cells are stored column by column, with x in the outer loop and y in the inner loop.
            for (counter = 0; counter < mapWidth; counter++) {
                for (colIndex = 0; colIndex < mapHeight; colIndex++) {
                    if (repeat > 0) {
                        repeat--;
                    } else {
                        byte firstByte;
                        if ((firstByte = in.readByte()) == -2) {
                            repeat = (short) (in.readShort() - 1);
                        } else {
                            lastMapCell[0] = firstByte;
                            lastMapCell[1] = in.readByte();
                            lastMapCell[2] = in.readByte();
                        }
                    }
                    mapTiles[counter][colIndex] = lastMapCell[0];
                    blockGrid[counter][colIndex] = lastMapCell[1];
                    overlayTiles[counter][colIndex] = lastMapCell[2];
                }
            }
            encounterCount = in.readByte();
            encounterRate = (short) (in.readByte() * 10);
            validEncounterCount = 0;
            // Exactly five encounter bytes follow. Only ids of 3 or more count toward
            // validEncounterCount, which decides whether an enemy picture is loaded.
            for (counter = 0; counter < 5; counter++) {
                encounterMonsterIds[counter] = in.readByte();
                if (encounterMonsterIds[counter] >= 3) {
                    validEncounterCount++;
                }
            }
            eventCount = in.readByte();
            events = new MapZone[eventCount];
            // Any exception while reading is swallowed by the catch below. That leaves later
            // entries of events null, and findEventAt skips nulls.
            for (counter = 0; counter < eventCount; counter++) {
                MapZone zone = new MapZone();
                zone.type = in.readByte();
                zone.id = in.readInt();
                zone.tileX = in.readInt();
                zone.tileY = in.readInt();
                count = in.readByte();
                zone.conditions = new short[count][2];
                for (colIndex = 0; colIndex < count; colIndex++) {
                    zone.addCondition(in.readInt(), in.readInt());
                }
                count = in.readByte();
                zone.actions = new short[count][2];
                for (colIndex = 0; colIndex < count; colIndex++) {
                    zone.addAction(in.readInt(), in.readInt());
                }
                count = in.readByte();
                zone.texts = new String[count];
                zone.textSpeakers = new byte[count];
                for (colIndex = 0; colIndex < count; colIndex++) {
                    scratchValue = in.readInt();
                    byte[] textBytes = new byte[scratchValue];
                    in.readFully(textBytes, 0, scratchValue);
                    zone.addText(new String(textBytes, "UTF-8"), in.readInt());
                }
                count = in.readByte();
                zone.itemIds = new short[count];
                zone.itemAmounts = new short[count];
                for (colIndex = 0; colIndex < count; colIndex++) {
                    zone.addItem(in.readInt(), in.readInt());
                }
                count = in.readByte();
                zone.records = new byte[count][5];
                for (colIndex = 0; colIndex < count; colIndex++) {
                    zone.addRecord(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                }
                zone.setTarget(in.readInt(), in.readInt(), in.readInt());
                // The alternate target is present in the file only when this byte is 1.
                count = in.readByte();
                if (count == 1) {
                    zone.setAltTarget(in.readInt(), in.readInt(), in.readInt());
                }
                zone.scriptValue = in.readInt();
                zone.attach(this);
                events[counter] = zone;
            }
            in.close();
        } catch (Exception e) {
        }
        // For encounterMonsterIds[0] from 3 to 18: 3 gives image 0, 4-6 give 1, 7-9 give 2, 10-12 give 3, 13-15
        // give 4 and 16-18 give 6.
        if (validEncounterCount > 0) {
            if (encounterMonsterIds[0] == 3) {
                counter = 0;
            } else if (encounterMonsterIds[0] < 7) {
                counter = 1;
            } else if (encounterMonsterIds[0] < 10) {
                counter = 2;
            } else if (encounterMonsterIds[0] < 13) {
                counter = 3;
            } else if (encounterMonsterIds[0] < 16) {
                counter = 4;
            } else if (encounterMonsterIds[0] < 19) {
                counter = 6;
            }
            try {
                enemyPhoto = Image.createImage(new StringBuffer("/").append(String.valueOf(counter)).append(".png").toString());
            } catch (Exception e) {
                System.out.println("no enemy photo");
            }
        }
        stepOffsetX = 0;
        stepOffsetY = 0;
        moveState = 1;
        stepFrame = 0;
        // 8888 marks that no key is waiting; handleDialogKey resets to it as well.
        pendingKey = 8888;
        // The view starts one tile left of and above the centred position. When it is clamped at
        // -1 and still overruns the far edge, the map is narrower than the view and gets centred.
        // For example, mapWidth 10 and widthInTiles 15 give -1 - (17-10)/2 = -4. Otherwise the
        // view is pinned to the far edge: mapWidth 40 gives 40 - 16 = 24.
        viewTileX = heroX - heroViewColumn - 1;
        viewTileY = heroY - heroViewRow - 1;
        boolean clampedX = false;
        if (viewTileX <= -1) {
            viewTileX = -1;
            clampedX = true;
        }
        if (viewTileX + widthInTiles + 2 > mapWidth - 1) {
            viewTileX = clampedX ? viewTileX - (widthInTiles + 2 - mapWidth) / 2 : mapWidth - (widthInTiles + 1);
        }
        boolean clampedY = false;
        if (viewTileY <= -1) {
            viewTileY = -1;
            clampedY = true;
        }
        if (viewTileY + heightInTiles + 2 > mapHeight - 1) {
            viewTileY = clampedY ? viewTileY - (heightInTiles + 2 - mapHeight) / 2 : mapHeight - (heightInTiles + 1);
        }
        System.gc();
        mapLoadStage = 0;
    }

    public final void appendDialog(String text, int speaker) {
        if (guardStamp18 != hashString(encodedStrings[18]) - keyOffset) {
            return;
        }
        // New text is appended to any text not yet shown, and paging restarts at the first page.
        dialogText = new StringBuffer(String.valueOf(dialogText)).append(text).toString();
        this.speaker = speaker;
        dialogActive = true;
        dialogPage = 0;
    }

    private void handleDialogKey() {
        if (checkSeedC != hashString(encodedStrings[13]) - keyOffset) {
            return;
        }
        // Three keys advance a page (KEY_NUM5 among them) and -1 steps back, never below 0.
        // Every call consumes the pending key.
        switch (pendingKey) {
        case -6:
        case -2:
        case KEY_NUM5:
            dialogPage++;
            break;
        case -1:
            if (dialogPage > 0) {
                dialogPage--;
            }
            break;
        default:
            break;
        }
        pendingKey = 8888;
    }

    private void drawDialog(Graphics g) {
        if (clockCheckA != hashString(encodedStrings[5]) - keyOffset) {
            return;
        }
        // Only speakers 0..11 get a portrait, taken from a strip of 40-px frames. Speaker 3 draws
        // the strip at 18-120 = -102. Other speakers keep the previous charsPerLine.
        if (speaker >= 0 && speaker <= 11) {
            g.setClip(18, 100, 40, 60);
            g.drawImage(headImage, 18 - speaker * 40, 100, 20);
            charsPerLine = 6;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(dialogFrame, 2, 160, 20);
        g.setColor(16777215);
        g.setClip(0, 0, screenWidth, screenHeight);
        // skip the text of the pages already shown, two lines per page
        int lines = 0;
        int column = 0;
        int pos;
        // Skips the pages already read, at two lines per page. A line ends after charsPerLine
        // characters or at a newline. For example, with charsPerLine 6, dialogPage 1 and no
        // newlines, drawing starts at character 12.
        for (pos = 0; pos < dialogText.length() && lines / 2 < dialogPage; pos++) {
            column++;
            if (column >= charsPerLine || dialogText.charAt(pos) == '\n') {
                lines++;
                column = 0;
            }
        }
        if (pos < dialogText.length()) {
            if (speaker >= 0) {
                drawWrappedText(g, dialogText, 40, 163, pos, 2, charsPerLine);
                return;
            }
            drawWrappedText(g, dialogText, 40, 163, pos, 2, charsPerLine);
            return;
        }
        // All text has been paged past, so the dialog closes and its buffer is emptied.
        dialogPage = 0;
        dialogText = "";
        dialogActive = false;
    }

    private static void setSmallFont(Graphics g) {
        if (escapeGuard != hashString(encodedStrings[10]) - keyOffset) {
            return;
        }
        // System face, plain style, small size.
        g.setFont(Font.getFont(0, 0, 8));
    }


    private boolean saveGame() {
        if (backdropGuard != (hashString(encodedStrings[7]) - keyOffset)) {
            return false;
        }
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            out.writeByte(currentMapId);
            out.writeByte(heroX);
            out.writeByte(heroY);
            for (index = 0; index < heroStats.length; index++) {
                for (colIndex = 0; colIndex < heroStats[0].length; colIndex++) {
                    out.writeShort(heroStats[index][colIndex]);
                }
                out.writeInt(heroExp[index]);
            }
            for (index = 0; index < itemStats.length; index++) {
                out.writeShort(itemStats[index][0]);
                if (index > 45) {
                    out.writeShort(itemStats[index][1]);
                }
            }
            for (index = 0; index < eventFlags.length; index++) {
                out.writeByte(eventFlags[index]);
            }
            byte[] bytes = byteStream.toByteArray();
            out.close();
            byteStream.close();
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            try {
                if (store.getNumRecords() <= 0) {
                    store.addRecord(bytes, 0, bytes.length);
                } else {
                    store.setRecord(1, bytes, 0, bytes.length);
                }
            } finally {
                store.closeRecordStore();
            }
            System.gc();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private byte loadGame() {
        if (backdropGuard != (hashString(encodedStrings[7]) - keyOffset)) {
            return (byte) 0;
        }
        try {
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            if (store.getNumRecords() > 0) {
                byte[] record = store.getRecord(1);
                store.closeRecordStore();
                ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(byteStream);
                currentMapId = in.readByte();
                heroX = in.readByte();
                heroY = in.readByte();
                for (index = 0; index < heroStats.length; index++) {
                    for (colIndex = 0; colIndex < heroStats[0].length; colIndex++) {
                        heroStats[index][colIndex] = in.readShort();
                    }
                    heroExp[index] = in.readInt();
                }
                for (index = 0; index < itemStats.length; index++) {
                    itemStats[index][0] = in.readShort();
                    if (index > 45) {
                        itemStats[index][1] = in.readShort();
                    }
                }
                for (index = 0; index < eventFlags.length; index++) {
                    eventFlags[index] = in.readByte();
                }
                in.close();
                byteStream.close();
                System.gc();
                mapLoadStage = 0;
                loadMap(currentMapId);
                tileSheet = null;
                return 1;
            }
            store.closeRecordStore();
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private void drawWrappedText(Graphics graphics, String text, int x, int y, int startIndex, int maxLines, int maxChars) {
        if (checkSeedC != (hashString(encodedStrings[13]) - keyOffset)) {
            return;
        }
        String line = "";
        int lineNo = 0;
        int charCount = 0;
        int i = startIndex;
        while (i < text.length() && lineNo < maxLines) {
            if (text.charAt(i) != '\n' && text.charAt(i) != '&') {
                line = new StringBuffer(String.valueOf(line)).append(text.charAt(i)).toString();
            }
            charCount++;
            // this text only breaks at newlines, never by length
            if (text == copyrightText) {
                if (text.charAt(i) == '\n' || i >= text.length() - 1) {
                    graphics.drawString(line, x, y + lineNo * 18, 0);
                    lineNo++;
                    charCount = 0;
                    line = "";
                    if (i < text.length() - 1 && text.charAt(i + 1) == '\n') {
                        i++;
                    }
                }
            } else if (charCount >= maxChars || text.charAt(i) == '\n' || i >= text.length() - 1) {
                graphics.drawString(line, x, y + lineNo * 18, 0);
                lineNo++;
                charCount = 0;
                line = "";
                if (i < text.length() - 1 && text.charAt(i + 1) == '\n') {
                    i++;
                }
            }
            if (text.charAt(i) == '&') {
                charCount = 0;
            }
            i++;
        }
    }

    private static void drawOutlinedText(Graphics graphics, String text, int x, int y, int textColor, int outlineColor, int anchor) {
        if (guardKey12 != (hashString(encodedStrings[12]) - keyOffset)) {
            return;
        }
        graphics.setColor(outlineColor);
        for (byte dx = -1; dx <= 1; dx++) {
            for (byte dy = -1; dy <= 1; dy++) {
                graphics.drawString(text, x + dx, y + dy, anchor);
            }
        }
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
    }

    private void drawBitmapText(Graphics graphics, int fontType, String text, int x, int y) {
        if (bitmapCheck != (hashString(encodedStrings[14]) - keyOffset)) {
            return;
        }
        int spareIndex = 0;
        Object spareRef = null;
        int spareX = 0;
        int spareY = 0;
        int spareWidth = 0;
        int spareHeight = 0;
        int charWidth = fontType == 1 ? 6 : 8;
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        for (int pos = 0; pos < text.length(); pos++) {
            String letter;
            int charCode = (letter = text.substring(pos, pos + 1)).hashCode();
            int glyphX = pos * (charWidth + 0) + x;
            int glyphY = y;
            int glyph = charCode - 32;
            // clip to one cell and shift the glyph strip so the wanted glyph shows
            if (fontType == 0) {
                graphics.setClip(glyphX, glyphY, charWidth, fontImage.getHeight());
                graphics.drawImage(fontImage, glyphX - (glyph - 13) * charWidth, glyphY, 20);
            }
            if (fontType == 1) {
                graphics.setClip(glyphX, glyphY, 6, fontImageNarrow.getHeight());
                graphics.drawImage(fontImageNarrow, glyphX - (glyph - 16) * 6, glyphY, 20);
            }
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void keyPressed(int keyCode) {
        if (guardStamp2 != (hashString(encodedStrings[2]) - keyOffset)) {
            return;
        }
        engine.onKeyPressed(keyCode);
        if (engine.overlay.count > 0) {
            return;
        }
        if (inputLocked) {
            return;
        }
        pendingKey = keyCode;
        switch (getGameAction(keyCode)) {
            case UP:
                pendingKey = -1;
                break;
            case LEFT:
                pendingKey = -3;
                break;
            case RIGHT:
                pendingKey = -4;
                break;
            case DOWN:
                pendingKey = -2;
                break;
            case FIRE:
                pendingKey = KEY_NUM5;
                break;
            default:
                switch (keyCode) {
                    case -22:
                    case -7:
                    case 22:
                        pendingKey = softKeysSwapped ? -6 : -7;
                        break;
                    case -21:
                    case -6:
                    case 21:
                        pendingKey = softKeysSwapped ? -7 : -6;
                        break;
                    case -20:
                    case -5:
                    case 20:
                        pendingKey = -5;
                        break;
                }
        }
    }

    public final void keyReleased(int keyCode) {
        if (checkSeedB != (hashString(encodedStrings[15]) - keyOffset)) {
            return;
        }
        engine.onKeyReleased(keyCode);
        if (inputLocked) {
            return;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                keyCode = -1;
                break;
            case LEFT:
                keyCode = -3;
                break;
            case RIGHT:
                keyCode = -4;
                break;
            case DOWN:
                keyCode = -2;
                break;
        }
        if (mode == 2 && phase == 0 && !dialogActive) {
            switch (keyCode) {
                case -4:
                case -3:
                case -2:
                case -1:
                    pendingKey = 8888;
                    break;
            }
        }
    }

    public static long currentTime() {
        if (cursor >= 1) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    public static InputStream openResource(Class cls, String path) {
        if (cursor >= 1) {
            if (cls != null) {
                return cls.getResourceAsStream(path);
            } else if (!path.startsWith("/")) {
                path = new StringBuffer().append("/").append(path).toString();
            }
            return "".getClass().getResourceAsStream(path);
        }
        return null;
    }

    public static Displayable getCurrentDisplayable() {
        return Display.getDisplay(midlet).getCurrent() == null ? null : cursor < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }

    private String unmaskString(String text) {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        int k = '\u0000';
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] - 1 ^ k++);
        }
        return new String(chars);
    }

    private void rc4Crypt(byte[] in, int inOff, byte[] out, int outOff, int len) {
        int i = sboxI;
        int j = sboxJ;
        for (int n = 0; n < len; n++) {
            i = i + 1 & 0xff;
            j = j + keyBuffer[i] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
            out[outOff + n] = (byte) (in[inOff + n] ^ keyBuffer[keyBuffer[i] + keyBuffer[j] & 0xff]);
        }
        sboxI = i;
        sboxJ = j;
    }

    private void initRc4Key(byte[] key) {
        for (int i = 0; i < 256; i++) {
            keyBuffer[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = j + keyBuffer[i] + key[i % key.length] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
        }
        sboxI = 0;
        sboxJ = 0;
    }

    private final void initSha1() {
        hash0 = 1732584193;
        hash1 = -271733879;
        checkBase = -1732584194;
        hash3 = 271733878;
        hash4 = 0;
        lastStamp = 0L;
        bufferLength = 0;
        hash4 = -1009589776;
        buffer = new byte[64];
        scratchInts = new int[80];
    }

    private static void writeIntBE(byte[] bs, int off, int value) {
        bs[off] = (byte) (value >>> 24);
        bs[off + 1] = (byte) (value >>> 16);
        bs[off + 2] = (byte) (value >>> 8);
        bs[off + 3] = (byte) value;
    }

    private void processSha1Block(byte[] bs, int off) {
        int[] w = scratchInts;
        int t = 0;
        while (t < 16) {
            w[t] = bs[off] << 24 | (bs[off + 1] & 0xff) << 16 | (bs[off + 2] & 0xff) << 8 | bs[off + 3] & 0xff;
            t++;
            off += 4;
        }
        for (int k = 16; k < 80; k++) {
            int x = w[k - 3] ^ w[k - 8] ^ w[k - 14] ^ w[k - 16];
            w[k] = x << 1 | x >>> 31;
        }
        int a = hash0;
        int b = hash1;
        int c = checkBase;
        int d = hash3;
        int e = hash4;
        int round;
        for (round = 0; round < 20; round++) {
            int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[round] + 1518500249;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 40; round++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[round] + 1859775393;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 60; round++) {
            int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[round] - 1894007588;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 80; round++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[round] - 899497514;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        hash0 += a;
        hash1 += b;
        checkBase += c;
        hash3 += d;
        hash4 += e;
        lastStamp += 512L;
    }

    private final void finishSha1(byte[] out, int off) {
        byte[] buf = buffer;
        if (buf != null) {
            int pos = bufferLength;
            long bits = lastStamp + (pos << 3);
            buf[pos++] = (byte) -128;
            if (pos > 56) {
                while (pos < 64) {
                    buf[pos++] = (byte) 0;
                }
                processSha1Block(buf, 0);
                pos = 0;
            }
            while (pos < 56) {
                buf[pos++] = (byte) 0;
            }
            writeIntBE(buf, 56, (int) (bits >> 32));
            writeIntBE(buf, 60, (int) bits);
            processSha1Block(buf, 0);
            buffer = null;
            scratchInts = null;
        }
        writeIntBE(out, off, hash0);
        writeIntBE(out, off + 4, hash1);
        writeIntBE(out, off + 8, checkBase);
        writeIntBE(out, off + 12, hash3);
        writeIntBE(out, off + 16, hash4);
    }

    private final byte[] sha1Digest() {
        byte[] out = new byte[20];
        finishSha1(out, 0);
        return out;
    }

    private final void updateSha1(byte[] in, int off, int len) {
        if (bufferLength > 0) {
            int fill = 64 - bufferLength;
            if (len >= fill) {
                System.arraycopy(in, off, buffer, bufferLength, fill);
                processSha1Block(buffer, 0);
                bufferLength = 0;
                off += fill;
                len -= fill;
            }
        }
        for (; len >= 64; len -= 64) {
            processSha1Block(in, off);
            off += 64;
        }
        System.arraycopy(in, off, buffer, bufferLength, len);
        bufferLength += len;
    }

    private static final int hashString(String text) {
        byte[] bytes = text.getBytes();
        int h = 147;
        try {
            int length = bytes.length;
            while (length > 0) {
                length--;
                h = h * 147 ^ bytes[length];
            }
            return h;
        } catch (Exception e) {
            return h;
        }
    }

    private void allowRun() {
        cursor++;
    }

    private static int readIntBE(byte[] bs, int off) {
        return (bs[off] & 0xff) << 24 | (bs[off + 1] & 0xff) << 16 | (bs[off + 2] & 0xff) << 8 | bs[off + 3] & 0xff;
    }

    // Decrypts with RC4 keyed by SHA-1 of the header and key, then checks the trailing SHA-1
    private byte[] decryptData(byte[] key, byte[] in) {
        int length = in.length;
        if (length >= 36 && in[0] == header) {
            initSha1();
            updateSha1(in, 1, 7);
            updateSha1(key, 0, key.length);
            initRc4Key(sha1Digest());
            byte[] body = new byte[length - 8];
            rc4Crypt(in, 8, body, 0, length - 8);
            initSha1();
            updateSha1(in, 0, 8);
            updateSha1(body, 0, length - 28);
            byte[] check = sha1Digest();
            for (int i = 0; i < 20; i++) {
                if (check[i] != body[length - 28 + i]) {
                    throw new IllegalArgumentException();
                }
            }
            int size = readIntBE(body, 0);
            int marker = readIntBE(body, 4);
            byte[] result = new byte[size];
            if (marker == -1) {
                System.arraycopy(body, 8, result, 0, length - 36);
                return result;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    private byte[] loadEncryptedData() {
        try {
            byte[] key = new byte[16];
            System.arraycopy(unmaskString("e15;g4h4").getBytes(), 0, key, 0, 8);
            System.arraycopy(unmaskString("df832aef").getBytes(), 0, key, 8, 8);
            return decryptData(key, data);
        } catch (Exception e) {
            return null;
        }
    }

    private void initStrings() {
        try {
            data = loadEncryptedData();
            int off = 0;
            for (int i = 0; i < encodedStrings.length; i++) {
                encodedStrings[i] = new StringBuffer().append("").append((data[off] & 0xff) << 24 | (data[off + 1] & 0xff) << 16 | (data[off + 2] & 0xff) << 8 | data[off + 3] & 0xff).toString();
                off += 4;
            }
            splashImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (splashImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            data = null;
            midlet.notifyDestroyed();
        }
    }

    public void runMidletHooks()
            throws Exception {
        ((AppMidlet) midlet).prepareStart();
        ((AppMidlet) midlet).completeStart();
    }

    private void doNothing() {
    }

    public GameCanvas(MIDlet midlet, int unused) {
        blockSize = 64;
        endTime = 2048L;
        keyOffset = 0L;
        GameCanvas.midlet = midlet;
        initStrings();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public void startThread() {
        new Thread(this).start();
    }

    public static boolean isClockCheckFailed() {
        return clockCheckA != (hashString(encodedStrings[5]) - keyOffset);
    }

    public static boolean isClockCheckFailedAlt() {
        return clockCheckA != (hashString(encodedStrings[5]) - keyOffset);
    }

    public static boolean isKeyReleaseCheckFailed() {
        return checkSeedB != (hashString(encodedStrings[15]) - keyOffset);
    }
}
