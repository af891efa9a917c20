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

public final class GameScreen extends Canvas implements Runnable
{
    /**
     * Created at the end of the GameMidlet constructor. paint uses its menu (open, draw, getState,
     * setState, checkFlag), keyPressed and keyReleased forward every key to it, and a positive
     * overlay.count makes keyPressed leave pendingKey unchanged.
     */
    public GameEngine game;
    /**
     * When true, keyPressed swaps the two soft-key codes -6 and -7, and drawChoiceButtons draws
     * both labels 20 px lower (screenHeight - 34 instead of - 54).
     */
    public boolean softKeysSwapped;

    // screen width and height
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Screen size in 16-pixel tiles, rounded up. The map view covers widthInTiles + 2 by
     * heightInTiles + 2 tiles, one spare tile beyond each edge, and drawing starts 16 px left of
     * and above the screen.
     */
    public static int widthInTiles;
    public static int heightInTiles;
    /**
     * Tile offsets that hold the hero inside the view. loadLevel starts the view heroViewColumn +
     * 1 and heroViewRow + 1 tiles up and left of the hero, and getScrollState compares the hero's
     * distance from the view with the same sums.
     */
    public static int heroViewColumn;
    public static int heroViewRow;
    /**
     * Target tile of the automatic walk. While inputLocked is set, runFieldMode passes them to
     * chooseNextStep whenever the hero is between steps.
     */
    public static int walkTargetX;
    public static int walkTargetY;
    /**
     * Loop flag of run's game thread. Choosing the fifth title-menu entry clears it; run then
     * leaves its loop and calls destroyApp on GameMidlet.instance.
     */
    public static boolean gameRunning;

    /**
     * index, colIndex, count and attacker are shared loop counters and temporaries used by many
     * methods. A method that calls another can find them changed on return; findNthOwnedItem and
     * countOwnedItems, for example, both rewrite colIndex, and checkBattleEnd rewrites index and
     * count.
     */
    public int count;
    public int index;
    public int colIndex;
    public int attacker;
    /**
     * Temporary reused by resolveAction as a revive flag, by addEquipmentExp as an item offset and
     * by loadLevel as a text length.
     */
    public int scratchValue;

    /**
     * Map tile sheet loaded by loadLevel from one of the picmap images. Tiles are 16 by 16, and
     * tilesPerRow is the sheet width divided by 16.
     */
    public Image tileSheet;
    /**
     * Enemy sprite sheet loaded by loadLevel from the map's first encounter id. Every monster
     * layout in enemyFixedParts and the attack tables cuts its parts out of this one image.
     */
    public Image enemyPhoto;
    public Image partySpriteSheet;
    public Image heroSprite;
    public Image npcTileSheet;
    public Image logoImage;
    public Image titleBackground;
    public Image nameBarImage;
    public Image headImage;
    public Image dialogImage;
    public Image screenFrameImage;
    public Image upFrameImage;
    public Image downFrameImage;
    /**
     * Bitmap strip used by drawBitmapText type 0, with glyphs 8 px wide starting at '-'.
     * fontImageNarrow is the type 1 strip, 6 px glyphs starting at '0'.
     */
    public Image fontImage;
    public Image fontImageNarrow;
    public Image buttonImage;
    public Image buttonNormalImage;
    public Image buttonPressedImage;
    public Image bottomBar;
    public Image menuBackground;
    public Image inactiveRowImage;
    public Image activeRowImage;
    /**
     * Strip of 20 by 35 hit frames stepped through by drawEffect type 3.
     */
    public Image hitEffectSprite;
    /**
     * fireImage (48 px frames), fire2Image (32 px frames) and fire3Image (48 px frames) are cut
     * into frames by drawEffect type 1 for effects 1, 2 and 3.
     */
    public Image fireImage;
    public Image fire2Image;
    public Image fire3Image;
    public Image battleBackground;
    public Image extraImage;

    /**
     * One of MODE_LOGO, MODE_MENU, MODE_GAME or MODE_BATTLE; drawScene picks the per-mode method
     * from it.
     */
    public int mode;
    /**
     * Sub-state within the current mode. The same number means a different screen in each mode: in
     * MODE_GAME 0 is walking and 2 the game menu, while in MODE_BATTLE 0 is the intro slide and 5
     * the turn playback.
     */
    public int gameState;
    /**
     * While set, drawScene draws events[activeEventIndex] after the mode's scene on every frame.
     */
    public boolean eventRunning;
    /**
     * Set by appendText and cleared by drawMessage once every page has been shown. While set,
     * drawScene hides pendingKey from the mode drawers and gives it to handleDialogKey instead.
     */
    public boolean dialogActive;
    /**
     * Set when loadLevel receives map 99 and cleared when chooseNextStep reports arrival. While
     * set, keyPressed and keyReleased leave pendingKey alone, and chooseNextStep writes it in
     * their place.
     */
    public boolean inputLocked;
    /**
     * The last key, normalised by keyPressed: -1 up, -2 down, -3 left, -4 right, KEY_NUM5 confirm,
     * and -5, -6 and -7 for the centre and soft keys. 8888 means no key; most handlers write 8888
     * after acting so that one press acts once.
     */
    public int pendingKey;
    public String introText;
    public String copyrightText;
    public String prologueText;
    public String endingText;

    /**
     * 1-based map number, 1 to 16 for real maps. It indexes locationNames as currentMapId - 1,
     * picks the tile sheet in loadLevel and the text of the quest page, and is saved as one byte.
     */
    public int currentMapId;

    /**
     * Map size in tiles, read as unsigned bytes by loadLevel, so at most 255 each way.
     */
    public short mapWidth;
    public short mapHeight;
    /**
     * mapTiles, blockGrid and overlayTiles are indexed [x][y] and sized mapWidth by mapHeight.
     * mapTiles holds base tile ids in tileSheet; a negative id draws a black cell.
     */
    public byte[][] mapTiles;
    /**
     * Cell flags: 1 blocks movement in isPassable, and 2 moves the cell's overlay tile from
     * drawMap, under the hero, to drawHeroAndOverlay, over the hero.
     */
    public byte[][] blockGrid;
    /**
     * Overlay tile ids in npcTileSheet; a negative id means no overlay on that cell.
     */
    public byte[][] overlayTiles;
    /**
     * Five monster ids read from the map file. Random battles pick from the first encounterCount
     * of them, and ids of 3 or more count toward validEncounterCount, which decides whether
     * loadLevel loads an enemy sheet.
     */
    public byte[] encounterMonsterIds;
    public byte validEncounterCount;
    /**
     * Map byte times 10, compared with rollChance's roll of 0 to 999 after each step: a byte of 5
     * gives 50 in 1000, a 5 percent chance per step.
     */
    public short encounterRate;
    /**
     * Number of leading encounterMonsterIds entries a random battle picks from; the pick is a
     * random value modulo this count.
     */
    public byte encounterCount;
    public int tilesPerRow;
    /**
     * Events read from the map file, eventCount of them. findEventAt searches them by tile and
     * trigger type.
     */
    public MapEvent[] events;
    /**
     * Index of the event last found by updateWalk, or -1. drawScene draws this event while
     * eventRunning is set.
     */
    public byte activeEventIndex;
    public byte eventCount;
    /**
     * Per monster id, the shadow width in entry 0; drawUnit reads only that entry.
     */
    public byte[][] enemyShadowSizes;
    /**
     * Sprite layouts per monster id, in groups of six ints as drawSpriteLayout reads them. Fixed
     * parts stay at the unit's y, bobbing parts move down by bobFrame / 3, and drawUnit switches
     * to the attack tables when its pose is above 0.
     */
    public int[][] enemyFixedParts;
    public int[][] enemyBobbingParts;
    /**
     * Hero shadow widths, one row per pose. heroFixedParts and heroBobbingParts rows are picked as
     * pose * 3 + hero.
     */
    public byte[][] heroShadowSizes;
    public int[][] heroFixedParts;
    public int[][] heroBobbingParts;
    /**
     * Hero tile position. saveGame stores each as a single byte.
     */
    public short heroX;
    public short heroY;
    /**
     * Pixel offset of the step in progress, changed by 4 per frame in the facing direction and
     * cleared when the step ends at 16.
     */
    public byte stepOffsetX;
    public byte stepOffsetY;
    /**
     * 1 while standing and 2 during a step. updateWalk starts a step only from 1, and
     * drawHeroAndOverlay uses the walking frames only in 2.
     */
    public byte moveState;
    /**
     * 1 down (+y), 2 up (-y), 3 right (+x), 4 left (-x), as updateWalk moves the hero. It also
     * selects the group of sprite frames in drawHeroAndOverlay.
     */
    public byte heroFacing;
    /**
     * Frame of the current step, 0 to 3. New input and autopilot choices are only taken at 0.
     */
    public byte stepFrame;
    /**
     * Experience needed to leave each level: a hero at level L levels up when heroExp reaches
     * expTable[L - 1]. initTables fills all 50 entries.
     */
    public int[] expTable;
    /**
     * Story flags, 200 bytes, cleared by initNewGame and written whole by saveGame.
     */
    public byte[] eventFlags;
    /**
     * heroStats[hero][column], three heroes by 32 shorts. Columns used here: 0 party state (0
     * absent, 1 present, 2 revived in battle), 1 level, 2 and 3 current stamina and energy, 4 and
     * 5 their maximums, 6 attack, 7 defence, 8 agility, 9 martial arts, 10 to 15 per-level growth
     * of columns 4 to 9, 20 to 22 the item worn in each slot, 23 to 25 learned-skill flags, 26 to
     * 28 skill energy costs and 29 to 31 skill powers.
     */
    public short[][] heroStats;
    /**
     * Total experience per hero, saved as an int.
     */
    public int[] heroExp;
    public String[] heroNames;
    public String[][] skillNames;
    /**
     * itemStats[item][0] is the stock and [1] the item's value, such as 10 for the +10 bread. Rows
     * 46 to 52 hold, for equipment 28 to 34, a growth counter in [0] and a multiplier in [1], both
     * kept by addEquipmentExp.
     */
    public short[][] itemStats;
    public String[][] itemNames;
    /**
     * Monster templates by id, 11 columns; initTables fills rows 3 to 24.
     */
    public short[][] enemyStats;
    /**
     * Time the previous game-loop sleep ended; run measures the next frame's work from it.
     */
    public long frameStartTime;
    public long frameDelay;
    /**
     * When set, run sleeps a fixed 80 ms per frame instead of topping the frame up to 60 ms.
     */
    public boolean slowFrameRate;
    /**
     * Holds pendingKey while the message box hides it from the scene; 8888 when nothing is held.
     */
    public int savedKey;

    /**
     * Time the current logo was drawn; loadAssets waits until 1500 ms have passed since then.
     */
    public long logoShownTime;
    public byte mainMenuCursor;
    public String[] mainMenuItems;
    /**
     * Page count and upward scroll in pixels for drawTextDialog; both return to 0 when the dialog
     * is left with -7.
     */
    public int messagePage;
    public int messageScroll;
    public byte characterScreen;
    /**
     * Progress of the map-entry wipe in runFieldMode state 4, growing by 3 per frame.
     */
    public byte transitionProgress;
    public String[] locationNames;
    /**
     * Set by chooseNextStep when the hero is next to the walk target; runFieldMode then clears
     * inputLocked.
     */
    public boolean walkTargetReached;
    /**
     * Stage of chooseNextStep's obstacle handling: 0 plain approach, 1 and 2 sidestepping while
     * level with the target's row, 3 and 4 while in its column.
     */
    public int autoWalkMode;
    public byte saveNoticeFrames;
    /**
     * Counter and flag of the three-frame no-saved-game notice; noSaveNoticeDone at 0 starts the
     * notice.
     */
    public byte noSaveNoticeFrames;
    public byte noSaveNoticeDone;
    /**
     * Set by the sixth game-menu entry; while it is set, confirming the same entry again leaves
     * for the title.
     */
    public boolean quitConfirmOpen;
    public boolean showSaveNotice;
    /**
     * Set when the quest page is opened from the game menu, so closing it returns to the menu
     * (state 2) rather than to the map.
     */
    public boolean questOpenedFromMenu;
    public byte menuCursor;
    public String[] gameMenuItems;
    public String questText;
    /**
     * Tile at the view's top-left corner. It can be negative when the map is smaller than the
     * screen or the hero stands near its top or left edge.
     */
    public int viewTileX;
    public int viewTileY;
    /**
     * cellX, cellY, drawX and drawY are cursors reused by drawMap and drawHeroAndOverlay; playTurn
     * also uses cellX and cellY for effect coordinates.
     */
    public short cellX;
    public short cellY;
    public short drawX;
    public short drawY;
    public int tileSheetCol;
    public int tileSheetRow;
    /**
     * The view box computed by drawMapView for the current frame. getScrollState reads endCellX
     * and endCellY, so its answer reflects the last drawn frame.
     */
    public short startCellX;
    public short startCellY;
    public short endCellX;
    public short endCellY;
    public short startDrawX;
    public short startDrawY;
    /**
     * Hero shown in menus, the hero whose command is being entered in battle, or during playback
     * the hero whose stats drawUnitStats shows, including a hero being attacked.
     */
    public short activeUnit;
    /**
     * Which detail-page button is in front: 0 equipment, 1 items, 2 skills.
     */
    public short detailMenuChoice;
    /**
     * Slide counter shared by the title name plate (steps of 2 up to 76) and the character-select
     * cards (steps of 4 up to 176).
     */
    public int slideOffset;
    /**
     * Step 0 to 3 of the button rotation in drawThreeButtons; 3 is the resting layout.
     */
    public byte animStep;
    /**
     * Frame of the detail-page selector animation.
     */
    public byte cursorFrameIndex;
    /**
     * 0 or 1, the direction the button ring turns, set by the last left or right key.
     */
    public byte rotateDirection;
    /**
     * Equipment screen state: slot 0 body, 1 hand, 2 foot; stage 0 picks a slot and stage 1 an
     * item; scroll and cursor locate the item row.
     */
    public byte equipSlot;
    public byte equipMenuStage;
    public byte equipListScroll;
    public byte equipListCursor;
    public String[] bodyParts;
    /**
     * Stat column that applyItemStats or addEquipmentExp adds a bonus to, or -1 for none.
     */
    public int bonusTarget;
    /**
     * Scroll position and highlighted row of the four-row item list.
     */
    public byte itemScroll;
    public byte itemSelect;
    /**
     * Item (0 to 11) or skill column (23 to 25) chosen in a menu, passed by drawTargetSelect to
     * recordCommand.
     */
    public byte chosenItemOrSkill;
    /**
     * Skill slot 0 to 2 under the cursor.
     */
    public byte skillCursor;
    /**
     * Battle order: hero indices 0 to 2 and enemy slots stored as 10 to 12, fastest first after
     * sortTurnOrder.
     */
    public byte[] turnOrder;
    /**
     * Per hero, [0] the target and [1] the action: -1 attack, 0 to 19 an item, 23 to 25 a skill.
     * An enemy target is stored as slot + 10, a hero target as the hero's index.
     */
    public byte[][] actionQueue;
    /**
     * Number of entries in turnOrder, and the entry now acting.
     */
    public byte turnOrderLength;
    public byte turnIndex;
    /**
     * Per enemy slot: [0] monster id, [1] stamina, [2] attack, [3] defence, [4] speed, filled by
     * addEnemy.
     */
    public short[][] enemySlots;
    /**
     * Battle screen anchors: rows 0 to 2 for heroes and rows 3 to 5 for enemy slots 0 to 2.
     */
    public short[][] positions;
    /**
     * 0 battle continues, 1 won, 2 lost, as returned by checkBattleEnd.
     */
    public byte battleOutcome;
    /**
     * Frame of the command-menu slide-in, 0 to 8; only startBattle sets it back to 0.
     */
    public byte introStep;
    /**
     * While set, the flee command is left out of the menu. resetBattleState sets it and the random
     * encounter in updateWalk clears it; escaped records whether the last flight worked.
     */
    public boolean escapeBlocked;
    public boolean escaped;
    /**
     * Counts drawBattleMenu calls since the last escape attempt.
     */
    public int failFrames;
    /**
     * Unit under the target cursor: 0 to 2 for heroes, 10 to 12 for enemy slots.
     */
    public byte targetCursor;
    /**
     * 0 attack, 1 item, 2 skill; decides which side drawTargetSelect lets the cursor visit.
     */
    public byte commandKind;
    /**
     * Call count of the action being animated by playTurn and animateKnockout.
     */
    public byte actionFrame;
    public short actionAmount;
    /**
     * Hero chosen by the acting enemy, or -1; animateKnockout also reads it as the fallen hero.
     */
    public byte enemyTarget;
    /**
     * 1 while the knockout animation runs.
     */
    public byte targetDefeated;
    /**
     * Frame of the current fire effect in drawEffect type 1; playTurn sets it back to 0 before
     * resolving a special.
     */
    public byte fireEffectFrame;
    /**
     * Positions kept by drawEffect effect 1 so that earlier frames of the fire trail can be drawn
     * again.
     */
    public int[][] effectPositions;
    public static Random random;
    /**
     * Counts 0 to 5 per battle frame; drawSpriteLayout moves bobbing parts down by bobFrame / 3,
     * so 0 px for three frames and 1 px for the next three.
     */
    public int bobFrame;
    /**
     * Left at 3 by settleBattle's enemy loop and passed as the experience amount to
     * addEquipmentExp.
     */
    public int loopCursor;
    public byte battleMenuCursor;
    public String[] battleMenuItems;
    public String[] noFleeCommands;
    public int heroScreenX;
    public int heroScreenY;
    public int heroFrameOffset;
    /**
     * 0 until the first loadLevel call of a map change, and 1 between that call and the second.
     */
    public short mapLoadStage;
    /**
     * Last literal cell read by loadLevel, three bytes (tile, flag, overlay), repeated by
     * run-length entries.
     */
    public byte[] lastMapCell;
    /**
     * Message box text, which appendText extends. dialogPage counts the two-line pages already
     * shown, and speaker picks a portrait column 0 to 11 or none when negative.
     */
    public String messageText;
    public int dialogPage;
    public int speaker;
    /**
     * Characters per message line; drawMessage sets it to 6 when it draws a portrait.
     */
    public int charsPerLine;
    /**
     * Attack-pose layouts used by drawUnit when its pose is above 0.
     */
    public int[][] enemyAttackFixedParts;
    public int[][] enemyAttackBobbingParts;
    /**
     * Twenty entries built by initStrings from the decrypted data and then passed once each
     * through decodeString by paint. The checks at the top of most methods hash these entries.
     */
    private static String[] stringTable;
    /**
     * The encrypted startup table; initStrings replaces it with the decrypted payload and then
     * sets it to null.
     */
    private static byte[] data;
    /**
     * Next stringTable entry that paint passes through decodeString, 0 to 20.
     */
    private int decodeIndex = 0;
    /**
     * Splash frame length in milliseconds and the keyBase value that ends the splash; the splash
     * constructor sets them to 64 and 2048.
     */
    private int bufferSize;
    private long endTime;
    /**
     * Grows by bufferSize per shown splash frame and is then subtracted in every check against the
     * static constants.
     */
    private static long keyBase;
    /**
     * The MIDlet given to the splash constructor; runMidletHooks casts it to GameMidlet.
     */
    private static MIDlet midlet;
    /**
     * Splash image decoded by initStrings from the decrypted payload after its first 80 bytes.
     */
    private Image offscreen;
    /**
     * Required first byte of the encrypted table in decryptData.
     */
    private byte headerByte = 2;
    /**
     * RC4 state table of 256 bytes; mapIndex and entityCount hold RC4's two indices between
     * rc4Crypt calls.
     */
    private final byte[] HELP_KEY = new byte[256];
    private int mapIndex;
    private int entityCount;
    /**
     * pathIndex, menuPage, checkValue, damage and cooldown hold the five SHA-1 state words;
     * byteCount is the hashed length in bits, bufferOffset and blockBuffer a partial 64-byte
     * block, and rowOffsets the 80-word schedule.
     */
    private int pathIndex;
    private int menuPage;
    private int checkValue;
    private int damage;
    private int cooldown;
    private long byteCount;
    private int bufferOffset;
    private byte[] blockBuffer;
    private int[] rowOffsets;
    /**
     * 0 during the splash; enableLevel sets it to 1 when the splash ends. paint, run, currentTime,
     * openResource and currentDisplayable all branch on it.
     */
    private static int cursor;
    /**
     * Each constant from here on is compared with hashString(stringTable[n]) - keyBase for a fixed
     * n, and the method holding the check returns early when they differ.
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
	private static int offset;
    private int configIndex;
    public Image cursorFrames;
    /**
     * Values of mode.
     */
    public static final byte MODE_LOGO = 0x0000;
    public static final byte MODE_MENU = 0x0001;
    public static final byte MODE_GAME = 0x0002;
    public static final byte MODE_BATTLE = 0x0003;

    /** 本次随机遭遇生成的敌人数。 */
    public int enemyCount;

    /**
     * Loop counters of findEventAt, loadLevel and drawSpriteLayout, kept as fields.
     */
    public int eventIndex;
    public int loopIndex;
    public int spriteIndex;
    private int checkCount;

	/**
	 * Runs once when the class loads. It sizes stringTable to 20 entries, creates the shared
	 * Random and fills the 2110-byte data array that loadKeyData later decrypts.
	 */
	static
	{
		stringTable = new String[20];
		data = new byte[2110];
		offset = 0;
		random = new Random();
		Object unusedRef = null;
		// decryptData expects byte 0 to equal headerByte, bytes 1 to 7 to be a salt and the rest
		// to be RC4 ciphertext whose plaintext ends in a 20-byte SHA-1 check value.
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
		data[2109] = 101;
	}

    /**
     * Loads the font images "/Font.png" and "/num.png" from the JAR resources.
     * On failure the exception is silently caught.
     */
    private void loadImages() {
        // This uses the same guard as initTables, so if one of them is skipped, both are.
        if (drawCheckB != hashString(stringTable[11]) - keyBase)
            return;
        // The loop body runs twice and each pass replaces both fields, so the second pass's images
        // are the ones kept. If the second load fails, fontImage is already set while
        // fontImageNarrow keeps its earlier value.
        try {
            for (int i = 0; i < 2; ++i) {
                fontImage         = Image.createImage("/Font.png");
                fontImageNarrow   = Image.createImage("/num.png");
            }
        } catch (Exception ie) {
            return;
        }
    }

    /**
     * Returns the system default font. The constructor calls it and drops the result; a failed
     * check gives null.
     */
    private static Font defaultFont() {
        if (guardCountItems != hashString(stringTable[7]) - keyBase)
            return null;
        return Font.getFont(0, 0, 0);
    }

