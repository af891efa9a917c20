package unnamed;

import com.GameMidlet;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable {

    public GameEngine game;

    // UI layout
    public boolean paused;
    public static int screenWidth;
    public static int screenHeight;

    public static int eventCounter;     // visible tile columns on screen
    public static int coinCount;        // visible tile rows on screen
    public static int battleTurn2;
    public static int hitCount;
    public static int cameraX2;
    public static int cameraY2;
    public static boolean finished2;

    public int eventIndex;
    public int loopIndex;
    public int count;
    public int phase;

    public Image tileSheet;
    public Image enemyPhoto;
    public Image frameImage;
    public Image arrowSprite;
    public Image floorImage;
    public Image boxImage;
    public Image headImage;             // portrait sprite, 40px frames
    public Image dialogImage;
    public Image imgExplosion;
    public Image frameOverlay;
    public Image fontImage;
    public Image bottomBar;             // drawn at screenHeight-75

    public int mode;
    public int gameState;
    public boolean busyFlag;
    public boolean inputLocked;
    public int keyCode;
    public int chapterIndex;

    // Tile map data for current level
    public short mapWidth;
    public short mapHeight;
    public byte[][] mapData;
    public byte[][] eventData;
    public byte[][] npcData;

    // Level data
    public byte[] encounterTable;
    /**
     * This is the number of encounterTable entries at or above 3.
     */
    public byte direction;
    public short battleTimer;
    public byte encounterCount;
    public int tilesPerRow;

    public MapEvent[] events;           // array of parsed map events
    public byte animPhase;              // number of map events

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

    public short[][] heroStats;
    public short[][] skillTable;
    public boolean gameOver;

    // Camera
    public int scrollX;         // camera left edge in tiles (map coords)
    public int scrollY;         // camera top edge in tiles (map coords)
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

    public byte[][] actionQueue;
    public byte chapter;
    public short[][] positions;
    public byte animFrame3;
    public byte friction;
    public byte attackType;
    public int lastFrameTime;
    public int spriteIndex;
    public int cursorX;
    public int cursorY;
    public int cursorOffset;
    /**
     * While this is 0, the next loadLevel call only prepares the load.
     */
    public short bonusTimer;
    public byte[] partyLevels;

    // Message box
    public String messageText;
    public int charsRevealed;
    public int bulletCount;
    public int charsPerLine;

    public int[][] hitBoxesLeft;
    public int[][] hitBoxesRight;

    // Integrity check: a guarded method only runs when the hash of its key
    // minus the offset equals the stored value.
    private static String[] checkKeys;
    private static long checkOffset;
    private int checkState;
    private int checkCount;
    private static int expectedHash0 = 64435072;
    private static long expectedHash3 = 464020250;
    private static long expectedHash5 = -1571313848;
    private static int expectedHash6 = -338303320;
    private static int expectedHash8 = -128409560;
    private static long expectedHash9 = -2085318102;
    private static int expectedHash10 = 305710423;
    private static int expectedHash12 = 286419467;
    private static int expectedHash14 = -1571313848;
    private static long expectedHash15 = -779149751;
    private static long expectedHash19 = 27195529;

    /** Record the action of a hero and move on to the next living hero; after the last one, start the turn. */
    private void advanceSelection(byte unit, byte skill, byte action) {
        if (expectedHash0 != hashString(checkKeys[0]) - checkOffset) {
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
        if (expectedHash12 != hashString(checkKeys[12]) - checkOffset) {
            return;
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        int b1 = -8, b2 = -8;
        // Values are right-aligned on 8-pixel digits ending at x + 16: 5 is drawn at x + 8, 57 at
        // x, and 123 at x - 8.
        if (this.heroStats[this.activeUnit][2] >= 10 && this.heroStats[this.activeUnit][2] < 100) { b1 += 8; }
        else if (this.heroStats[this.activeUnit][2] >= 100) { b1 += 16; }
        if (this.heroStats[this.activeUnit][3] >= 10 && this.heroStats[this.activeUnit][3] < 100) { b2 += 8; }
        else if (this.heroStats[this.activeUnit][3] >= 100) { b2 += 16; }
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][2]).toString(), this.positions[this.activeUnit][0] - b1, this.positions[this.activeUnit][1] - 46 - 7);
        // Only the 8-pixel slice of fontImage that lands at x + 16 shows, as a separator between
        // the two values of the pair.
        g.setClip(this.positions[this.activeUnit][0] + 16, this.positions[this.activeUnit][1] - 46 - 7, 8, this.fontImage.getHeight());
        g.drawImage(this.fontImage, this.positions[this.activeUnit][0], this.positions[this.activeUnit][1] - 46 - 7, 20);
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][4]).toString(), this.positions[this.activeUnit][0] + 24, this.positions[this.activeUnit][1] - 46 - 7);
        // The second pair is drawn one row lower, 9 pixels down.
        drawBitmapText(g, 0, new StringBuffer().append(this.heroStats[this.activeUnit][3]).toString(), this.positions[this.activeUnit][0] - b2, this.positions[this.activeUnit][1] - 46 - 7 + 9);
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
    private void drawUnit(Graphics g, int x, int y, int type, int frameShift, int w, int highlight) {
        if (expectedHash0 != hashString(checkKeys[0]) - checkOffset) {
            return;
        }
        byte b = 0;
        if (type < 3) {
            b = this.frameDelays[frameShift][0];
            // Slot 2 in sprite set 2 takes its shadow width from set 1.
            if (type == 2 && frameShift == 2) { b = this.frameDelays[1][0]; }
        } else {
            b = this.frameData[type][0];  // enemy shadow width
        }
        // Enemy slot 3 has its shadow 7 pixels lower than the other units.
        if (type == 3) {
            drawSelectionMarker(g, x, y + 7, type, highlight, b);
        } else {
            drawSelectionMarker(g, x, y, type, highlight, b);
        }
        if (type < 3) {
            // A hero whose [2] value is zero or below is drawn only when highlight is -1.
            if (this.heroStats[type][2] > 0 || highlight == -1) {
                // Hero sprite rows are indexed as frameShift * 3 + type, so set 1 of slot 2 uses
                // row 5.
                drawSpriteFrames(g, this.frameImage, this.colorTable[frameShift * 3 + type], this.defenseBoxes[frameShift * 3 + type], x, y);
            }
        } else if (frameShift > 0) {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            drawSpriteFrames(g, this.enemyPhoto, this.hitBoxesLeft[type], this.hitBoxesRight[type], x, y);
        } else {
            drawSpriteFrames(g, this.enemyPhoto, this.hitBoxes[type], this.attackBoxes[type], x, y);
        }
        // The overlay and bottom bar are redrawn after every unit so that they stay on top of the
        // sprites.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.frameOverlay, 0, 0, 20);
        g.drawImage(this.bottomBar, 0, this.screenHeight - 75, 20);
    }

    // Each group of six values is: draw x, draw y, clip x, clip y, clip width, clip height.
    private void drawSpriteFrames(Graphics g, Image image, int[] colorData, int[] locationData,
            int px, int py) {
        if (expectedHash5 != hashString(checkKeys[5]) - checkOffset) {
            return;
        }
        if (colorData != null) {
            // spriteIndex is a field, so the two loops, and any other user of it, share the same
            // counter.
            this.spriteIndex = 0;

            // Trailing values that do not make a full group of six are ignored.
            while (this.spriteIndex + 6 <= colorData.length) {
                g.setClip(px + colorData[this.spriteIndex + 2],
                        py + colorData[this.spriteIndex + 3],
                        colorData[this.spriteIndex + 4], colorData[this.spriteIndex + 5]);
                g.drawImage(image,
                        px + colorData[this.spriteIndex],
                        py + colorData[this.spriteIndex + 1],
                        20);
                this.spriteIndex += 6;
            }
        }
        if (locationData != null) {
            this.spriteIndex = 0;

            while (this.spriteIndex + 6 <= locationData.length) {
                // This second list is shifted down by lastFrameTime / 3, so lastFrameTime 7 moves
                // it 2 pixels.
                g.setClip(px + locationData[this.spriteIndex + 2],
                        py + locationData[this.spriteIndex + 3] + this.lastFrameTime / 3,
                        locationData[this.spriteIndex + 4], locationData[this.spriteIndex + 5]);
                g.drawImage(image,
                        px + locationData[this.spriteIndex],
                        py + locationData[this.spriteIndex + 1] + this.lastFrameTime / 3,
                        20);
                this.spriteIndex += 6;
            }
        }
    }

    /** Draws the shadow under a unit and, for a highlight of 1-3, a coloured ring around it. */
    private static void drawSelectionMarker(Graphics g, int x, int y, int type, int highlight, int width) {
        if (expectedHash3 != hashString(checkKeys[3]) - checkOffset) {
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
        if (expectedHash6 != hashString(checkKeys[6]) - checkOffset) {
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
    private boolean isPassable(int frameCol, int frameRow) {
        if (expectedHash10 != hashString(checkKeys[10]) - checkOffset) {
            return false;
        }
        // Tiles outside the map are never passable. Event value 1 blocks a tile; other values,
        // including the overlay value 2, do not.
        if (frameCol >= 0 && frameCol < this.mapWidth && frameRow >= 0 && frameRow < this.mapHeight) {
            if (this.eventData[frameCol][frameRow] == 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void drawMap2(Graphics g) { // 手机图塊地圖繪圖
        if (expectedHash14 != hashString(checkKeys[14]) - checkOffset) {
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
        if (expectedHash6 != hashString(checkKeys[6]) - checkOffset) {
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

    public final void loadLevel(int i) {
        if (expectedHash15 != hashString(checkKeys[15]) - checkOffset) {
            return;
        }
        int b;
        // Level 99 only locks input. Levels above 16 free the level and switch to mode 1, state 7
        // without loading.
        if (i == 99) {
            this.inputLocked = true;
            this.gameOver = false;
            return;
        } else if (i > 16) {
            unloadLevel();
            this.mode = 1;
            this.gameState = 7;
            return;
        } else if (this.bonusTimer == 0) {
            // First call only frees the old level and remembers the new one
            unloadLevel();
            this.chapterIndex = i;
            this.mode = 2;
            this.gameState = 3;
            this.bonusTimer = 1;
            return;
        }
        b = 0;

        // The tile sheet is chosen by the chapterIndex stored on the first call, while the map
        // file uses the argument i: chapter 2 uses picmap2, chapters 3-4 use picmap1, chapters
        // 13-16 use picmap3, and all others use picmap0.
        switch (this.chapterIndex) {
            case 1:
            default:
                b = 0;
                break;
            case 2:
                b = 2;
                break;
            case 3:
            case 4:
                b = 1;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                b = 0;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                b = 3;
                break;
        }

        try {
            this.tileSheet = Image.createImage("/picmap" + b + ".png");
            System.out.println("errolllllllllllllll");
        } catch (Exception localException1) {
            ;
        }
        // The tile sheet is cut into 16-pixel tiles, so a sheet 128 pixels wide gives 8 per row.
        this.tilesPerRow = this.tileSheet.getWidth() / 16;

        DataInputStream localDataInputStream = null;
        try {
            String str;
            // Single-digit levels are zero padded, so 7 reads /map07.dat and 12 reads /map12.dat.
            if (i < 10) {
                str = "/map0" + i + ".dat";
            } else {
                str = "/map" + i + ".dat";
            }
            localDataInputStream = new DataInputStream(openResource(GameMidlet.midlet.getClass(), str));

            // Sizes are stored as unsigned bytes, so -56 becomes 200 and a map is at most 255
            // tiles on a side.
            this.mapWidth = localDataInputStream.readByte();
            if (this.mapWidth < 0) {
                this.mapWidth += 256;
            }
            this.mapHeight = localDataInputStream.readByte();
            if (this.mapHeight < 0) {
                this.mapHeight += 256;
            }

            this.mapData = new byte[this.mapWidth][this.mapHeight];
            this.eventData = new byte[this.mapWidth][this.mapHeight];
            this.npcData = new byte[this.mapWidth][this.mapHeight];

            // Run-length coded: -2 followed by a count repeats the previous tile
            short j = 0;
            byte b1;

            // Cells are read column by column: the outer index is x, the inner one y.
            for (b = 0; b < this.mapWidth; b++) {
                for (this.loopIndex = 0; this.loopIndex < this.mapHeight; this.loopIndex++) {
                    if (j > 0) {
                        j--;
                    } else if ((b1 = localDataInputStream.readByte()) == -2) {
                        // A run is -2 followed by a short count n; this cell and the next n-1
                        // cells copy the previous triple, so -2 then 4 fills four cells. A run at
                        // the very start repeats whatever partyLevels already held.
                        j = (short) (localDataInputStream.readShort() - 1);
                    } else {
                        // Each literal cell is three bytes (map, event, npc), kept in
                        // partyLevels[0..2] so a later run can repeat them; partyLevels needs at
                        // least three entries.
                        this.partyLevels[0] = b1;
                        this.partyLevels[1] = localDataInputStream.readByte();
                        this.partyLevels[2] = localDataInputStream.readByte();
                    }
                    this.mapData[b][this.loopIndex] = this.partyLevels[0];
                    this.eventData[b][this.loopIndex] = this.partyLevels[1];
                    this.npcData[b][this.loopIndex] = this.partyLevels[2];

                }
            }

            this.encounterCount = localDataInputStream.readByte();
            // The stored byte is scaled by ten, so 12 gives 120.
            this.battleTimer = (short) (localDataInputStream.readByte() * 10);

            this.direction = 0;
            // direction counts the five encounter entries that are 3 or above; the enemy image is
            // loaded only when that count is nonzero.
            for (b = 0; b < 5; b++) {
                this.encounterTable[b] = localDataInputStream.readByte();
                if (this.encounterTable[b] >= 3) {
                    this.direction += 1;
                }
            }

            this.animPhase = localDataInputStream.readByte();
            this.events = new MapEvent[this.animPhase];

            // Each event record holds a type byte and id, x and y ints, then several lists, each
            // led by a count byte. Texts are an int length followed by UTF-8 bytes and an int id.
            for (b = 0; b < this.animPhase; b++) {
                MapEvent localMapEvent = new MapEvent();
                localMapEvent.type = localDataInputStream.readByte();
                localMapEvent.id = localDataInputStream.readInt();
                localMapEvent.x = localDataInputStream.readInt();
                localMapEvent.y = localDataInputStream.readInt();

                this.count = localDataInputStream.readByte();
                localMapEvent.links = new short[this.count][2];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    localMapEvent.addLink(localDataInputStream.readInt(),
                            localDataInputStream.readInt());
                }

                this.count = localDataInputStream.readByte();
                localMapEvent.triggers = new short[this.count][2];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    localMapEvent.addTrigger(localDataInputStream.readInt(),
                            localDataInputStream.readInt());
                }

                this.count = localDataInputStream.readByte();
                localMapEvent.texts = new String[this.count];
                localMapEvent.textIds = new byte[this.count];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    this.phase = localDataInputStream.readInt();
                    byte[] arrayOfByte = new byte[this.phase];
                    localDataInputStream.read(arrayOfByte, 0, this.phase);
                    localMapEvent.addText(new String(arrayOfByte, "UTF-8"),
                            localDataInputStream.readInt());
                }

                this.count = localDataInputStream.readByte();
                localMapEvent.values = new short[this.count];
                localMapEvent.counts = new short[this.count];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    localMapEvent.addValue(localDataInputStream.readInt(),
                            localDataInputStream.readInt());
                }

                this.count = localDataInputStream.readByte();
                localMapEvent.rules = new byte[this.count][5];
                for (this.loopIndex = 0; this.loopIndex < this.count; this.loopIndex++) {
                    localMapEvent.addRule(localDataInputStream.readInt(),
                            localDataInputStream.readInt(), localDataInputStream.readInt(),
                            localDataInputStream.readInt(), localDataInputStream.readInt());
                }

                localMapEvent.setAction(localDataInputStream.readInt(),
                        localDataInputStream.readInt(),
                        localDataInputStream.readInt());

                // The branch ints are present only when this count byte is 1.
                this.count = localDataInputStream.readByte();
                if (this.count == 1) {
                    localMapEvent.setBranch(localDataInputStream.readInt(),
                            localDataInputStream.readInt(),
                            localDataInputStream.readInt());
                }
                localMapEvent.extra = localDataInputStream.readInt();
                localMapEvent.applyTo(this);
                this.events[b] = localMapEvent;
            }

            localDataInputStream.close();

        } catch (Exception localException2) {
            ;
        }

        if (this.direction > 0) {
            // The first encounter entry picks the enemy image: 3 maps to 0, 4-6 to 1, 7-9 to 2,
            // 10-12 to 3, 13-15 to 4, and 16-18 to 6.
            if (this.encounterTable[0] == 3) {
                b = 0;
            } else if (this.encounterTable[0] < 7) {
                 b = 1;
            } else if (this.encounterTable[0] < 10) {
                 b = 2;
            } else if (this.encounterTable[0] < 13) {
                 b = 3;
            } else if (this.encounterTable[0] < 16) {
                 b = 4;
            } else if (this.encounterTable[0] < 19) {
                 b = 6;
            }
             try {
                this.enemyPhoto = Image.createImage("/" + b + ".png");
             } catch (Exception localException4) {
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

        boolean bool = false;
        if (this.scrollX <= -1) {
            this.scrollX = -1;
            bool = true;
        }
        // If the view runs past the right edge, it is aligned to the right edge. If it was also
        // clamped on the left, the map is narrower than the view, so the view is centred instead:
        // eventCounter 10 and mapWidth 8 give -1 - (12 - 8) / 2 = -3.
        if (this.scrollX + eventCounter + 2 > this.mapWidth - 1) {
            if (bool == true) {
                this.scrollX = (this.scrollX
                        - (eventCounter + 2 - this.mapWidth) / 2);
            } else {
                this.scrollX = (this.mapWidth - (eventCounter + 1));
            }
        }

        bool = false;
        if (this.scrollY <= -1) {
            this.scrollY = -1;
            bool = true;
        }
        if (this.scrollY + coinCount + 2 >= this.mapHeight - 1) {
            if (bool == true) {
                this.scrollY = (this.scrollY
                        - (coinCount + 2 - this.mapHeight) / 2);
            } else {
                this.scrollY = (this.mapHeight - (coinCount + 1));
            }
        }

        System.gc();
        this.bonusTimer = 0;
    }

    public final void appendText(String s, int bgImageIndex) {
        if (expectedHash9 != hashString(checkKeys[9]) - checkOffset) {
            return;
        }
        // Text is appended to any unread text, and the reveal restarts from the first page.
        this.messageText = this.messageText + s;
        this.bulletCount = bgImageIndex;

        this.busyFlag = true;
        this.charsRevealed = 0;

    }

    private void updateTextReveal() {
        if (expectedHash8 != hashString(checkKeys[8]) - checkOffset) {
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
        if (expectedHash19 != hashString(checkKeys[19]) - checkOffset) {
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
        if (expectedHash10 != hashString(checkKeys[10]) - checkOffset) {
            return;
        }
        // This selects the system face, plain style and small size.
        g.setFont(Font.getFont(0, 0, 8));
    }

}
