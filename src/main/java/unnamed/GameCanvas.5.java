package unnamed;

import com.AppMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas and thread body for both the splash (while cursor is below 1) and the game itself. Most
 * methods return early and draw nothing unless hashString of one encodedStrings entry, minus
 * keyOffset, equals the stamp stored beside it. Any change to those strings, to keyOffset's
 * progress or to the stamps therefore silences drawing without an error.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public GameEngine engine;
    public boolean running;
    public static int screenWidth;
    public static int screenHeight;
    public static int comboCap;
    public static int heightInTiles;
    public static int critCap;
    public static int health;
    public static int ammo;
    public static int cameraShiftY;
    public static boolean fullScreenMode;
    public int index;      // general-purpose loop counter
    public int colIndex;
    public int tempValue;
    public Image cachedImage;
    public Image image5;
    public Image imgBullet;
    public Image imgBubble;
    public Image logoImage;
    public Image titleImage;
    public Image barImage;
    public Image headImage;
    public Image dialogFrame;
    public Image backgroundImage;
    public Image imgBackdrop;
    public Image downFrameImage;
    public Image buttonImage;
    public Image buttonDefaultImage;
    public Image buttonHoverImage;
    public Image bottomBar;
    public Image bgImage;
    public Image bg0Image;
    public Image bg1Image;
    public Image hitEffectSprite;
    public Image fireImage;
    public Image fire2Image;
    public Image fire3Image;
    public Image fightbackImage;
    public Image cursorFrames;
    public int phase;
    public int subState;
    public boolean busy2;
    public boolean busy;
    public boolean fullscreen;
    public int pendingKey;
    public String dialogTextA;
    public String copyrightText;
    public String confirmDialogText;
    public String dialogTextC;
    public int cellWidth;
    public Sprite[] sprites;
    public byte actorIndex;
    public short cameraX;
    public short cameraY;
    public byte moveState;
    public byte animFrame2;
    public byte animDir;
    public int[] expTable;
    public short[][] unitStats;
    public int[] counters;
    public String[] elementNames;
    public String[][] skillNames;
    public short[][] itemCounts;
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
    public int pathMode;
    public byte battleResult;
    public byte bossState;
    public boolean dialogOpen;
    public short activeUnit;
    public int gold;

    private static String[] encodedStrings;
    private int decodeIndex = 0;
    private int blockSize;
    private long endTime;
    private static long keyOffset;
    private Image splashImage;
    private byte header = 2;
    private int checkBase;
    private int blobLength;
    private int difficulty2;
    private int extraCount;
    private long lastStamp;
    private static int cursor;
    private static int guardStamp2 = 456141970;
    private static int guardStamp4 = 19526;
    private static int keyCheck8 = 464020250;
    private static int guardStamp10 = 300930672;
    private static long guardStamp11 = 1333439271;
    private static int guardKey12 = 358858635;
    private static long checkSeedA = 574811753;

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
            // Event 5 starts once, when itemCounts[14][0] becomes 1. Setting its state to 1
            // straight after keeps later frames from starting it again.
            if (this.engine.events.getState(5) == 0 && this.itemCounts[14][0] == 1) {
                this.engine.events.start(5);
                this.engine.events.setState(5, 1);
            }
            if (this.engine.events == null || !this.engine.events.paint(graphics)) {
                // The phase 3 signal starts event 4 (level up) and the phase 2 signal starts event
                // 3 (restore). Each resets the signal so one press starts the event only once.
                if (this.phase == 3) {
                    if (Signal.isSet(GameEngine.signalState)) {
                        this.engine.events.start(4);
                        Signal.reset(GameEngine.signalState);
                    }
                } else if (this.phase == 2 && Signal.isSet(GameEngine.signalState)) {
                    this.engine.events.start(3);
                    Signal.reset(GameEngine.signalState);
                }

                // On restore, column 2 of each unit whose column 0 is 1 is refilled from column 4.
                if (this.engine.events.isFinished(3, true)) {
                    if (this.unitStats[0][0] == 1) {
                        this.unitStats[0][2] = this.unitStats[0][4];
                    }

                    if (this.unitStats[1][0] == 1) {
                        this.unitStats[1][2] = this.unitStats[1][4];
                    }
                }

                if (this.engine.events.isFinished(4, true)) {
                    String message = "";
                    // index and colIndex are fields, so these loops share their counters with
                    // every other method that uses them.
                    for (this.index = 0; this.index < 2; this.index++) {
                        if (this.unitStats[this.index][0] > 0 && this.unitStats[this.index][2] > 0) {
                            // This reads expTable[level - 1], so the level in column 1 must be at
                            // least 1 and expTable must be at least as long as the highest level.
                            // It runs even at the level 50 cap.
                            this.counters[this.index] = this.expTable[this.unitStats[this.index][1] - 1];
                            if (this.unitStats[this.index][1] < 50) {
                                ++this.unitStats[this.index][1];

                                // Growth step: columns 4..9 each gain the matching value in
                                // columns 10..15, so a row needs at least 16 columns.
                                for (this.colIndex = 4; this.colIndex < 10; ++this.colIndex) {
                                    this.unitStats[this.index][this.colIndex] +=
                                            this.unitStats[this.index][this.colIndex + 6];
                                }

                                // After growth, columns 2 and 3 are refilled from the new columns
                                // 4 and 5, so a level up also restores the unit fully.
                                for (this.colIndex = 2; this.colIndex < 4; ++this.colIndex) {
                                    this.unitStats[this.index][this.colIndex] =
                                            this.unitStats[this.index][this.colIndex + 2];
                                }

                                message = message + this.elementNames[this.index] +
                                        "等级上升至" + this.unitStats[this.index][1] + "级！";
                                // Skills unlock at levels 5, 14 and 23, the levels below 24 where
                                // level % 9 == 5. The flag goes to column 23 + level/9, which is
                                // 23, 24 or 25. The name index (level/5 - 1) << 1 gives 0, 2 and
                                // 6, so skillNames rows need at least 7 entries.
                                if (this.unitStats[this.index][1] % 9 == 5 &&
                                        this.unitStats[this.index][1] < 24) {
                                    this.unitStats[this.index][23 +
                                            this.unitStats[this.index][1] / 9] = 1;
                                    message = message + this.elementNames[this.index] +
                                            "学会" + this.skillNames[this.index]
                                            [(this.unitStats[this.index][1] / 5 - 1) << 1]
                                            + "！";
                                }
                            }

                            this.appendDialog(message, -1);
                        }
                    }
                }

                this.drawScene(graphics);
                // Resets the clip the scene may have narrowed, so the hint text draws anywhere on
                // screen.
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(16711680);
                drawControlHint(graphics);
                if (this.phase == 3) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawString("按0键升级", 2, 2, 20);
                } else if (this.phase == 2) {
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
                    this.updateSplash();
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
            }

            this.allowRun();
            try {
                this.runMidletHooks();
            } catch (Exception ignored) {
            }
        } else {
            this.initGame();
            this.phase = 0;
            this.subState = 0;
            // The game loop runs until drawTitle's exit choice clears fullScreenMode, and then the
            // MIDlet is destroyed.
            while (fullScreenMode) {
                try {
                    this.refresh();
                    // Frames aim for 60 ms. If refresh took 45 ms the sleep is 15 ms; if it took
                    // 60 ms or more the sleep is 20 ms. lastFrameTime is taken after the sleep, so
                    // the next measurement covers only refresh.
                    this.lastTime = 60L - (System.currentTimeMillis() - this.lastFrameTime);
                    if (this.lastTime <= 0L) {
                        this.lastTime = 20L;
                    }
                    // With music on, the frame time is a fixed 80 ms sleep plus refresh time.
                    Thread.sleep(this.musicOn ? 80L : this.lastTime);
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
        if (guardStamp10 != hashString(encodedStrings[10]) - keyOffset) {
            return;
        }
        graphics.setFont(Font.getFont(0, 0, 8));
        // 8888 means "no key". While the overlay is busy, the pending key is held in fpsCounter so
        // the phase handlers below see no key.
        if (this.busy) {
            this.fpsCounter = this.pendingKey;
            this.pendingKey = 8888;
        }

        switch (this.phase) {
            case 0:
                this.loadAssets(graphics);
                break;
            case 1:
                this.drawTitle(graphics);
                break;
            case 2:
                this.updateAndDraw(graphics);
                break;
            case 3:
                this.paintState(graphics);
        }

        if (this.busy2) {
            this.sprites[this.actorIndex].draw(this, graphics);
        }

        // The held key goes back to pendingKey for the overlay to consume, then fpsCounter returns
        // to the "no key" value.
        if (this.busy) {
            if (this.fpsCounter != 8888) {
                this.pendingKey = this.fpsCounter;
            }

            this.updateTextCursor();
            this.drawOverlay(graphics);
            this.fpsCounter = 8888;
        }
    }

    private void loadAssets(Graphics graphics) {
        if (guardStamp4 != hashString(encodedStrings[4]) - keyOffset) {
            return;
        }
        // Post-increment runs one loading step per paint. A step that throws returns with subState
        // already advanced, so it is skipped, not retried.
        switch (this.subState++) {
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
                    this.elapsedTime = currentTime();
                    break;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    this.logoImage = null;
                    this.imgBullet = Image.createImage("/role.png");
                    this.imgBubble = Image.createImage("/npc.png");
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
                    this.image5 = Image.createImage("/5.png");
                    this.hitEffectSprite = Image.createImage("/m2.png");
                    this.fireImage = Image.createImage("/fire.png");
                    this.fire2Image = Image.createImage("/fire2.png");
                    this.fire3Image = Image.createImage("/fire3.png");
                    this.cursorFrames = Image.createImage("/firecon.png");
                    this.bgImage = Image.createImage("/bg.png");
                    this.bg0Image = Image.createImage("/bg0.png");
                    this.bg1Image = Image.createImage("/bg1.png");
                    this.backgroundImage = Image.createImage("/screen.png");
                    this.dialogFrame = Image.createImage("/dialog.png");
                    this.bottomBar = Image.createImage("/dialog1.png");
                    this.buttonImage = Image.createImage("/button.png");
                    this.buttonDefaultImage = Image.createImage("/button0.png");
                    this.buttonHoverImage = Image.createImage("/button1.png");
                    this.fightbackImage = Image.createImage("/fightback.png");
                    this.imgBackdrop = Image.createImage("/upframe.png");
                    this.downFrameImage = Image.createImage("/downframe.png");
                    System.gc();
                    try {
                        // Keeps the first logo on screen at least 1500 ms counted from step 0.
                        // This sleep blocks the painting thread.
                        if (1500L - (currentTime() - this.elapsedTime) > 0L) {
                            Thread.sleep(1500L - (currentTime() - this.elapsedTime));
                        }
                    } catch (Exception e) {
                    }

                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    this.logoImage = Image.createImage("/logo2.png");
                    graphics.drawImage(this.logoImage,
                            screenWidth - this.logoImage.getWidth() >> 1,
                            screenHeight - this.logoImage.getHeight() >> 1, 20);
                    this.elapsedTime = currentTime();
                    System.gc();
                    break;
                } catch (Exception e) {
                    return;
                }
            case 3:
                try {
                    this.logoImage = null;
                    System.gc();
                    // The title phase is set before the second 1500 ms minimum wait, and
                    // difficulty is reset here to the first title entry.
                    this.phase = 1;
                    this.subState = 0;
                    this.difficulty = 0;

                    try {
                        if (1500L - (currentTime() - this.elapsedTime) > 0L) {
                            Thread.sleep(1500L - (currentTime() - this.elapsedTime));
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
        switch (this.subState) {
            case 0:
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                if (this.titleImage == null) {
                    try {
                        this.titleImage = Image.createImage("/title.png");
                        this.barImage = Image.createImage("/name.png");
                    } catch (Exception e) {
                    }
                }

                graphics.drawImage(this.titleImage, 0, 0, 20);
                // gold serves here as the slide offset of the name bar. It rises by 2 per frame
                // from 0 and must stay even to land exactly on 88, or the menu below never
                // appears.
                graphics.drawImage(this.barImage, 0, screenHeight - this.gold, 20);
                if (this.gold < 88) {
                    this.gold += 2;
                }

                if (this.gold == 88) {
                    graphics.drawImage(this.buttonDefaultImage, screenWidth >> 1, 110, 17);
                    drawOutlinedText(graphics, this.heroLabels[this.difficulty], screenWidth >> 1, 115,
                            16777215, 0, 17);
                    // The notice shows for three frames (battleResult 0..2). bossState then
                    // latches to 1, so it does not return until load resets both.
                    if (this.bossState == 0 && this.battleResult < 3) {
                        graphics.drawImage(this.dialogFrame, 2, 160, 20);
                        graphics.setColor(16711680);
                        // notice shown for the first few frames only
                        graphics.drawString("没有进度", 54, 163, 20);
                        this.battleResult = (byte) (this.battleResult + 1);
                    } else {
                        this.bossState = 1;
                        this.battleResult = 0;
                    }

                    // 53 is Canvas.KEY_NUM5. -6 and 53 pick the entry, while -4 and -3 step
                    // difficulty forward and back, wrapping within 0..4, so heroLabels needs 5
                    // entries.
                    switch (this.pendingKey) {
                        case -6:
                        case 53:
                            this.subState = this.difficulty + 1;
                            this.gold = 0;
                            this.pendingKey = 8888;
                            break;
                        case -4:
                            // The hover button is drawn only on the frame the key is handled, as
                            // press feedback, and shows the label from before the change.
                            graphics.drawImage(this.buttonHoverImage, screenWidth >> 1, 110, 17);
                            drawOutlinedText(graphics, this.heroLabels[this.difficulty], screenWidth >> 1, 115,
                                    16777215, 0, 17);
                            this.difficulty = (byte) (this.difficulty < 4 ? this.difficulty + 1 : 0);
                            this.pendingKey = 8888;
                            break;
                        case -3:
                            graphics.drawImage(this.buttonHoverImage, screenWidth >> 1, 110, 17);
                            drawOutlinedText(graphics, this.heroLabels[this.difficulty], screenWidth >> 1, 115,
                                    16777215, 0, 17);
                            this.difficulty = (byte) (this.difficulty > 0 ? this.difficulty - 1 : 4);
                            this.pendingKey = 8888;
                    }
                }
                break;
            case 1:
                this.subState = 6;
                break;
            case 2:
                if (this.loadGame() == 0) {
                    this.subState = 0;
                    this.battleResult = 0;
                    this.bossState = 0;
                }
                break;
            case 3:
                if (this.showMessage(graphics, this.dialogTextA) != 0) {
                    this.subState = 0;
                }
                break;
            case 4:
                if (this.showMessage(graphics, this.copyrightText) != 0) {
                    this.subState = 0;
                }
                break;
            case 5:
                fullScreenMode = false;
                break;
            case 6:
                if (this.showMessage(graphics, this.confirmDialogText) != 0) {
                    // New game starts on map 1 at cell (12, 25).
                    this.resetGame();
                    this.cameraX = 12;
                    this.cameraY = 25;
                    this.loadMap(1);
                    this.cachedImage = null;
                    this.animFrame2 = 1;
                }
                break;
            case 7:
                if (this.showMessage(graphics, this.dialogTextC) != 0) {
                    this.subState = 0;
                }
        }

    }

    private byte showMessage(Graphics graphics, String text) {
        if (checkSeedA != hashString(encodedStrings[17]) - keyOffset) {
            return 0;
        }
        int i = 0;
        // Text scrolls up 2 px per frame: menuIndex grows by 2 each call and the text starts at y
        // = 180 - menuIndex.
        int scrollY = 180 - this.menuIndex;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int totalPages = 0;
        int charCount = 0;
        int charIndex;
        // Line counting: a line ends after 9 characters or at '\n', a doubled '\n' counts once,
        // and '&' restarts the count. With menuPage 0 this loop does not run and drawing starts at
        // character 0.
        for (charIndex = 0; charIndex < text.length() && totalPages / 1000 < this.menuPage; ++charIndex) {
            if (text.charAt(charIndex) == '&') {
                charCount = 0;
            }
            if (++charCount >= 9 || text.charAt(charIndex) == '\n') {
                ++totalPages;
                charCount = 0;
                if (charIndex < text.length() - 1 && text.charAt(charIndex + 1) == '\n') {
                    ++charIndex;
                }
            }
        }

        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        if (charIndex < text.length()) {
            graphics.setClip(0, 80, screenWidth, 112);
            graphics.setColor(0);
            drawWrappedText(graphics, text, 24, scrollY, charIndex, 1000, 8);
        }

        this.menuIndex += 2;
        // Reference comparison: the confirm label appears only when the confirmDialogText field
        // itself is passed in.
        if (text == this.confirmDialogText) {
            this.drawButtons(graphics, "", "确定");
        } else {
            this.drawButtons(graphics, "", "返回");
        }

        // Only -7 closes the message. It also resets the scroll and page for the next message,
        // then falls through to return 1. Any other key returns 0.
        switch (this.pendingKey) {
            case -7:
                this.menuPage = 0;
                this.menuIndex = 0;
                i = 1;
            default:
                return (byte) i;
        }
    }

    private void drawButtons(Graphics graphics, String leftText, String rightText) {
        if (guardStamp2 != hashString(encodedStrings[2]) - keyOffset) {
            return;
        }
        // While running is set, the labels sit 34 px above the bottom edge, otherwise 48 px.
        if (this.running) {
            drawOutlinedText(graphics, leftText, 30, screenHeight - 34, 16777215, 0, 20);
            drawOutlinedText(graphics, rightText, 114, screenHeight - 34, 16777215, 0, 20);
        } else {
            drawOutlinedText(graphics, leftText, 30, screenHeight - 48, 16777215, 0, 20);
            drawOutlinedText(graphics, rightText, 114, screenHeight - 48, 16777215, 0, 20);
        }
    }

    private void moveTowards(int curX, int curY, int targetX, int targetY) {
        if (keyCheck8 != hashString(encodedStrings[8]) - keyOffset) {
            return;
        }
        int up = curY - 1;
        int down = curY + 1;
        int left = curX - 1;
        int right = curX + 1;
        // Squared distance on the tile grid. A value of 1 means the target is orthogonally
        // adjacent, which presses 53 and sets inBattle.
        int currentDistance = (curX - targetX) * (curX - targetX) + (curY - targetY) * (curY - targetY);
        if (currentDistance == 1) {
            this.pendingKey = 53;
            System.out.println("finsht");
            this.inBattle = true;
        } else {
            switch (this.pathMode) {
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
                            this.pathMode = 3;
                        }

                        if (curY == targetY) {
                            this.pathMode = 1;
                        }
                    }
                    break;
                case 1:
                    // Modes 1 and 2 walk down or up and leave for mode 0 as soon as a side step
                    // qualifies. Mode 1 turns into mode 2 when down is blocked. Modes 3 and 4 do
                    // the same sideways, and mode 2 and mode 4 set nothing when fully blocked.
                    if (this.isWalkable(left, curY + 1) && currentDistance - (left - targetX) * (left - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -3;
                        this.pathMode = 0;
                    } else if (this.isWalkable(right, curY + 1) && currentDistance - (right - targetX) * (right - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -4;
                        this.pathMode = 0;
                    } else if (this.isWalkable(curX, down)) {
                        this.pendingKey = -2;
                    } else {
                        this.pathMode = 2;
                    }
                    break;
                case 2:
                    if (this.isWalkable(left, curY - 1) && currentDistance - (left - targetX) * (left - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -3;
                        this.pathMode = 0;
                    } else if (this.isWalkable(right, curY - 1) && currentDistance - (right - targetX) * (right - targetX) - (curY - targetY) * (curY - targetY) > 1) {
                        this.pendingKey = -4;
                        this.pathMode = 0;
                    } else if (this.isWalkable(curX, up)) {
                        this.pendingKey = -1;
                    }
                    break;
                case 3:
                    if (this.isWalkable(curX - 1, down) && currentDistance - (curX - targetX) * (curX - targetX) - (down - targetY) * (down - targetY) > 1) {
                        this.pendingKey = -2;
                        this.pathMode = 0;
                    } else if (this.isWalkable(curX - 1, up) && currentDistance - (curX - targetX) * (curX - targetX) - (up - targetY) * (up - targetY) > 1) {
                        this.pendingKey = -1;
                        this.pathMode = 0;
                    } else if (this.isWalkable(left, curY)) {
                        this.pendingKey = -3;
                    } else {
                        this.pathMode = 4;
                    }
                    break;
                case 4:
                    if (this.isWalkable(curX + 1, down) && currentDistance - (curX - targetX) * (curX - targetX) - (down - targetY) * (down - targetY) > 1) {
                        this.pendingKey = -2;
                        this.pathMode = 0;
                    } else if (this.isWalkable(curX + 1, up) && currentDistance - (curX - targetX) * (curX - targetX) - (up - targetY) * (up - targetY) > 1) {
                        this.pendingKey = -1;
                        this.pathMode = 0;
                    } else if (this.isWalkable(right, curY)) {
                        this.pendingKey = -4;
                    }
            }
        }

    }

    private void updateAndDraw(Graphics graphics) {
        if (guardKey12 != hashString(encodedStrings[12]) - keyOffset) {
            return;
        }
        switch (this.subState) {
            case 0:
                if (!this.busy && !this.busy2) {
                    // Auto-walk toward (ammo, cameraShiftY) steps only when animDir is 0, and it
                    // stops once moveTowards reports the target reached.
                    if (this.fullscreen) {
                        System.out.println("fx=" + ammo + " fy=" + cameraShiftY);
                        if (this.animDir == 0) {
                            this.moveTowards(this.cameraX, this.cameraY, ammo, cameraShiftY);
                            if (this.inBattle) {
                                this.fullscreen = false;
                            }
                        }
                    }

                    this.updateTick();
                    // Menu keys count only when moveState is 1. Each consumed key is replaced by
                    // 8888 so it is not handled twice.
                    if (this.moveState == 1) {
                        switch (this.pendingKey) {
                            case -7:
                                this.subState = 1;
                                this.exitFlag = 0;
                                this.pendingKey = 8888;
                                this.activeUnit = 0;
                                break;
                            case -6:
                                this.subState = 2;
                                this.exitFlag = 0;
                                this.dialogOpen = false;
                                this.pendingKey = 8888;
                                break;
                            case 51:
                                this.subState = 7;
                                this.exitFlag = 0;
                                this.pendingKey = 8888;
                        }
                    }
                }

                this.drawStageInfo(graphics);
                break;
            case 1:
                this.drawScreen(graphics);
                break;
            case 2:
                this.drawStageInfo(graphics);
                this.drawMenu(graphics);
                break;
            case 3:
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                this.subState = 4;
                this.lastKey = 0;
                break;
            case 4:
                // The map loads only on the first transition frame, while lastKey is still 0.
                if (this.lastKey == 0) {
                    this.loadMap(this.cellWidth);
                }

                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                // The two black halves slide apart by screenWidth/20 px per unit of lastKey. On a
                // 176 px screen that is 8 px per unit, or 24 px per frame.
                graphics.fillRect(0 - screenWidth / 20 * this.lastKey, 0, screenWidth >> 1, screenHeight);
                graphics.fillRect((screenWidth >> 1) + screenWidth / 20 * this.lastKey, 0, screenWidth >> 1, screenHeight);
                // lastKey grows by 3 per frame: 0, 3, ... 54. The frame images appear from 12, and
                // the transition ends at 54 after 18 frames.
                this.lastKey += 3;
                if (this.lastKey >= 10) {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(this.imgBackdrop, 0, -53 + this.lastKey, 20);
                    graphics.drawImage(this.downFrameImage, 0, 233 - this.lastKey, 20);
                }

                if (this.lastKey >= 53) {
                    this.drawStageInfo(graphics);
                    this.subState = 0;
                }
                break;
            case 5:
                if (this.showMessage(graphics, this.dialogTextA) != 0) {
                    this.subState = 2;
                }
                break;
            case 7:
                this.drawQuestText(graphics);
        }

        if (this.subState == 3 || this.subState == 4) {
            drawFramedBox(graphics, (screenWidth >> 1) - 52 - 2 - 2, 75, 109, 26, 419469, true);
            graphics.setColor(232, 220, 192);
            // locationNames is indexed by cellWidth - 1, so map numbers start at 1.
            graphics.drawString(this.locationNames[this.cellWidth - 1], screenWidth >> 1, 80, 17);
        }

    }

}