    /**
     * Fills the tables that the GameMidlet constructor allocated: hero and skill names, item
     * labels and values, monster rows 3 to 24 and expTable. run calls it once on the game thread,
     * before the first frame of the loop. It writes the shared fields index and attacker.
     */
    private void initTables() {
        if (drawCheckB != hashString(stringTable[11]) - keyBase)
            return;
        // ── 雷尼: spell names and descriptions ──
        heroNames[0] = "\u96f7\u5c3c";
        // Each skillNames row holds three name and description pairs: an even column has the name
        // and the next odd column has its description.
        skillNames[0][0] = "\u7131\u706b";
        skillNames[0][1] = "\u521d\u7ea7\u706b\u7cfb\u9b54\u6cd5";
        skillNames[0][2] = "\u75be\u7535";
        skillNames[0][3] = "\u6781\u5feb\u7684\u7535\u51fb,\u8089\u773c\u770b\u4e0d\u89c1";
        skillNames[0][4] = "\u5929\u706b\u71ce\u539f";
        skillNames[0][5] = "\u5f15\u501f\u5929\u4e0a\u4e4b\u706b,\u70e7\u5c3d\u4e00\u5207\u7f6a\u6076";
        // ── 娅纱: spell names and descriptions ──
        heroNames[1] = "\u5a05\u7eb1"; // 娅纱
        skillNames[1][0] = "\u51bb\u7ed3";
        skillNames[1][1] = "\u521d\u7ea7\u51b0\u7cfb\u9b54\u6cd5";
        skillNames[1][2] = "\u51b0\u5c01\u672f";
        skillNames[1][3] = "\u8ba9\u654c\u4eba\u4e00\u77ac\u95f4\u51bb\u7ed3";
        skillNames[1][4] = "\u5bd2\u51b0\u5cb3\u7ed3\u9635";
        skillNames[1][5] = "\u53ec\u6765\u5730\u72f1\u5bd2\u51b0,\u4f20\u8bf4\u53ef\u51bb\u7ed3\u7a7a\u95f4";
        // ── Items ──────────────────────────────────────────────────────────
        itemNames[0][0] = "\u9762\u5305"; // 面包 (Bread)
        itemNames[0][1] = "\u4f53\u529b+10"; // 体力+10 (Stamina +10)
        // Column 1 of each itemStats row holds the number that also appears in that item's
        // itemNames[i][1] label, for example 10 for "+10". If you change one, change the other.
        // initNewGame overwrites column 1 only for rows above 45, so these values survive
        // whichever method runs first.
        itemStats[0][1] = 10;
        itemNames[1][0] = "\u814a\u80a0"; // 腊肠
        itemNames[1][1] = "\u4f53\u529b+40";
        itemStats[1][1] = 40;
        itemNames[2][0] = "\u706b\u9e21"; // 火鸡 (Turkey)
        itemNames[2][1] = "\u4f53\u529b+99";
        itemStats[2][1] = 99;
        itemNames[3][0] = "\u661f\u4e4b\u8349"; // 星之草
        itemNames[3][1] = "\u7cbe\u529b+20"; // 精力+20 (Energy +20)
        itemStats[3][1] = 20;
        itemNames[4][0] = "\u6708\u4e4b\u8349"; // 月之草
        itemNames[4][1] = "\u7cbe\u529b+50";
        itemStats[4][1] = 50;
        itemNames[5][0] = "\u661f\u6708\u4e4b\u9732"; // 星月之露
        itemNames[5][1] = "\u7cbe\u529b+100";
        itemStats[5][1] = 100;
        itemNames[6][0] = "\u4f53\u529b\u4e32\u70e7"; // 体力串烧 (Stamina skewer)
        itemNames[6][1] = "\u4f53\u529b\u4e0a\u9650+4"; // 体力上限+4 (Max Stamina +4)
        itemStats[6][1] = 4;
        itemNames[7][0] = "\u7cbe\u529b\u80f6\u56ca"; // 精力胶囊
        itemNames[7][1] = "\u7cbe\u529b\u4e0a\u9650+4"; // 精力上限+4
        itemStats[7][1] = 4;
        itemNames[8][0] = "\u529b\u91cf\u4e09\u660e\u6cbb"; // 力量三明治
        itemNames[8][1] = "\u653b\u51fb\u529b+2"; // 攻击力+2 (Attack +2)
        itemStats[8][1] = 2;
        itemNames[9][0] = "\u5f3a\u58ee\u9762\u6761"; // 强壮面条
        itemNames[9][1] = "\u9632\u5fa1\u529b+2"; // 防御力+2
        itemStats[9][1] = 2;
        itemNames[10][0] = "\u817e\u98ce\u8349"; // 腾风草
        itemNames[10][1] = "\u654f\u6377+2"; // 敏捷+2 (Agility +2)
        itemStats[10][1] = 2;
        itemNames[11][0] = "\u6b66\u795e\u7684\u6069\u60e0"; // 武神的恩惠
        itemNames[11][1] = "\u6b66\u672f+2"; // 武术+2 (Martial Arts +2)
        itemStats[11][1] = 2;
        // ── Weapons ────────────────────────────────────────────────────────
        itemNames[12][0] = "\u5355\u5203\u5251"; // 单刃剑
        // Weapons 12 to 18 add their value to attack in applyItemStats, armour 19 to 23 to defence
        // and boots 24 to 27 to agility, so each label number is the stat gained.
        itemNames[12][1] = "\u653b\u51fb\u529b1";
        itemStats[12][1] = 1;
        itemNames[13][0] = "\u957f\u5251";
        itemNames[13][1] = "\u653b\u51fb\u529b1";
        itemStats[13][1] = 1;
        itemNames[14][0] = "\u7075\u5149\u5251"; // 灵光剑
        itemNames[14][1] = "\u653b\u51fb\u529b15";
        itemStats[14][1] = 15;
        itemNames[15][0] = "\u661f\u8000\u5e7b\u60f3\u5251"; // 星耀幻想剑
        itemNames[15][1] = "\u653b\u51fb\u529b40";
        itemStats[15][1] = 40;
        itemNames[16][0] = "\u9a91\u58eb\u76f4\u5251"; // 骑士直剑
        itemNames[16][1] = "\u653b\u51fb\u529b10";
        itemStats[16][1] = 10;
        itemNames[17][0] = "\u660a\u5929\u5251"; // 昊天剑
        itemNames[17][1] = "\u653b\u51fb\u529b20";
        itemStats[17][1] = 20;
        itemNames[18][0] = "\u4fee\u7f57\u5730\u9b54\u5200"; // 修罗地魔刀
        itemNames[18][1] = "\u653b\u51fb\u529b35";
        itemStats[18][1] = 35;
        // ── Armor ──────────────────────────────────────────────────────────
        itemNames[19][0] = "\u8f6f\u76ae\u7532"; // 软皮甲 (Soft leather armor)
        itemNames[19][1] = "\u9632\u5fa11"; // 防御1
        itemStats[19][1] = 1;
        itemNames[20][0] = "\u8f7b\u76ae\u7532"; // 轻皮甲
        itemNames[20][1] = "\u9632\u5fa15";
        itemStats[20][1] = 5;
        itemNames[21][0] = "\u94c1\u7d22\u7532"; // 铁索甲
        itemNames[21][1] = "\u9632\u5fa1\u529b14";
        itemStats[21][1] = 14;
        itemNames[22][0] = "\u5723\u5929\u957f\u888d"; // 圣天长袍
        itemNames[22][1] = "\u9632\u5fa1\u529b35";
        itemStats[22][1] = 35;
        itemNames[23][0] = "\u9f99\u5347\u51e4\u821e\u888d"; // 龙升凤舞袍
        itemNames[23][1] = "\u9632\u5fa1\u529b48";
        itemStats[23][1] = 48;
        // ── Boots ──────────────────────────────────────────────────────────
        itemNames[24][0] = "\u5e03\u9774"; // 布靴 (Cloth boots)
        itemNames[24][1] = "\u654f\u63771"; // 敏捷1
        itemStats[24][1] = 1;
        itemNames[25][0] = "\u76ae\u9774"; // 皮靴
        itemNames[25][1] = "\u654f\u63776";
        itemStats[25][1] = 6;
        itemNames[26][0] = "\u9a91\u58eb\u9774"; // 骑士靴
        itemNames[26][1] = "\u654f\u637716";
        itemStats[26][1] = 16;
        itemNames[27][0] = "\u9501\u94fe\u9774"; // 锁链靴
        itemNames[27][1] = "\u654f\u637732";
        itemStats[27][1] = 32;
        // ── Key items ──────────────────────────────────────────────────────
        itemNames[35][0] = "\u7389\u9732"; // 玉露 (Jade dew)
        // Rows 35 to 39 are key items: drawItemMenu lists them after the consumables with a
        // task-item tag, and they cannot be used or equipped.
        itemNames[35][1] = "\u5e08\u5085\u8981\u6536\u96c6\u7684"; // 师傅要收集的 (Master wants to collect)
        itemNames[36][0] = "\u4e95\u6c34"; // 井水
        itemNames[36][1] = "";
        itemNames[37][0] = "\u5927\u529b\u4e38"; // 大力丸
        itemNames[37][1] = "\u7528\u4ee5\u589e\u52a0\u4f53\u529b"; // 用以增加体力 (To increase stamina)
        itemNames[38][0] = "\u94a5\u5319"; // 钥匙 (Key)
        itemNames[38][1] = "";
        itemNames[39][0] = "\u4fe1"; // 信
        itemNames[39][1] = "";
        // Row 45 is the unequip entry; initNewGame gives it a stock of 1, so it always appears at
        // the end of the equipment list.
        itemNames[45][0] = "\u5378\u8f7d\u88c5\u5907"; // 卸载装备 (Unequip gear)
        itemNames[45][1] = "";
        // ── Stat table [row][slot], rows 3..24 ────────────────────────────
        enemyStats[3][0] = 125; enemyStats[3][1] = 3; enemyStats[3][2] = 1;
        enemyStats[3][3] = 2;   enemyStats[3][4] = 5; enemyStats[3][5] = 0;
        enemyStats[3][6] = 300; enemyStats[3][7] = 35; enemyStats[3][8] = 600;
        enemyStats[3][9] = 1;   enemyStats[3][10] = 5;
        enemyStats[4][0] = 30;  enemyStats[4][1] = 4; enemyStats[4][2] = 2;
        enemyStats[4][3] = 1;   enemyStats[4][4] = 9; enemyStats[4][5] = 11;
        enemyStats[4][6] = 20;  enemyStats[4][7] = 0; enemyStats[4][8] = 400;
        enemyStats[4][9] = 1;   enemyStats[4][10] = 120;
        enemyStats[5][0] = 80;  enemyStats[5][1] = 5; enemyStats[5][2] = 8;
        enemyStats[5][3] = 8;   enemyStats[5][4] = 7; enemyStats[5][5] = 3;
        enemyStats[5][6] = 250; enemyStats[5][7] = 0; enemyStats[5][8] = 350;
        enemyStats[5][9] = 2;   enemyStats[5][10] = 120;
        enemyStats[6][0] = 120; enemyStats[6][1] = 6; enemyStats[6][2] = 8;
        enemyStats[6][3] = 33;  enemyStats[6][4] = 9; enemyStats[6][5] = 6;
        enemyStats[6][6] = 15;  enemyStats[6][7] = 3; enemyStats[6][8] = 400;
        enemyStats[6][9] = 2;   enemyStats[6][10] = 124;
        enemyStats[7][0] = 120; enemyStats[7][1] = 8; enemyStats[7][2] = 8;
        enemyStats[7][3] = 8;   enemyStats[7][4] = 10;enemyStats[7][5] = 3;
        enemyStats[7][6] = 250; enemyStats[7][7] = 0; enemyStats[7][8] = 350;
        enemyStats[7][9] = 2;   enemyStats[7][10] = 120;
        enemyStats[8][0] = 50;  enemyStats[8][1] = 9; enemyStats[8][2] = 8;
        enemyStats[8][3] = 8;   enemyStats[8][4] = 15;enemyStats[8][5] = 3;
        enemyStats[8][6] = 250; enemyStats[8][7] = 0; enemyStats[8][8] = 350;
        enemyStats[8][9] = 2;   enemyStats[8][10] = 120;
        enemyStats[9][0] = 60;  enemyStats[9][1] = 13;enemyStats[9][2] = 8;
        enemyStats[9][3] = 8;   enemyStats[9][4] = 20;enemyStats[9][5] = 3;
        enemyStats[9][6] = 250; enemyStats[9][7] = 0; enemyStats[9][8] = 350;
        enemyStats[9][9] = 2;   enemyStats[9][10] = 120;
        enemyStats[10][0]= 80;  enemyStats[10][1]=15; enemyStats[10][2]=8;
        enemyStats[10][3]=8;    enemyStats[10][4]=25; enemyStats[10][5]=3;
        enemyStats[10][6]=250;  enemyStats[10][7]=0;  enemyStats[10][8]=350;
        enemyStats[10][9]=2;    enemyStats[10][10]=120;
        enemyStats[11][0]=120;  enemyStats[11][1]=20; enemyStats[11][2]=20;
        enemyStats[11][3]=15;   enemyStats[11][4]=25; enemyStats[11][5]=6;
        enemyStats[11][6]=15;   enemyStats[11][7]=3;  enemyStats[11][8]=400;
        enemyStats[11][9]=2;    enemyStats[11][10]=124;
        enemyStats[12][0]=250;  enemyStats[12][1]=40; enemyStats[12][2]=40;
        enemyStats[12][3]=25;   enemyStats[12][4]=200;enemyStats[12][5]=6;
        enemyStats[12][6]=15;   enemyStats[12][7]=3;  enemyStats[12][8]=400;
        enemyStats[12][9]=2;    enemyStats[12][10]=124;
        enemyStats[13][0]=90;   enemyStats[13][1]=35; enemyStats[13][2]=32;
        enemyStats[13][3]=38;   enemyStats[13][4]=30; enemyStats[13][5]=10;
        enemyStats[13][6]=15;   enemyStats[13][7]=3;  enemyStats[13][8]=400;
        enemyStats[13][9]=4;    enemyStats[13][10]=100;
        enemyStats[14][0]=90;   enemyStats[14][1]=46; enemyStats[14][2]=28;
        enemyStats[14][3]=45;   enemyStats[14][4]=35; enemyStats[14][5]=18;
        enemyStats[14][6]=20;   enemyStats[14][7]=2;  enemyStats[14][8]=400;
        enemyStats[14][9]=5;    enemyStats[14][10]=100;
        enemyStats[15][0]=120;  enemyStats[15][1]=50; enemyStats[15][2]=30;
        enemyStats[15][3]=48;   enemyStats[15][4]=12; enemyStats[15][5]=18; enemyStats[15][7]=38; enemyStats[15][8]=500;
        // [15][5] was given 18 on the line above and is overwritten here with 12, so 12 is the
        // value in effect.
        enemyStats[15][5]=12;   enemyStats[15][6]=15; enemyStats[15][9]=5; enemyStats[15][10]=100;
        enemyStats[16][0]=150;  enemyStats[16][1]=60; enemyStats[16][2]=56;
        enemyStats[16][3]=55;   enemyStats[16][4]=45; enemyStats[16][5]=39;
        enemyStats[16][6]=250;  enemyStats[16][7]=4;  enemyStats[16][8]=300;
        enemyStats[16][9]=6;    enemyStats[16][10]=100;
        enemyStats[17][0]=120;  enemyStats[17][1]=88; enemyStats[17][2]=42;
        enemyStats[17][3]=58;   enemyStats[17][4]=55; enemyStats[17][5]=3;
        enemyStats[17][6]=300;  enemyStats[17][7]=5;  enemyStats[17][8]=400;
        enemyStats[17][9]=6;    enemyStats[17][10]=100;
        enemyStats[18][0]=600;  enemyStats[18][1]=110;enemyStats[18][2]=75;
        enemyStats[18][3]=62;   enemyStats[18][4]=800;enemyStats[18][5]=3;
        enemyStats[18][6]=350;  enemyStats[18][7]=11; enemyStats[18][8]=15;
        enemyStats[18][9]=7;    enemyStats[18][10]=100;
        enemyStats[19][0]=200;  enemyStats[19][1]=110;enemyStats[19][2]=80;
        enemyStats[19][3]=70;   enemyStats[19][4]=16; enemyStats[19][5]=3;
        enemyStats[19][6]=400;  enemyStats[19][7]=4;  enemyStats[19][8]=400;
        enemyStats[19][9]=7;    enemyStats[19][10]=100;
        enemyStats[20][0]=210;  enemyStats[20][1]=135;enemyStats[20][2]=95;
        enemyStats[20][3]=79;   enemyStats[20][4]=17; enemyStats[20][5]=24;
        enemyStats[20][6]=30;   enemyStats[20][7]=3;  enemyStats[20][8]=400;
        enemyStats[20][9]=8;    enemyStats[20][10]=100;
        enemyStats[21][0]=220;  enemyStats[21][1]=155;enemyStats[21][2]=108;
        enemyStats[21][3]=89;   enemyStats[21][4]=18; enemyStats[21][5]=3;
        enemyStats[21][6]=400;  enemyStats[21][7]=5;  enemyStats[21][8]=200;
        enemyStats[21][9]=10;   enemyStats[21][10]=100;
        enemyStats[22][0]=250;  enemyStats[22][1]=188;enemyStats[22][2]=138;
        enemyStats[22][3]=100;  enemyStats[22][4]=20; enemyStats[22][5]=23;
        enemyStats[22][6]=40;   enemyStats[22][7]=3;  enemyStats[22][8]=300;
        enemyStats[22][9]=12;   enemyStats[22][10]=100;
        // Row 23 has 1500 stamina; row 24 has 9999, gives 1000 experience and has no drops, since
        // its columns 5 to 8 are 0.
        enemyStats[23][0]=1500; enemyStats[23][1]=220;enemyStats[23][2]=150;
        enemyStats[23][3]=120;  enemyStats[23][4]=30; enemyStats[23][5]=3;
        enemyStats[23][6]=100;  enemyStats[23][7]=5;  enemyStats[23][8]=800;
        enemyStats[23][9]=10;   enemyStats[23][10]=100;
        enemyStats[24][0]=9999; enemyStats[24][1]=350;enemyStats[24][2]=200;
        enemyStats[24][3]=130;  enemyStats[24][4]=1000;enemyStats[24][5]=0;
        enemyStats[24][6]=0;    enemyStats[24][7]=0;  enemyStats[24][8]=0;
        enemyStats[24][9]=15;   enemyStats[24][10]=100;
        // ── Experience-to-next-level table ─────────────────────────────────
        // Each increment grows by ~20% of the previous increment
        expTable[0] = 16;
        attacker = expTable[0];
        // Worked through: expTable[0] is 16 and the increments are 19, 22 and 26, so entries 1 to
        // 3 are 35, 57 and 83. attacker carries the increment between passes and is left holding
        // the last one.
        for (index = 1; index < 50; index++) {
            attacker += attacker * 2 / 10;
            expTable[index] = expTable[index - 1] + attacker;
        }
    }

    /**
     * Resets the party and inventory for a new game: hero 0 in the party at level 1, heroes 1 and
     * 2 absent, every stock cleared except the starting items, and every event flag zeroed.
     * drawTitle calls it when the prologue closes. Item values in column 1 up to row 45 are left
     * as initTables set them.
     */
    private void initNewGame() {
        if (guardKey0 != hashString(stringTable[0]) - keyBase)
            return;
        // Column 0 is 1 only for hero 0, so only hero 0 is in the party at the start.
        heroStats[0][0] = 1;
        heroStats[0][1] = 1;
        heroStats[0][2] = 30;  heroStats[0][3] = 40;
        heroStats[0][4] = 30;  heroStats[0][5] = 40;
        // Hero 0 starts with attack 25, defence 7, agility 5 and martial arts 4. Columns 10 to 15
        // are added to columns 4 to 9 on each level-up, so this hero gains 3 stamina, 2 energy, 3
        // attack, 2 defence, 1 agility and 1 martial arts per level.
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
        // Columns 26 to 28 are the costs and 29 to 31 the powers of skills 23 to 25, read as
        // action + 3 and action + 6: hero 0's first skill costs 6 energy and has power 25.
        heroStats[0][26]= 6;   heroStats[0][27]= 10;
        heroStats[0][28]= 18;  heroStats[0][29]= 25;
        heroStats[0][30]= 40;  heroStats[0][31]= 60;

        // Hero 1 starts outside the party; menus and battles test column 0 to decide whether it is
        // shown.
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

        // Indices 0 to 2 are written, so heroExp needs at least three entries.
        heroExp[0] = 0;
        heroExp[1] = 0;
        heroExp[2] = 0;

        for (index = 0; index < itemStats.length; index++) {
            itemStats[index][0] = 0;
            // Rows 46 and above get value 1, so every equipment multiplier read by applyItemStats,
            // playTurn and resolveAction starts at 1.
            if (index > 45) {
                itemStats[index][0] = 0;
                itemStats[index][1] = 1;
            }
        }
        itemStats[45][0] = 1;
        // This clears the first 200 entries, so eventFlags must hold at least 200.
        for (index = 0; index < 200; index++) {
            eventFlags[index] = 0;
        }
        // Starting stock: 10 of item 0, 10 of item 3, one each of items 12 and 19, and three of
        // item 24. Nothing is worn yet, since columns 20 to 22 were set to 0 above.
        itemStats[0][0] = 10;
        itemStats[3][0] = 10;
        itemStats[12][0] = 1;
        itemStats[19][0] = 1;
        itemStats[24][0] = 3;
        itemStats[35][0] = 0;
    }

