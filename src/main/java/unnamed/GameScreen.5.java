package unnamed;

import com.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable {
    public GameEngine game;
    private int decodeIndex = 0;
    public boolean paused;
    private byte headerByte = 2;
    private int bufferSize;
    private int configIndex;
    private Image offscreen;
    private static long keyBase;
    private long endTime;
    public static int screenWidth;
    public static int screenHeight;
    public static int eventCounter;
    public static int coinCount;
    public static int battleTurn2;
    public static int hitCount;
    public static int cameraX2;
    public static int cameraY2;
    public static boolean finished2;
    public int slot;
    public int cameraY3;
    public int phase;
    private static int cursor;
    public Image tileSheet;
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
    public Image fireConImage;
    public int mode;
    public int gameState;
    public boolean hasOverlay;
    public boolean busyFlag;
    public boolean inputLocked;
    public int keyCode;
    public static final byte MODE_LOGO = 0x0000;
    public static final byte MODE_MENU = 0x0001;
    public static final byte MODE_GAME = 0x0002;
    public static final byte MODE_CHARACTER = 0x0003;
    public String introText;
    public String copyrightText;
    public String confirmText;
    public String endingText;
    public int chapterIndex;
    public MapEvent[] events;
    public byte activeActorIndex;
    public short heroX;
    public short bottomBound;
    public byte actionMode;
    public byte animFrame;
    public byte animFrame2;
    public int[] expTable;
    public short[][] heroStats;
    public int[] attackPower;
    public String[] elementNames;
    public String[][] dialogLines;
    public short[][] skillTable;
    public long frameStartTime;
    public long frameDelay;
    public boolean finished;
    // Integrity check values, compared against hashes of string table entries
    private static int guardKey6 = -338303320;
    private static long guardKey9 = -2085318102;
    private static int guardKey14 = -1571313848;
    private static int guardKey16 = 300930672;
    private static long dialogTimeKey = 464020250;
    private static long drawCheckE = -1757983097;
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
    public byte battleResult;
    public byte playerCount;
    public boolean bossDefeated;
    public short activeUnit;
    public int score;
    private int mapIndex;
    private int entityCount;
    private int checkValue;
    private long byteCount;
    private static String[] stringTable;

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
                        // and 25 and name dialogLines entries 0, 2 and 6. The shift binds after
                        // the subtraction, so the index is (level/5 - 1) * 2.
                        if (heroStats[slot][0x0001] % 9 == 5 && heroStats[slot][0x0001] < 24) {
                            heroStats[slot][23 + heroStats[slot][0x0001] / 9] = 1;
                            text = new StringBuffer(String.valueOf(text)).append(elementNames[slot]).append("学会").append(dialogLines[slot][heroStats[slot][0x0001] / 5 - 1 << 1]).append("！").toString();
                        }
                    }
                    appendText(text, -1);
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
                    tickSplash();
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
            }
            // If initGame throws, the exception is swallowed and the thread ends.
            enableLevel();
            try {
                initGame();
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
                    resetGame();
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
                if (isWalkable(x, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    keyCode = -1;
                    return;
                }
                if (isWalkable(x, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    keyCode = -2;
                    return;
                }

                if (isWalkable(left, y) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -3;
                    return;
                }
                if (isWalkable(right, y) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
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
                if (isWalkable(left, y + 1) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -3;
                    battleStep = 0;
                    return;
                }
                if (isWalkable(right, y + 1) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -4;
                    battleStep = 0;
                    return;
                }
                if (isWalkable(x, down)) {
                    keyCode = -2;
                } else {
                    battleStep = 0x0002;
                }
                return;
            }
            case 0x0002: {
                if (isWalkable(left, y - 1) && distance - (left - targetX) * (left - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -3;
                    battleStep = 0;
                    return;
                }
                if (isWalkable(right, y - 1) && distance - (right - targetX) * (right - targetX) - (y - targetY) * (y - targetY) > 1) {
                    keyCode = -4;
                    battleStep = 0;
                    return;
                }

                if (isWalkable(x, up)) {
                    keyCode = -1;
                }

                break;
            }
            case 0x0003: {
                if (isWalkable(x - 1, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    keyCode = -2;
                    battleStep = 0;
                    return;
                }
                if (isWalkable(x - 1, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    keyCode = -1;
                    battleStep = 0;
                    return;
                }

                if (isWalkable(left, y)) {
                    keyCode = -3;
                } else {
                    battleStep = 0x0004;
                }
                return;
            }
            case 0x0004: {
                if (isWalkable(x + 1, down) && distance - (x - targetX) * (x - targetX) - (down - targetY) * (down - targetY) > 1) {
                    keyCode = -2;
                    battleStep = 0;
                    return;
                }

                if (isWalkable(x + 1, up) && distance - (x - targetX) * (x - targetX) - (up - targetY) * (up - targetY) > 1) {
                    keyCode = -1;
                    battleStep = 0;
                    return;
                }
                if (isWalkable(right, y)) {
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
                drawScreenState(g);
                break;
            }
            case 0x0001: {
                drawMessage2(g);
                break;
            }
            case 0x0002: {
                drawScreenState(g);
                drawMainMenu(g);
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

                    drawScreenState(g);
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
}
