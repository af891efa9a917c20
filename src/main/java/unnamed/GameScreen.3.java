package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * A MIDP canvas that also runs as a thread. It holds the game's text and number tables, which the
 * init methods below fill in place.
 */
public final class GameScreen extends Canvas implements Runnable {
    public static int screenHeight;
    public static int eventCounter;
    public static int coinCount;
    public static int battleTurn2;
    /**
     * Both init methods use this field as their loop index, so any value stored here is lost when
     * either runs. initElementData leaves it at 50.
     */
    public int slot;
    /**
     * initElementData uses this as the running experience increment, so it ends up holding the
     * last increment it computed.
     */
    public int attacker;
    public Image frameImage;
    public Image fontImage;
    public Image fontImageNarrow;
    public int[] expTable;
    public byte[] flagBits;
    public short[][] heroStats;
    public int[] attackPower;
    public String[] elementNames;
    public String[][] dialogLines;
    public short[][] skillTable;
    public String[][] itemNames;
    public short[][] cardTable;
    private static String[] stringTable;
    private static long keyBase;
    private int checkValue;
    // Expected guard values; a method runs only if checksum(stringTable[i]) - keyBase matches
    private static int guardKey0 = 64435072;
    private static long guardCountItems = -1757983097L;
    private static long drawCheckB = 3173054L;

    /**
     * Loads the font images "/Font.png" and "/num.png" from the JAR resources.
     * On failure the exception is silently caught.
     */
    private void loadImages() {
        // This uses the same guard as initElementData, so if one of them is skipped, both are.
        if (drawCheckB != checksum(stringTable[11]) - keyBase)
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
        if (guardCountItems != checksum(stringTable[7]) - keyBase)
            return null;
        // In MIDP, the three zeros are FACE_SYSTEM, STYLE_PLAIN and SIZE_MEDIUM, which gives the
        // device's default font.
        return Font.getFont(0, 0, 0);
    }

    private void initElementData() {
        if (drawCheckB != checksum(stringTable[11]) - keyBase)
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
        int n = 1;
        while (true) {
            gameScreen.slot = n;
            // This fills indices 1 to 49, so expTable needs at least 50 entries.
            if (slot >= 50)
                break;
            attacker += attacker * 2 / 10;
            expTable[slot] = expTable[slot - 1] + attacker;
            gameScreen = this;
            n = gameScreen.slot + 1;
        }
    }

    private void initStatTables() {
        if (guardKey0 != checksum(stringTable[0]) - keyBase)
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
        int n = 0;
        while (true) {
            gameScreen.slot = n;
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
            n = gameScreen.slot + 1;
        }
        // This must come after the clearing loop, which would otherwise reset it to 0. Row 45 is
        // the entry labelled in itemNames[45].
        skillTable[45][0] = 1;
        gameScreen = this;
        n = 0;
        while (true) {
            gameScreen.slot = n;
            // This clears the first 200 entries, so flagBits must hold at least 200.
            if (slot >= 200)
                break;
            flagBits[slot] = 0;
            gameScreen = this;
            n = gameScreen.slot + 1;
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

}