    /**
     * Game constructor: allocates every table, fixes the screen at 240 by 320, starts the game
     * thread with this canvas as its Runnable and creates the GameEngine. Tables that initTables
     * fills are only allocated here.
     */
    public GameScreen(final GameMidlet gameMidlet) {
        this.mode = MODE_LOGO;
        this.gameState = 0;
        this.eventRunning = false;
        this.dialogActive = false;
        this.inputLocked = false;
        this.pendingKey = 0;
        this.introText = "\u6e38\u620f\u7b80\u4ecb\n\u5728\u8fdc\u53e4\u7684\u5188\u6bd4\u4e9a\u5927\n\u9646,\u518d\u7ecf\u8fc7\u4e86\u957f\u8fbe50\n\u5e74\u7684\u6218\u4e71\u540e,\u5927\u9646\u4e2d\n\u7684\u5404\u4e2a\u738b\u56fd\u9010\u6e10\u7a33\n\u5b9a\u4e0b\u6765\u4e86,\u4eba\u4eec\u8fce\u6765\n\u4e86\u96be\u5f97\u7684\u548c\u5e73\u65f6\u671f.\n\u4f46\u5728\u8fd9\u4e2a\u65f6\u671f,\u5404\u4e2a\n\u738b\u56fd\u90fd\u5728\u6084\u6084\u7684\u79ef\n\u805a\u519b\u529b,\u5bf9\u672a\u6765\u7684\u6218\n\u4e89\u4f5c\u597d\u51c6\u5907\n\n\u64cd\u4f5c\u8bf4\u660e\n\u5de6\u8f6f\u952e \u7cfb\u7edf\u83dc\u5355\n\u53f3\u8f6f\u952e \u6e38\u620f\u83dc\u5355\n\u6570\u5b57\u952e5 \u786e\u5b9a\n\u6570\u5b57\u952e2  \u4e0a\n\u6570\u5b57\u952e8  \u4e0b\n\u6570\u5b57\u952e4 \u5de6\n\u6570\u5b57\u952e6  \u53f3\n\u6570\u5b57\u952e3\u67e5\u770b\u4efb\u52a1";
        this.copyrightText = "\u7248\u6743\u4fe1\u606f\u4e3a:\n\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\n\u5ba2\u6237\u7535\u8bdd\uff1a0000--0000000\n\u5ba2\u6237\u90ae\u7bb1\uff1asupport@studio.example";
        this.prologueText = "\u5267\u60c5\u4ecb\u7ecd\uff1a\n\u5728\u8fdc\u53e4\u7684\u5188\u6bd4\u4e9a\u5927\n\u9646,\u518d\u7ecf\u8fc7\u4e86\u957f\u8fbe50\n\u5e74\u7684\u6218\u4e71\u540e,\u5927\u9646\u4e2d\n\u7684\u5404\u4e2a\u738b\u56fd\u9010\u6e10\u7a33\n\u5b9a\u4e0b\u6765\u4e86,\u4eba\u4eec\u8fce\u6765\n\u4e86\u96be\u5f97\u7684\u548c\u5e73\u65f6\u671f.\n\u4f46\u5728\u8fd9\u4e2a\u65f6\u671f,\u5404\u4e2a\n\u738b\u56fd\u90fd\u5728\u6084\u6084\u7684\u79ef\n\u805a\u519b\u529b,\u5bf9\u672a\u6765\u7684\u6218\n\u4e89\u4f5c\u597d\u51c6\u5907";
        this.endingText = "\u4e3a\u4ec0\u4e48\u6253\u8d25\u4e86\u5927\u5deb\u5e08\u4ee5\u540e\u6211\u5374\u4e00\u70b9\u4e5f\u9ad8\u5174\u4e0d\u8d77\u6765\uff0c\u4ed6\u7684\u8bdd\u603b\u662f\u53cd\u590d\u7684\u5728\u8111\u6d77\u4e2d\u51fa\u73b0\u3002\u6211\u5728\u60f3\uff0c\u4ed6\u6240\u8bf4\u7684\u4e8b\u5b9e\u662f\u4ec0\u4e48\u610f\u601d\u3002\u6211\u8ff7\u832b\u4e86\uff0c\u8ba4\u4e0d\u6e05\u771f\u5b9e\u662f\u4ec0\u4e48\uff0c\u5230\u5e95\u4ec0\u4e48\u53c8\u662f\u6240\u8c13\u7684\u771f\u5b9e\uff1f\n\n\u6e38\u620f\u7ed3\u675f\u4e86\uff01";
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.mapTiles = null;
        this.blockGrid = null;
        this.overlayTiles = null;
        // Five entries, the number loadLevel reads for every map.
        this.encounterMonsterIds = new byte[5];
        this.encounterRate = 0;
        this.events = null;
        this.activeEventIndex = -1;
        this.eventCount = 0;
        // Rows are indexed by monster id, and the first three are empty, so ids 0 to 2 have no
        // frame data. This table, enemyFixedParts, enemyBobbingParts and both large tables all hold
        // 25 rows, one per id, so a new monster needs a row added to each at the same position.
        this.enemyShadowSizes = new byte[][] { new byte[0], new byte[0], new byte[0], { 19, 0 }, { 33, 0 }, { 39, 16 }, { 32, 11 }, { 24, 7 }, { 34, 7 }, { 35, 7 }, { 29, 7 }, { 77, 7 }, { 32, 6 }, { 28, 6 }, { 80, 11 }, { 32, 11 }, { 51, 9 }, { 28, 6 }, { 28, 6 }, { 24, 6 }, { 24, 6 }, { 29, 8 }, { 23, 8 }, { 33, 8 }, { 33, 7 } };
        this.enemyFixedParts = new int[][] { new int[0], new int[0], new int[0], { -40, -28, 0, -9, 26, 30 }, { -49, -43, 0, -4, 41, 40 }, { -153, -43, 0, -6, 34, 40 }, { -248, -43, 0, -4, 41, 40 }, { -59, -60, 0, -4, 41, 60 }, { -180, -60, 0, -8, 34, 60 }, { -284, -60, 0, -6, 38, 60 }, { -71, -49, 0, -6, 38, 50 }, { -188, -49, 0, -6, 49, 50 }, { -286, -49, 0, -6, 32, 50 }, { -78, -60, 0, -4, 34, 60 }, { -214, -60, 0, -4, 64, 60 }, { -347, -60, 0, -4, 34, 60 }, { -84, -58, 0, -4, 50, 58 }, { -206, -58, 0, -4, 57, 58 }, { -330, -58, 0, -4, 34, 58 }, { -39, -41, -2, -14, 27, 18 }, { -39, -41, -2, -14, 27, 18 }, { -7, -35, 3, -9, 26, 13 }, new int[0], { -6, -47, 4, -8, 26, 13 }, { -23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26 } };
        this.enemyBobbingParts = new int[][] { new int[0], new int[0], new int[0], { -40, -28, 0, -24, 26, 30 }, { -49, -43, 0, -43, 41, 40 }, { -153, -43, 0, -43, 34, 40 }, { -248, -43, 0, -43, 41, 40 }, { -59, -60, 0, -60, 41, 60 }, { -180, -60, 0, -60, 34, 60 }, { -284, -60, 0, -60, 38, 60 }, { -71, -49, 0, -49, 38, 50 }, { -188, -49, 0, -49, 49, 50 }, { -286, -49, 0, -49, 32, 50 }, { -78, -60, 0, -60, 34, 60 }, { -214, -60, 0, -60, 64, 60 }, { -347, -60, 0, -60, 34, 60 }, { -84, -58, 0, -58, 50, 58 }, { -206, -58, 0, -58, 57, 58 }, { -330, -58, 0, -58, 34, 58 }, { 1, -33, 1, -33, 37, 19 }, { -36, -30, 1, -30, 27, 16 }, { -18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10 }, { -8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26 }, { 8, -34, 8, -34, 18, 26 }, { 20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26 } };
        // Four rows, one per pose; drawUnit reads only column 0 of each.
        this.heroShadowSizes = new byte[][] { { 27, 6 }, { 26, 7 }, { 29, 6 }, new byte[2] };
        // Ten rows, indexed pose * 3 + hero, so poses 0 to 2 have a row for each hero and pose 3
        // only for hero 0.
        this.heroFixedParts = new int[][] { { 0, -42, 0, -6, 32, 34 }, { -65, -42, 0, -7, 33, 34 }, { -85, -26, 0, -7, 19, 13 }, { -32, -48, 0, -48, 35, 48 }, { -100, -48, 0, -48, 32, 48 }, { -52, -32, 0, -32, 32, 32 }, { 0, -42, 0, -6, 19, 12 }, { -64, -42, 0, -7, 32, 13 }, { -85, -26, 0, -7, 19, 13 }, { 55, -31, 5, -11, 15, 27 } };
        // Nine rows; rows 4 to 8 are empty arrays, so those pose and hero combinations draw no
        // bobbing parts.
        this.heroBobbingParts = new int[][] { { 0, -42, 0, -42, 32, 40 }, { -65, -42, 0, -42, 33, 40 }, { -85, -26, 0, -26, 19, 19 }, { -25, -48, 0, -48, 35, 35 }, new int[0], new int[0], new int[0], new int[0], new int[0] };
        this.heroX = 0;
        this.heroY = 0;
        this.stepOffsetX = 0;
        this.stepOffsetY = 0;
        this.moveState = 1;
        this.heroFacing = 4;
        this.stepFrame = 0;
        this.expTable = new int[50];
        this.eventFlags = new byte[200];
        // Party arrays are sized for three members, as are heroExp, heroNames, enemySlots and
        // actionQueue, matching animStep. Raising animStep above 3 means growing all of them.
        this.heroStats = new short[3][32];
        this.heroExp = new int[3];
        this.heroNames = new String[3];
        this.skillNames = new String[2][6];
        // 70 rows; saveGame writes column 0 of every row and column 1 only for rows above 45.
        this.itemStats = new short[70][2];
        this.itemNames = new String[46][2];
        this.enemyStats = new short[26][11];
        this.frameDelay = 0L;
        this.slowFrameRate = false;
        this.mainMenuCursor = 0;
        // Five entries; drawTitle wraps mainMenuCursor at 4 and maps entry i to gameState i + 1.
        this.mainMenuItems = new String[] { "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9", "\u5173\u4e8e\u6e38\u620f", "\u9000\u51fa\u6e38\u620f" };
        this.messagePage = 0;
        this.messageScroll = 0;
        this.transitionProgress = 0;
        // Sixteen names, indexed by currentMapId - 1.
        this.locationNames = new String[] { "\u683c\u5170\u7279\u6751", "\u4ea1\u7075\u5893\u5730", "\u4ea1\u7075\u5893\u7a74", "\u5893\u5730\u6d1e\u7a74", "\u7cbe\u7075\u68ee\u6797", "\u7cbe\u7075\u68ee\u6797\u6df1\u5904", "\u7cbe\u7075\u6751", "\u6697\u9ed1\u68ee\u6797\u4e00", "\u6697\u9ed1\u68ee\u6797\u4e8c", "\u6697\u9ed1\u68ee\u6797\u4e09", "\u9053\u6797\u683c\u9547", "\u9053\u6797\u683c\u9547\u5c0f\u9053", "\u708e\u9f99\u57ce\u5821\u5e7f\u573a", "\u796d\u575b\u5bc6\u9053\u4e00", "\u796d\u575b\u5bc6\u9053\u4e8c", "\u796d\u575b\u5bc6\u9053\u4e09" };
        this.walkTargetReached = false;
        this.autoWalkMode = 0;
        this.saveNoticeFrames = 0;
        this.noSaveNoticeFrames = 0;
        this.noSaveNoticeDone = 1;
        this.showSaveNotice = false;
        this.questOpenedFromMenu = false;
        this.menuCursor = 0;
        // Six entries, matching menuCursor's modulo 6 and the six cases in drawGameMenu.
        this.gameMenuItems = new String[] { "\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u5e2e\u52a9", "\u67e5\u770b\u4efb\u52a1", "\u56de\u4e3b\u83dc\u5355" };
        this.questText = "";
        this.viewTileX = 0;
        this.viewTileY = 0;
        this.drawX = 0;
        this.drawY = 0;
        this.activeUnit = 0;
        this.detailMenuChoice = 0;
        this.slideOffset = 0;
        // 3 is the resting layout, so the detail page first shows the buttons without a rotation.
        this.animStep = 3;
        this.cursorFrameIndex = 0;
        this.equipSlot = 0;
        this.equipMenuStage = 0;
        this.equipListScroll = 0;
        this.equipListCursor = 0;
        // Labels of equipment slots 0, 1 and 2, which map to heroStats columns 20, 21 and 22.
        this.bodyParts = new String[] { "\u8eab", "\u624b", "\u8db3" };
        this.itemScroll = 0;
        this.itemSelect = 0;
        this.chosenItemOrSkill = 0;
        this.skillCursor = 0;
        // Room for three heroes and three enemies.
        this.turnOrder = new byte[6];
        this.actionQueue = new byte[3][2];
        this.turnOrderLength = 0;
        this.turnIndex = 0;
        this.enemySlots = new short[3][6];
        // Six x,y pairs, one per column of enemySlots, which also has six entries per member.
        this.positions = new short[][] { { 144, 107 }, { 129, 187 }, { 144, 217 }, { 35, 132 }, { 5, 155 }, { 35, 178 } };
        this.battleOutcome = 0;
        this.escapeBlocked = false;
        this.escaped = false;
        this.failFrames = 0;
        this.targetCursor = 0;
        this.commandKind = 0;
        // Starts at -1, outside every array index, as activeEventIndex does.
        this.enemyTarget = -1;
        this.targetDefeated = 0;
        // Four pairs, indexed by fireEffectFrame 0 to 3.
        this.effectPositions = new int[][] { new int[2], new int[2], new int[2], new int[2] };
        this.bobFrame = 0;
        this.battleMenuCursor = 0;
        this.battleMenuItems = new String[] { "\u653b\u51fb", "\u9b54\u6cd5", "\u7269\u54c1", "\u9003\u8dd1", "\u91cd\u7f6e" };
        // Same list as battleMenuItems without its fourth entry. A battleMenuCursor of 3 names a
        // different command in each list, and 4 is out of range here, so index handling must know
        // which list is shown.
        this.noFleeCommands = new String[] { "\u653b\u51fb", "\u9b54\u6cd5", "\u7269\u54c1", "\u91cd\u7f6e" };
        this.mapLoadStage = 0;
        this.lastMapCell = new byte[3];
        this.messageText = "";
        // Starting line width of the message box, used until a portrait message sets 6.
        this.charsPerLine = 7;
        this.enemyAttackFixedParts = new int[][] { new int[0], new int[0], new int[0], { 0, -34, 0, -9, 40, 40 }, { 0, -43, 0, -13, 49, 49 }, { -90, -43, 0, -13, 63, 49 }, { -188, -43, 0, -9, 60, 49 }, { 0, -60, 0, -4, 60, 66 }, { -102, -60, 0, -8, 78, 66 }, { -215, -60, 0, -4, 69, 66 }, { 0, -49, 0, -6, 71, 50 }, { -109, -49, 0, -6, 78, 50 }, { -237, -49, 0, -6, 49, 50 }, { 0, -60, 0, -4, 78, 66 }, { -113, -60, 0, -4, 102, 66 }, { -278, -60, 0, -4, 70, 66 }, { 0, -58, 0, -4, 84, 64 }, { -192, -58, 0, -4, 75, 64 }, { -262, -58, 0, -4, 68, 64 }, { -39, -41, -2, -14, 27, 18 }, { -39, -41, -2, -14, 27, 18 }, { -7, -35, 3, -9, 26, 13 }, new int[0], { -6, -47, 4, -8, 26, 13 }, { -23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10, 26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26 } };
        this.enemyAttackBobbingParts = new int[][] { new int[0], new int[0], new int[0], { 0, -34, 0, -24, 40, 40 }, { 0, -43, 0, -43, 49, 49 }, { -90, -43, 0, -43, 63, 49 }, { -188, -43, 0, -43, 60, 49 }, { 0, -60, 0, -60, 60, 66 }, { -102, -60, 0, -60, 78, 66 }, { -215, -60, 0, -60, 69, 66 }, { 0, -49, 0, -49, 71, 55 }, { -109, -49, 0, -49, 78, 55 }, { -237, -49, 0, -49, 49, 55 }, { 0, -60, 0, -60, 78, 66 }, { -113, -60, 0, -60, 102, 66 }, { -278, -60, 0, -60, 70, 66 }, { 0, -58, 0, -58, 84, 64 }, { -192, -58, 0, -58, 75, 64 }, { -262, -58, 0, -58, 68, 64 }, { 1, -33, 1, -33, 37, 19 }, { -36, -30, 1, -30, 27, 16 }, { -18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10 }, { -8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26 }, { 8, -34, 8, -34, 18, 26 }, { 20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26 } };

        setFullScreenMode(true);
        gameRunning = true;
        // 8888 is the no-key value every handler tests for.
        this.pendingKey = 8888;
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.heroX = 3;
        this.heroY = 3;
        this.stepOffsetX = 0;
        this.stepOffsetY = 0;
        this.moveState = 1;
        // Overrides the heroFacing of 4 assigned above. The game starts on map 0 at position 3,3
        // with state 1.
        this.heroFacing = 1;
        this.stepFrame = 0;
        // Fixed 240x320 layout rather than the canvas's reported size. Both divide by 16 evenly,
        // so widthInTiles is 15 and heightInTiles is 20, with no extra partial tile.
        screenHeight = 320;
        screenWidth = 240;
        // number of 16-pixel tiles needed to cover the screen, rounded up
        heightInTiles = screenHeight % 16 == 0 ? screenHeight / 16 : screenHeight / 16 + 1;
        widthInTiles = screenWidth % 16 == 0 ? screenWidth / 16 : screenWidth / 16 + 1;
        // With heroX six tiles past viewTileX, drawHeroAndOverlay puts the hero at x (6 - 1) * 16
        // = 80, column 5 of the screen; the row works the same way with 6 + 1.
        heroViewColumn = 5;
        heroViewRow = 6;
        defaultFont();
        // run takes the game-loop branch only if cursor is already 1 or more, which enableLevel
        // sets when the splash ends.
        new Thread(this).start();
        this.game = new GameEngine(gameMidlet);
        this.game.logic.init();
    }

