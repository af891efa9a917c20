package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
   public GameEngine engine;
   public static int screenWidth;
   public static int screenHeight;
   public static int critCap;
   public static int health;
   public static int globalValue;
   public static int globalIndex;
   public static boolean globalFlag;
   public int index;
   public int colIndex;
   public int aliveCount;
   public int actorIndex2;
   public Image cachedImage;
   public Image titleImage;
   public Image imgBubble;
   public Image arrowImage;
   public Image backgroundImage;
   public Image bgImage;
   public int phase;
   public int menuState;
   public int pendingKey;
   public short mapWidth;
   public short mapHeight;
   public byte[][] mapTiles;
   public byte[][] blockGrid;
   public byte[][] mapExtra;
   public int mapId;
   public short cameraX;
   public short cameraY;
   public byte animFrame2;
   public short[][] unitStats;
   public String[] elementNames;
   public String[][] skillNames;
   public short[][] itemCounts;
   public String[][] itemNames;
   public byte exitFlag;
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
   public byte equipCursor;
   public byte blinkState;
   public byte equipSearchPos;
   public byte equipSlotCursor;
   public String[] attrNames;
   public int bonusTarget;
   public byte cursorRow;
   public byte cursorCol;
   public byte equipSlotC;
   public byte equipSlotD;
   private static String[] encodedStrings;
   private static long keyOffset;
   private int checkValue;
   // Expected values of hashString(encodedStrings[n]) - keyOffset; a method returns early on mismatch.
   private static long expectedHash1 = 1031564984;
   private static int expectedHash2 = 456141970;
   private static int expectedHash4 = 19526;
   private static long expectedHash5 = 27195529;
   private static int expectedHash6 = 300930672;
   private static int expectedHash12 = 358858635;
   private static long expectedHash17 = 574811753;

   private void drawEquipScreen(Graphics g) {
      if(expectedHash5 != this.hashString(encodedStrings[5]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(this.bgImage, 0, 0, 20);
      g.drawImage(this.backgroundImage, 0, 0, 20);
      this.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de");
      // The clip shows a 38x35 window onto arrowImage. The offsets 67 and -53 are 120 px apart, so
      // each unit shows a different part of the image.
      g.setClip(70, 9, 38, 35);
      switch(this.activeUnit) {
      case 0:
         g.drawImage(this.arrowImage, 67, 8, 20);
         break;
      case 1:
         g.drawImage(this.arrowImage, -53, 8, 20);
      }

      g.setClip(0, 0, screenWidth, screenHeight);

      int n;
      for(this.index = 0; this.index < 3; ++this.index) {
         g.setColor(0);
         if(this.index == this.equipCursor) {
            // 16711680 is 0xFF0000, the red used for the selected row.
            g.setColor(16711680);
         }

         // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the count column lines up on its right
         // edge at x 162.
         g.drawString(this.attrNames[this.index], 20, 60 + 18* this.index - 8, 20);
         // The three equipment slots of a unit are stored in unitStats[unit][20..22]. A value of 0
         // or less means the slot is empty.
         this.actorIndex2 = this.unitStats[this.activeUnit][20 + this.index];
         if(this.actorIndex2 <= 0) {
            g.drawString("\u65e0", 45, 60 + 18* this.index - 8, 20);
         } else {
            g.drawString(this.itemNames[this.actorIndex2][0], 45, 60 + 18* this.index - 8, 20);
            g.drawString(this.itemNames[this.actorIndex2][1], 162, 60 + 18* this.index - 8, 24);
         }
      }

      n = 108;
      g.setColor(15);
      g.drawString("\u88c5\u5907\u540d", 19, n - 3, 20);
      g.drawString("\u5c5e\u6027", 94, n - 3, 20);
      g.drawString("\u6570\u91cf", 162, n - 3, 24);
      g.drawLine(13, n + 14, 161, n + 14);
      n += 20;

      int i3;
      for(this.index = 0; this.index < 2; ++this.index) {
         g.setColor(0);
         // The list shows two rows starting at equipSearchPos. Rows above 34 are folded into row
         // 45, which is drawn as the last line without a count.
         this.actorIndex2 = this.findItemSlot(this.equipSearchPos + this.index, 12, 45);
         if(this.actorIndex2 < 0) {
            break;
         }

         if(this.actorIndex2 > 34) {
            this.actorIndex2 = 45;
         }

         if(this.index == this.equipSlotCursor && this.blinkState == 1) {
            g.setColor(16711680);
         }

         g.drawString(this.itemNames[this.actorIndex2][0], 19, n - 3, 20);
         g.drawString(this.itemNames[this.actorIndex2][1], 94, n - 3, 20);
         if(this.actorIndex2 == 45) {
            break;
         }

         i3 = this.itemCounts[this.actorIndex2][0];
         g.drawString(String.valueOf(i3), 162, n - 3, 24);
         n += 18;
      }

      switch(this.pendingKey) {
      case -7:
         if(this.phase == 2) {
            this.exitFlag = 1;
         } else {
            this.menuState = 1;
         }

         // Leaving the screen resets every equip cursor, so the screen reopens at the top.
         this.equipCursor = this.blinkState = this.equipSearchPos = this.equipSlotCursor = 0;
         break;
      case -6:
      // 53 is Canvas.KEY_NUM5, which is handled like -6.
      case 53:
         switch(this.blinkState) {
         case 0:
            this.blinkState = 1;
            break;
         case 1: {
            // The message starts with the unit's name, and each action below appends to it.
            String s = this.elementNames[this.activeUnit];
            this.actorIndex2 = this.unitStats[this.activeUnit][20 + this.equipCursor];
            // Only rows 12-34 can be picked here. An empty pick becomes 45, which unequips the
            // slot without equipping anything.
            this.aliveCount = this.findItemSlot(this.equipSearchPos + this.equipSlotCursor, 12, 34);
            if(this.aliveCount < 0) {
               this.aliveCount = 45;
            }

            // each equipment slot accepts only its own item ranges
            if(((this.aliveCount < 19 || this.aliveCount > 23) && this.aliveCount != 29 && this.aliveCount != 32 && this.aliveCount != 33 || this.equipCursor != 0)
                  && ((this.aliveCount < 12 || this.aliveCount > 18) && this.aliveCount != 28 && this.aliveCount != 31 || this.equipCursor != 1)
                  && ((this.aliveCount < 24 || this.aliveCount > 27) && this.aliveCount != 30 && this.aliveCount != 34 || this.equipCursor != 2)
                  && this.aliveCount != 45) {
               // A rejected item sets both indices to -1, so neither the unequip nor the equip
               // below runs and only the message is shown.
               s = new StringBuffer(String.valueOf(this.itemNames[this.aliveCount][0])).append("\u4e0d\u80fd\u88c5\u5728\u6b64\u4f4d\u7f6e\uff01").toString();
               this.aliveCount = -1;
               this.actorIndex2 = -1;
            }

            // The old item is unequipped first: its stats are removed and it goes back to the
            // stock. This keeps the stat totals consistent when one item replaces another.
            if(this.actorIndex2 >= 12) {
               this.applyItemStats((byte)this.activeUnit, (byte)this.unitStats[this.activeUnit][20 + this.equipCursor], (byte)-1);
               this.itemCounts[this.unitStats[this.activeUnit][20 + this.equipCursor]][0]++;
               s = new StringBuffer(String.valueOf(s)).append("\u5378\u4e0b").append(this.itemNames[this.unitStats[this.activeUnit][20 + this.equipCursor]][0]).append("\n").toString();
               this.unitStats[this.activeUnit][20 + this.equipCursor] = 0;
            }

            if(this.aliveCount >= 12 && this.aliveCount != 45) {
               this.applyItemStats((byte)this.activeUnit, (byte)this.aliveCount, (byte)1);
               this.itemCounts[this.aliveCount][0]--;
               this.unitStats[this.activeUnit][20 + this.equipCursor] = (short)this.aliveCount;
               s = new StringBuffer(String.valueOf(s)).append("\u88c5\u5907\u4e0a").append(this.itemNames[this.aliveCount][0]).toString();
            }

            // Choosing the empty entry on an empty slot changes nothing, so no message is shown.
            if(this.actorIndex2 <= 0 && this.aliveCount == 45) {
               s = "";
            }

            if(s.length() > 2) {
               this.appendDialog(s, -1);
            }

            this.equipCursor = this.blinkState = this.equipSearchPos = this.equipSlotCursor = 0;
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
         switch(this.blinkState) {
         case 0:
            if(this.equipCursor < 2) {
               this.equipCursor = (byte)(this.equipCursor + 1);
            }
            break;
         case 1:
            // The cursor moves down within the two visible rows while a next item exists.
            // Otherwise the list scrolls by one.
            if(this.equipSlotCursor < 1 && this.findItemSlot(this.equipSearchPos + this.equipSlotCursor + 1, 12, 34) >= 0) {
               this.equipSlotCursor = (byte)(this.equipSlotCursor + 1);
               break;
            }

            if(this.findItemSlot(this.equipSearchPos + this.equipSlotCursor, 12, 34) >= 0) {
               this.equipSearchPos = (byte)(this.equipSearchPos + 1);
            }
         }
         break;
      case -1:
         switch(this.blinkState) {
         case 0:
            if(this.equipCursor > 0) {
               this.equipCursor = (byte)(this.equipCursor - 1);
            }
            break;
         case 1:
            if(this.equipSlotCursor > 0) {
               this.equipSlotCursor = (byte)(this.equipSlotCursor - 1);
            } else if(this.findItemSlot(this.equipSearchPos - 1, 12, 34) >= 0) {
               this.equipSearchPos = (byte)(this.equipSearchPos - 1);
            }
         }
      }

      // 8888 marks the key as used, so one press acts only once.
      this.pendingKey = 8888;
   }

   /**
    * direction is 1 on equip and -1 on unequip, so a matching pair cancels exactly as long as
    * itemCounts[slot][1] does not change in between. Slots 12-18 add to stat 6, 19-23 to stat 7
    * and 24-27 to stat 8.
    */
   private void applyItemStats(byte unit, byte slot, byte direction) {
      if(expectedHash12 != this.hashString(encodedStrings[12]) - keyOffset) {
         return;
      }

      if(slot >= 12 && slot <= 18) {
         this.unitStats[unit][6] += this.itemCounts[slot][1] * direction;
      }

      if(slot < 19 || slot > 23) {
         if(slot >= 24 && slot <= 27) {
            this.unitStats[unit][8] += this.itemCounts[slot][1] * direction;
         }
      } else {
         this.unitStats[unit][7] += this.itemCounts[slot][1] * direction;
      }

      this.bonusTarget = -1;
      switch(slot) {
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
         this.unitStats[unit][6 + slot - 28] += this.itemCounts[slot][1] * this.itemCounts[46 + slot - 28][1] * direction;
         break;
      case 32:
         // Slot 32 raises stat 4, scaled by row 50.
         this.unitStats[unit][4] += this.itemCounts[slot][1] * this.itemCounts[46 + slot - 28][1] * direction;
      }

      if(this.bonusTarget >= 0) {
         // The extra bonus is half the item value plus one. A value of 5 gives 3, and a value of 0
         // still gives 1.
         this.unitStats[unit][this.bonusTarget] += (this.itemCounts[slot][1] / 2 + 1) * direction;
      }
   }

   private void drawItemScreen(Graphics g) {
      if(expectedHash4 != this.hashString(encodedStrings[4]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(this.bgImage, 0, 0, 20);
      g.drawImage(this.backgroundImage, 0, 0, 20);
      this.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de");
      g.setClip(70, 8, 38, 35);
      switch(this.activeUnit) {
      case 0:
         g.drawImage(this.arrowImage, 67, 8, 20);
         break;
      case 1:
         g.drawImage(this.arrowImage, -53, 8, 20);
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      int n = 44;

      for(this.index = 0; this.index < 4; ++this.index) {
         // The rows follow one order: owned usable items (0-11) first, then owned quest items
         // (35-39). cursorRow is the scroll offset and cursorCol is the highlighted row out of
         // four.
         this.actorIndex2 = this.findItemSlot(this.cursorRow + this.index, 0, 11);
         if(this.actorIndex2 < 0) {
            // past the usable items the list continues with quest items
            this.actorIndex2 = this.cursorRow + this.index - this.countOwnedItems(0, 11);
            // Example: with 3 usable items owned, list rank 4 maps to quest rank 1.
            this.actorIndex2 = this.findItemSlot(this.actorIndex2, 35, 39);
            if(this.actorIndex2 < 0) {
               break;
            }
         }

         g.setColor(0);
         if(this.index == this.cursorCol) {
            if(this.actorIndex2 >= 35) {
               this.drawWrappedText(g, new StringBuffer("<\u4efb\u52a1\u7269\u54c1>\n").append(this.itemNames[this.actorIndex2][1]).toString(), 25, 123, 0, 3, 8);
            } else {
               this.drawWrappedText(g, this.itemNames[this.actorIndex2][1], 25, 123, 0, 3, 8);
            }

            g.setColor(16711680);
         }

         g.drawString(this.itemNames[this.actorIndex2][0], 23, n + 3, 20);
         g.drawString(String.valueOf(this.itemCounts[this.actorIndex2][0]), 151, n + 3, 24);
         n += 18;
      }

      switch(this.pendingKey) {
      case -7:
         if(this.phase == 2) {
            this.exitFlag = 1;
         } else {
            this.menuState = 1;
         }

         this.cursorRow = 0;
         this.cursorCol = 0;
         break;
      case -6:
      case 53:
         // Only usable items 0-11 can be confirmed. A quest item returns here.
         this.equipSlotC = (byte)this.findItemSlot(this.cursorRow + this.cursorCol, 0, 11);
         if(this.equipSlotC < 0) {
            return;
         }

         // In phase 2 the item takes effect at once. Otherwise menuState 4 follows and the count
         // is not reduced here.
         if(this.phase == 2) {
            this.applyItemBonus(this.equipSlotC, (byte)this.activeUnit);
            this.itemCounts[this.equipSlotC][0]--;
            this.appendDialog(new StringBuffer(String.valueOf(this.elementNames[this.activeUnit])).append("\u4f7f\u7528\u4e86\u4e00\u4e2a").append(this.itemNames[this.equipSlotC][0]).toString(), -1);
         } else {
            this.menuState = 4;
            // The cursor is reset when this use will empty the stack, so it is not left past the
            // end of the shorter list.
            if(this.itemCounts[this.equipSlotC][0] - 1 <= 0) {
               this.cursorRow = 0;
               this.cursorCol = 0;
            }
         }

         if(this.itemCounts[this.equipSlotC][0] <= 0) {
            this.cursorRow = 0;
            this.cursorCol = 0;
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
         if(this.cursorCol < 3 && this.findItemSlot(this.cursorRow + this.cursorCol + 1, 0, 11) >= 0) {
            this.cursorCol = (byte)(this.cursorCol + 1);
         } else {
            if(this.findItemSlot(this.cursorRow + this.cursorCol + 1, 0, 11) < 0) {
               this.actorIndex2 = this.cursorRow + this.cursorCol + 1 - this.countOwnedItems(0, 11);
               this.actorIndex2 = this.findItemSlot(this.actorIndex2, 35, 39);
               if(this.actorIndex2 < 0) {
                  break;
               }
            }
            this.cursorRow = (byte)(this.cursorRow + 1);
         }
         break;
      case -1:
         if(this.cursorCol > 0) {
            this.cursorCol = (byte)(this.cursorCol - 1);
         } else {
            if(this.findItemSlot(this.cursorRow - 1, 0, 11) < 0) {
               this.actorIndex2 = this.cursorRow - 1 - this.countOwnedItems(0, 11);
               this.actorIndex2 = this.findItemSlot(this.actorIndex2, 35, 39);
               if(this.actorIndex2 < 0) {
                  break;
               }
            }
            this.cursorRow = (byte)(this.cursorRow - 1);
         }
      }

      this.pendingKey = 8888;
   }

   /**
    * Items 0-2 restore stat 2 up to the cap in stat 4, and items 3-5 restore stat 3 up to the cap
    * in stat 5. For example, 40 + 30 with a cap of 50 gives 50.
    */
   private void applyItemBonus(byte itemId, byte unit) {
      if(expectedHash2 != this.hashString(encodedStrings[2]) - keyOffset) {
         return;
      }

      if(itemId >= 0 && itemId <= 2) {
         this.unitStats[unit][2] += this.itemCounts[itemId][1];
      }

      if(itemId >= 3 && itemId <= 5) {
         this.unitStats[unit][3] += this.itemCounts[itemId][1];
      }

      if(this.unitStats[unit][2] > this.unitStats[unit][4]) {
         this.unitStats[unit][2] = this.unitStats[unit][4];
      }

      if(this.unitStats[unit][3] > this.unitStats[unit][5]) {
         this.unitStats[unit][3] = this.unitStats[unit][5];
      }

      // Items 6-11 raise stats 4-9 (itemId - 2), including the caps. This runs after the clamping,
      // so raising a cap does not refill the current value.
      if(itemId >= 6 && itemId <= 11) {
         this.unitStats[unit][itemId - 2] += this.itemCounts[itemId][1];
      }

   }

   private void drawSkillScreen(Graphics g) {
      if(expectedHash6 != this.hashString(encodedStrings[6]) - keyOffset) {
         return;
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(this.bgImage, 0, 0, 20);
      g.drawImage(this.backgroundImage, 0, 0, 20);
      if(this.phase == 2) {
         this.drawButtons(g, "", "\u8fd4\u56de");
      } else if(this.phase == 3) {
         this.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de");
      }

      g.setClip(70, 19, 38, 30);
      switch(this.activeUnit) {
      case 0:
         g.drawImage(this.arrowImage, 67, 8, 20);
         break;
      case 1:
         g.drawImage(this.arrowImage, -53, 8, 20);
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      int n = 58;

      for(this.index = 0; this.index < 3; ++this.index) {
         g.setColor(0);
         // Skill k is learned when unitStats[unit][23 + k] is above 0. Its name is in
         // skillNames[unit][2k] and its description in [2k + 1].
         if(this.unitStats[this.activeUnit][23 + this.index] > 0) {
            if(this.equipSlotD == this.index) {
               this.drawWrappedText(g, this.skillNames[this.activeUnit][(this.equipSlotD << 1) + 1], 26, 124, 0, 3, 8);
               g.setColor(16711680);
            }

            g.drawString(this.skillNames[this.activeUnit][this.index << 1], 26, n, 20);
            n += 18;
         }
      }

      switch(this.pendingKey) {
      case -7:
         this.equipSlotD = 0;
         if(this.phase == 2) {
            this.exitFlag = 1;
         } else {
            this.menuState = 1;
         }
         break;
      case -6:
      case 53:
         this.equipSlotC = (byte) (23 + this.equipSlotD);
         if(this.phase == 2 || this.unitStats[this.activeUnit][this.equipSlotC] <= 0) {
            return;
         }

         // A skill needs stat 3 to be at least its cost, stored in unitStats[unit][26..28] (slot +
         // 3).
         if(this.unitStats[this.activeUnit][3] < this.unitStats[this.activeUnit][this.equipSlotC + 3]) {
            this.appendDialog("\u7cbe\u529b\u4e0d\u8db3", -1);
            this.pendingKey = 8888;
            return;
         }

         this.menuState = 4;
         // There is no break here: the case falls through to the shared break after menuState 4 is
         // set.
         this.equipSlotD = 0;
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
         if(this.equipSlotD < 2 && this.unitStats[this.activeUnit][23 + this.equipSlotD + 1] > 0) {
            this.equipSlotD = (byte)(this.equipSlotD + 1);
         }
         break;
      case -1:
         if(this.equipSlotD > 0) {
            this.equipSlotD = (byte)(this.equipSlotD - 1);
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
   private int findItemSlot(int targetRank, int fromIndex, int toIndex) {
      if(expectedHash2 != this.hashString(encodedStrings[2]) - keyOffset) {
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

            if(found == targetRank && this.itemCounts[this.colIndex][0] > 0) {
               return this.colIndex;
            }

            if(this.itemCounts[this.colIndex][0] > 0) {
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
      if(expectedHash17 != this.hashString(encodedStrings[17]) - keyOffset) {
         return 0;
      }

      int owned = 0;

      for(int i = fromIndex; (this.colIndex = i) <= toIndex; ++i) {
         if(this.itemCounts[this.colIndex][0] > 0) {
            ++owned;
         }
      }

      return owned;
   }

   private static void drawFramedBox(Graphics g, int x, int y, int width, int height, int fillColor, boolean highlighted) {
      if(expectedHash1 != hashString(encodedStrings[1]) - keyOffset) {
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
    * animFrame2 1 and 2 map to 3 or 2, and 3 and 4 map to 0 or 1. Any other value gives -1.
    */
   private int getMoveState() {
      if(expectedHash6 != this.hashString(encodedStrings[6]) - keyOffset) {
         return 0;
      }

      switch(this.animFrame2) {
      case 1:
         return this.endCellY <= this.mapHeight && (this.mapY >= 0 || this.cameraY - this.mapY >= health + 1)?3:2;
      case 2:
         return this.mapY >= -1 && this.cameraY - this.mapY <= health + 1?3:2;
      case 3:
         return this.mapX < 0 && this.cameraX - this.mapX < critCap + 1 || this.endCellX > this.mapWidth?0:1;
      case 4:
         return this.mapX >= 0 && this.cameraX - this.mapX <= critCap + 1?1:0;
      default:
         return -1;
      }
   }

   private void drawMapTiles(Graphics g) {
      if(expectedHash12 != this.hashString(encodedStrings[12]) - keyOffset) {
         return;
      }

      // State 0 starts drawing one tile to the left and state 2 starts one tile up, so the partly
      // visible edge row or column is drawn too.
      if(this.getMoveState() == 0) {
         this.accel = -16;
      }

      if(this.getMoveState() == 2) {
         this.friction = -16;
      }

      this.drawX = this.accel;
      this.drawY = this.friction;

      for(this.bgY = this.bossHp; this.bgY < this.endCellY; ++this.bgY) {
         for(this.bgX = this.originX; this.bgX < this.endCellX; ++this.bgX) {
            g.setClip(this.drawX, this.drawY, 16, 16);
            if(this.bgX >= 0 && this.bgY >= 0 && this.bgX < this.mapWidth && this.bgY < this.mapHeight) {
               // A tile value is split into a row and a column of the tile sheet, with mapId cells
               // per row. For example, with mapId 8, tile 19 gives row 2, column 3, so the sheet
               // is drawn at (-48, -32) and the 16x16 clip shows that cell. mapId must not be 0.
               this.mapHeightPx = this.mapTiles[this.bgX][this.bgY] / this.mapId;
               this.mapWidthPx = this.mapTiles[this.bgX][this.bgY] - this.mapHeightPx* this.mapId;
               // Negative tiles and cells outside the map are filled black instead.
               if(this.mapTiles[this.bgX][this.bgY] >= 0) {
                  g.drawImage(this.cachedImage, this.drawX - (this.mapWidthPx << 4), this.drawY - (this.mapHeightPx << 4), 20);
               } else {
                  g.setColor(0);
                  g.fillRect(this.drawX, this.drawY, 16, 16);
               }

               if(this.mapExtra[this.bgX][this.bgY] >= 0) {
                  // Overlay tiles are skipped on cells whose blockGrid value is 2.
                  if(this.blockGrid[this.bgX][this.bgY] != 2) {
                     this.mapHeightPx = this.mapExtra[this.bgX][this.bgY] / this.mapId;
                     this.mapWidthPx = this.mapExtra[this.bgX][this.bgY] - this.mapHeightPx* this.mapId;
                     g.drawImage(this.imgBubble, this.drawX - (this.mapWidthPx << 4), this.drawY - (this.mapHeightPx << 4), 20);
                  }
               }
            } else {
               g.setColor(0);
               g.fillRect(this.drawX, this.drawY, 16, 16);
            }

            this.drawX += 16;
         }

         // Each new row starts again at the same x offset.
         this.drawX = this.accel;
         this.drawY += 16;
      }

   }
}
