package unnamed;

import com.AppMidlet;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    public Engine engine;
    public boolean running;
    public static int screenWidth;
    public static int screenHeight;
    public static int widthInTiles;
    public static int heightInTiles;
    public static int centerTileX;
    public static int centerTileY;
    public static int tileOriginX;
    public static int tileOriginY;
    public static boolean globalFlag;
    public int index;
    public int colIndex;
    public int aliveCount;
    public int textLength;
    public Image cachedImage;
    public Image enemyPhoto;
    public Image titleImage;
    public Image imgBullet;
    public Image imgBubble;
    public Image barImage;
    public Image arrowImage;
    public Image dialogFrame;
    public Image backgroundImage;
    public Image imgBackdrop;
    public Image digitImage;
    public Image bottomBar;
    public int phase;
    public int cellWidth;
    public boolean dialogVisible;
    public boolean fullscreen;
    public int pendingKey;
    public int difficulty2;
    public short mapWidth;
    public short mapHeight;
    public byte[][] mapTiles;
    public byte[][] blockGrid;
    public byte[][] mapExtra;
    public byte[] flags;
    public byte activeStatCount;
    public short cursorCode;
    public byte mapMode;
    public int mapId;
    public MapZone[] sprites;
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
    public byte animFrame2;
    public byte moveState;
    public byte animFrame;
    public byte animDir;
    public short[][] unitStats;
    public short[][] itemCounts;
    public boolean inBattle;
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
    public byte[][] actionTable;
    public byte colCount;
    public short[][] coords;
    public byte animFrame3;
    public byte cursorMode2;
    public byte battleOver2;
    public int animFrame4;
    public int loopCursor;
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
    private static String[] encodedStrings;
    private static long keyOffset;
    private int checksumState;
    private int checksumStep;

    // Integrity checks: a method returns early unless its hashed key string matches the stored value.
    private static long fontKey = 1031564984;
    private static int testGuard01 = 456141970;
    private static int testGuard025 = 19526;
    private static long clockCheckA = 27195529;
    private static int tileGuard = 300930672;
    private static long backdropGuard = -1327926318;
    private static int escapeGuard = 300930672;
    private static long testGuard11 = 1333439271;
    private static long checkSeedC = 3173054;
    private static long checkSeedB = 286419467;
    private static int testGuard18 = -1571313848;

    private void selectNextUnit(byte unit, byte item, byte action) {
        if (clockCheckA != hashString(encodedStrings[5]) - keyOffset) {
            return;
        }
        if (unit >= 0) {
            cellWidth = 1;
            actionTable[unit][0] = action;
            actionTable[unit][1] = item;
        } else {
            unit = -1;
        }
        // skip units that are out of the fight
        byte next;
        // Starts after the given unit and stops at the first unit whose stats [0] and [2] are both
        // positive. With unit -1 the search starts at unit 0. A result of 3 means no unit is left.
        for (byte prev = unit; (next = (byte) (prev + 1)) < 3 && (unitStats[next][0] <= 0 || unitStats[next][2] <= 0); prev = next) {}

        activeUnit = next;

        // Once every unit has acted, selection wraps to unit 0 and the per-round counters reset.
        if (activeUnit >= 3) {
            activeUnit = 0;
            cellWidth = 5;
            colCount = 0;
            animFrame3 = 0;
            cursorMode2 = -1;
            battleOver2 = 0;
        }
        // Only ids 0..19 consume an item; a negative id means no item was used.
        if (item >= 0 && item < 20) {
            itemCounts[item][0]--;
        }
    }

    private void drawUnitStats(final Graphics g) {
        if (checkSeedB != hashString(encodedStrings[15]) - keyOffset) {
            return;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // The offsets right-align numbers: one digit is drawn 8 px right, two digits at x, three
        // digits 8 px left. Values below 10, negatives included, count as one digit.
        int hpVar = -8;
        int mpVar = -8;
        if (unitStats[activeUnit][2] >= 10 && unitStats[activeUnit][2] < 100) {
            hpVar += 8;
        } else if (unitStats[activeUnit][2] >= 100) {
            hpVar += 16;
        }
        if (unitStats[activeUnit][3] >= 10 && unitStats[activeUnit][3] < 100) {
            mpVar += 8;
        } else if (unitStats[activeUnit][3] >= 100) {
            mpVar += 16;
        }
        drawBitmapText(g, 0, new StringBuffer().append(unitStats[activeUnit][2]).toString(), coords[activeUnit][0] - hpVar, coords[activeUnit][1] - 46 - 7);
        // The clip exposes only the 8-px slice that lies 16 px into digitImage. That slice sits
        // between the current and maximum values.
        g.setClip(coords[activeUnit][0] + 16, coords[activeUnit][1] - 46 - 7, 8, digitImage.getHeight());
        g.drawImage(digitImage, coords[activeUnit][0], coords[activeUnit][1] - 46 - 7, 20);
        drawBitmapText(g, 0, new StringBuffer().append(unitStats[activeUnit][4]).toString(), coords[activeUnit][0] + 24, coords[activeUnit][1] - 46 - 7);
        drawBitmapText(g, 0, new StringBuffer().append(unitStats[activeUnit][3]).toString(), coords[activeUnit][0] - mpVar, coords[activeUnit][1] - 46 - 7 + 9);
        g.setClip(coords[activeUnit][0] + 16, coords[activeUnit][1] - 46 - 7 + 9, 8, digitImage.getHeight());
        g.drawImage(digitImage, coords[activeUnit][0], coords[activeUnit][1] - 46 - 7 + 9, 20);
        drawBitmapText(g, 0, new StringBuffer().append(unitStats[activeUnit][5]).toString(), coords[activeUnit][0] + 24, coords[activeUnit][1] - 46 - 7 + 9);
    }

    private void drawUnitSlot(final Graphics target, final int posX, final int posY, final int row, final int slot, final int unitType, final int status) {
        if (backdropGuard != hashString(encodedStrings[7]) - keyOffset) {
            return;
        }
        byte spriteOff;
        // Rows 0-2 are party units, sized from hitboxes; row 2 in slot 2 borrows slot 1's size.
        // Higher rows are sized from animFrames.
        if (row < 3) {
            spriteOff = hitboxes[slot][0];
            if (row == 2 && slot == 2) {
                spriteOff = hitboxes[1][0];
            }
        } else {
            spriteOff = animFrames[row][0];
        }
        int yOff = (row != 3) ? posY : (posY + 7);
        drawMarker(target, posX, yOff, row, status, spriteOff);
        if (row < 3) {
            // A unit with stat [2] at 0 or below is drawn with layout 9, unless status is -1.
            if (unitStats[row][2] <= 0 && status != -1) {
                drawSpriteLayout(target, titleImage, collisionBoxes[9], null, posX, posY);
            } else {
                // Layouts are grouped by slot: slot 1, row 2 uses entry 5.
                drawSpriteLayout(target, titleImage, collisionBoxes[slot * 3 + row], attackBoxes[slot * 3 + row], posX, posY);
            }
        } else if (slot > 0) {
            target.setClip(0, 0, screenWidth, screenHeight);
            drawSpriteLayout(target, enemyPhoto, encounterTable[row], encounterTableAlt[row], posX, posY);
        } else {
            drawSpriteLayout(target, enemyPhoto, animDelays[row], animOffsets[row], posX, posY);
        }
        // The backdrop and bottom bar are drawn after the unit, so they cover it.
        target.setClip(0, 0, screenWidth, screenHeight);
        target.drawImage(imgBackdrop, 0, 0, 20);
        target.drawImage(bottomBar, 0, screenHeight - 75, 20);
    }

    private void drawSpriteLayout(final Graphics g, final Image img, final int[] sprites1, final int[] sprites2, final int ox, final int oy) {
        if (testGuard025 != hashString(encodedStrings[4]) - keyOffset) {
            return;
        }
        // each part takes six ints: draw x, draw y, clip x, clip y, clip width, clip height
        if (sprites1 != null) {
            // A trailing group shorter than six ints is ignored. loopCursor is a field, so this
            // overwrites its value for every other user.
            for (loopCursor = 0; loopCursor + 6 <= sprites1.length; loopCursor += 6) {
                g.setClip(ox + sprites1[loopCursor + 2], oy + sprites1[loopCursor + 3], sprites1[loopCursor + 4], sprites1[loopCursor + 5]);
                g.drawImage(img, ox + sprites1[loopCursor], oy + sprites1[loopCursor + 1], 20);
            }
        }
        if (sprites2 != null) {
            for (loopCursor = 0; loopCursor + 6 <= sprites2.length; loopCursor += 6) {
                // The second layer is offset down by animFrame4/3, for example 2 px when
                // animFrame4 is 7.
                g.setClip(ox + sprites2[loopCursor + 2], oy + sprites2[loopCursor + 3] + animFrame4 / 3, sprites2[loopCursor + 4], sprites2[loopCursor + 5]);
                g.drawImage(img, ox + sprites2[loopCursor], oy + sprites2[loopCursor + 1] + animFrame4 / 3, 20);
            }
        }
    }

    private static void drawMarker(final Graphics g, final int x, final int y, final int row, final int status, final int bossWidth) {
        if (escapeGuard != hashString(encodedStrings[10]) - keyOffset) {
            return;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // Status 4 draws nothing. Statuses 1-3 draw a coloured ring 5 px wider on each side under
        // the black shadow. Zero or negative draws only the shadow.
        switch (status) {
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
        if (status > 0) {
            g.fillArc(x - 5, y - 4, bossWidth + 10, 13, 0, 360);
        }
        g.setColor(0);
        g.fillArc(x, y, bossWidth, 7, 0, 360);
    }

    private byte findZoneAt(final int zoneX, final int zoneY, final int zoneType) {
        if (clockCheckA != hashString(encodedStrings[5]) - keyOffset) {
            return 0;
        }
        byte var2 = -1;
        // Keeps scanning, so the last matching zone wins; -1 means no match. index is a field and
        // is left at spriteMode.
        for (index = 0; index < spriteMode; index++) {
            if (sprites[index] != null && sprites[index].tileX == zoneX && sprites[index].tileY == zoneY && sprites[index].type == zoneType && sprites[index].isActive(this)) {
                var2 = (byte) index;
            }
        }
        return var2;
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

    private void drawMapTiles2(final Graphics g) {
        if (tileGuard != hashString(encodedStrings[6]) - keyOffset) {
            return;
        }
        // The shift binds looser than the subtraction, so the whole tile difference is scaled by
        // 16. For example, cameraX 10 and originX 4 give (10-4-1)*16 = 80.
        iconX = (cameraX - originX - 1 << 4);
        iconY = (cameraY - bossHp - 1 << 4) - 17;
        if (getMoveState() == 0) {
            iconX += attackPower;
        }
        if (getMoveState() == 2) {
            iconY += animFrame2;
        }
        g.setClip(iconX, iconY, 20, 32);
        // Each animFrame step moves the strip 80 px, and each animDir step moves it another 20 px.
        // For example, animFrame 2 with animDir 3 draws the image 80+60 = 140 px left of the clip.
        iconOffset = (animFrame - 1) * 20 * 4;
        switch (moveState) {
        case 1:
            g.drawImage(imgBullet, iconX - iconOffset, iconY, 20);
            break;
        case 2:
            switch (animDir) {
            case 0:
                g.drawImage(imgBullet, iconX - iconOffset - 0, iconY, 20);
                break;
            case 1:
                g.drawImage(imgBullet, iconX - iconOffset - 20, iconY, 20);
                break;
            case 2:
                g.drawImage(imgBullet, iconX - iconOffset - 40, iconY, 20);
                break;
            case 3:
                g.drawImage(imgBullet, iconX - iconOffset - 60, iconY, 20);
                break;
            }
            break;
        }
        // overlay tiles (block type 2) drawn over the player
        drawX = accel;
        drawY = friction;
        for (bgY = bossHp; bgY < endCellY; bgY++) {
            for (bgX = originX; bgX < endCellX; bgX++) {
                // The visible range may start at -1 or run past the map, so out-of-range cells are
                // skipped.
                if (bgX >= 0 && bgY >= 0 && bgX < mapWidth && bgY < mapHeight) {
                    if (mapExtra[bgX][bgY] >= 0 && blockGrid[bgX][bgY] == 2) {
                        g.setClip(drawX, drawY, 16, 16);
                        // Splits the cell value into row and column of the sheet, with mapId tiles
                        // per row. For example, mapId 8 and value 19 give row 2, column 3, so the
                        // image shifts by (48, 32). Negative values are skipped.
                        mapHeightPx = mapExtra[bgX][bgY] / mapId;
                        mapWidthPx = mapExtra[bgX][bgY] - mapHeightPx * mapId;
                        g.drawImage(imgBubble, drawX - (mapWidthPx << 4), drawY - (mapHeightPx << 4), 20);
                    }
                }
                drawX += 16;
            }
            drawX = accel;
            drawY += 16;
        }
    }

    /**
     * Drops the map arrays, zones and enemy picture so the collector can reclaim them before the
     * next load.
     */
    public final void releaseMapData() {
        {
            if (testGuard11 != hashString(encodedStrings[11]) - keyOffset) {
                return;
            }
            mapTiles = (byte[][]) null;
            blockGrid = (byte[][]) null;
            mapExtra = (byte[][]) null;
            drawX = drawY = 0;
            enemyPhoto = null;
            sprites = (MapZone[]) null;
            System.gc();
        }
    }

    /**
     * Loading takes two calls. A call with comboCount 0 releases the old map, stores mid in
     * difficulty2 and returns. The next call loads, picking the picture from difficulty2 and the
     * file from mid, and resets comboCount to 0 at the end.
     */
    public final void loadMap(final int mid) {
        if (testGuard01 != hashString(encodedStrings[2]) - keyOffset) {
            return;
        }
        if (mid == 99) {
            fullscreen = true;
            inBattle = false;
            return;
        } else if (mid > 16) {
            releaseMapData();
            phase = 1;
            cellWidth = 7;
            return;
        } else if (comboCount == 0) {
            releaseMapData();
            difficulty2 = mid;
            phase = 2;
            cellWidth = 3;
            comboCount = 1;
            return;
        }
        // ---------------------------------------------------------------------------------
        // load the picture to render; the same counter later drives the loading loops and picks the enemy image
        int counter = 0;
        switch (difficulty2) {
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
            cachedImage = Image.createImage(new StringBuffer("/picmap").append(String.valueOf(counter)).append(".png").toString());
            System.out.println("errolllllllllllllll");
        } catch (Exception e) {
        }
        mapId = (int) (cachedImage.getWidth() / 16);
        // ---------------------------------------------------------------------------------
        try {
            // Ids below 10 are zero-padded: 7 gives /map07.dat, 12 gives /map12.dat.
            String path = ((mid < 10) ? new StringBuffer("/map0") : new StringBuffer("/map")).append(mid).append(".dat").toString();
            DataInputStream var3 = new DataInputStream(openResource(AppMidlet.instance.getClass(), path));
            // readByte is signed, so adding 256 maps -56 back to 200. This keeps map sizes in
            // 0..255.
            mapWidth = var3.readByte();
            if (mapWidth < 0) {
                mapWidth = (short) (256 + mapWidth);
            }
            mapHeight = var3.readByte();
            if (mapHeight < 0) {
                mapHeight = (short) (256 + mapHeight);
            }
            mapTiles = new byte[mapWidth][mapHeight];
            blockGrid = new byte[mapWidth][mapHeight];
            mapExtra = new byte[mapWidth][mapHeight];
            // cells are run-length coded: -2 followed by a count repeats the previous cell
            short repeat = 0;
            // Cells are stored column by column, with x in the outer loop and y in the inner loop.
            for (counter = 0; counter < mapWidth; counter++) {
                for (colIndex = 0; colIndex < mapHeight; colIndex++) {
                    if (repeat > 0) {
                        repeat--;
                    } else {
                        byte first;
                        if ((first = var3.readByte()) == -2) {
                            repeat = (short) (var3.readShort() - 1);
                        } else {
                            packedData[0] = first;
                            packedData[1] = var3.readByte();
                            packedData[2] = var3.readByte();
                        }
                    }
                    mapTiles[counter][colIndex] = packedData[0];
                    blockGrid[counter][colIndex] = packedData[1];
                    mapExtra[counter][colIndex] = packedData[2];
                }
            }
            mapMode = var3.readByte();
            cursorCode = (short) (var3.readByte() * 10);
            activeStatCount = 0;
            // Exactly five flag bytes follow. Only flags of 3 or more count toward
            // activeStatCount, which decides whether an enemy picture is loaded.
            for (counter = 0; counter < 5; counter++) {
                flags[counter] = var3.readByte();
                if (flags[counter] >= 3) {
                    activeStatCount++;
                }
            }
            spriteMode = var3.readByte();
            sprites = new MapZone[spriteMode];
            // Any exception while reading is swallowed by the catch below. That leaves later
            // entries of sprites null, and findZoneAt skips nulls.
            for (counter = 0; counter < spriteMode; counter++) {
                MapZone zone = new MapZone();
                zone.type = var3.readByte();
                zone.id = var3.readInt();
                zone.tileX = var3.readInt();
                zone.tileY = var3.readInt();
                aliveCount = var3.readByte();
                zone.conditions = new short[aliveCount][2];
                for (colIndex = 0; colIndex < aliveCount; colIndex++) {
                    zone.addCondition(var3.readInt(), var3.readInt());
                }
                aliveCount = var3.readByte();
                zone.actions = new short[aliveCount][2];
                for (colIndex = 0; colIndex < aliveCount; colIndex++) {
                    zone.addAction(var3.readInt(), var3.readInt());
                }
                aliveCount = var3.readByte();
                zone.texts = new String[aliveCount];
                zone.textSpeakers = new byte[aliveCount];
                for (colIndex = 0; colIndex < aliveCount; colIndex++) {
                    textLength = var3.readInt();
                    byte[] var5 = new byte[textLength];
                    var3.read(var5, 0, textLength);
                    zone.addText(new String(var5, "UTF-8"), var3.readInt());
                }
                aliveCount = var3.readByte();
                zone.itemIds = new short[aliveCount];
                zone.itemAmounts = new short[aliveCount];
                for (colIndex = 0; colIndex < aliveCount; colIndex++) {
                    zone.addItem(var3.readInt(), var3.readInt());
                }
                aliveCount = var3.readByte();
                zone.records = new byte[aliveCount][5];
                for (colIndex = 0; colIndex < aliveCount; colIndex++) {
                    zone.addRecord(var3.readInt(), var3.readInt(), var3.readInt(), var3.readInt(), var3.readInt());
                }
                zone.setTarget(var3.readInt(), var3.readInt(), var3.readInt());
                // The alternate target is present in the file only when this byte is 1.
                aliveCount = var3.readByte();
                if (aliveCount == 1) {
                    zone.setAltTarget(var3.readInt(), var3.readInt(), var3.readInt());
                }
                zone.scriptValue = var3.readInt();
                zone.attach(this);
                sprites[counter] = zone;
            }
            var3.close();
        } catch (Exception e) {
        }
        // For flags[0] from 3 to 18: 3 gives image 0, 4-6 give 1, 7-9 give 2, 10-12 give 3, 13-15
        // give 4 and 16-18 give 6.
        if (activeStatCount > 0) {
            if (flags[0] == 3) {
                counter = 0;
            } else if (flags[0] < 7) {
                counter = 1;
            } else if (flags[0] < 10) {
                counter = 2;
            } else if (flags[0] < 13) {
                counter = 3;
            } else if (flags[0] < 16) {
                counter = 4;
            } else if (flags[0] < 19) {
                counter = 6;
            }
            try {
                enemyPhoto = Image.createImage(new StringBuffer("/").append(String.valueOf(counter)).append(".png").toString());
            } catch (Exception e) {
                System.out.println("no enemy photo");
            }
        }
        attackPower = 0;
        animFrame2 = 0;
        moveState = 1;
        animDir = 0;
        // 8888 marks that no key is waiting; handleDialogKey resets to it as well.
        pendingKey = 8888;
        // The view starts one tile left of and above the centred position. When it is clamped at
        // -1 and still overruns the far edge, the map is narrower than the view and gets centred.
        // For example, mapWidth 10 and widthInTiles 15 give -1 - (17-10)/2 = -4. Otherwise the
        // view is pinned to the far edge: mapWidth 40 gives 40 - 16 = 24.
        mapX = cameraX - centerTileX - 1;
        mapY = cameraY - centerTileY - 1;
        boolean clampedX = false;
        if (mapX <= -1) {
            mapX = -1;
            clampedX = true;
        }
        if (mapX + widthInTiles + 2 > mapWidth - 1) {
            mapX = clampedX ? mapX - (widthInTiles + 2 - mapWidth) / 2 : mapWidth - (widthInTiles + 1);
        }
        boolean clampedY = false;
        if (mapY <= -1) {
            mapY = -1;
            clampedY = true;
        }
        if (mapY + heightInTiles + 2 >= mapHeight - 1) {
            mapY = clampedY ? mapY - (heightInTiles + 2 - mapHeight) / 2 : mapHeight - (heightInTiles + 1);
        }
        System.gc();
        comboCount = 0;
    }

    public final void appendDialog(String text, int speaker) {
        if (testGuard18 != hashString(encodedStrings[18]) - keyOffset) {
            return;
        }
        // New text is appended to any text not yet shown, and paging restarts at the first page.
        dialogText = new StringBuffer(String.valueOf(dialogText)).append(text).toString();
        this.speaker = speaker;
        dialogVisible = true;
        spawnCount = 0;
    }

    private void handleDialogKey() {
        if (checkSeedC != hashString(encodedStrings[13]) - keyOffset) {
            return;
        }
        // Three keys advance a page (53 is the '5' key code) and -1 steps back, never below 0.
        // Every call consumes the pending key.
        switch (pendingKey) {
        case -6:
        case -2:
        case 53:
            spawnCount++;
            break;
        case -1:
            if (spawnCount > 0) {
                spawnCount--;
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
            g.drawImage(arrowImage, 18 - speaker * 40, 100, 20);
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
        // characters or at a newline. For example, with charsPerLine 6, spawnCount 1 and no
        // newlines, drawing starts at character 12.
        for (pos = 0; pos < dialogText.length() && lines / 2 < spawnCount; pos++) {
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
        spawnCount = 0;
        dialogText = "";
        dialogVisible = false;
    }

    private static void setSmallFont(Graphics g) {
        if (escapeGuard != hashString(encodedStrings[10]) - keyOffset) {
            return;
        }
        // System face, plain style, small size.
        g.setFont(Font.getFont(0, 0, 8));
    }
}