    /**
     * Called by the system for each repaint. During the splash it only decodes one stringTable
     * entry and centres the splash image. Afterwards it lets the engine's menu draw first and end
     * the frame, opens engine menus on the engine key, applies the two menu results, draws the
     * scene through drawScene and overlays a hint in the corner.
     */
    public final void paint(Graphics g) {
        if (cursor < 1) {
            // decode one string table entry per frame while the splash is shown
            if (decodeIndex < 20) {
                // Each entry is decoded in place once; after twenty paints decodeIndex stops
                // further calls so no entry is decoded twice.
                stringTable[decodeIndex] = decodeString(stringTable[decodeIndex]);
                decodeIndex++;
            }
            g.setColor(0x0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            if (offscreen != null) {
                // Centred on the canvas's reported size, unlike the game screens, which use the
                // fixed 240 by 320.
                g.drawImage(offscreen, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            return;
        }
        // Menu 5 opens automatically once itemStats[14][0] is 1. Setting its state to 1 keeps it
        // from reopening.
        if (game.menu.getState(0x0005) == 0 && itemStats[0x000e][0x0000] == 1) {
            game.menu.open(0x0005);
            game.menu.setState(0x0005, 1);
        }
        if (game.menu != null && game.menu.draw(g)) {
            return;
        }
        if (mode == MODE_BATTLE) {
            // GameEngine.keyMask opens engine menu 4 in battle and menu 3 on the map; the key is
            // then consumed so the same press does not open it again.
            if (Input.isPressed(GameEngine.keyMask)) {
                game.menu.open(0x0004);
                Input.consume(GameEngine.keyMask);
            }
        } else if (mode == MODE_GAME && Input.isPressed(GameEngine.keyMask)) {
            game.menu.open(0x0003);
            Input.consume(GameEngine.keyMask);
        }
        // A result from menu 3 refills the stamina of heroes 0 and 1 to their maximum when they
        // are in the party; hero 2 is not included.
        if (game.menu.checkFlag(0x0003, true)) {
            if (heroStats[0x0000][0x0000] == 1) {
                heroStats[0x0000][0x0002] = heroStats[0x0000][0x0004];
            }
            if (heroStats[0x0001][0x0000] == 1) {
                heroStats[0x0001][0x0002] = heroStats[0x0001][0x0004];
            }
        }
        // A result from menu 4 raises heroes 0 and 1 one level each, when in the party and
        // standing, without needing experience.
        if (game.menu.checkFlag(0x0004, true)) {
            String text = "";
            // index and colIndex are fields used as loop counters, so their values persist after
            // these loops.
            for (index = 0x0000; index < 2; index++) {
                if (heroStats[index][0x0000] > 0 && heroStats[index][0x0002] > 0) {
                    // heroExp is set to the threshold of the current level: a level 1 hero gets
                    // expTable[0], 16, and then rises to level 2.
                    heroExp[index] = expTable[heroStats[index][0x0001] - 1];
                    if (heroStats[index][0x0001] < 50) {
                        heroStats[index][0x0001]++;
                        // Adds growth columns 10 to 15 to columns 4 to 9, then refills stamina and
                        // energy to the new maximums.
                        for (colIndex = 0x0004; colIndex < 10; colIndex++) {
                            heroStats[index][colIndex] += heroStats[index][colIndex + 6];
                        }
                        for (colIndex = 0x0002; colIndex < 4; colIndex++) {
                            heroStats[index][colIndex] = heroStats[index][colIndex + 2];
                        }
                        text = new StringBuffer(String.valueOf(text)).append(heroNames[index]).append("等级上升至").append(heroStats[index][0x0001]).append("级！").toString();
                        // Skills are learned at levels 5, 14 and 23. They set flag columns 23, 24
                        // and 25 and name skillNames entries 0, 2 and 4, index (level/9) * 2.
                        if (heroStats[index][0x0001] % 9 == 5 && heroStats[index][0x0001] < 24) {
                            heroStats[index][23 + heroStats[index][0x0001] / 9] = 1;
                            text = new StringBuffer(String.valueOf(text)).append(heroNames[index]).append("学会").append(skillNames[index][heroStats[index][0x0001] / 9 << 1]).append("！").toString();
                        }
                    }
                    // Each levelled hero gets its own appendText, which adds to the open message
                    // box rather than replacing it.
                    appendText(text, -1);
                    text = "";
                }
            }
        }
        drawScene(g);
        g.setClip(0x0000, 0x0000, screenWidth, screenHeight);
        g.setColor(0xff0000);
        setSmallFont(g);
        // The corner hint names what the engine key does in the current mode; it is drawn after
        // the scene so it stays on top.
        if (mode == MODE_BATTLE) {
            g.setColor(255, 0, 0);
            g.drawString("按0键升级", 2, 2, Graphics.TOP | Graphics.LEFT);
        } else if (mode == MODE_GAME) {
            g.setColor(255, 0, 0);
            g.drawString("按0键恢复", 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Thread body for both phases. With cursor below 1 it drives the splash: it repaints until
     * keyBase reaches endTime, then sets cursor to 1 and runs the MIDlet's initApp and startGame.
     * Otherwise it fills the tables and runs the game loop until gameRunning is cleared, then
     * destroys the app.
     */
    public final void run() {
        if (cursor < 1) {
            while (keyBase < endTime) {
                // Splash frames only count while the canvas is shown, so keyBase stops growing
                // while another screen is on top.
                if (isShown()) {
                    long startTime = System.currentTimeMillis();
                    doNothing();
                    repaint();
                    serviceRepaints();
                    int spent = (int) (System.currentTimeMillis() - startTime);
                    // A frame shorter than bufferSize sleeps for the rest: a 10 ms paint sleeps 54
                    // ms. keyBase grows by bufferSize either way, so 2048 is reached after 32
                    // shown frames.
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
            // If runMidletHooks throws, the exception is swallowed and the thread ends.
            enableLevel();
            try {
                runMidletHooks();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            // initTables needs the arrays allocated by the GameMidlet constructor, and it runs
            // before the first frame reads them.
            initTables();
            mode = MODE_LOGO;
            gameState = 0;
            while (gameRunning) {
                try {
                    refreshFrame();
                    // The target frame time is 60 ms. Example: a frame that took 45 ms sleeps 15
                    // ms. A frame of 60 ms or more still sleeps 20 ms, and once slowFrameRate is set
                    // the sleep is a fixed 80 ms.
                    frameDelay = 60 - (System.currentTimeMillis() - frameStartTime);
                    if (frameDelay <= 0) frameDelay = 20;
                    Thread.sleep(slowFrameRate ? 80 : frameDelay);
                    frameStartTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    // An exception in one frame is printed and the loop goes on with the next
                    // frame.
                    ex.printStackTrace();
                }
            }
            // destroyApp(true) runs only when GameMidlet.instance has been set.
            if (GameMidlet.instance != null) {
                GameMidlet.instance.destroyApp(true);
            }
        }
    }

    /**
     * Called by the system when the canvas is hidden. The first hide after the splash moves cursor
     * from 1 to 2; every other cursor test in this class is either below 1 or at least 1, so 2
     * behaves like 1.
     */
    public final void hideNotify() {
        if (guardKey14 != hashString(stringTable[14]) - keyBase) {
            return;
        }
        if (cursor == 1) {
            cursor++;
            return;
        }
    }

    /**
     * serviceRepaints blocks until the pending paint has run, so each loop pass draws its frame
     * before run measures the delay.
     */
    private void refreshFrame() {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        repaint();
        serviceRepaints();
    }

    /**
     * Draws one frame: the current mode's screen, then the running event above it, then the
     * message box on top of both.
     */
    private void drawScene(Graphics g) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) {
            return;
        }
        // Every frame starts with the small static-text font, which the mode drawers use unless
        // they set another.
        g.setFont(Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // While a message box is up, the key is parked in savedKey. 8888, the value used
        // everywhere for "no key", is then what the mode drawers see, so they ignore input. The
        // key is restored afterwards so the message box can consume it.
        if (dialogActive) {
            savedKey = pendingKey;
            pendingKey = 8888;
        }
        switch (mode) {
            case MODE_LOGO:
                loadAssets(g);
                break;
            case MODE_MENU:
                drawTitle(g);
                break;
            case MODE_GAME:
                runFieldMode(g);
                break;
            case MODE_BATTLE:
                runBattleMode(g);
                break;
        }
        // The event is drawn after the mode's scene, so its graphics cover the map or battle.
        if (eventRunning) {
            events[activeEventIndex].draw(this, g);
        }
        if (dialogActive) {
            if (savedKey != 8888) {
                pendingKey = savedKey;
            }
            // handleDialogKey runs before drawMessage, so a page change shows in the same frame.
            handleDialogKey();
            drawMessage(g);
            savedKey = 8888;
        }
    }

    /**
     * Splash sequence for MODE_LOGO, one case per call: gameState++ picks the case and advances,
     * so four frames run cases 0 to 3 in order. Case 0 shows the first logo, 1 loads field sprites
     * and fonts, 2 loads menu and battle art and shows the second logo after the first has been up
     * 1.5 s, and 3 waits another 1.5 s and enters the title menu. Errors are swallowed, so a
     * failed load leaves that field and the later ones in its case unchanged.
     */
    private void loadAssets(Graphics g) {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) {
            return;
        }
        switch (gameState++) {
            case 0x0000:
                try {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(16777215);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    logoImage = Image.createImage("/logo1.png");
                    // Shift binds looser than minus, so this is (screenWidth - width) / 2,
                    // centring the logo: a 100 px logo on 240 px lands at x 70.
                    g.drawImage(logoImage, screenWidth - logoImage.getWidth() >> 1, screenHeight - logoImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    logoShownTime = currentTime();
                } catch (Exception e) {
                }
                break;
            case 0x0001:
                try {
                    logoImage = null;
                    heroSprite = Image.createImage("/role.png");
                    npcTileSheet = Image.createImage("/npc.png");
                    headImage = Image.createImage("/head.png");
                    loadImages();
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case 0x0002:
                try {
                    logoImage = null;
                    partySpriteSheet = Image.createImage("/5.png");
                    hitEffectSprite = Image.createImage("/m2.png");
                    fireImage = Image.createImage("/fire.png");
                    fire2Image = Image.createImage("/fire2.png");
                    fire3Image = Image.createImage("/fire3.png");
                    cursorFrames = Image.createImage("/firecon.png");
                    menuBackground = Image.createImage("/bg.png");
                    inactiveRowImage = Image.createImage("/bg0.png");
                    activeRowImage = Image.createImage("/bg1.png");
                    screenFrameImage = Image.createImage("/screen.png");
                    dialogImage = Image.createImage("/dialog.png");
                    bottomBar = Image.createImage("/dialog1.png");
                    buttonImage = Image.createImage("/button.png");
                    buttonNormalImage = Image.createImage("/button0.png");
                    buttonPressedImage = Image.createImage("/button1.png");
                    battleBackground = Image.createImage("/fightback.png");
                    upFrameImage = Image.createImage("/upframe.png");
                    downFrameImage = Image.createImage("/downframe.png");
                    System.gc();
                    try {
                        // The sleep runs inside paint, so the first logo stays on screen until
                        // 1500 ms after logoShownTime; if loading already took longer, there is no
                        // sleep.
                        if (1500L - (currentTime() - logoShownTime) > 0) {
                            Thread.sleep(1500L - (currentTime() - logoShownTime));
                        }
                    } catch (Exception e) {
                    }
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    logoImage = Image.createImage("/logo2.png");
                    g.drawImage(logoImage, screenWidth - logoImage.getWidth() >> 1, screenHeight - logoImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    logoShownTime = currentTime();
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case 0x0003:
                try {
                    logoImage = null;

                    System.gc();
                    // Switches to the title; the next paint runs drawTitle in state 0 with the
                    // cursor on the first entry.
                    mode = MODE_MENU;
                    gameState = 0;
                    mainMenuCursor = 0;
                    if (1500L - (currentTime() - logoShownTime) > 0) {
                        Thread.sleep(1500L - (currentTime() - logoShownTime));
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Title screens for MODE_MENU. State 0 slides in the name plate and handles the one-button
     * menu; entry i confirmed moves to state i + 1, so a new game passes state 1 into the prologue
     * in state 6, continue tries loadGame, help and about show text, and quit clears gameRunning.
     * State 7 shows endingText, which loadLevel selects for map numbers above 16.
     */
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
                // The title images are loaded on the first frame they are needed and kept
                // afterwards.
                if (titleBackground == null) {
                    try {
                        titleBackground = Image.createImage("/title.png");
                        nameBarImage = Image.createImage("/name.png");
                    } catch (Exception e) {
                    }
                }
                g.drawImage(titleBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(nameBarImage, 20, screenHeight - slideOffset, 0x0014);
                // The name plate slides up 2 px per frame, and the menu appears only when slideOffset is
                // exactly 76. Score must start even and change in steps of 2, or it will never
                // equal 76.
                if (slideOffset < 76) {
                    slideOffset += 2;
                }
                if (slideOffset == 76) {
                    // Only the entry under mainMenuCursor is drawn, on a single button that left
                    // and right cycle.
                    g.drawImage(buttonNormalImage, screenWidth >> 1, 222, Graphics.TOP | Graphics.HCENTER);
                    drawOutlinedText(g, mainMenuItems[mainMenuCursor], screenWidth >> 1, 227, 0xffffff, 0x0, Graphics.TOP | Graphics.HCENTER);
                    // After noSaveNoticeDone is cleared, for example by a failed load, the no-progress
                    // notice shows for three frames while noSaveNoticeFrames counts 0, 1, 2. After that
                    // noSaveNoticeDone becomes 1 and the notice stops.
                    if (noSaveNoticeDone != 0 || noSaveNoticeFrames >= 3) {
                        noSaveNoticeDone = 1;
                        noSaveNoticeFrames = 0;
                    } else {
                        g.drawImage(dialogImage, 2, screenHeight - 48, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0xff0000);
                        g.drawString("没有进度", 54, screenHeight - 45, Graphics.TOP | Graphics.LEFT);
                        noSaveNoticeFrames++;
                    }
                    switch (pendingKey) {
                        // -6 and '5' (the same value as KEY_NUM5) both confirm. slideOffset goes
                        // back to 0 so the name plate slides in again when the menu returns.
                        case -6:
                        case '5': {
                            gameState = mainMenuCursor + 1;
                            slideOffset = 0;
                            pendingKey = 8888;
                            break;
                        }
                        case -4: {
                            g.drawImage(buttonPressedImage, screenWidth >> 1, 222, Graphics.TOP | Graphics.HCENTER);
                            drawOutlinedText(g, mainMenuItems[mainMenuCursor], screenWidth >> 1, 227, 0xffffff, 0x0, Graphics.TOP | Graphics.HCENTER);
                            // Wraps through 0 to 4, the five entries of mainMenuItems. The pressed
                            // button is drawn for this frame only, and the method returns at once.
                            mainMenuCursor = mainMenuCursor < 4 ? (byte) (mainMenuCursor + 1) : 0;
                            pendingKey = 8888;
                            return;
                        }
                        case -3: {
                            g.drawImage(buttonPressedImage, screenWidth >> 1, 222, Graphics.TOP | Graphics.HCENTER);
                            drawOutlinedText(g, mainMenuItems[mainMenuCursor], screenWidth >> 1, 227, 0xffffff, 0x0, Graphics.TOP | Graphics.HCENTER);
                            mainMenuCursor = mainMenuCursor > 0 ? (byte) (mainMenuCursor - 1) : 4;
                            pendingKey = 8888;
                            return;
                        }
                    }
                }
                break;
            case 0x0001: {
                // State 1 only forwards to the prologue in state 6.
                gameState = 6;
                break;
            }
            case 0x0002: {
                // loadGame returns 1 after reading the save and calling loadLevel, which has
                // already switched to MODE_GAME. On 0 the menu comes back with the no-save notice
                // started.
                byte loaded = loadGame();
                if (loaded != 0) {
                    return;
                }
                gameState = 0;
                noSaveNoticeFrames = 0;
                noSaveNoticeDone = 0;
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
                // Clearing gameRunning ends the game loop in run, which then destroys the MIDlet.
                gameRunning = false;
                break;
            }
            case 0x0006: {
                if (drawTextDialog(g, prologueText) != 0) {
                    initNewGame();
                    heroX = 12;
                    heroY = 25;
                    // loadLevel(1) only stores the map and starts the field wipe; the map file is
                    // read by the second call during the wipe. tileSheet is cleared here and
                    // loaded again by that call.
                    loadLevel(1);
                    tileSheet = null;
                    heroFacing = 1;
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

    /**
     * Draws a scrolling text page over screenFrameImage with a single right-hand label and returns
     * 1 when -7 is pressed, 0 otherwise. Callers use the 1 to leave their state; until then the
     * text keeps scrolling up.
     */
    private byte drawTextDialog(Graphics g, String text) {
        if (dialogTimeKey != hashString(stringTable[3]) - keyBase) {
            return 0;
        }
        // The text starts 180 px down and rises 2 px per frame, because messageScroll grows by 2 on
        // every call. Pressing -7 resets both the scroll and the page count.
        int top = 180 - messageScroll;
        g.setClip(0x0000, 0x0000, screenWidth, screenHeight);
        // When messagePage is 0 the paging loop below fails its condition at once, index stays 0
        // and the whole text is drawn from its first character.
        int lines = 0, column = 0, index;
        // find how far the text is revealed for the current page count
        for (index = 0; index < text.length() && lines / 1000 < messagePage; index++) {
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
        g.drawImage(screenFrameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (index < text.length()) {
            // The clip keeps the text in the band from y 80 to 304, so lines appear and vanish
            // inside the frame.
            g.setClip(0, 80, screenWidth, 224);
            g.setColor(0xff2020);
            drawWrappedText(g, text, 24, top, index, 1000, 8);
        }
        messageScroll += 2;
        // This is a reference comparison. Only the prologueText object itself gets the confirm
        // label; an equal string held in another object gets the back label.
        if (text == prologueText) {
            drawChoiceButtons(g, "", "确定");
        } else {
            drawChoiceButtons(g, "", "返回");
        }
        switch (pendingKey) {
            case -7: {
                messagePage = 0;
                messageScroll = 0;
                return 1;
            }
            default:
                return 0;
        }
    }

    /**
     * Draws the two soft-key labels at x 30 and 184; an empty label draws nothing visible.
     */
    private void drawChoiceButtons(Graphics g, String left, String right) {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) {
            return;
        }
        // When softKeysSwapped, both labels are drawn 20 px lower.
        if (softKeysSwapped) {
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
        // feeding '5' as the key and setting walkTargetReached.
        if ((distance = (x - targetX) * (x - targetX) + (y - targetY) * (y - targetY)) == 1)

        {
            pendingKey = '5';
            System.out.println("finsht");
            walkTargetReached = true;
            return;
        }
        switch (autoWalkMode) {
            case 0x0000: {
                if (isPassable(x, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    pendingKey = -1;
                    return;
                }
                if (isPassable(x, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    pendingKey = -2;
                    return;
                }

                if (isPassable(left, y) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    pendingKey = -3;
                    return;
                }
                if (isPassable(right, y) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    pendingKey = -4;
                    return;
                }
                if (x == targetX) {
                    autoWalkMode = 0x0003;
                }
                if (y == targetY) {
                    autoWalkMode = 0x0001;
                }
                break;
            }
            case 0x0001: {
                if (isPassable(left, y + 1) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    pendingKey = -3;
                    autoWalkMode = 0;
                    return;
                }
                if (isPassable(right, y + 1) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    pendingKey = -4;
                    autoWalkMode = 0;
                    return;
                }
                if (isPassable(x, down)) {
                    pendingKey = -2;
                } else {
                    autoWalkMode = 0x0002;
                }
                return;
            }
            case 0x0002: {
                if (isPassable(left, y - 1) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    pendingKey = -3;
                    autoWalkMode = 0;
                    return;
                }
                if (isPassable(right, y - 1) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    pendingKey = -4;
                    autoWalkMode = 0;
                    return;
                }

                if (isPassable(x, up)) {
                    pendingKey = -1;
                }

                break;
            }
            case 0x0003: {
                if (isPassable(x - 1, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    pendingKey = -2;
                    autoWalkMode = 0;
                    return;
                }
                if (isPassable(x - 1, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    pendingKey = -1;
                    autoWalkMode = 0;
                    return;
                }

                if (isPassable(left, y)) {
                    pendingKey = -3;
                } else {
                    autoWalkMode = 0x0004;
                }
                return;
            }
            case 0x0004: {
                if (isPassable(x + 1, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    pendingKey = -2;
                    autoWalkMode = 0;
                    return;
                }

                if (isPassable(x + 1, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    pendingKey = -1;
                    autoWalkMode = 0;
                    return;
                }
                if (isPassable(right, y)) {
                    pendingKey = -4;
                }
                break;
            }
        }
    }

    private void runFieldMode(Graphics g) {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        switch (gameState) {
            case 0x0000: {
                if (!dialogActive && !eventRunning) {
                    if (inputLocked) {
                        System.out.println("fx=" + walkTargetX + " fy=" + walkTargetY);
                        // In autopilot, a new step is chosen only between walk frames, while
                        // stepFrame is 0, and it heads toward (walkTargetX, walkTargetY). Arrival
                        // clears inputLocked.
                        if (stepFrame == 0) {
                            chooseNextStep(heroX, heroY, walkTargetX, walkTargetY);
                            if (walkTargetReached) {
                                inputLocked = false;
                            }
                        }
                    }
                    updateWalk();
                    if (moveState == 1) {
                        switch (pendingKey) {
                            case -7: {
                                gameState = 0x0001;
                                characterScreen = 0x0000;
                                pendingKey = 8888;
                                activeUnit = 0x0000;
                                break;
                            }
                            case -6: {
                                gameState = 0x0002;
                                characterScreen = 0x0000;
                                quitConfirmOpen = false;
                                pendingKey = 8888;
                                break;
                            }
                            case KEY_NUM3: {
                                gameState = 0x0007;
                                characterScreen = 0x0000;
                                pendingKey = 8888;
                            }
                            break;
                        }
                    }
                }
                drawMapView(g);
                break;
            }
            case 0x0001: {
                drawCharacterMenu(g);
                break;
            }
            case 0x0002: {
                drawMapView(g);
                drawGameMenu(g);
                break;
            }
            case 0x0003: {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                gameState = 0x0004;
                transitionProgress = 0;
                break;
            }
            case 0x0004: {
                // The level is loaded only on the first frame of the transition. transitionProgress then
                // grows by 3 per frame, and each black half slides out by screenWidth/20 per unit.
                // On a 240-pixel screen that is 36 px per frame.
                if (transitionProgress == 0) {
                    loadLevel(currentMapId);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                g.fillRect(0 - screenWidth / 20 * transitionProgress, 0, screenWidth >> 1, screenHeight);
                g.fillRect((screenWidth >> 1) + screenWidth / 20 * transitionProgress, 0, screenWidth >> 1, screenHeight);
                transitionProgress += 3;
                if (transitionProgress >= 10) {

                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(upFrameImage, 0, -53 + transitionProgress, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(downFrameImage, 0, screenHeight + 13 - transitionProgress, Graphics.TOP | Graphics.LEFT);
                }
                // transitionProgress reaches 54 on the 18th frame, and by then the frames have slid to
                // their rest position.
                if (transitionProgress >= 53) {

                    drawMapView(g);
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
            // currentMapId is 1-based here and must be at least 1.
            g.drawString(locationNames[currentMapId - 1], screenWidth >> 1, 160, Graphics.TOP | Graphics.HCENTER);
        }
    }

	private void drawGameMenu(Graphics g) {
		// Every draw and update method opens with this check. If the hash of the table entry minus
		// keyBase differs from the stored constant, it returns before drawing anything. It also
		// returns before consuming pendingKey.
		if (drawCheckF != hashString(stringTable[19]) - keyBase) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);

		// 绘制主界面背景
		g.drawImage(screenFrameImage, 0, 0, 20);

        // 绘制主界面边框
        g.setColor(1, 234, 100);
        g.drawRect(0, 0, screenWidth-1, screenHeight-1);

		// 确认对话框按钮
        if(quitConfirmOpen)
            drawChoiceButtons(g, "确定", "取消");

		this.index = 0;

		while (this.index < 6) {
			g.setColor(0xee9e53);
			// The entry under the cursor (menuCursor) is drawn in red.
			int color = (this.index == menuCursor) ? 0xff0000 : 0xffffff;

            drawOutlinedText(g, gameMenuItems[index], 88, 100 + this.index * 17, 0xf4cc13, color, 20);

			++this.index;
		}

		// The save message stays up for 3 frames. saveNoticeFrames counts the frames, and both values
		// reset afterwards.
		if (showSaveNotice && saveNoticeFrames < 3) {
			g.setColor(0xff0000);
			g.drawImage(dialogImage, 2, screenHeight - 48, 20);
			g.drawString("保存成功", 54, screenHeight - 45, 20);
			saveNoticeFrames = (byte) (saveNoticeFrames + 1);
		} else {
			showSaveNotice = false;
			saveNoticeFrames = 0;
		}

		// The no-save message shows for 3 frames when loading failed. noSaveNoticeDone is then set back
		// to 1.
		if (noSaveNoticeDone == 0 && noSaveNoticeFrames < 3) {
			g.drawImage(dialogImage, 2, screenHeight - 48, 20);
			g.setColor(0xff0000);
			g.drawString("没有进度", 54, screenHeight - 45, 20);
			noSaveNoticeFrames = (byte) (noSaveNoticeFrames + 1);
		} else {
			noSaveNoticeDone = 1;
			noSaveNoticeFrames = 0;
		}

		switch (pendingKey) {
			case -7: {
                if(quitConfirmOpen) {
                    quitConfirmOpen = false;
                    break;
                }

				gameState = 0;
				break;
			}

			case -6:
            case KEY_NUM5: {
				switch (menuCursor) {
					case 0: {
						gameState = 0;
						break;
					}

					case 1: {
						if (saveGame()) {
							showSaveNotice = true;
						}
						break;
					}

                    case 2: {
                        if (loadGame() == 0) {
                            noSaveNoticeDone = 0;
                            noSaveNoticeFrames = 0;
                        }

                        break;
                    }

					case 3: {
						gameState = 5;
						break;
					}

					case 4: {
						questOpenedFromMenu = true;
						gameState = 7;
						break;
					}

                    case 5: {
                        if (quitConfirmOpen) {
                            unloadLevel();
                            mode = MODE_MENU;
                            gameState = 0;                            
                        }
                        quitConfirmOpen = true;
                        break;
                    }

					default:
						break;
				}
				break;
			}

			case -2: {
				menuCursor = (byte) ((menuCursor + 1) % 6);
				break;
			}

			case -1: {
				if (menuCursor == 0) {
					menuCursor = 5;
				} else {
					--menuCursor;
				}
				break;
			}

			default:
				break;
		}

		pendingKey = 8888;
	}

	private void drawQuestPage(Graphics g) {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return;
		}

		g.setColor(110, 127, 118);
		g.fillRect(0, 0, screenWidth, screenHeight);

		switch (currentMapId) {
			case 1: {
				questText = "1.找奶奶接任务，出村前与山姆大叔、娅纱对话；\n2.去亡灵墓地试练；";
				break;
			}

			case 2: {
				questText = "1.进入亡灵洞穴寻找灵光剑；";
				break;
			}

			case 3: {
				questText = "1.寻找并得到灵光剑，回村找奶奶交付任务；";
				break;
			}

			case 4: {
				questText = "1、找到灵光剑后回复奶奶。";
				break;
			}

			case 5:
			case 6: {
				questText = "1、就出被困精灵\n2、拜见精灵王";
				break;
			}

			case 7: {
				questText = "1、去暗黑森林抢回被夺宝石";
				break;
			}

			case 8:
			case 9:
			case 10: {
				questText = "1、将宝石还给精灵王\n2、把一切告诉奶奶";
				break;
			}

			case 11: {
				questText = "1、再探暗黑森林\n2、通过森林找到野心家";
				break;
			}

			case 12: {
				questText = "1、打听情况\n2、追击野心家";
				break;
			}

			case 13: {
				questText = "1、到处逛逛\n2、调查大巫师";
				break;
			}

			case 14:
			case 15:
			case 16: {
				questText = "1、向深处行进\n2、找到大巫师本尊";
				break;
			}

			default:
				break;
		}

		g.drawImage(screenFrameImage, 0, 0, 20);
		drawOutlinedText(g, "任务:", screenWidth >> 1, 55, 0xff0000, 0, 17);
		int lineNo = 0;
		int lineLength = 0;
		int index = 0;
		g.setColor(0);

		// With messagePage positive, this runs index to the end of the text, so the block below
		// draws nothing. At zero or below, drawing starts from the first character.
		for (; index < questText.length() && 0 < messagePage; ++index) {
			++lineLength;
		}

		if (index < questText.length()) {
			String lineText = "";

			// 每行最多 8 个字，遇到换行符或文本结尾时换行
			for (; index < questText.length() && lineNo < 9; ++index) {
				if (questText.charAt(index) != '\n') {
					lineText = new StringBuffer(String.valueOf(lineText)).append(questText.charAt(index)).toString();
				}

				if (++lineLength >= 8 || questText.charAt(index) == '\n' || index >= questText.length() - 1) {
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
		switch (pendingKey) {
            case -7: {
				// This case falls through into default, which only breaks. It returns to state 2
				// when the page was opened from main-menu item 4, otherwise to state 0. Other keys
				// are left in pendingKey.
				gameState = questOpenedFromMenu == true ? 2 : 0;
				questOpenedFromMenu = false;
				pendingKey = 8888;
			}

			default:
				break;
		}
	}

	private void drawMapView(Graphics g) {
		if (drawCheckB != hashString(stringTable[11]) - keyBase) {
			return;
		}

		// The byte cast wraps the value into -128..127 before widening to short. For example,
		// stepOffsetX 10 gives -26.
		this.drawX = (byte) (-stepOffsetX - 16);
		this.drawY = (byte) (-stepOffsetY - 16);
		this.startDrawX = this.drawX;
		this.startDrawY = this.drawY;
		this.startCellX = (short) viewTileX;
		this.startCellY = (short) viewTileY;
		// The box is widthInTiles + 2 wide and heightInTiles + 2 tall, measured from the scroll
		// position.
		this.endCellX = (short) (startCellX + widthInTiles + 2);
		this.endCellY = (short) (startCellY + heightInTiles + 2);
		drawMap(g);
		drawHeroAndOverlay(g);
		g.setClip(0, 0, screenWidth, screenHeight);
		/* 地图视角顶栏 */
		g.drawImage(upFrameImage, 0, 0, 20);
		g.setColor(0xffffff);
		// Titles are indexed from currentMapId - 1, so currentMapId must be at least 1.
		drawOutlinedText(g, this.locationNames[currentMapId - 1], screenWidth >> 1, 0, 0xffffff, 0, 17);
		g.drawImage(downFrameImage, 0, screenHeight - 40, 20);
		drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][2]).toString(), 80, screenHeight - 10);

		drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][3]).toString(), 145, screenHeight - 10);
	}

	private void drawCharacterMenu(Graphics g) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}

		switch (this.characterScreen) {
			case 0: {
				drawCharacterSelect(g);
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

	private void moveCharacterCursor() {
		if (drawCheckD != hashString(stringTable[15]) - keyBase) {
			return;
		}

		switch (this.pendingKey) {
			case -4: {
				// Left and right cycle through units 0 to 2, skipping units whose heroStats entry
				// 0 is not 1. Unit 0 is always reachable. This method does not reset pendingKey.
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

	private void drawCharacterSelect(Graphics g) {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		g.drawImage(menuBackground, 0, 0, 20);

		// 绘制选择按钮
		drawChoiceButtons(g, "确定", "返回");

		int rowY = 0;
		this.index = 0;

		while (this.index < 2) {
			// 卡片从两侧滑入
			if (this.activeUnit == this.index) {
				g.drawImage(activeRowImage, -176 + this.slideOffset, rowY, 20);
			} else {
				g.drawImage(inactiveRowImage, 176 - this.slideOffset, rowY, 20);
			}

			// Both cards reach x = 0 when slideOffset is 176. The step runs once per slot, so 8 per
			// frame: 22 frames from 0. The equality check below relies on slideOffset starting at a
			// multiple of 4.
			if (this.slideOffset < 176) {
				this.slideOffset += 4;
			}

			if (this.slideOffset == 176) {
				if (this.heroStats[this.index][0] == 1) {
					g.setClip(30, 3 + rowY, 40, 50);
					switch (this.index) {
						case 0:
							g.drawImage(this.headImage, 30, rowY + 3, 20);
							break;

						case 1:
							// 第二个角色的头像
							g.drawImage(this.headImage, -90, 3 + rowY, 20);
							break;
					}

					g.setClip(0, 0, screenWidth, screenHeight);

					if (this.activeUnit == this.index) {
						// 光标区域，未绘制内容
						g.setClip(15, 14 + rowY, 18, 18);
						g.setClip(0, 0, screenWidth, screenHeight);
					}

					g.setColor(0xffffff);

					if (this.activeUnit == this.index) {
						g.setColor(0xffff00);
					}


					g.drawString(new StringBuffer("体力    ").append(String.valueOf(this.heroStats[this.index][2])).append("/")
							.append(String.valueOf(this.heroStats[this.index][4])).toString(), 73, 4 + rowY, 20);
					g.drawString(new StringBuffer("精力    ").append(String.valueOf(this.heroStats[this.index][3])).append("/")
							.append(String.valueOf(this.heroStats[this.index][5])).toString(), 73, 20 + rowY, 20);

				}
			}

			++this.index;
			rowY += 58;
		}

		switch (this.pendingKey) {
			case -1: {
				--this.activeUnit;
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
				if (this.heroStats[this.activeUnit][0] == 1) {
					this.characterScreen = 1;
				}
				break;
			}

			case -7: {
				this.gameState = 0;
				this.slideOffset = 0;
				break;
			}
		}

		this.pendingKey = 8888;
	}

	private void drawThreeButtons(Graphics g, String first, String second, String third, int baseY) {
		if (checkKey != hashString(stringTable[4]) - keyBase) {
			return;
		}

		if (this.rotateDirection == 0) {
			g.setColor(0xffffff);
			// At animStep 0 the panels sit at (120, baseY-30), (87, baseY) and (54, baseY-30). At
			// step 3 with rotateDirection 0 they reach (87, baseY), (54, baseY-30) and (120, baseY-30),
			// which is one rotation. rotateDirection 1 runs the rotation the other way.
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

		if (this.animStep >= 3) {
			this.animStep = 3;
		}

		// 绘制背景

		g.setClip(0, 0, screenWidth, screenHeight);

		g.drawImage(menuBackground, 0, 0, 20);
		g.drawImage(screenFrameImage, 0, 0, 20);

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
		g.drawString( String.valueOf( this.heroExp[this.activeUnit] ), 93, 96, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][6] ), 93, 116, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][1] ), 158, 56, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][8] ), 158, 76, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][7] ), 158, 96, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][9] ), 158, 116, 24 );
		this.index = 0;

		while (this.index < 3) {
			if (this.detailMenuChoice == 0) {
				this.drawThreeButtons(g, "装备", "武功", "物品", 180);
			} else if (this.detailMenuChoice == 1) {
				this.drawThreeButtons(g, "物品", "装备", "武功", 180);
			} else {
				this.drawThreeButtons(g, "武功", "物品", "装备", 180);
			}

			++this.index;
		}

		// cursorFrameIndex cycles 0, 1, 2 on successive frames and moves the selector inside the 24x33
		// clip.
		if (this.cursorFrameIndex >= 3) {
			this.cursorFrameIndex = 0;
		}

		g.setClip( 95, screenHeight - 33 - 8, 24, 33 );
		switch (this.cursorFrameIndex) {
			case 0: {
				g.drawImage(this.cursorFrames, 105, screenHeight - 33 - 8, 20);
				break;
			}

			case 1: {
				g.drawImage(this.cursorFrames, 80, screenHeight - 33 - 8, 20);
				break;
			}

			case 2: {
				g.drawImage(this.cursorFrames, 57, screenHeight - 33 - 8, 20);
				break;
			}

			case 3: {
				g.drawImage(this.cursorFrames, 30, screenHeight - 33 - 8, 20);
				break;
			}

			default:
				break;
		}


		++cursorFrameIndex;
		g.setClip(0, 0, screenWidth, screenHeight);
		++this.animStep;

		switch (this.pendingKey) {
			case -4: {
				this.rotateDirection = 1;
				this.animStep = 0;
				// Left rotates detailMenuChoice 0 to 2 to 1, and right rotates it 0 to 1 to 2. The first label
				// drawn is the page that confirm opens.
				switch (this.detailMenuChoice) {
					case 0: {
						this.detailMenuChoice = 2;
						break;
					}

					case 1: {
						this.detailMenuChoice = 0;
						break;
					}

					case 2: {
						this.detailMenuChoice = 1;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -3: {
				this.rotateDirection = 0;
				this.animStep = 0;
				switch (this.detailMenuChoice) {
					case 0: {
						this.detailMenuChoice = 1;
						break;
					}

					case 1: {
						this.detailMenuChoice = 2;
						break;
					}

					case 2: {
						this.detailMenuChoice = 0;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -6:
            case KEY_NUM5: {
				switch (this.detailMenuChoice) {
					case 0: {
						this.characterScreen = 2;
						break;
					}

					case 1: {
						this.characterScreen = 3;
						break;
					}

					case 2: {
						this.characterScreen = 5;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -7: {
				this.characterScreen = 0;
				break;
			}

			default:
				break;
		}

		this.pendingKey = 8888;
	}

    private void drawEquipmentPanel(Graphics graphics) {
        if(guardKey9 != hashString(stringTable[9]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.menuBackground, 0, 0, 20);
        graphics.drawImage(this.screenFrameImage, 0, 0, 20);
        drawChoiceButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        graphics.setClip(100, 9, 38, 35);
        switch(this.activeUnit) {
           case 0:
              graphics.drawImage(this.headImage, 97, 8, 20);
              break;
           case 1:
              graphics.drawImage(this.headImage, -23, 8, 20);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);

        for(this.index = 0; this.index < 3; ++this.index) {
           graphics.setColor(0);
           if(this.index == this.equipSlot) {
              graphics.setColor(16711680);
           }

           graphics.drawString(this.bodyParts[this.index], 20, 60 + 20 * this.index - 8, 20);
           this.attacker = this.heroStats[this.activeUnit][20 + this.index];
           if(this.attacker <= 0) {
              graphics.drawString("\u65e0", 45, 60 + 20 * this.index - 8, 20);
           } else {
              graphics.drawString(this.itemNames[this.attacker][0], 45, 60 + 20 * this.index - 8, 20);
              graphics.drawString(this.itemNames[this.attacker][1], 162, 60 + 20 * this.index - 8, 24);
           }
        }

        int rowY = 108;
        graphics.setColor(15);
        graphics.drawString("\u88c5\u5907\u540d", 19, rowY - 3, 20);
        graphics.drawString("\u5c5e\u6027", 94, rowY - 3, 20);
        graphics.drawString("\u6570\u91cf", 182, rowY - 3, 24);
        graphics.drawLine(13, rowY + 14, screenWidth - 14, rowY + 14);
        rowY += 20;

        // index advances only after a full row is drawn, while rowY advances on every pass.
        for(this.index = 0; this.index < 4; rowY += 20) {
           graphics.setColor(0);
           this.attacker = this.findNthOwnedItem(this.equipListScroll + this.index, 12, 45);
           if(this.attacker < 0) {
              break;
           }

           if(this.attacker > 34) {
              this.attacker = 45;
           }

           if(this.index == this.equipListCursor && this.equipMenuStage == 1) {
              graphics.setColor(16711680);
           }

           graphics.drawString(this.itemNames[this.attacker][0], 19, rowY - 3, 20);
           graphics.drawString(this.itemNames[this.attacker][1], 94, rowY - 3, 20);
           if(this.attacker == 45) {
              break;
           }

           graphics.drawString(String.valueOf(this.itemStats[this.attacker][0]), 182, rowY - 3, 24);
           ++this.index;
        }

        switch(this.pendingKey) {
           case -7:
              if(this.mode == MODE_GAME) {
                 this.characterScreen = 1;
              } else {
                 this.gameState = 1;
              }

              this.equipMenuStage = 0;
              this.equipListCursor = 0;
              this.equipListScroll = 0;
              this.equipSlot = 0;
              break;
           case -6:
           // KEY_NUM5 is handled the same as confirm.
           case KEY_NUM5:
              switch(this.equipMenuStage) {
                 case 0:
                    this.equipMenuStage = 1;
                    break;
                 case 1:
                    String message = this.heroNames[this.activeUnit];
                    this.attacker = this.heroStats[this.activeUnit][20 + this.equipSlot];
                    this.count = this.findNthOwnedItem(this.equipListScroll + this.equipListCursor, 12, 34);
                    if(this.count < 0) {
                       this.count = 45;
                    }

                    // slot 0 takes items 19-23, 29, 32 and 33; slot 1 takes 12-18, 28 and 31; slot 2 takes 24-27, 30 and 34
                    if(!((this.count >= 19 && this.count <= 23 || this.count == 29 || this.count == 32 || this.count == 33) && this.equipSlot == 0 || (this.count >= 12 && this.count <= 18 || this.count == 28 || this.count == 31) && this.equipSlot == 1 || (this.count >= 24 && this.count <= 27 || this.count == 30 || this.count == 34) && this.equipSlot == 2 || this.count == 45)) {
                       message = this.itemNames[this.count][0] + "\u4e0d\u80fd\u88c5\u5728\u6b64\u4f4d\u7f6e\uff01";
                       this.count = -1;
                       this.attacker = -1;
                    }

                    if(this.attacker >= 12) {
                       this.applyItemStats((byte)this.activeUnit, (byte)this.heroStats[this.activeUnit][20 + this.equipSlot], (byte)-1);
                       ++this.itemStats[this.heroStats[this.activeUnit][20 + this.equipSlot]][0];
                       message = message + "\u5378\u4e0b" + this.itemNames[this.heroStats[this.activeUnit][20 + this.equipSlot]][0] + "\n";
                       this.heroStats[this.activeUnit][20 + this.equipSlot] = 0;
                    }

                    if(this.count >= 12 && this.count != 45) {
                       this.applyItemStats((byte)this.activeUnit, (byte)this.count, (byte)1);
                       --this.itemStats[this.count][0];
                       this.heroStats[this.activeUnit][20 + this.equipSlot] = (short)this.count;
                       message = message + "\u88c5\u5907\u4e0a" + this.itemNames[this.count][0];
                    }

                    if(this.attacker <= 0 && this.count == 45) {
                       message = "";
                    }

                    if(message.length() > 2) {
                       this.appendText(message, -1);
                    }

                    this.equipMenuStage = 0;
                    this.equipListScroll = 0;
                    this.equipListCursor = 0;
                    this.equipSlot = 0;
                    break;
              }
              break;
           case -4:
           case -3:
              this.moveCharacterCursor();
              break;
           case -2:
              switch(this.equipMenuStage) {
                 case 0:
                    if(this.equipSlot < 2) {
                       ++this.equipSlot;
                    }
                    break;
                 case 1:
                    // While choosing an item, the cursor equipListCursor covers two rows (0-1). Beyond
                    // that, equipListScroll scrolls the list.
                    if(this.equipListCursor < 1 && this.findNthOwnedItem(this.equipListScroll + this.equipListCursor + 1, 12, 34) >= 0) {
                       ++this.equipListCursor;
                    } else if(this.findNthOwnedItem(this.equipListScroll + this.equipListCursor, 12, 34) >= 0) {
                       ++this.equipListScroll;
                    }
              }
              break;
           case -1:
              switch(this.equipMenuStage) {
                 case 0:
                    if(this.equipSlot > 0) {
                       --this.equipSlot;
                    }
                    break;
                 case 1:
                    if(this.equipListCursor > 0) {
                       --this.equipListCursor;
                    } else if(this.findNthOwnedItem(this.equipListScroll - 1, 12, 34) >= 0) {
                       --this.equipListScroll;
                    }
              }
        }

        this.pendingKey = '\u22b8';
     }
    private void applyItemStats(byte hero, byte item, byte sign) {
    	if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;}
        // sign is 1 when equipping and -1 when unequipping. Both directions add the same products,
        // so an unequip exactly undoes the matching equip as long as itemStats is unchanged in
        // between. Sums are cast to short and wrap on overflow.
        if(item >= 12 && item <= 18) {
           this.heroStats[hero][6] = (short)(this.heroStats[hero][6] + this.itemStats[item][1] * sign);
        }

        if(item >= 19 && item <= 23) {
           this.heroStats[hero][7] = (short)(this.heroStats[hero][7] + this.itemStats[item][1] * sign);
        }

        if(item >= 24 && item <= 27) {
           this.heroStats[hero][8] = (short)(this.heroStats[hero][8] + this.itemStats[item][1] * sign);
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
              // Items 28-31 raise stats 6-9, scaled by itemStats rows 46-49. For example, item 30
              // adds itemStats[30][1] * itemStats[48][1] to stat 8.
              this.heroStats[hero][6 + item - 28] = (short)(this.heroStats[hero][6 + item - 28] + this.itemStats[item][1] * this.itemStats[item - 28 + 46][1] * sign);
              break;
           case 32:
              this.heroStats[hero][4] = (short)(this.heroStats[hero][4] + this.itemStats[item][1] * this.itemStats[item - 32 + 50][1] * sign);
        }

        if(this.bonusTarget >= 0) {
           this.heroStats[hero][this.bonusTarget] = (short)(this.heroStats[hero][this.bonusTarget] + (this.itemStats[item][1] / 2 + 1) * sign);
        }
     }

     private void drawItemMenu(Graphics graphics) {
        if(guardItemMenu != hashString(stringTable[12]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.menuBackground, 0, 0, 20);
        graphics.drawImage(this.screenFrameImage, 0, 0, 20);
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
        for(this.index = 0; this.index < 4; rowY += 18) {
           this.attacker = this.findNthOwnedItem(this.itemScroll + this.index, 0, 11);
           if(this.attacker < 0) {
              this.attacker = this.itemScroll + this.index - this.countOwnedItems(0, 11);
              this.attacker = this.findNthOwnedItem(this.attacker, 35, 39);
              if(this.attacker < 0) {
                 break;
              }
           }

           graphics.setColor(0);
           if(this.index == this.itemSelect) {
              this.drawWrappedText(graphics, this.attacker >= 35?"<任务物品>\n" + this.itemNames[this.attacker][1]:this.itemNames[this.attacker][1], 25, 123, 0, 3, 8);
              graphics.setColor(16711680);
           }

           graphics.drawString(this.itemNames[this.attacker][0], 23, rowY + 6, 20);
           graphics.drawString(String.valueOf(this.itemStats[this.attacker][0]), 151, rowY + 6, 24);
           ++this.index;
        }

        switch(this.pendingKey) {
           case -7:
              if(this.mode == MODE_GAME) {
                 this.characterScreen = 1;
              } else {
                 this.gameState = 1;
              }

              this.itemSelect = 0;
              this.itemScroll = 0;
              break;
           case -6:
           case KEY_NUM5:
              this.chosenItemOrSkill = (byte)this.findNthOwnedItem(this.itemScroll + this.itemSelect, 0, 11);
              if(this.chosenItemOrSkill < 0) {
                 return;
              }

              // In mode 2 the item is used at once. Otherwise it is kept in chosenItemOrSkill and the
              // state moves to 4.
              if(this.mode == MODE_GAME) {
                 this.applyItemEffect(this.chosenItemOrSkill, (byte)this.activeUnit);
                 --this.itemStats[this.chosenItemOrSkill][0];
                 this.appendText(this.heroNames[this.activeUnit] + "\u4f7f\u7528\u4e86\u4e00\u4e2a" + this.itemNames[this.chosenItemOrSkill][0], -1);
              } else {
                 this.gameState = 4;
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
           case -4:
           case -3:
              this.moveCharacterCursor();
              break;
           case -2:
              if(this.itemSelect >= 3 || this.findNthOwnedItem(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
                 if(this.findNthOwnedItem(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
                    this.attacker = this.itemScroll + this.itemSelect + 1 - this.countOwnedItems(0, 11);
                    this.attacker = this.findNthOwnedItem(this.attacker, 35, 39);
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
                 if(this.findNthOwnedItem(this.itemScroll - 1, 0, 11) < 0) {
                    this.attacker = this.itemScroll - 1 - this.countOwnedItems(0, 11);
                    this.attacker = this.findNthOwnedItem(this.attacker, 35, 39);
                    if(this.attacker < 0) {
                       break;
                    }
                 }

                 --this.itemScroll;
              }
              break;
           default:
        }

        this.pendingKey = '\u22b8';
     }
    private void applyItemEffect(byte item, byte hero) {
        if(guardKey14 != hashString(stringTable[14]) - keyBase) {
           return;
        }
        if(item >= 0 && item <= 2) {
           this.heroStats[hero][2] = (short)(this.heroStats[hero][2] + this.itemStats[item][1]);
        }

        if(item >= 3 && item <= 5) {
           this.heroStats[hero][3] = (short)(this.heroStats[hero][3] + this.itemStats[item][1]);
        }

        if(this.heroStats[hero][2] > this.heroStats[hero][4]) {
           this.heroStats[hero][2] = this.heroStats[hero][4];
        }

        if(this.heroStats[hero][3] > this.heroStats[hero][5]) {
           this.heroStats[hero][3] = this.heroStats[hero][5];
        }

        if(item >= 6 && item <= 11) {
           this.heroStats[hero][item - 2] = (short)(this.heroStats[hero][item - 2] + this.itemStats[item][1]);
        }
     }

     private void drawSkillScreen(Graphics graphics) {
        if(guardKey5 != hashString(stringTable[5]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.menuBackground, 0, 0, 20);
        graphics.drawImage(this.screenFrameImage, 0, 0, 20);
        if(this.mode == MODE_GAME) {
           drawChoiceButtons(graphics, "", "\u8fd4\u56de");
        } else if(this.mode == MODE_BATTLE) {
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

        for(this.index = 0; this.index < 3; ++this.index) {
           graphics.setColor(0);
           // Skill slots are heroStats[unit][23..25]. Only slots with a positive value are listed,
           // so rows close up over gaps. skillNames[unit] holds a name at 2*slot and a
           // description at 2*slot+1.
           if(this.heroStats[this.activeUnit][23 + this.index] > 0) {
              if(this.skillCursor == this.index) {
                 this.drawWrappedText(graphics, this.skillNames[this.activeUnit][(this.skillCursor << 1) + 1], 26, 124, 0, 3, 8);
                 graphics.setColor(16711680);
              }

              graphics.drawString(this.skillNames[this.activeUnit][this.index << 1], 26, rowY, 20);
              rowY += 18;
           }
        }

        switch(this.pendingKey) {
           case -7:
              this.skillCursor = 0;
              if(this.mode == MODE_GAME) {
                 this.characterScreen = 1;
              } else {
                 this.gameState = 1;
              }
              break;
           case -6:
           case KEY_NUM5:
              this.chosenItemOrSkill = (byte)(23 + this.skillCursor);
              if(this.mode == MODE_GAME || this.heroStats[this.activeUnit][this.chosenItemOrSkill] <= 0) {
                 return;
              }

              if(this.heroStats[this.activeUnit][3] < this.heroStats[this.activeUnit][this.chosenItemOrSkill + 3]) {
                 this.appendText("\u7cbe\u529b\u4e0d\u8db3", -1);
                 this.pendingKey = '\u22b8';
                 return;
              }

              this.gameState = 4;
              this.skillCursor = 0;
              break;
           case -4:
           case -3:
              this.moveCharacterCursor();
              break;
           case -2:
              if(this.skillCursor < 2 && this.heroStats[this.activeUnit][23 + this.skillCursor + 1] > 0) {
                 ++this.skillCursor;
              }
              break;
           case -1:
              if(this.skillCursor > 0) {
                 --this.skillCursor;
              }
        }

        this.pendingKey = '\u22b8';
     }

     /**
      * Returns the index of the ordinal-th (0-based) entry in [from, to] whose stock is positive,
      * or -1. For example, stocks 12:0, 13:2, 14:1 with ordinal 1 give 14. The loop runs on the
      * field colIndex, so any caller relying on that field loses its value. A failed guard returns
      * 0.
      */
     private int findNthOwnedItem(int ordinal, int from, int to) {
     	if(drawCheckD != hashString(stringTable[15]) - keyBase) {
            return 0;
         }
        int found = 0;
        if(ordinal < 0) {
           return -1;
        } else {
           for(this.colIndex = from; this.colIndex <= to; ++this.colIndex) {
              if(found == ordinal && this.itemStats[this.colIndex][0] > 0) {
                 return this.colIndex;
              }

              if(this.itemStats[this.colIndex][0] > 0) {
                 ++found;
              }
           }

           return -1;
        }
     }

     /**
      * Counts the entries in [from, to] with positive stock. Like findNthOwnedItem, it overwrites
      * colIndex, and a failed guard returns 0.
      */
     private int countOwnedItems(int from, int to) {
     	if(guardCountItems != hashString(stringTable[7]) - keyBase){
            return 0;
         }
        int total = 0;

        for(this.colIndex = from; this.colIndex <= to; ++this.colIndex) {
           if(this.itemStats[this.colIndex][0] > 0) {
              ++total;
           }
        }

        return total;
     }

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
    private int getScrollState() {
        if(guardKey14 != hashString(stringTable[14]) - keyBase) {
           return 0;
        }
        // Cases 1-2 give 2 or 3 and cases 3-4 give 0 or 1, based on scroll and bounds. Any other
        // heroFacing gives -1.
        switch(this.heroFacing) {
           case 1:
              if(endCellY > mapHeight || viewTileY < 0 && heroY - viewTileY < heroViewRow + 1) {
                 return 2;
              }

              return 3;
           case 2:
              if(viewTileY < -1 || heroY - viewTileY > heroViewRow + 1) {
                 return 2;
              }

              return 3;
           case 3:
              if(viewTileX < 0 && heroX - viewTileX < heroViewColumn + 1 || endCellX > mapWidth) {
                 return 0;
              }

              return 1;
           case 4:
              if(viewTileX < 0 || heroX - viewTileX > heroViewColumn + 1) {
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
         if(this.getScrollState() == 0) {
             this.startDrawX = -16;
          }
         if(this.getScrollState() == 2) {
             this.startDrawY = -16;
          }
          this.drawX = this.startDrawX;
          this.drawY = this.startDrawY;

          // The map arrays are indexed [x][y]. Rows advance drawY by 16, and each row restarts
          // drawX at startDrawX.
          for(this.cellY = startCellY; this.cellY < this.endCellY; ++this.cellY) {
             for(this.cellX = startCellX; this.cellX < this.endCellX; this.drawX += 16) {
                 graphics.setClip(this.drawX, this.drawY, 16, 16);
                if(this.cellX >= 0 && this.cellY >= 0 && this.cellX < this.mapWidth && this.cellY < this.mapHeight) {
                     this.tileSheetRow = this.mapTiles[this.cellX][this.cellY] / this.tilesPerRow;
                    this.tileSheetCol = this.mapTiles[this.cellX][this.cellY] - this.tileSheetRow * this.tilesPerRow;
                   if(this.mapTiles[this.cellX][this.cellY] >= 0) {
                       graphics.drawImage(this.tileSheet, this.drawX - (this.tileSheetCol << 4), this.drawY - (this.tileSheetRow << 4), 20);
                      
                    } else {
                       graphics.setColor(0);
                       graphics.fillRect(this.drawX, this.drawY, 16, 16);
                    }

                   // The overlay layer is drawn from npcTileSheet unless the event cell is 2.
                   if(this.overlayTiles[this.cellX][this.cellY] >= 0 && this.blockGrid[this.cellX][this.cellY] != 2) {
                       this.tileSheetRow = this.overlayTiles[this.cellX][this.cellY] / this.tilesPerRow;
                       this.tileSheetCol = this.overlayTiles[this.cellX][this.cellY] - this.tileSheetRow * this.tilesPerRow;
                       graphics.drawImage(this.npcTileSheet, this.drawX - (this.tileSheetCol << 4), this.drawY - (this.tileSheetRow << 4), 20);
                    }
                } else {
                    graphics.setColor(0);
                    graphics.fillRect(this.drawX, this.drawY, 16, 16);
                 }

                ++this.cellX;
              }

              this.drawX = this.startDrawX;
             this.drawY += 16;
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
                default:
                    break;
            }
            if (stepFrame >= 4) {
                stepFrame = 0;
                moveState = 1;
                stepOffsetX = 0;
                switch (heroFacing) {
                    case 1:
                        // The view scrolls vertically only while getScrollState() returns 3, and
                        // horizontally only while it returns 1. Otherwise only the hero's tile
                        // changes.
                        if (getScrollState() == 3) viewTileY++;
                        heroY++;
                        stepOffsetY = 0;
                        break;
                    case 2:
                        if (getScrollState() == 3) viewTileY--;
                        heroY--;
                        stepOffsetY = 0;
                        break;
                    case 3:
                        if (getScrollState() == 1) viewTileX++;
                        heroX++;
                        stepOffsetX = 0;
                        break;
                    case 4:
                        if (getScrollState() == 1) viewTileX--;
                        heroX--;
                        stepOffsetX = 0;
                        break;
                    default:
                        break;
                }
                // 到达新格：先查踩上即触发的事件，没有事件时判定随机遭遇
                activeEventIndex = findEventAt(heroX, heroY, 1);
                if (activeEventIndex != -1) {
                    events[activeEventIndex].trigger(this, null);
                } else if (rollChance(encounterRate)) {
                    // 随机遭遇：生成 1~3 个敌人，章节 3 时最多 2 个
                    enemyCount = (Math.abs(random.nextInt()) % (currentMapId == 3 ? 2 : 3)) + 1;
                    resetBattleState();
                    escapeBlocked = false;
                    for (index = 0; index < enemyCount; index++) {
                        attacker = Math.abs(random.nextInt()) % encounterCount;
                        addEnemy(encounterMonsterIds[attacker]);
                    }
                    startBattle();
                    return;
                }
            }
        }
        // 只有不在跨格移动中时才接受新的输入
        if (stepFrame == 0) {
            // Direction keys do not reset pendingKey, so the same key keeps starting new steps while
            // it stays set. Only the confirm key is cleared, so its event fires once.
            switch (pendingKey) {
                case -1:
                    if (isPassable(heroX, heroY - 1)) {
                        heroFacing = 2;
                        stepOffsetY = 0;
                        moveState = 2;
                    } else {
                        heroFacing = 2; // 有障碍物：只转向，不移动
                    }
                    break;
                case -2:
                    if (isPassable(heroX, heroY + 1)) {
                        heroFacing = 1;
                        stepOffsetY = 0;
                        moveState = 2;
                    } else {
                        heroFacing = 1;
                    }
                    break;
                case -3:
                    if (isPassable(heroX - 1, heroY)) {
                        heroFacing = 4;
                        stepOffsetX = 0;
                        moveState = 2;
                    } else {
                        heroFacing = 4;
                    }
                    break;
                case -4:
                    if (isPassable(heroX + 1, heroY)) {
                        heroFacing = 3;
                        stepOffsetX = 0;
                        moveState = 2;
                    } else {
                        heroFacing = 3;
                    }
                    break;
                case KEY_NUM5:
                    // 确认键：检查面朝的下一格有无事件
                    short targetX = heroX, targetY = heroY;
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
                        default:
                            break;
                    }
                    activeEventIndex = findEventAt(targetX, targetY, 0);
                    if (activeEventIndex != -1) {
                        events[activeEventIndex].trigger(this, null);
                    }
                    pendingKey = 8888;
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
        g.drawImage(battleBackground, 0, 0, 20);
    }

    // ---------------------------------------------------------------------
    // 战斗初始化
    // ---------------------------------------------------------------------

    /**
     * 战斗开始前清空行动顺序、actionQueue 与敌方槽位，并重置菜单标志。
     */
    public final void resetBattleState() {
        if (guardKey0 != hashString(stringTable[0]) - keyBase) return;
        escapeBlocked = true;
        escaped = false;
        failFrames = 0;
        // turnOrder has six entries, three heroes plus three enemies. actionQueue is [3][2] and
        // enemySlots is [3][6].
        for (index = 0; index < 6; ++index) {
            turnOrder[index] = 0;
        }
        for (index = 0; index < 3; ++index) {
            for (count = 0; count < 2; ++count) {
                actionQueue[index][count] = 0;
            }
        }
        for (index = 0; index < 3; ++index) {
            for (count = 0; count < 6; ++count) {
                enemySlots[index][count] = 0;
            }
        }
    }

    /**
     * 把编号为 cardIdx 的敌人放进第一个 [0] &lt; 3 的敌方槽位，数值从 enemyStats 复制。
     */
    public final void addEnemy(int enemyId) {
        if (guardKey14 != hashString(stringTable[14]) - keyBase) return;
        for (index = 0; index < 3; ++index) {
            // A slot counts as free while [0] < 3, and resetBattleState zeroes every slot. An occupied
            // slot must therefore hold an enemy id of 3 or more, or the next addEnemy overwrites
            // it. When all three slots are taken, nothing is added.
            if (enemySlots[index][0] < 3) {
                enemySlots[index][0] = (short) enemyId;
                // Template fields enemyStats[enemyId][0..3] land in [1..4], so [1] is the alive
                // value and [4] the speed. [5] stays at the zero set by resetBattleState.
                for (count = 1; count < 5; ++count) {
                    enemySlots[index][count] = enemyStats[enemyId][count - 1];
                }
                return;
            }
        }
    }

    /**
     * 按速度（英雄 [8]、敌方 [4]）排列 turnOrder 中的行动顺序。
     * startIdx 为 0 时先用在队英雄和存活敌人重建列表。
     */
    private void sortTurnOrder(int startIdx) {
        if (guardKey16 != hashString(stringTable[16]) - keyBase) return;
        if (startIdx == 0) {
            for (index = 0, count = 0; index < 3; ++index) {
                if (heroStats[index][0] > 0) turnOrder[count++] = (byte) index;
            }
            for (index = 0; index < 3; ++index) {
                if (enemySlots[index][1] > 0) {
                    turnOrder[count++] = (byte) (index + 10);
                }
            }
            turnOrderLength = (byte) count;
        }
        for (index = startIdx; index < turnOrderLength; ++index) {
            for (count = startIdx; count < turnOrderLength; ++count) {
                short secondSpeed;
                short firstSpeed;
                if (turnOrder[index] < 3) {
                    firstSpeed = heroStats[turnOrder[index]][8];
                } else {
                    firstSpeed = enemySlots[turnOrder[index] - 10][4];
                }
                if (turnOrder[count] < 3) {
                    secondSpeed = heroStats[turnOrder[count]][8];
                } else {
                    secondSpeed = enemySlots[turnOrder[count] - 10][4];
                }
                if (secondSpeed < firstSpeed) {
                    byte swap;
                    swap = turnOrder[index];
                    turnOrder[index] = turnOrder[count];
                    turnOrder[count] = swap;
                }
            }
        }
    }

    /**
     * 开始战斗：排好行动顺序，从第一位英雄开始，并进入开场动画状态。
     */
    public final void startBattle() {
        if (guardKey5 != hashString(stringTable[5]) - keyBase) return;
        sortTurnOrder(0);
        activeUnit = 0;
        mode = MODE_BATTLE;
        gameState = 0;
        introStep = 0;
    }

    /** 按 gameState 分派战斗界面的绘制与更新。 */
    private void runBattleMode(Graphics g) {
        if (guardKey8 != hashString(stringTable[8]) - keyBase) return;
        bobFrame = (bobFrame + 1) % 6;
        switch (gameState) {
            case 0: // 开场：菜单画面从下方滑入
                if (introStep <= 8) {
                    pendingKey = 8888;
                    g.setColor(0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // The offset shrinks from 128 px at introStep 0 to 0 at introStep 8, 16 px per
                    // frame over nine frames. pendingKey is cleared above so input is ignored while
                    // the menu slides in.
                    g.translate(0, (8 - introStep) * 16);
                    drawBattleMenu(g);
                    introStep++;
                } else {
                    recordCommand((byte) -1, (byte) -1, (byte) 0);
                    gameState = 1;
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
                settleBattle();
                break;
            case 7:
                drawBattleEnd(g);
                break;
            case 8:
                drawEquipmentPanel(g);
                break;
        }
    }

    // 逃跑判定：章节 15 以后必定失败，否则成功率为 heroStats[activeUnit][1] * 5%
    private boolean rollEscape() {
        if (drawCheckE != hashString(stringTable[17]) - keyBase) return false;
        if (currentMapId > 15) return false;
        int successChance = 0;
        successChance = heroStats[activeUnit][1] * 50;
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
    private void drawBattleMenu(Graphics g) {
        if (drawCheckC != hashString(stringTable[13]) - keyBase) return;
        failFrames++;
        drawBackdrop(g);
        g.drawImage(upFrameImage, 0, 0, 20);
        g.drawImage(bottomBar, 0, screenHeight - 75, 20);

        // 在队英雄，当前行动者高亮
        for (index = 0; index < 3; ++index) {
            if (heroStats[index][0] > 0) {
                drawUnit(g, positions[index][0], positions[index][1], index,
                        0, 0,
                        index == activeUnit ? 1 : 0);
            }
        }
        drawUnitStats(g);
        // 存活的敌人
        for (index = 0; index < 3; ++index) {
            if (enemySlots[index][1] > 0) {
                drawUnit(g, positions[index + 3][0], positions[index + 3][1],
                        enemySlots[index][0], 0, 0, 0);
            }
        }
        g.drawString(!escapeBlocked ? battleMenuItems[battleMenuCursor] : noFleeCommands[battleMenuCursor],
                70, 2, 20);

        // failFrames is reset to 0 on a failed escape and incremented on every draw, so the failure
        // message stays up for draws 1..5 only.
        if (escapeBlocked && !escaped && failFrames <= 5) {
            drawEscapeFailed(g);
        }

        // 选项条：先画整条，再用裁剪区画出当前选中的一格
        g.setClip(44, screenHeight - 30, screenWidth, screenHeight);
        g.drawImage(buttonImage, 44, screenHeight - 57, 20);
        // buttonImage holds two rows. The first draw shows the upper row's lower half across the
        // whole bar. This draw shows the lower row only inside one 27 px cell; for example,
        // battleMenuCursor 2 highlights x 98..125.
        g.setClip(battleMenuCursor * 27 + 44, screenHeight - 30, 27, screenHeight);
        g.drawImage(buttonImage, 44, screenHeight - 30, 20);

        switch (pendingKey) {
            case -3:
                battleMenuCursor--;
                // 选项数取决于 heroStats[1][0] 和 escapeBlocked
                if (heroStats[1][0] == 1) {
                    if (escapeBlocked) {
                        if (battleMenuCursor < 0) battleMenuCursor = 3;
                    } else {
                        if (battleMenuCursor < 0) battleMenuCursor = 4;
                    }
                } else {
                    if (escapeBlocked) {
                        if (battleMenuCursor < 0) battleMenuCursor = 2;
                    } else {
                        if (battleMenuCursor < 0) battleMenuCursor = 3;
                    }
                }
                break;
            case -4:
                battleMenuCursor++;
                if (heroStats[1][0] == 1) {
                    if (escapeBlocked) {
                        if (battleMenuCursor > 3) battleMenuCursor = 0;
                    } else {
                        if (battleMenuCursor > 4) battleMenuCursor = 0;
                    }
                } else {
                    if (escapeBlocked) {
                        if (battleMenuCursor > 2) battleMenuCursor = 0;
                    } else {
                        if (battleMenuCursor > 3) battleMenuCursor = 0;
                    }
                }
                break;
            case -6:
            case KEY_NUM5: {
                // With 逃跑 off the bar, its fourth entry is 重置.
                switch (escapeBlocked && battleMenuCursor == 3 ? 4 : battleMenuCursor) {
                    case 0: // 进入选择界面，默认选中第一个存活的敌人
                        gameState = 4;
                        commandKind = 0;
                        targetCursor = 10;
                        for (index = 0; index < 3; ++index) {
                            if (enemySlots[index][1] > 0) {
                                targetCursor = (byte) (index + 10);
                                break;
                            }
                        }
                        break;
                    case 1:
                        gameState = 3;
                        commandKind = 2;
                        targetCursor = 10;
                        for (index = 0; index < 3; ++index) {
                            if (enemySlots[index][1] > 0) {
                                targetCursor = (byte) (index + 10);
                                break;
                            }
                        }
                        break;
                    case 2: // 默认选中第一个在队英雄
                        gameState = 2;
                        commandKind = 1;
                        targetCursor = 0;
                        for (index = 0; index < 3; ++index) {
                            if (heroStats[index][0] > 0) {
                                targetCursor = (byte) index;
                                break;
                            }
                        }
                        break;
                    case 3: // 逃跑
                        // escapeBlocked is set even when the escape fails, which switches the menu to
                        // noFleeCommands with one option fewer. battleMenuCursor goes back to 0 so it stays
                        // inside the shorter range.
                        escapeBlocked = true;
                        if (rollEscape()) {
                            escaped = true;
                            mode = MODE_GAME;
                            gameState = 0;
                            failFrames = 0;
                        } else {
                            escaped = false;
                            failFrames = 0;
                            gameState = 1;
                        }
                        battleMenuCursor = 0;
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
                        // The matching itemStats row's [0] is incremented only when the actor
                        // changed and the queued entry is an item (0..19), not a skill.
                        if (attacker != activeUnit && actionQueue[activeUnit][1] >= 0 && actionQueue[activeUnit][1] < 20) {
                            itemStats[actionQueue[activeUnit][1]][0]++;
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Clearing pendingKey after handling makes each press act on one draw only.
        pendingKey = 8888;
    }

    private void drawBattleItemMenu(Graphics g) {
        if (drawCheckB != hashString(stringTable[11]) - keyBase) return;
        drawItemMenu(g);
    }

    private void drawBattleSkillMenu(Graphics g) {
        if (guardCountItems != hashString(stringTable[7]) - keyBase) return;
        drawSkillScreen(g);
    }

    /**
     * 选择目标单位的界面。
     * <p>
     * commandKind 为 0 或 2 时在敌方单位间选择，为 1 时在英雄间选择；
     * 确认后把当前行动者、参数和所选单位交给 recordCommand。
     */
    private void drawTargetSelect(Graphics g) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) return;
        drawBackdrop(g);
        for (index = 0; index < 3; ++index) {
            if (heroStats[index][0] > 0) {
                switch (commandKind) {
                    case 0:
                    case 2:
                        drawUnit(g, positions[index][0], positions[index][1],
                                index, 0, 0,
                                index == activeUnit ? 1 : 0);
                        break;
                    case 1:
                        drawUnit(g, positions[index][0], positions[index][1],
                                index, 0, 0,
                                index == targetCursor ? 3 : 0);
                        break;
                }
            }
        }
        for (index = 0; index < 3; ++index) {
            if (enemySlots[index][0] > 0 && enemySlots[index][1] > 0) {
                switch (commandKind) {
                    case 0:
                    case 2:
                        drawUnit(g, positions[index + 3][0], positions[index + 3][1],
                                enemySlots[index][0], 0, 0,
                                index == targetCursor - 10 ? 2 : 0);
                        break;
                    case 1:
                        drawUnit(g, positions[index + 3][0], positions[index + 3][1],
                                enemySlots[index][0], 0, 0, 0);
                        break;
                }
            }
        }
        switch (pendingKey) {
            case -2: // 选下一个存在的单位
                switch (targetCursor) {
                    case 0:
                        if (heroStats[1][0] > 0) {
                            targetCursor += 1;
                        } else if (heroStats[2][0] > 0) {
                            targetCursor += 2;
                        }
                        break;
                    case 1:
                        if (heroStats[2][0] > 0) {
                            targetCursor += 1;
                        }
                        break;
                    case 10:
                        if (enemySlots[1][1] > 0) {
                            targetCursor += 1;
                        } else if (enemySlots[2][1] > 0) {
                            targetCursor += 2;
                        }
                        break;
                    case 11:
                        if (enemySlots[2][1] > 0) {
                            targetCursor += 1;
                        } else if (enemySlots[0][1] > 0) {
                            targetCursor = 10;
                        }
                        break;
                    case 12:
                        if (enemySlots[0][1] > 0) {
                            targetCursor = 10;
                        } else if (enemySlots[1][1] > 0) {
                            targetCursor = 11;
                        }
                        break;
                }
                break;
            case -1: // 选上一个存在的单位
                switch (targetCursor) {
                    case 1:
                        if (heroStats[0][0] > 0) targetCursor -= 1;
                        break;
                    case 2:
                        if (heroStats[1][0] > 0) {
                            targetCursor -= 1;
                        } else if (heroStats[0][0] > 0) {
                            targetCursor -= 2;
                        }
                        break;
                    case 10:
                        if (enemySlots[2][1] > 0) {
                            targetCursor = 12;
                        } else if (enemySlots[1][1] > 0) {
                            targetCursor = 11;
                        }
                        break;
                    case 11:
                        if (enemySlots[0][1] > 0) {
                            targetCursor -= 1;
                        } else if (enemySlots[2][1] > 0) {
                            targetCursor = 12;
                        }
                        break;
                    case 12:
                        if (enemySlots[1][1] > 0) {
                            targetCursor -= 1;
                        } else if (enemySlots[0][1] > 0) {
                            targetCursor -= 2;
                        }
                        break;
                }
                break;
            case -6:
            case KEY_NUM5:
                // Mode 0 passes -1 as the second value, while modes 1 and 2 pass chosenItemOrSkill.
                switch (commandKind) {
                    case 0:
                        attacker = -1;
                        break;
                    case 1:
                    case 2:
                        attacker = chosenItemOrSkill;
                        break;
                }
                recordCommand((byte) activeUnit, (byte) attacker, targetCursor);
                break;
            case -7:
                gameState = 1;
                break;
            default:
                break;
        }
        drawUnitStats(g);
        pendingKey = 8888;
    }

    private void playTurn(Graphics graphics) {
        // skip the turn when the string-table checksum does not match
        if (checkSeed2 != hashString(stringTable[2]) - keyBase) return;
        // turnIndex walks the turn order in turnOrder, and turnOrderLength is the number of entries. Once
        // every entry has acted, the round state is reset and the battle-end check runs before
        // anything else.
        if (turnIndex >= turnOrderLength) {
            pendingKey = 8888;
            turnIndex = 0;
            gameState = 0;
            activeUnit = 0;
            if ((battleOutcome = checkBattleEnd()) == 1 || battleOutcome == 2) {
                gameState = 6;
            } else if (heroStats[0][20] == 33 && heroStats[0][2] > 0) {
                heroStats[0][2] += itemStats[33][1] * itemStats[51][1];
                if (heroStats[0][2] > heroStats[0][4]) {
                    heroStats[0][2] = heroStats[0][4];
                }
            }
            return;
        }
        // Entries below 3 are hero indices. Enemy entries are stored as enemySlots index + 10, and a
        // hero's chosen enemy target in actionQueue[.][0] uses the same +10 offset.
        attacker = turnOrder[turnIndex];
        if (attacker < 3) {
            colIndex = actionQueue[attacker][0] - 10;
            // A hero in state 2 is put back to state 1 and loses this one turn. resolveAction sets
            // state 2 when a hero at 0 is brought back above 0.
            if (heroStats[attacker][2] <= 0 || heroStats[attacker][0] == 2) {
                heroStats[attacker][0] = 1;
                turnIndex++;
                return;
            }
            if (targetDefeated == 0 && colIndex >= 0) {
                if (enemySlots[colIndex][1] <= 0) {
                    index = 0;
                    for (colIndex = -1; index < 3; index++) {
                        if (enemySlots[index][1] > 0) {
                            colIndex = index;
                            actionQueue[attacker][0] = (byte) (colIndex + 10);
                            break;
                        }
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
            if (targetDefeated == 0 && enemySlots[attacker - 10][1] <= 0) {
                turnIndex++;
                return;
            }
        }
        // Units taking part in the current action (the actor, the enemy's chosen hero in enemyTarget,
        // the targeted enemy) are left out here. The animation below draws them at shifted
        // positions.
        drawBackdrop(graphics);
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] <= 0) {
                continue;
            }
            if (attacker == index) {
                continue;
            }
            if (enemyTarget == index) {
                continue;
            }
            drawUnit(graphics, positions[index][0], positions[index][1], index, 0, 0, 0);
        }
        for (index = 0; index < 3; index++) {
            if (enemySlots[index][1] <= 0) {
                continue;
            }
            if (index == colIndex) {
                continue;
            }
            if (attacker - 10 == index) {
                continue;
            }
            drawUnit(graphics, positions[index + 3][0], positions[index + 3][1], enemySlots[index][0], 0, 0, 0);
        }
        // targetDefeated 1 is set by resolveAction when a target reaches 0. The defeat animation then
        // gets the enemy target, or the hero target when the actor was an enemy.
        if (targetDefeated == 1) {
            animateKnockout(attacker, colIndex == -1 ? enemyTarget : colIndex, graphics);
            return;
        }
        // actionFrame counts calls for the current action from 0. resolveAction puts it back to 0, so
        // each action replays from frame 1.
        if (attacker < 3) {
            actionFrame++;
            if (actionQueue[attacker][1] == -1) {
                switch (actionFrame) {
                    case 1:
                        actionAmount = (short) (heroStats[attacker][6] - enemySlots[colIndex][3]);
                        if (actionAmount <= 0) {
                            actionAmount = 1;
                        }
                        activeUnit = (short) attacker;
                        drawUnit(graphics, positions[colIndex + 3][0], positions[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, positions[colIndex + 3][0] + 20, positions[colIndex + 3][1], attacker, 1, 0, 0);
                        break;
                    case 3:
                        drawUnit(graphics, positions[colIndex + 3][0], positions[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                        graphics.setColor(16711680);
                        graphics.drawString(String.valueOf(actionAmount), positions[colIndex + 3][0] + 8, positions[colIndex + 3][1] - 32, 20);
                        break;
                    case 4:
                        drawUnit(graphics, positions[colIndex + 3][0], positions[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                        graphics.setColor(16711680);
                        graphics.drawString(String.valueOf(actionAmount), positions[colIndex + 3][0] + 8, positions[colIndex + 3][1] - 36, 20);
                        resolveAction(attacker, colIndex, -1);
                        break;
                    case 2:
                        drawUnit(graphics, positions[colIndex + 3][0] - 7, positions[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                        drawUnit(graphics, positions[colIndex + 3][0] + 20, positions[colIndex + 3][1], attacker, 1, 0, 0);
                        graphics.setColor(16711680);
                        graphics.drawString(String.valueOf(actionAmount), positions[colIndex + 3][0] + 8, positions[colIndex + 3][1] - 28, 20);
                        break;
                }
            }
            if (actionQueue[attacker][1] >= 0 && actionQueue[attacker][1] <= 19) {
                drawUnit(graphics, positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                if (actionFrame % 2 == 0) {
                    graphics.setColor(16777215);
                    graphics.fillArc(positions[attacker][0] - 8, positions[attacker][1] - 20, 8, 8, 0, 360);
                }
                switch (actionFrame) {
                    case 1:
                        actionAmount = itemStats[actionQueue[attacker][1]][1];
                        activeUnit = (short) attacker;
                        drawEffect(graphics, 1, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 2:
                        drawEffect(graphics, 1, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 2, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 3:
                        drawEffect(graphics, 1, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 2, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 3, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 4:
                        drawEffect(graphics, 2, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 3, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 4, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 5:
                        drawEffect(graphics, 3, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 4, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 5, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 6:
                        drawEffect(graphics, 4, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        drawEffect(graphics, 5, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                    case 7:
                        drawEffect(graphics, 5, positions[actionQueue[attacker][0]][0] - 7 + 4, positions[actionQueue[attacker][0]][1] + 8, 0);
                        break;
                }
                if (actionFrame > 4) {
                    graphics.setColor(16711935);
                    graphics.drawString(String.valueOf(actionAmount), positions[actionQueue[attacker][0]][0] + 8, positions[actionQueue[attacker][0]][1] - 34 - (actionFrame - 4 << 1), 20);
                    if (actionFrame >= 7) {
                        resolveAction(attacker, actionQueue[attacker][0], actionQueue[attacker][1]);
                    }
                }
            }
            if (actionQueue[attacker][1] >= 23) {
                if (actionFrame == 1) {
                    actionAmount = (short) (heroStats[attacker][actionQueue[attacker][1] + 6] * heroStats[attacker][9] / 20);
                    actionAmount = (short) (actionAmount - (short) (enemySlots[colIndex][3] >> 1));
                    if (actionAmount < 4) {
                        actionAmount = 4;
                    }
                }
                drawUnit(graphics, positions[attacker][0], positions[attacker][1], attacker, 0, 0, 0);
                if ((attacker == 0 || attacker == 1 || attacker == 2) && actionFrame % 2 == 1) {
                    graphics.setColor(16777215);
                    graphics.fillArc(positions[attacker][0] - 8, positions[attacker][1] - 20, 8, 8, 0, 360);
                }
                // index becomes the impact frame. Hero 0 always hits on 5. For heroes 1 and 2,
                // actions 23, 24 and 25 hit on 5, 8 and 11.
                switch (attacker) {
                    case 0:
                        index = 5;
                        break;
                    case 1:
                        if (actionQueue[attacker][1] - 23 + 1 == 1) {
                            index = 5;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 2) {
                            index = 8;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 3) {
                            index = 11;
                        }
                        break;
                    case 2:
                        if (actionQueue[attacker][1] - 23 + 1 == 1) {
                            index = 5;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 2) {
                            index = 8;
                        } else if (actionQueue[attacker][1] - 23 + 1 == 3) {
                            index = 11;
                        }
                        break;
                }
                if (actionFrame <= index && actionFrame % 4 == 0) {
                    drawUnit(graphics, positions[colIndex + 3][0] - 7, positions[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                } else {
                    drawUnit(graphics, positions[colIndex + 3][0], positions[colIndex + 3][1], enemySlots[colIndex][0], 0, 0, 0);
                }
                if (actionFrame >= index) {
                    graphics.setColor(16711680);
                    graphics.drawString(String.valueOf(actionAmount), positions[colIndex + 3][0] + 10, positions[colIndex + 3][1] - 32 - (actionFrame - (index - 1) << 1), 20);
                }
                if (actionFrame <= index) {
                    if (attacker == 0) {
                        if (actionQueue[attacker][1] == 25 || actionQueue[attacker][1] == 24) {
                            cellX = positions[colIndex + 3][0];
                            cellY = (short) (positions[colIndex + 3][1] - actionFrame * 18);
                            if (actionQueue[attacker][1] == 25) {
                                drawEffect(graphics, 3, cellX, cellY - 60, 1);
                            } else {
                                drawEffect(graphics, 2, cellX, positions[attacker][1] - 120, 1);
                            }
                        } else {
                            // Other hero 0 specials travel from the hero to the target in index
                            // steps. For example, a gap of 60 with index 5 moves 12 pixels per
                            // frame.
                            cellX = (short) ((positions[attacker][0] - positions[colIndex + 3][0]) / index);
                            cellY = (short) ((positions[attacker][1] - positions[colIndex + 3][1]) / index);
                            cellX = cellX == 0 ? (short) (cellX + 1) : cellX;
                            cellY = cellY == 0 ? (short) (cellY + 1) : cellY;
                            drawEffect(graphics, actionQueue[attacker][1] - 23 + 1, positions[attacker][0] - actionFrame * (cellX + 6), positions[attacker][1] - actionFrame * cellY + 4, 1);
                        }
                    }
                    if (attacker == 1) {
                        drawEffect(graphics, actionQueue[attacker][1] - 23 + 1, positions[colIndex + 3][0], positions[colIndex + 3][1], 3);
                    }
                }
                // Damage is applied two frames after impact, at frame index + 2 (frame 7 for index
                // 5).
                if (actionFrame < index + 2) {
                    return;
                }
                fireEffectFrame = 0;
                resolveAction(attacker, colIndex, actionQueue[attacker][1]);
                return;
            }
        } else {
            // Converts the turn-order entry back into a enemySlots index.
            attacker -= 10;
            actionFrame++;
            switch (actionFrame) {
                case 1:
                    for (index = 0, count = 0; index < 3; index++) {
                        if (heroStats[index][0] <= 0) {
                            continue;
                        }
                        if (heroStats[index][2] <= 0) {
                            continue;
                        }
                        count++;
                    }
                    if (count == 0) {
                        enemyTarget = -1;
                        actionFrame = 0;
                        turnIndex++;
                        return;
                    }
                    // pick a random living hero as the target
                    for (index = 0, count = Math.abs(random.nextInt()) % count, enemyTarget = -1; enemyTarget < count; index++) {
                        if (heroStats[index][0] <= 0) {
                            continue;
                        }
                        if (heroStats[index][2] <= 0) {
                            continue;
                        }
                        enemyTarget++;
                    }
                    enemyTarget = (byte) (index - 1);
                    actionAmount = (short) (enemySlots[attacker][2] - heroStats[enemyTarget][7]);
                    actionAmount = actionAmount <= enemyStats[enemySlots[attacker][0]][9] ? enemyStats[enemySlots[attacker][0]][9] : actionAmount;
                    activeUnit = enemyTarget;
                    drawUnit(graphics, positions[enemyTarget][0], positions[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, positions[enemyTarget][0] - 30, positions[enemyTarget][1], enemySlots[attacker][0], 1, 0, 0);
                    break;
                case 2:
                    drawUnit(graphics, positions[enemyTarget][0] + 7, positions[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, positions[enemyTarget][0] - 30, positions[enemyTarget][1], enemySlots[attacker][0], 1, 0, 0);
                    graphics.setColor(16711680);
                    graphics.drawString(String.valueOf(actionAmount), positions[enemyTarget][0] + 9, positions[enemyTarget][1] - 30, 20);
                    break;
                case 3:
                    drawUnit(graphics, positions[enemyTarget][0], positions[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, positions[attacker + 3][0], positions[attacker + 3][1], enemySlots[attacker][0], 0, 0, 0);
                    graphics.setColor(16711680);
                    graphics.drawString(String.valueOf(actionAmount), positions[enemyTarget][0] + 9, positions[enemyTarget][1] - 34, 20);
                    break;
                case 4:
                    drawUnit(graphics, positions[enemyTarget][0], positions[enemyTarget][1], enemyTarget, 0, 0, 0);
                    drawUnit(graphics, positions[attacker + 3][0], positions[attacker + 3][1], enemySlots[attacker][0], 0, 0, 0);
                    graphics.setColor(16711680);
                    graphics.drawString(String.valueOf(actionAmount), positions[enemyTarget][0] + 9, positions[enemyTarget][1] - 38, 20);
                    resolveAction(attacker, enemyTarget, (byte) -2);
                    break;
            }
            return;
        }
    }

    /**
     * action -1 is a plain hero attack, 0 to 19 an ally skill, 23 and up a special, and -2 an
     * enemy attack. This method alone decides whether turnIndex advances and resets actionFrame.
     */
    private void resolveAction(int actor, int target, int action) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) return;
        if (action >= -1) {
            if (action == -1) {
                enemySlots[target][1] -= actionAmount;
            }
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
                                sortTurnOrder(turnIndex + 1);
                                break;
                            case 25:
                                enemySlots[target][2] -= actionAmount;
                                if (enemySlots[target][2] < 0) {
                                    enemySlots[target][2] = 0;
                                }
                                break;
                            case 24:
                                enemySlots[target][3] -= actionAmount;
                                if (enemySlots[target][3] < 0) {
                                    enemySlots[target][3] = 0;
                                }
                                break;
                        }
                        break;
                    case 2:
                        if (action > 23) {
                            if (enemySlots[target][1] - actionAmount >= 0) {
                                heroStats[actor][2] += actionAmount >> 2;
                            } else {
                                heroStats[actor][2] += enemySlots[target][1] >> 2;
                            }
                            if (heroStats[actor][2] > heroStats[actor][4]) {
                                heroStats[actor][2] = heroStats[actor][4];
                            }
                        }
                        enemySlots[target][1] -= actionAmount;
                        break;
                }
                heroStats[actor][3] -= heroStats[actor][action + 3];
            }

            if ((action >= 0 && action <= 19)) {
                // scratchValue is reused here as a flag for a hero that was at 0 before the skill, so a
                // revived hero can be marked with state 2.
                scratchValue = 0;
                if (heroStats[target][2] == 0) {
                    scratchValue = 1;
                }
                applyItemEffect((byte) (action), (byte) target);
                if (heroStats[target][2] > 0 && scratchValue == 1) {
                    heroStats[target][0] = 2;
                }
            }

            // A defeated target leaves turnIndex unchanged. The defeat animation runs first, with
            // targetDefeated 1.
            if (enemySlots[target][1] <= 0 && (action < 0 || action > 19)) {
                enemySlots[target][1] = 0;
                targetDefeated = 1;
            } else if (action == -1) {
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
        } else {
            heroStats[target][2] -= actionAmount;
            if (heroStats[target][2] <= 0) {
                heroStats[target][2] = 0;
                targetDefeated = 1;
            } else {
                // When the hero survives, the card type's field 10 gives the enemy a chance to act
                // again. enemyTarget is cleared so the hero is drawn normally. On defeat it is kept
                // for the defeat animation.
                if (!rollChance(enemyStats[enemySlots[actor][0]][10])) {
                    turnIndex++;
                }
                enemyTarget = -1;
            }
        }
        actionFrame = 0;
    }

    private String addEquipmentExp(int hero, int equipColumn, int amount) {
        if (checkKey != hashString(stringTable[4]) - keyBase) return null;
        // equipColumn holds an id of 28 or more. scratchValue is its offset into the skill rows.
        scratchValue = heroStats[hero][equipColumn] - 28;
        itemStats[46 + scratchValue][0] += amount;
        if (itemStats[46 + scratchValue][0] >= 20) {
            itemStats[46 + scratchValue][1]++;
            itemStats[46 + scratchValue][0] = 0;
            bonusTarget = -1;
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
            if (bonusTarget >= 0) {
                heroStats[hero][bonusTarget] += itemStats[28 + scratchValue][1];
            }
            return "" + itemNames[28 + scratchValue][0] + "\u5347\u7ea7\uff01";
        } else {
            return "";
        }
    }

	/**
	 * 战斗回合动画
	 * 
	 * @param actor
	 *            行动单位编号
	 * @param target
	 * @param graphics
	 */

	private void animateKnockout(int actor, int target, Graphics graphics) {
		// Unless the stored value matches, nothing is drawn and actionFrame does not advance.
		if (animTurnKey != (hashString(stringTable[0x1]) - keyBase)) {
			return;
		}

		if (actor < 0x3) {
			drawUnit(graphics, this.positions[actor][0x0],
					this.positions[actor][0x1], this.attacker, 0x0, 0x0, 0x0);

			// target becomes an enemy position index (3 to 5), and target - 3 is its enemySlots row.
			target += 0x3;
			if (this.actionFrame == 0x0) {
				this.drawUnit(graphics, this.positions[target][0x0],
						this.positions[target][0x1], this.enemySlots[target - 0x3][0],
						0x0, 0x0, 0x0);
			}
		} else {
			// Enemy numbers start at 10. For example, frame 11 maps to positions[4] and
			// enemySlots[1].
			actor = (actor - 0xa) + 0x3;

			this.drawUnit(graphics, this.positions[actor][0x0],
					this.positions[actor][0x1],
					this.enemySlots[actor - 0x3][0x0], 0x0, 0x0, 0x0);

			if (this.actionFrame == 0) {
				this.drawUnit(graphics, this.positions[target][0x0],
						this.positions[target][0x1], target, 0x0, 0x0, -0x1);
			}
		}

		// actionFrame is incremented before the switch, so each call draws one step and the mark
		// rises by 20 and then 20 more pixels. The third call resets actionFrame and targetDefeated and
		// advances turnIndex, so the caller must keep calling until that reset.
		switch (++actionFrame) {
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
			this.targetDefeated = 0x0;
			this.actionFrame = 0x0;
			this.turnIndex++;
			this.enemyTarget = -0x1;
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
				switch (fireEffectFrame) {
				case 0x3:
					this.effectPositions[this.fireEffectFrame][0] = x;
					this.effectPositions[this.fireEffectFrame][1] = y;

					g.setClip(x, y - 0x10 - 32, 48, 42);
					g.drawImage(fireImage, x - 144, y - 10 - 32,
							Graphics.TOP | Graphics.LEFT);
					this.fireEffectFrame = 0;
				case 0x2:
					this.effectPositions[this.fireEffectFrame][0] = x;
					this.effectPositions[this.fireEffectFrame][1] = y;

					g.setClip(this.effectPositions[2][0], this.effectPositions[2][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.effectPositions[2][0] - 96,
									this.effectPositions[2][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.fireEffectFrame < 0x3)
						this.fireEffectFrame = 0x3;
				case 0x1:
					this.effectPositions[this.fireEffectFrame][0] = x;
					this.effectPositions[this.fireEffectFrame][1] = y;

					g.setClip(this.effectPositions[1][0], this.effectPositions[1][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.effectPositions[1][0] - 48,
									this.effectPositions[1][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.fireEffectFrame < 0x2)
						this.fireEffectFrame = 0x2;
				case 0x0:
					this.effectPositions[this.fireEffectFrame][0] = x;
					this.effectPositions[this.fireEffectFrame][1] = y;

					g.setClip(this.effectPositions[0][0], this.effectPositions[0][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.effectPositions[0][0],
									this.effectPositions[0][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.fireEffectFrame < 0x1)
						this.fireEffectFrame = 0x1;
					break;
				}
				break;
			case 0x2:
				switch (this.fireEffectFrame) {
				case 0x0:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(150L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.fireEffectFrame = 0x1;
					break;
				case 0x1:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x - 32, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					this.fireEffectFrame = 0x2;
					break;
				case 0x2:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					this.fireEffectFrame = 0x3;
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
					this.fireEffectFrame = 0x4;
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
					this.fireEffectFrame = 0x5;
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
					this.fireEffectFrame = 0x6;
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
					this.fireEffectFrame = 0x6;
					break;
				}
				break;
			case 0x3:
				switch (this.fireEffectFrame) {
				case 0x0:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x, y, Graphics.TOP
							| Graphics.LEFT);
					this.fireEffectFrame = 0x1;
					break;
				case 0x1:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 48, y, Graphics.TOP
							| Graphics.LEFT);
					this.fireEffectFrame = 0x2;
					break;
				case 0x2:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 96, y, Graphics.TOP
							| Graphics.LEFT);
					this.fireEffectFrame = 0x3;
				case 0x3:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 96, y, Graphics.TOP
							| Graphics.LEFT);
					try {
						Thread.sleep(0xc8L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.fireEffectFrame = 0x4;
					break;
				case 0x4:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 144, y, Graphics.TOP
							| Graphics.LEFT);
					this.fireEffectFrame = 0x4;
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
			// Each tile is 20 by 35 and steps 20 pixels per frame through hitEffectSprite. The cases
			// fall through, so effectId 3 draws three tiles started 3 frames apart. For example,
			// at internalFrame 4 the first tile shows column 4, the second shows column 1 and the
			// third is hidden.
			byte internalFrame = (byte) (this.actionFrame - 1);

			/* 从 effectId 个图块开始依次绘制 */
			switch (effectId) {
			case 0x3:
				g.setClip(x - 0xa, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame > 0x5 && internalFrame < 0xb) {
					g.drawImage(this.hitEffectSprite, x - 0xa - 0x14
							* (internalFrame - 0x6), y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
			case 0x2:
				g.setClip(x + 0x3, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame > 0x2 && internalFrame < 0x8) {
					g.drawImage(this.hitEffectSprite, x + 0x3 - 0x14
							* (internalFrame - 0x3), y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
			case 0x1:
				g.setClip(x + 0x12, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame < 0x5) {
					g.drawImage(this.hitEffectSprite, x + 0x12 - 0x14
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

		this.index = 0;
		this.count = -1;
		while (this.index < 0x3) {
			// A hero counts as alive only when both [0] and [2] are positive. Defeat is tested
			// first, so if both sides are empty the result is 2. This method overwrites index and
			// count.
			if (this.heroStats[this.index][0x0] > 0
					&& this.heroStats[this.index][0x2] > 0) {
				this.count = this.index;
				break;
			}
			this.index++;
		}
		if (this.count == -1) {
			battleEndResult = 0x2; // 战斗失败
			return battleEndResult;
		}

		this.index = 0;
		this.count = -1;
		while (this.index < 0x3) {
			if (this.enemySlots[this.index][0x1] > 0) {
				this.count = this.index;
				break;
			}
			this.index++;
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
		int[] dropIds = new int[] { -1, -1, -1 };
		int[] groupCounts = new int[3];
		int[] groupIds = new int[] { -1, -1, -1 };

		boolean[] dropped = new boolean[] { false, false, false };
		switch (this.battleOutcome) {
		case 0x1:
			log = log + "战斗获胜！";
			this.attacker = 0x0;
			this.loopCursor = 0x0;
			this.index = 0x0;
			// loopCursor advances with index, so it equals 3 after the loop and is passed to
			// addEquipmentExp.
			for (; this.index < 0x3; ++this.index, ++this.loopCursor) {
				if (this.enemySlots[this.index][0x0] > 0) {
					this.attacker += this.enemyStats[this.enemySlots[this.index][0x0]][0x4];
					if (rollChance(this.enemyStats[this.enemySlots[this.index][0x0]][0x6])) {
						this.itemStats[this.enemyStats[this.enemySlots[this.index][0x0]][0x5]][0x0]++;
						dropIds[this.index] = this.enemyStats[this.enemySlots[this.index][0x0]][0x5];
						dropped[this.index] = true;
					} else if (rollChance(this.enemyStats[this.enemySlots[this.index][0x0]][0x8])) {
						this.itemStats[this.enemyStats[this.enemySlots[this.index][0x0]][0x7]][0x0]++;
						dropIds[this.index] = this.enemyStats[this.enemySlots[this.index][0x0]][0x7];
						dropped[this.index] = true;
					}
				}
			}
			/* 合并相同的掉落道具 */
			groups = 0;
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
			for (index = 0x0; index < 0x3; index++) {
				if (this.heroStats[this.index][0x0] > 0
						&& this.heroStats[this.index][0x2] > 0) {
					this.heroStats[this.index][0x0] = 0x1;
					this.heroExp[this.index] += this.attacker;
					if (heroStats[this.index][0x1] < 50
							&& heroExp[this.index] >= expTable[(this.heroStats[this.index][0x1] - 1)]) {
						this.heroStats[this.index][0x1]++;
						// colIndex is used as a loop counter here, which overwrites its value.
						// Stats 4 to 9 grow by 10 to 15, and then stats 2 and 3 are copied from 4
						// and 5.
						for (this.colIndex = 0x4; this.colIndex < 0xa; this.colIndex++) {
							this.heroStats[this.index][this.colIndex] += this.heroStats[this.index][(this.colIndex + 0x6)];
						}
						for (this.colIndex = 0x2; this.colIndex < 0x4; this.colIndex++) {
							this.heroStats[this.index][this.colIndex] = this.heroStats[this.index][(this.colIndex + 0x2)];
						}
						log = log
								+ this.heroNames[this.index]
								+ "等级上升至"
								+ this.heroStats[this.index][0x1]
								+ "级！";
						if (this.heroStats[this.index][0x1] % 9 == 0x5
								&& this.heroStats[this.index][0x1] < 24) {
							// Levels 5, 14 and 23 are the only ones that pass this test. They set
							// flags 23, 24 and 25, and name skillNames 0, 2 and 4 (level / 9 * 2).
							this.heroStats[this.index][23
									+ (this.heroStats[this.index][0x1] / 9)] = 1;
							log = log
									+ this.heroNames[this.index]
									+ "学会"
									+ this.skillNames[this.index][(this.heroStats[this.index][0x1] / 9 << 1)]
									+ "！";
						}
					}
				}
			}

			// Flags 20 to 22 on hero 0 at 28 or higher each append addEquipmentExp text.
			for (index = 0x14; index < 0x17; index++) {
				if (this.heroStats[0x0][index] >= 28) {
					log += addEquipmentExp(0x0, index, this.loopCursor);
				}
			}

			// Every outcome, including an unknown battleOutcome, leads to state 7 with the log shown.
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
	private void drawBattleEnd(Graphics g) {
		if (guardKey10 != (hashString(stringTable[10]) - keyBase)) {
			return;
		}

		drawBackdrop(g);
		this.index = 0x0;
		while (this.index < 0x3) {
			if (heroStats[this.index][0x0] > 0) {
				int highlight = 0;
				if (this.index == this.activeUnit)
					highlight = 0x1;
				drawUnit(g, this.positions[this.index][0x0],
						this.positions[this.index][0x1], this.index, 0x0, 0x0,
						highlight);
			}
			this.index++;
		}
		drawUnitStats(g);
		this.index = 0x0;
		while (this.index < 0x3) {
			if (this.enemySlots[this.index][0x1] > 0) {
				drawUnit(g, this.positions[(this.index + 0x3)][0x0],
						this.positions[(this.index + 0x3)][0x1],
						this.enemySlots[this.index][0x0], 0x0, 0x0, 0);
			}
			this.index++;
		}

		g.setClip(0x0, 0x0, screenWidth, screenHeight);

		if (!this.dialogActive) {
			switch (battleOutcome) {
			case 0x0: // 继续
				break;
			case 0x1:
				mode = MODE_GAME;
				this.gameState = 0x0;
				return;
			case 0x2:
				this.unloadLevel();
				mode = MODE_MENU;
				this.gameState = 0x0;
				eventRunning = false;
				break;
			}
		}
	}

    /** Record the action of a hero and move on to the next living hero; after the last one, start the turn. */
    private void recordCommand(byte unit, byte skill, byte action) {
        if (guardKey0 != hashString(stringTable[0]) - keyBase) {
            return;
        }
        if (unit >= 0) {
            this.gameState = 1;
            this.actionQueue[unit][0] = action;
            this.actionQueue[unit][1] = skill;
        } else {
            unit = (byte)-1;
        }
        // Find next alive character
        byte i = unit;
        while (++i < 3 && (this.heroStats[i][0] <= 0 || this.heroStats[i][2] <= 0)) {}
        this.activeUnit = i;
        if (this.activeUnit >= 3) {
            this.activeUnit = 0;
            this.gameState = 5;
            this.turnIndex = 0;
            this.actionFrame = 0;
            this.enemyTarget  = (byte)-1;
            this.targetDefeated  = 0;
        }
        // Decrement the chosen skill's count if valid
        if (skill >= 0 && skill < 20) {
            this.itemStats[skill][0]--;
        }
    }

    /** Draws the active hero's two stat pairs above its position. */
    private void drawUnitStats(Graphics g) {
        if (guardItemMenu != hashString(stringTable[12]) - keyBase) {
            return;
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        int hpOffset = -8, mpOffset = -8;
        if (this.heroStats[this.activeUnit][2] >= 10 && this.heroStats[this.activeUnit][2] < 100) { hpOffset += 8; }
        else if (this.heroStats[this.activeUnit][2] >= 100) { hpOffset += 16; }
        if (this.heroStats[this.activeUnit][3] >= 10 && this.heroStats[this.activeUnit][3] < 100) { mpOffset += 8; }
        else if (this.heroStats[this.activeUnit][3] >= 100) { mpOffset += 16; }
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][2]).toString(), this.positions[this.activeUnit][0] - hpOffset, this.positions[this.activeUnit][1] - 46 - 7);
        g.setClip(this.positions[this.activeUnit][0] + 16, this.positions[this.activeUnit][1] - 46 - 7, 8, this.fontImage.getHeight());
        g.drawImage(this.fontImage, this.positions[this.activeUnit][0], this.positions[this.activeUnit][1] - 46 - 7, 20);
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][4]).toString(), this.positions[this.activeUnit][0] + 24, this.positions[this.activeUnit][1] - 46 - 7);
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
            shadowWidth = this.heroShadowSizes[pose][0];
            if (unitId == 2 && pose == 2) { shadowWidth = this.heroShadowSizes[1][0]; }
        } else {
            shadowWidth = this.enemyShadowSizes[unitId][0];  // enemy shadow width
        }
        if (unitId == 3) {
            drawSelectionMarker(g, x, y + 7, unitId, highlight, shadowWidth);
        } else {
            drawSelectionMarker(g, x, y, unitId, highlight, shadowWidth);
        }
        if (unitId < 3) {
            if (this.heroStats[unitId][2] > 0 || highlight == -1) {
                // Hero sprite rows are indexed as pose * 3 + unitId, so set 1 of slot 2 uses
                // row 5.
                drawSpriteLayout(g, this.partySpriteSheet, this.heroFixedParts[pose * 3 + unitId], this.heroBobbingParts[pose * 3 + unitId], x, y);
            }
        } else if (pose > 0) {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            drawSpriteLayout(g, this.enemyPhoto, this.enemyAttackFixedParts[unitId], this.enemyAttackBobbingParts[unitId], x, y);
        } else {
            drawSpriteLayout(g, this.enemyPhoto, this.enemyFixedParts[unitId], this.enemyBobbingParts[unitId], x, y);
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.upFrameImage, 0, 0, 20);
        g.drawImage(this.bottomBar, 0, this.screenHeight - 75, 20);
    }

    // Each group of six values is: draw x, draw y, clip x, clip y, clip width, clip height.
    private void drawSpriteLayout(Graphics g, Image image, int[] baseParts, int[] bobbingParts,
            int px, int py) {
        if (guardKey5 != hashString(stringTable[5]) - keyBase) {
            return;
        }
        if (baseParts != null) {
            this.spriteIndex = 0;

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
                // This second list is shifted down by bobFrame / 3, so bobFrame 7 moves
                // it 2 pixels.
                g.setClip(px + bobbingParts[this.spriteIndex + 2],
                        py + bobbingParts[this.spriteIndex + 3] + this.bobFrame / 3,
                        bobbingParts[this.spriteIndex + 4], bobbingParts[this.spriteIndex + 5]);
                g.drawImage(image,
                        px + bobbingParts[this.spriteIndex],
                        py + bobbingParts[this.spriteIndex + 1] + this.bobFrame / 3,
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

    /** Returns the index of the last active event at the given tile with the given type, or -1. */
    private byte findEventAt(int x, int y, int type) {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return 0;
        }
        byte found = -1;
        for (this.eventIndex = 0; this.eventIndex < this.eventCount; this.eventIndex++) {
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
        if (x >= 0 && x < this.mapWidth && y >= 0 && y < this.mapHeight) {
            if (this.blockGrid[x][y] == 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void drawHeroAndOverlay(Graphics g) { // 手机图塊地圖繪圖
        if (guardKey14 != hashString(stringTable[14]) - keyBase) {
            return;
        }
        // The hero is drawn in pixels relative to the view box: heroX 5 and startCellX 2 give x = 32.
        // The y value is lifted by 17 so that the 32-pixel-tall sprite stands on its tile.
        this.heroScreenX = (this.heroX - this.startCellX - 1) << 4;
        heroScreenY = ((this.heroY - this.startCellY - 1) << 4) - 17;

        if (getScrollState() == 0) {
            this.heroScreenX += this.stepOffsetX;
        }
        if (getScrollState() == 2) {
            heroScreenY += this.stepOffsetY;
        }

        g.setClip(this.heroScreenX, heroScreenY, 20, 32);

        // Each heroFacing selects a group of four 20-pixel frames, and stepFrame selects a frame
        // within the group: heroFacing 2 with stepFrame 3 shifts the sheet by 80 + 60 = 140
        // pixels.
        this.heroFrameOffset = ((this.heroFacing) - 1) * 20*4;
        switch (this.moveState) {
            case 1:
                g.drawImage(this.heroSprite, this.heroScreenX - this.heroFrameOffset, heroScreenY, 20);
                break;
            case 2:
                switch (this.stepFrame) {
                    case 0:
                        g.drawImage(this.heroSprite, this.heroScreenX - this.heroFrameOffset, heroScreenY, 20);
                        break;
                    case 1:
                        g.drawImage(this.heroSprite, this.heroScreenX - this.heroFrameOffset - 20, heroScreenY, 20);
                        break;
                    case 2:
                        g.drawImage(this.heroSprite, this.heroScreenX - this.heroFrameOffset - 40, heroScreenY, 20);
                        break;
                    case 3:
                        g.drawImage(this.heroSprite, this.heroScreenX - this.heroFrameOffset - 60, heroScreenY, 20);
                        break;
                }
                break;
        }


        this.drawX = (this.startDrawX);
        this.drawY = this.startDrawY;

        // Overlay layer: tiles marked 2 are drawn over the hero
        for (this.cellY = this.startCellY; this.cellY < this.endCellY; this.cellY++) {
            for (this.cellX = this.startCellX; this.cellX < this.endCellX; this.cellX++) {
                // Cells outside the map are skipped, but drawX still advances 16 pixels so that
                // later columns stay aligned.
                if (this.cellX >= 0 && this.cellY >= 0 && this.cellX < this.mapWidth && this.cellY < this.mapHeight) {
                        if (this.overlayTiles[this.cellX][this.cellY] >= 0
                                && this.blockGrid[this.cellX][this.cellY] == 2) {
                            g.setClip(this.drawX, this.drawY, 16, 16);
                            this.tileSheetRow = this.overlayTiles[this.cellX][this.cellY] / this.tilesPerRow;
                            this.tileSheetCol = this.overlayTiles[this.cellX][this.cellY] - this.tileSheetRow * this.tilesPerRow;
                            g.drawImage(this.npcTileSheet, this.drawX - (this.tileSheetCol << 4), this.drawY - (this.tileSheetRow << 4),
                                    20);

                        }


                }
                this.drawX += 16;
            }

            this.drawX = this.startDrawX;
            this.drawY += 16;
        }
    }
    public final void unloadLevel() {
        if (guardKey6 != hashString(stringTable[6]) - keyBase) {
            return;
        }
        this.mapTiles = null;
        this.blockGrid = null;
        this.overlayTiles = null;

        this.drawX = 0;
        this.drawY = 0;

        this.enemyPhoto = null;
        this.events = null;
        System.gc();
    }

    public final void loadLevel(int mapNumber) {
        if (drawCheckD != hashString(stringTable[15]) - keyBase) {
            return;
        }
        int counter;
        if (mapNumber == 99) {
            this.inputLocked = true;
            this.walkTargetReached = false;
            return;
        } else if (mapNumber > 16) {
            unloadLevel();
            this.mode = MODE_MENU;
            this.gameState = 7;
            return;
        } else if (this.mapLoadStage == 0) {
            // First call only frees the old level and remembers the new one
            unloadLevel();
            this.currentMapId = mapNumber;
            this.mode = MODE_GAME;
            this.gameState = 3;
            this.mapLoadStage = 1;
            return;
        }
        counter = 0;

        // The tile sheet is chosen by the currentMapId stored on the first call, while the map
        // file uses the argument mapNumber: chapter 2 uses picmap2, chapters 3-4 use picmap1, chapters
        // 13-16 use picmap3, and all others use picmap0.
        switch (this.currentMapId) {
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
        this.tilesPerRow = this.tileSheet.getWidth() / 16;

        DataInputStream in = null;
        try {
            String path;
            if (mapNumber < 10) {
                path = "/map0" + mapNumber + ".dat";
            } else {
                path = "/map" + mapNumber + ".dat";
            }
            in = new DataInputStream(openResource(GameMidlet.midlet.getClass(), path));

            this.mapWidth = in.readByte();
            if (this.mapWidth < 0) {
                this.mapWidth += 256;
            }
            this.mapHeight = in.readByte();
            if (this.mapHeight < 0) {
                this.mapHeight += 256;
            }

            this.mapTiles = new byte[this.mapWidth][this.mapHeight];
            this.blockGrid = new byte[this.mapWidth][this.mapHeight];
            this.overlayTiles = new byte[this.mapWidth][this.mapHeight];

            // Run-length coded: -2 followed by a count repeats the previous tile
            short repeat = 0;
            byte firstByte;

            for (counter = 0; counter < this.mapWidth; counter++) {
                for (this.loopIndex = 0; this.loopIndex < this.mapHeight; this.loopIndex++) {
                    if (repeat > 0) {
                        repeat--;
                    } else if ((firstByte = in.readByte()) == -2) {
                        // A run is -2 followed by a short count n; this cell and the next n-1
                        // cells copy the previous triple, so -2 then 4 fills four cells. A run at
                        // the very start repeats whatever lastMapCell already held.
                        repeat = (short) (in.readShort() - 1);
                    } else {
                        // Each literal cell is three bytes (map, event, npc), kept in
                        // lastMapCell[0..2] so a later run can repeat them; lastMapCell needs at
                        // least three entries.
                        this.lastMapCell[0] = firstByte;
                        this.lastMapCell[1] = in.readByte();
                        this.lastMapCell[2] = in.readByte();
                    }
                    this.mapTiles[counter][this.loopIndex] = this.lastMapCell[0];
                    this.blockGrid[counter][this.loopIndex] = this.lastMapCell[1];
                    this.overlayTiles[counter][this.loopIndex] = this.lastMapCell[2];

                }
            }

            this.encounterCount = in.readByte();
            this.encounterRate = (short) (in.readByte() * 10);

            this.validEncounterCount = 0;
            for (counter = 0; counter < 5; counter++) {
                this.encounterMonsterIds[counter] = in.readByte();
                if (this.encounterMonsterIds[counter] >= 3) {
                    this.validEncounterCount += 1;
                }
            }

            this.eventCount = in.readByte();
            this.events = new MapEvent[this.eventCount];

            for (counter = 0; counter < this.eventCount; counter++) {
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
                    this.scratchValue = in.readInt();
                    byte[] textBytes = new byte[this.scratchValue];
                    in.readFully(textBytes, 0, this.scratchValue);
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

        if (this.validEncounterCount > 0) {
            if (this.encounterMonsterIds[0] == 3) {
                counter = 0;
            } else if (this.encounterMonsterIds[0] < 7) {
                 counter = 1;
            } else if (this.encounterMonsterIds[0] < 10) {
                 counter = 2;
            } else if (this.encounterMonsterIds[0] < 13) {
                 counter = 3;
            } else if (this.encounterMonsterIds[0] < 16) {
                 counter = 4;
            } else if (this.encounterMonsterIds[0] < 19) {
                 counter = 6;
            }
             try {
                this.enemyPhoto = Image.createImage("/" + counter + ".png");
             } catch (Exception e) {
                 System.out.println("no enemy photo");
             }

        }

        this.stepOffsetX = 0;
        this.stepOffsetY = 0;
        this.moveState = 1;
        this.stepFrame = 0;

        this.pendingKey = 8888;

        // The hero is placed heroViewColumn + 1 tiles from the left edge and heroViewRow + 1 tiles from
        // the top. The view is then clamped to start at -1 at the least.
        this.viewTileX = this.heroX - (heroViewColumn) - 1;
        this.viewTileY = this.heroY - (heroViewRow) - 1;

        boolean clamped = false;
        if (this.viewTileX <= -1) {
            this.viewTileX = -1;
            clamped = true;
        }
        // If the view runs past the right edge, it is aligned to the right edge. If it was also
        // clamped on the left, the map is narrower than the view, so the view is centred instead:
        // widthInTiles 10 and mapWidth 8 give -1 - (12 - 8) / 2 = -3.
        if (this.viewTileX + widthInTiles + 2 > this.mapWidth - 1) {
            if (clamped == true) {
                this.viewTileX = (this.viewTileX
                        - (widthInTiles + 2 - this.mapWidth) / 2);
            } else {
                this.viewTileX = (this.mapWidth - (widthInTiles + 1));
            }
        }

        clamped = false;
        if (this.viewTileY <= -1) {
            this.viewTileY = -1;
            clamped = true;
        }
        if (this.viewTileY + heightInTiles + 2 > this.mapHeight - 1) {
            if (clamped == true) {
                this.viewTileY = (this.viewTileY
                        - (heightInTiles + 2 - this.mapHeight) / 2);
            } else {
                this.viewTileY = (this.mapHeight - (heightInTiles + 1));
            }
        }

        System.gc();
        this.mapLoadStage = 0;
    }

    public final void appendText(String text, int speaker) {
        if (guardKey9 != hashString(stringTable[9]) - keyBase) {
            return;
        }
        this.messageText = this.messageText + text;
        this.speaker = speaker;

        this.dialogActive = true;
        this.dialogPage = 0;

    }

    private void handleDialogKey() {
        if (guardKey8 != hashString(stringTable[8]) - keyBase) {
            return;
        }
        // Reveal more of the message or step back, depending on the key
        switch (this.pendingKey) {
            case -1:
                if (this.dialogPage > 0) {
                    this.dialogPage--;
                }
                break;
            case -6:
            case KEY_NUM5:
            case -2:
                this.dialogPage++;
                break;
        default:
            break;
        }
        this.pendingKey = 8888;
    }

    private void drawMessage(Graphics g) {
        if (drawCheckF != hashString(stringTable[19]) - keyBase) {
            return;
        }
        if (this.speaker >= 0 && this.speaker <= 11) {
            g.setClip(18, this.screenHeight - 104, 40, 60);
            g.drawImage(this.headImage, 18 - this.speaker * 40, this.screenHeight - 104,
                    20);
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
                && lines / 2 < this.dialogPage) {
            column++;
            if (column >= this.charsPerLine
                    || this.messageText.charAt(position) == '\n') {
                lines++;
                column = 0;
            }
            position++;
        }
        if (position < this.messageText.length()) {
            if (this.speaker >= 0) {
                drawWrappedText(g, this.messageText, 40, this.screenHeight - 45,
                position, 2, this.charsPerLine);
            } else {
                drawWrappedText(g, this.messageText, 40, this.screenHeight - 45,
                        position, 2, this.charsPerLine);
            }
        } else {
            this.dialogPage = 0;
            this.messageText = "";
            this.dialogActive = false;
        }
    }

    private static void setSmallFont(Graphics g) {
        if (guardKey10 != hashString(stringTable[10]) - keyBase) {
            return;
        }
        g.setFont(Font.getFont(0, 0, 8));
    }

	private void drawWrappedText(Graphics g, String text, int x, int y, int startIndex, int maxLines, int maxChars) {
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
			if ((text == copyrightText) || (text == introText) || (text == prologueText)) {
				if ((text.charAt(charIndex) == '\n') || (charIndex >= text.length() - 1)) {
					g.drawString(line, x, y + rowIndex * 18, 0);
					rowIndex++;
					columnIndex = 0;
					line = "";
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
			dos.writeByte(currentMapId);
			dos.writeByte(heroX);
			dos.writeByte(heroY);
			for (this.index = 0; this.index < heroStats.length; this.index++) {
				for (this.colIndex = 0; this.colIndex < heroStats[0].length; this.colIndex++) {
					dos.writeShort(heroStats[this.index][this.colIndex]);
				}
				dos.writeInt(heroExp[this.index]);
			}
			for (this.index = 0; this.index < itemStats.length; this.index++) {
				dos.writeShort(itemStats[this.index][0]);
				if (this.index > 45) {
					dos.writeShort(itemStats[this.index][1]);
				}
			}
			for (this.index = 0; this.index < eventFlags.length; this.index++) {
				dos.writeByte(eventFlags[this.index]);
			}
			byte buffer[] = baos.toByteArray();
			dos.close();
			baos.close();
			RecordStore rs = RecordStore.openRecordStore("sunx_zsf", true);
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
				currentMapId = dis.readByte();
				heroX = dis.readByte();
				heroY = dis.readByte();
				for (this.index = 0; this.index < heroStats.length; this.index++) {
					for (this.colIndex = 0; this.colIndex < heroStats[0].length; this.colIndex++) {
						heroStats[this.index][this.colIndex] = dis.readShort();
					}
					heroExp[this.index] = dis.readInt();
				}
				for (this.index = 0; this.index < itemStats.length; this.index++) {
					itemStats[this.index][0] = dis.readShort();
					if (this.index > 45) {
						itemStats[this.index][1] = dis.readShort();
					}
				}
				for (this.index = 0; this.index < eventFlags.length; this.index++) {
					eventFlags[this.index] = dis.readByte();
				}
				dis.close();
				bais.close();
				System.gc();
				mapLoadStage = 0;
				loadLevel(currentMapId);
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
		// pendingKey from being updated.
		game.onKeyPressed(key);
		if (game.overlay.count > 0) {
			return;
		}
		if (inputLocked) {
			return;
		}
		pendingKey = key;
		// Game actions are mapped first, so device-specific arrow and fire keys reach the rest of
		// the game as -1..-4 and KEY_NUM5.
		switch (getGameAction(key)) {
		case Canvas.UP:
			pendingKey = -1;
			return;
		case Canvas.DOWN:
			pendingKey = -2;
			return;
		case Canvas.LEFT:
			pendingKey = -3;
			return;
		case Canvas.RIGHT:
			pendingKey = -4;
			return;
		case Canvas.FIRE:
			pendingKey = KEY_NUM5;
			return;
		}
		switch (key) {

		case -22:
		case -7:
		case 22:
			// While softKeysSwapped, the two soft keys swap roles.
			pendingKey = this.softKeysSwapped ? -6 : -7;
			return;
		case -21:
		case -6:
		case 21:
			pendingKey = this.softKeysSwapped ? -7 : -6;
			return;
		case -20:
		case -5:
		case 20:
			pendingKey = -5;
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
		// In mode 2 and state 0, when not busy, releasing any direction replaces pendingKey with
		// 8888.
		if ((this.mode == MODE_GAME) && (this.gameState == 0) && (!this.dialogActive)) {
			switch (key) {
			case -1:
			case -2:
			case -3:
			case -4:
				pendingKey = 8888;
				break;
			}
		}
	}

	private static void drawOutlinedText(Graphics g, String text, int x, int y, int textColor, int outlineColor, int anchor) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}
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
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for (int i = 0; i < text.length(); i++) {
			String letter = text.substring(i, i + 1);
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
			x = (HELP_KEY[i] + x + key[i % key.length]) & 0xff;
			byte tmp = HELP_KEY[i];
			HELP_KEY[i] = HELP_KEY[x];
			HELP_KEY[x] = tmp;
		}
		mapIndex = entityCount = 0;
	}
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
		for (int i = 0; i < r.length; i++)
			r[i] = (char) ((r[i] - 1) ^ i);

		return new String(r);
	}
	private void sha1Reset() {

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
	private byte[] decryptData(byte[] keyData, byte[] buf) {
		final byte V_SALT_LEN = 7;

		final int buflen = buf.length;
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
			System.arraycopy(rc4data, 8, resultData, 0, buflen - 36);
			return resultData;
		}
		throw new IllegalArgumentException();
	}
	private byte[] loadKeyData() {
		try {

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
			for (int i = 0, offset = 0; i < stringTable.length; i++) {
				stringTable[i] = "" + ((((data[offset] & 0xff) << 24)) | (((data[offset + 1] & 0xff) << 16)) | (((data[offset + 2] & 0xff) << 8))
					| (data[offset + 3] & 0xff));
				offset += 4;

			}

			offscreen = Image.createImage(data, 80, data.length - 80);

			data = null;
			if (offscreen == null) {
				midlet.notifyDestroyed();
			}
		} catch (Exception e) {
			data = null;
			midlet.notifyDestroyed();
		}
	}
	public void runMidletHooks() throws Exception {
		((GameMidlet) GameScreen.midlet).initApp();
		((GameMidlet) GameScreen.midlet).startGame();
	}
  private void doNothing() {
  }
  public GameScreen(MIDlet mid, int obfs_level) {
		this.bufferSize = 64;
		this.endTime = 2048L;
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
		return animTurnKey != hashString(GameScreen.stringTable[1]) - GameScreen.keyBase;
	}
  
  public static boolean checkIntegrity6() {
		return guardKey6 != hashString(GameScreen.stringTable[6]) - GameScreen.keyBase;
	}
  
  public static boolean checkIntegrity10() {
		return guardKey10 != hashString(GameScreen.stringTable[10]) - GameScreen.keyBase;
	}
}
