package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Holds the game's tables as public arrays that the init methods fill in place. The arrays must be
 * allocated before those methods run, because the methods only write into them.
 */
public final class GameCanvas extends Canvas implements Runnable {
   public static int screenHeight;
   public static int comboCap;
   public static int heightInTiles;
   public static int critCap;
   public int index;
   public int actorIndex2;
   public Image titleImage;
   public Image digitImage;
   public Image imgCoin;
   public int[] expTable;
   public byte[] saveBuffer;
   public short[][] unitStats;
   public int[] counters;
   public String[] elementNames;
   public String[][] skillNames;
   public short[][] itemCounts;
   public String[][] itemNames;
   public short[][] enemyStats;
   /**
    * Each guard hashes one entry of this array and subtracts keyOffset. Entries 1, 13 and 18 are
    * read, so the array needs at least 19 entries.
    */
   private static String[] encodedStrings;
   private static long keyOffset;
   private int checkBase;

   /**
    * Compared only in defaultFont, against entry 1 of encodedStrings.
    */
   private static long fontKey = 1031564984;
   /**
    * Compared only in initTables, against entry 13 of encodedStrings.
    */
   private static long checkSeedC = 3173054;
   /**
    * Shared by loadImages and initStatTables, which both check entry 18. Changing this value or
    * that entry affects both methods at once.
    */
   private static int guardStamp18 = -1571313848;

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
      // hits between the two loads, digitImage is set while imgCoin keeps its earlier value.
      try {
         // Both images are loaded again on each of the two passes, with a one-second sleep between
         // them. When nothing fails, the method blocks for about two seconds.
         for (int i = 0; i < 2; i++) {
            this.digitImage = Image.createImage("/Font.png");
            Thread.sleep(1000L);
            this.imgCoin = Image.createImage("/num.png");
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
    * before any write, leaving every table as it was. This needs elementNames of at least 2,
    * skillNames of 2 rows by 6, itemNames and itemCounts of at least 46 rows, enemyStats of at
    * least 25 rows by 11, and expTable of at least 50.
    */
   private void initTables() {
      if (checkSeedC != hashString(encodedStrings[13]) - keyOffset) {
         return;
      }
      this.elementNames[0] = "\u96f7\u5c3c";
      this.skillNames[0][0] = "\u7131\u706b";
      this.skillNames[0][1] = "\u521d\u7ea7\u706b\u7cfb\u9b54\u6cd5";
      this.skillNames[0][2] = "\u75be\u7535";
      this.skillNames[0][3] = "\u6781\u5feb\u7684\u7535\u51fb,\u8089\u773c\u770b\u4e0d\u89c1";
      this.skillNames[0][4] = "\u5929\u706b\u71ce\u539f";
      this.skillNames[0][5] = "\u5f15\u501f\u5929\u4e0a\u4e4b\u706b,\u70e7\u5c3d\u4e00\u5207\u7f6a\u6076";
      this.elementNames[1] = "\u5a05\u7eb1";
      this.skillNames[1][0] = "\u51bb\u7ed3";
      this.skillNames[1][1] = "\u521d\u7ea7\u51b0\u7cfb\u9b54\u6cd5";
      this.skillNames[1][2] = "\u51b0\u5c01\u672f";
      this.skillNames[1][3] = "\u8ba9\u654c\u4eba\u4e00\u77ac\u95f4\u51bb\u7ed3";
      this.skillNames[1][4] = "\u5bd2\u51b0\u5cb3\u7ed3\u9635";
      this.skillNames[1][5] = "\u53ec\u6765\u5730\u72f1\u5bd2\u51b0,\u4f20\u8bf4\u53ef\u51bb\u7ed3\u7a7a\u95f4";
      // The digits in column 1 of itemNames match the amount stored in itemCounts[i][1]. For
      // example, row 0 shows +10 and stores 10, so keep the two in step when editing. Rows 35 to
      // 45 get no amount here, and rows 28 to 34 and 40 to 44 get no names.
      this.itemNames[0][0] = "\u9762\u5305";
      this.itemNames[0][1] = "\u4f53\u529b+10";
      this.itemCounts[0][1] = 10;
      this.itemNames[1][0] = "\u814a\u80a0";
      this.itemNames[1][1] = "\u4f53\u529b+40";
      this.itemCounts[1][1] = 40;
      this.itemNames[2][0] = "\u706b\u9e21";
      this.itemNames[2][1] = "\u4f53\u529b+99";
      this.itemCounts[2][1] = 99;
      this.itemNames[3][0] = "\u661f\u4e4b\u8349";
      this.itemNames[3][1] = "\u7cbe\u529b+20";
      this.itemCounts[3][1] = 20;
      this.itemNames[4][0] = "\u6708\u4e4b\u8349";
      this.itemNames[4][1] = "\u7cbe\u529b+50";
      this.itemCounts[4][1] = 50;
      this.itemNames[5][0] = "\u661f\u6708\u4e4b\u9732";
      this.itemNames[5][1] = "\u7cbe\u529b+100";
      this.itemCounts[5][1] = 100;
      this.itemNames[6][0] = "\u4f53\u529b\u4e32\u70e7";
      this.itemNames[6][1] = "\u4f53\u529b\u4e0a\u9650+4";
      this.itemCounts[6][1] = 4;
      this.itemNames[7][0] = "\u7cbe\u529b\u80f6\u56ca";
      this.itemNames[7][1] = "\u7cbe\u529b\u4e0a\u9650+4";
      this.itemCounts[7][1] = 4;
      this.itemNames[8][0] = "\u529b\u91cf\u4e09\u660e\u6cbb";
      this.itemNames[8][1] = "\u653b\u51fb\u529b+2";
      this.itemCounts[8][1] = 2;
      this.itemNames[9][0] = "\u5f3a\u58ee\u9762\u6761";
      this.itemNames[9][1] = "\u9632\u5fa1\u529b+2";
      this.itemCounts[9][1] = 2;
      this.itemNames[10][0] = "\u817e\u98ce\u8349";
      this.itemNames[10][1] = "\u654f\u6377+2";
      this.itemCounts[10][1] = 2;
      this.itemNames[11][0] = "\u6b66\u795e\u7684\u6069\u60e0";
      this.itemNames[11][1] = "\u6b66\u672f+2";
      this.itemCounts[11][1] = 2;
      this.itemNames[12][0] = "\u5355\u5203\u5251";
      this.itemNames[12][1] = "\u653b\u51fb\u529b1";
      this.itemCounts[12][1] = 1;
      this.itemNames[13][0] = "\u957f\u5251";
      this.itemNames[13][1] = "\u653b\u51fb\u529b1";
      this.itemCounts[13][1] = 1;
      this.itemNames[14][0] = "\u7075\u5149\u5251";
      this.itemNames[14][1] = "\u653b\u51fb\u529b15";
      this.itemCounts[14][1] = 15;
      this.itemNames[15][0] = "\u661f\u8000\u5e7b\u60f3\u5251";
      this.itemNames[15][1] = "\u653b\u51fb\u529b40";
      this.itemCounts[15][1] = 40;
      this.itemNames[16][0] = "\u9a91\u58eb\u76f4\u5251";
      this.itemNames[16][1] = "\u653b\u51fb\u529b10";
      this.itemCounts[16][1] = 10;
      this.itemNames[17][0] = "\u660a\u5929\u5251";
      this.itemNames[17][1] = "\u653b\u51fb\u529b20";
      this.itemCounts[17][1] = 20;
      this.itemNames[18][0] = "\u4fee\u7f57\u5730\u9b54\u5200";
      this.itemNames[18][1] = "\u653b\u51fb\u529b35";
      this.itemCounts[18][1] = 35;
      this.itemNames[19][0] = "\u8f6f\u76ae\u7532";
      this.itemNames[19][1] = "\u9632\u5fa11";
      this.itemCounts[19][1] = 1;
      this.itemNames[20][0] = "\u8f7b\u76ae\u7532";
      this.itemNames[20][1] = "\u9632\u5fa15";
      this.itemCounts[20][1] = 5;
      this.itemNames[21][0] = "\u94c1\u7d22\u7532";
      this.itemNames[21][1] = "\u9632\u5fa1\u529b14";
      this.itemCounts[21][1] = 14;
      this.itemNames[22][0] = "\u5723\u5929\u957f\u888d";
      this.itemNames[22][1] = "\u9632\u5fa1\u529b35";
      this.itemCounts[22][1] = 35;
      this.itemNames[23][0] = "\u9f99\u5347\u51e4\u821e\u888d";
      this.itemNames[23][1] = "\u9632\u5fa1\u529b48";
      this.itemCounts[23][1] = 48;
      this.itemNames[24][0] = "\u5e03\u9774";
      this.itemNames[24][1] = "\u654f\u63771";
      this.itemCounts[24][1] = 1;
      this.itemNames[25][0] = "\u76ae\u9774";
      this.itemNames[25][1] = "\u654f\u63776";
      this.itemCounts[25][1] = 6;
      this.itemNames[26][0] = "\u9a91\u58eb\u9774";
      this.itemNames[26][1] = "\u654f\u637716";
      this.itemCounts[26][1] = 16;
      this.itemNames[27][0] = "\u9501\u94fe\u9774";
      this.itemNames[27][1] = "\u654f\u637732";
      this.itemCounts[27][1] = 32;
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
      // Base of the experience curve. expTable[i] is the running total, and actorIndex2 is the
      // step added at level i.
      this.expTable[0] = 16;
      this.actorIndex2 = this.expTable[0];

      // each level's step grows by 20% over the previous one
      for (this.index = 1; this.index < 50; this.index++) {
         // Integer division floors the 20%, so the step goes 16, 19, 22, 26 and expTable starts
         // 16, 35, 57, 83. A step below 5 would never grow, because step * 2 / 10 is then 0.
         this.actorIndex2 += this.actorIndex2 * 2 / 10;
         this.expTable[this.index] = this.expTable[this.index - 1] + this.actorIndex2;
      }
   }

   /**
    * Resets the three unit stat rows, the counters, the inventory counts and the first 200 save
    * bytes, then hands out the starting items. It shares guardStamp18 with loadImages, so a
    * mismatch skips both.
    */
   private void initStatTables() {
      if (guardStamp18 != hashString(encodedStrings[18]) - keyOffset) {
         return;
      }
      // Each unitStats row has 32 columns, 0 to 31. Rows 0, 1 and 2 are written in full, so the
      // array needs at least 3 rows of 32.
      this.unitStats[0][0] = 1;
      this.unitStats[0][1] = 1;
      this.unitStats[0][2] = 30;
      this.unitStats[0][3] = 40;
      this.unitStats[0][4] = 30;
      this.unitStats[0][5] = 40;
      this.unitStats[0][6] = 25;
      this.unitStats[0][7] = 7;
      this.unitStats[0][8] = 5;
      this.unitStats[0][9] = 4;
      this.unitStats[0][10] = 3;
      this.unitStats[0][11] = 2;
      this.unitStats[0][12] = 3;
      this.unitStats[0][13] = 2;
      this.unitStats[0][14] = 1;
      this.unitStats[0][15] = 1;
      this.unitStats[0][16] = 0;
      this.unitStats[0][17] = 0;
      this.unitStats[0][18] = 0;
      this.unitStats[0][19] = 0;
      this.unitStats[0][20] = 0;
      this.unitStats[0][21] = 0;
      this.unitStats[0][22] = 0;
      this.unitStats[0][23] = 0;
      this.unitStats[0][24] = 0;
      this.unitStats[0][25] = 0;
      this.unitStats[0][26] = 6;
      this.unitStats[0][27] = 10;
      this.unitStats[0][28] = 18;
      this.unitStats[0][29] = 25;
      this.unitStats[0][30] = 40;
      this.unitStats[0][31] = 60;
      this.unitStats[1][0] = 0;
      this.unitStats[1][1] = 1;
      this.unitStats[1][2] = 30;
      this.unitStats[1][3] = 36;
      this.unitStats[1][4] = 30;
      this.unitStats[1][5] = 36;
      this.unitStats[1][6] = 8;
      this.unitStats[1][7] = 2;
      this.unitStats[1][8] = 5;
      this.unitStats[1][9] = 4;
      this.unitStats[1][10] = 2;
      this.unitStats[1][11] = 3;
      this.unitStats[1][12] = 1;
      this.unitStats[1][13] = 2;
      this.unitStats[1][14] = 2;
      this.unitStats[1][15] = 2;
      this.unitStats[1][16] = 0;
      this.unitStats[1][17] = 0;
      this.unitStats[1][18] = 0;
      this.unitStats[1][19] = 0;
      this.unitStats[1][20] = 0;
      this.unitStats[1][21] = 0;
      this.unitStats[1][22] = 0;
      this.unitStats[1][23] = 0;
      this.unitStats[1][24] = 0;
      this.unitStats[1][25] = 0;
      this.unitStats[1][26] = 4;
      this.unitStats[1][27] = 8;
      this.unitStats[1][28] = 10;
      this.unitStats[1][29] = 15;
      this.unitStats[1][30] = 18;
      this.unitStats[1][31] = 22;
      this.unitStats[2][0] = 0;
      this.unitStats[2][1] = 1;
      this.unitStats[2][2] = 110;
      this.unitStats[2][3] = 5;
      this.unitStats[2][4] = 110;
      this.unitStats[2][5] = 5;
      this.unitStats[2][6] = 12;
      this.unitStats[2][7] = 25;
      this.unitStats[2][8] = 5;
      this.unitStats[2][9] = 4;
      this.unitStats[2][10] = 2;
      this.unitStats[2][11] = 2;
      this.unitStats[2][12] = 2;
      this.unitStats[2][13] = 2;
      this.unitStats[2][14] = 2;
      this.unitStats[2][15] = 2;
      this.unitStats[2][16] = 0;
      this.unitStats[2][17] = 0;
      this.unitStats[2][18] = 0;
      this.unitStats[2][19] = 0;
      this.unitStats[2][20] = 0;
      this.unitStats[2][21] = 0;
      this.unitStats[2][22] = 0;
      this.unitStats[2][23] = 0;
      this.unitStats[2][24] = 0;
      this.unitStats[2][25] = 0;
      this.unitStats[2][26] = 5;
      this.unitStats[2][27] = 9;
      this.unitStats[2][28] = 16;
      this.unitStats[2][29] = 30;
      this.unitStats[2][30] = 50;
      this.unitStats[2][31] = 75;
      this.counters[0] = 0;
      this.counters[1] = 0;
      this.counters[2] = 0;

      // Clears column 0 for every row. Rows above 45 also get column 1 set to 1, while rows 0 to
      // 45 keep the column-1 amounts written by initTables.
      for (this.index = 0; this.index < this.itemCounts.length; this.index++) {
         this.itemCounts[this.index][0] = 0;
         if (this.index > 45) {
            this.itemCounts[this.index][0] = 0;
            this.itemCounts[this.index][1] = 1;
         }
      }

      // Row 45 is written directly, so itemCounts needs at least 46 rows or this throws
      // ArrayIndexOutOfBoundsException.
      this.itemCounts[45][0] = 1;

      // saveBuffer must hold at least 200 bytes. Any bytes past 200 are left unchanged.
      for (this.index = 0; this.index < 200; this.index++) {
         this.saveBuffer[this.index] = 0;
      }

      // Starting inventory. These writes must come after the clearing loop above, which would
      // otherwise zero them.
      this.itemCounts[0][0] = 10;
      this.itemCounts[3][0] = 10;
      this.itemCounts[12][0] = 1;
      this.itemCounts[19][0] = 1;
      this.itemCounts[24][0] = 3;
      this.itemCounts[35][0] = 0;
   }

}
