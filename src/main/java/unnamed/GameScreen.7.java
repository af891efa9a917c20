package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the equipment, item, skill and map screens. Each screen reads keyCode once per
 * frame and then resets it.
 */
public final class GameScreen extends Canvas implements Runnable
{
    public GameEngine game;

    public static int screenWidth;
    public static int screenHeight;
    public static int battleTurn2;
    public static int hitCount;
    public static int cameraX2;
    public static int cameraY2;
    public static boolean finished2;
    public int slot,cameraY3,count,attacker;

	   //Images
    public Image tileSheet,frameImage,floorImage,headImage,imgExplosion,backgroundImage;
    public int mode;
	public int gameState;
	public int keyCode;
	public short mapWidth;
	public short mapHeight;
	public byte[][] mapData;
	public byte[][] eventData;
	public byte[][] npcData;
    public int tilesPerRow;
    public short heroX;
    public short bottomBound;
    public byte animFrame;
    public short[][] heroStats;
	public String[] elementNames;
    public String[][] dialogLines;
    public short[][] skillTable;
    public String[][] itemNames;
    public byte exitFlag;
	public int scrollX;
	public int scrollY;
    public short clipLeft,clipTop;
    public short cameraX,cameraY;
    public int frameCol,frameRow;
    public short drawBaseX,drawBaseY,boxRight,boxBottom;
    public short cardX,cardY;
    public short activeUnit;
	public byte equipSlot,arrows,bombs,rupees;
    public String[] bodyParts;  //装备名
    public int levelStat;
    public byte itemScroll,itemSelect;
    public byte brightness;
    public byte fightPhase;
	private static String[] stringTable;
	private static long keyBase;
	private int guardLength;
	// Integrity check values, compared against hashed entries of the string table
	private static long  guardKey5 = -1571313848;
	private static long  guardCountItems = -1757983097;
	private static long  guardKey9 = -2085318102;
	private static int  guardItemMenu = 286419467;
	private static long  drawCheckC = -1571313848;
	private static int  guardKey14 = -1571313848;
	private static long  drawCheckD = -779149751;
	private static int  guardDrawPanel = 673448108;

    private void drawEquipmentPanel(Graphics graphics) {
        // Every method here does nothing, or returns 0, when its hashed string table entry does
        // not match the stored check value.
        if(guardKey9 != hashString(stringTable[9]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.imgExplosion, 0, 0, 20);
        drawChoiceButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        // Only a 38x35 window of headImage shows. Unit 1 draws 120 pixels further left, so a
        // different part of the image fills the window.
        graphics.setClip(100, 9, 38, 35);
        switch(this.activeUnit) {
           case 0:
              graphics.drawImage(this.headImage, 97, 8, 20);
              break;
           case 1:
              graphics.drawImage(this.headImage, -23, 8, 20);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);

        // The three equipped items are stored in heroStats[unit][20..22]. A value of 0 or less
        // means the slot is empty.
        for(this.slot = 0; this.slot < 3; ++this.slot) {
           graphics.setColor(0);
           // 16711680 is 0xFF0000, the highlight red.
           if(this.slot == this.equipSlot) {
              graphics.setColor(16711680);
           }

           graphics.drawString(this.bodyParts[this.slot], 20, 60 + 20 * this.slot - 8, 20);
           this.attacker = this.heroStats[this.activeUnit][20 + this.slot];
           if(this.attacker <= 0) {
              graphics.drawString("\u65e0", 45, 60 + 20 * this.slot - 8, 20);
           } else {
              graphics.drawString(this.itemNames[this.attacker][0], 45, 60 + 20 * this.slot - 8, 20);
              graphics.drawString(this.itemNames[this.attacker][1], 162, 60 + 20 * this.slot - 8, 24);
           }
        }

        int rowY = 108;
        graphics.setColor(15);
        graphics.drawString("\u88c5\u5907\u540d", 19, rowY - 3, 20);
        graphics.drawString("\u5c5e\u6027", 94, rowY - 3, 20);
        graphics.drawString("\u6570\u91cf", 182, rowY - 3, 24);
        graphics.drawLine(13, rowY + 14, screenWidth - 14, rowY + 14);
        rowY += 20;

        // slot advances only after a full row is drawn, while rowY advances on every pass.
        for(this.slot = 0; this.slot < 4; rowY += 20) {
           graphics.setColor(0);
           this.attacker = this.findItemInRange(this.bombs + this.slot, 12, 45);
           if(this.attacker < 0) {
              break;
           }

           // Any hit past 34 is shown as entry 45 and ends the list, so at most one such row
           // closes it.
           if(this.attacker > 34) {
              this.attacker = 45;
           }

           if(this.slot == this.rupees && this.arrows == 1) {
              graphics.setColor(16711680);
           }

           graphics.drawString(this.itemNames[this.attacker][0], 19, rowY - 3, 20);
           graphics.drawString(this.itemNames[this.attacker][1], 94, rowY - 3, 20);
           if(this.attacker == 45) {
              break;
           }

           graphics.drawString(String.valueOf(this.skillTable[this.attacker][0]), 182, rowY - 3, 24);
           ++this.slot;
        }

        switch(this.keyCode) {
           case -7:
              if(this.mode == 2) {
                 this.exitFlag = 1;
              } else {
                 this.gameState = 1;
              }

              this.arrows = 0;
              this.rupees = 0;
              this.bombs = 0;
              this.equipSlot = 0;
              break;
           case -6:
           // 53 is the code for the '5' key, handled the same as confirm.
           case 53:
              switch(this.arrows) {
                 case 0:
                    this.arrows = 1;
                    break;
                 case 1:
                    String message = this.elementNames[this.activeUnit];
                    this.attacker = this.heroStats[this.activeUnit][20 + this.equipSlot];
                    this.count = this.findItemInRange(this.bombs + this.rupees, 12, 34);
                    if(this.count < 0) {
                       this.count = 45;
                    }

                    // slot 0 takes items 19-23, 29, 32 and 33; slot 1 takes 12-18, 28 and 31; slot 2 takes 24-27, 30 and 34
                    if(!((this.count >= 19 && this.count <= 23 || this.count == 29 || this.count == 32 || this.count == 33) && this.equipSlot == 0 || (this.count >= 12 && this.count <= 18 || this.count == 28 || this.count == 31) && this.equipSlot == 1 || (this.count >= 24 && this.count <= 27 || this.count == 30 || this.count == 34) && this.equipSlot == 2 || this.count == 45)) {
                       message = this.itemNames[this.count][0] + "\u4e0d\u80fd\u88c5\u5728\u6b64\u4f4d\u7f6e\uff01";
                       this.count = -1;
                       this.attacker = -1;
                    }

                    // Unequip comes before equip, so the old item's bonus is subtracted and its
                    // stock returned before the new one is applied. Picking the item already worn
                    // nets out to no change.
                    if(this.attacker >= 12) {
                       this.applyItemStats((byte)this.activeUnit, (byte)this.heroStats[this.activeUnit][20 + this.equipSlot], (byte)-1);
                       ++this.skillTable[this.heroStats[this.activeUnit][20 + this.equipSlot]][0];
                       message = message + "\u5378\u4e0b" + this.itemNames[this.heroStats[this.activeUnit][20 + this.equipSlot]][0] + "\n";
                       this.heroStats[this.activeUnit][20 + this.equipSlot] = 0;
                    }

                    if(this.count >= 12 && this.count != 45) {
                       this.applyItemStats((byte)this.activeUnit, (byte)this.count, (byte)1);
                       --this.skillTable[this.count][0];
                       this.heroStats[this.activeUnit][20 + this.equipSlot] = (short)this.count;
                       message = message + "\u88c5\u5907\u4e0a" + this.itemNames[this.count][0];
                    }

                    // Choosing entry 45 on an empty slot changes nothing, so the message is
                    // cleared and the length test below skips it.
                    if(this.attacker <= 0 && this.count == 45) {
                       message = "";
                    }

                    if(message.length() > 2) {
                       this.appendText(message, -1);
                    }

                    this.arrows = 0;
                    this.bombs = 0;
                    this.rupees = 0;
                    this.equipSlot = 0;
                    break;
              }
              break;
           case -4:
           case -3:
              this.updateCursor();
              break;
           case -2:
              switch(this.arrows) {
                 case 0:
                    if(this.equipSlot < 2) {
                       ++this.equipSlot;
                    }
                    break;
                 case 1:
                    // While choosing an item, the cursor rupees covers two rows (0-1). Beyond
                    // that, bombs scrolls the list.
                    if(this.rupees < 1 && this.findItemInRange(this.bombs + this.rupees + 1, 12, 34) >= 0) {
                       ++this.rupees;
                    } else if(this.findItemInRange(this.bombs + this.rupees, 12, 34) >= 0) {
                       ++this.bombs;
                    }
              }
              break;
           case -1:
              switch(this.arrows) {
                 case 0:
                    if(this.equipSlot > 0) {
                       --this.equipSlot;
                    }
                    break;
                 case 1:
                    if(this.rupees > 0) {
                       --this.rupees;
                    } else if(this.findItemInRange(this.bombs - 1, 12, 34) >= 0) {
                       --this.bombs;
                    }
              }
        }

        // Reset to a code no case matches, so one press is handled only once.
        this.keyCode = '\u22b8';
     }
    private void applyItemStats(byte hero, byte item, byte sign) {
    	if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;}
        // sign is 1 when equipping and -1 when unequipping. Both directions add the same products,
        // so an unequip exactly undoes the matching equip as long as skillTable is unchanged in
        // between. Sums are cast to short and wrap on overflow.
        if(item >= 12 && item <= 18) {
           this.heroStats[hero][6] = (short)(this.heroStats[hero][6] + this.skillTable[item][1] * sign);
        }

        if(item >= 19 && item <= 23) {
           this.heroStats[hero][7] = (short)(this.heroStats[hero][7] + this.skillTable[item][1] * sign);
        }

        if(item >= 24 && item <= 27) {
           this.heroStats[hero][8] = (short)(this.heroStats[hero][8] + this.skillTable[item][1] * sign);
        }

        this.levelStat = -1;
        switch(item) {
           case 13:
           case 14:
           case 15:
           case 22:
           case 26:
              this.levelStat = 9;
              break;
           case 16:
           case 17:
           case 18:
           case 23:
              this.levelStat = 8;
              break;
           case 25:
              this.levelStat = 7;
              break;
           case 28:
           case 29:
           case 30:
           case 31:
              // Items 28-31 raise stats 6-9, scaled by skillTable rows 46-49. For example, item 30
              // adds skillTable[30][1] * skillTable[48][1] to stat 8.
              this.heroStats[hero][6 + item - 28] = (short)(this.heroStats[hero][6 + item - 28] + this.skillTable[item][1] * this.skillTable[item - 28 + 46][1] * sign);
              break;
           case 32:
              // Item 32 raises stat 4, scaled by row 50. Items 33 and 34 change no stat here.
              this.heroStats[hero][4] = (short)(this.heroStats[hero][4] + this.skillTable[item][1] * this.skillTable[item - 32 + 50][1] * sign);
        }

        if(this.levelStat >= 0) {
           // Secondary bonus is value / 2 + 1. For example, a value of 5 gives 5 / 2 + 1 = 3.
           this.heroStats[hero][this.levelStat] = (short)(this.heroStats[hero][this.levelStat] + (this.skillTable[item][1] / 2 + 1) * sign);
        }
     }

     private void drawItemMenu(Graphics graphics) {
        if(guardItemMenu != hashString(stringTable[12]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.imgExplosion, 0, 0, 20);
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
        for(this.slot = 0; this.slot < 4; rowY += 18) {
           // Consumables 0-11 are listed first, then quest items 35-39. An ordinal past the
           // consumables is shifted down by their count before searching the quest range.
           this.attacker = this.findItemInRange(this.itemScroll + this.slot, 0, 11);
           if(this.attacker < 0) {
              this.attacker = this.itemScroll + this.slot - this.countItems(0, 11);
              this.attacker = this.findItemInRange(this.attacker, 35, 39);
              if(this.attacker < 0) {
                 break;
              }
           }

           graphics.setColor(0);
           if(this.slot == this.itemSelect) {
              // The selected row also draws its description, tagged when it is a quest item.
              this.drawWrappedText(graphics, this.attacker >= 35?"<任务物品>\n" + this.itemNames[this.attacker][1]:this.itemNames[this.attacker][1], 25, 123, 0, 3, 8);
              graphics.setColor(16711680);
           }

           graphics.drawString(this.itemNames[this.attacker][0], 23, rowY + 6, 20);
           graphics.drawString(String.valueOf(this.skillTable[this.attacker][0]), 151, rowY + 6, 24);
           ++this.slot;
        }

        switch(this.keyCode) {
           case -7:
              if(this.mode == 2) {
                 this.exitFlag = 1;
              } else {
                 this.gameState = 1;
              }

              this.itemSelect = 0;
              this.itemScroll = 0;
              break;
           case -6:
           case 53:
              // Only consumables 0-11 can be confirmed. A quest item gives -1 here and the method
              // returns.
              this.brightness = (byte)this.findItemInRange(this.itemScroll + this.itemSelect, 0, 11);
              if(this.brightness < 0) {
                 return;
              }

              // In mode 2 the item is used at once. Otherwise it is kept in brightness and the
              // state moves to 4.
              if(this.mode == 2) {
                 this.applyRecovery(this.brightness, (byte)this.activeUnit);
                 --this.skillTable[this.brightness][0];
                 this.appendText(this.elementNames[this.activeUnit] + "\u4f7f\u7528\u4e86\u4e00\u4e2a" + this.itemNames[this.brightness][0], -1);
              } else {
                 this.gameState = 4;
                 // The cursor is reset when the stack will be empty after this use.
                 if(this.skillTable[this.brightness][0] - 1 <= 0) {
                    this.itemScroll = 0;
                    this.itemSelect = 0;
                 }
              }

              if(this.skillTable[this.brightness][0] <= 0) {
                 this.itemScroll = 0;
                 this.itemSelect = 0;
              }
              break;
           case -4:
           case -3:
              this.updateCursor();
              break;
           case -2:
              // The cursor moves within four visible rows (0-3). At the last row, or when the next
              // consumable is missing, the list scrolls instead, but only if a quest item exists
              // at that ordinal.
              if(this.itemSelect >= 3 || this.findItemInRange(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
                 if(this.findItemInRange(this.itemScroll + this.itemSelect + 1, 0, 11) < 0) {
                    this.attacker = this.itemScroll + this.itemSelect + 1 - this.countItems(0, 11);
                    this.attacker = this.findItemInRange(this.attacker, 35, 39);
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
                 if(this.findItemInRange(this.itemScroll - 1, 0, 11) < 0) {
                    this.attacker = this.itemScroll - 1 - this.countItems(0, 11);
                    this.attacker = this.findItemInRange(this.attacker, 35, 39);
                    if(this.attacker < 0) {
                       break;
                    }
                 }

                 --this.itemScroll;
              }
              break;
           default:
        }

        this.keyCode = '\u22b8';
     }
    private void applyRecovery(byte item, byte hero) {
        if(guardKey14 != hashString(stringTable[14]) - keyBase) {
           return;
        }
        // Items 0-2 add to stat 2 and items 3-5 add to stat 3. Each is capped by stats 4 and 5
        // respectively.
        if(item >= 0 && item <= 2) {
           this.heroStats[hero][2] = (short)(this.heroStats[hero][2] + this.skillTable[item][1]);
        }

        if(item >= 3 && item <= 5) {
           this.heroStats[hero][3] = (short)(this.heroStats[hero][3] + this.skillTable[item][1]);
        }

        if(this.heroStats[hero][2] > this.heroStats[hero][4]) {
           this.heroStats[hero][2] = this.heroStats[hero][4];
        }

        if(this.heroStats[hero][3] > this.heroStats[hero][5]) {
           this.heroStats[hero][3] = this.heroStats[hero][5];
        }

        // Items 6-11 raise stats 4-9 (item - 2), for example item 7 raises stat 5. This runs after
        // the caps, so raising a cap does not refill stat 2 or 3.
        if(item >= 6 && item <= 11) {
           this.heroStats[hero][item - 2] = (short)(this.heroStats[hero][item - 2] + this.skillTable[item][1]);
        }
     }

     private void drawSkillScreen(Graphics graphics) {
        if(guardKey5 != hashString(stringTable[5]) - keyBase) {
           return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.imgExplosion, 0, 0, 20);
        if(this.mode == 2) {
           drawChoiceButtons(graphics, "", "\u8fd4\u56de");
        } else if(this.mode == 3) {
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

        for(this.slot = 0; this.slot < 3; ++this.slot) {
           graphics.setColor(0);
           // Skill slots are heroStats[unit][23..25]. Only slots with a positive value are listed,
           // so rows close up over gaps. dialogLines[unit] holds a name at 2*slot and a
           // description at 2*slot+1.
           if(this.heroStats[this.activeUnit][23 + this.slot] > 0) {
              if(this.fightPhase == this.slot) {
                 this.drawWrappedText(graphics, this.dialogLines[this.activeUnit][(this.fightPhase << 1) + 1], 26, 124, 0, 3, 8);
                 graphics.setColor(16711680);
              }

              graphics.drawString(this.dialogLines[this.activeUnit][this.slot << 1], 26, rowY, 20);
              rowY += 18;
           }
        }

        switch(this.keyCode) {
           case -7:
              this.fightPhase = 0;
              if(this.mode == 2) {
                 this.exitFlag = 1;
              } else {
                 this.gameState = 1;
              }
              break;
           case -6:
           case 53:
              this.brightness = (byte)(23 + this.fightPhase);
              if(this.mode == 2 || this.heroStats[this.activeUnit][this.brightness] <= 0) {
                 return;
              }

              // The skill cost sits three entries after the skill, at heroStats[unit][26..28], and
              // is compared against stat 3.
              if(this.heroStats[this.activeUnit][3] < this.heroStats[this.activeUnit][this.brightness + 3]) {
                 this.appendText("\u7cbe\u529b\u4e0d\u8db3", -1);
                 this.keyCode = '\u22b8';
                 return;
              }

              this.gameState = 4;
              this.fightPhase = 0;
              break;
           case -4:
           case -3:
              this.updateCursor();
              break;
           case -2:
              // The cursor moves down only onto a learned slot, so it stops at the first gap.
              if(this.fightPhase < 2 && this.heroStats[this.activeUnit][23 + this.fightPhase + 1] > 0) {
                 ++this.fightPhase;
              }
              break;
           case -1:
              if(this.fightPhase > 0) {
                 --this.fightPhase;
              }
        }

        this.keyCode = '\u22b8';
     }

     /**
      * Returns the index of the ordinal-th (0-based) entry in [from, to] whose stock is positive,
      * or -1. For example, stocks 12:0, 13:2, 14:1 with ordinal 1 give 14. The loop runs on the
      * field cameraY3, so any caller relying on that field loses its value. A failed guard returns
      * 0.
      */
     private int findItemInRange(int ordinal, int from, int to) {
     	if(drawCheckD != hashString(stringTable[15]) - keyBase) {
            return 0;
         }
        int found = 0;
        if(ordinal < 0) {
           return -1;
        } else {
           for(this.cameraY3 = from; this.cameraY3 <= to; ++this.cameraY3) {
              if(found == ordinal && this.skillTable[this.cameraY3][0] > 0) {
                 return this.cameraY3;
              }

              if(this.skillTable[this.cameraY3][0] > 0) {
                 ++found;
              }
           }

           return -1;
        }
     }

     /**
      * Counts the entries in [from, to] with positive stock. Like findItemInRange, it overwrites
      * cameraY3, and a failed guard returns 0.
      */
     private int countItems(int from, int to) {
     	if(guardCountItems != hashString(stringTable[7]) - keyBase){
            return 0;
         }
        int total = 0;

        for(this.cameraY3 = from; this.cameraY3 <= to; ++this.cameraY3) {
           if(this.skillTable[this.cameraY3][0] > 0) {
              ++total;
           }
        }

        return total;
     }

    /**
     * Anchor-free box. drawRect covers w+1 by h+1 pixels. The framed style adds white 4-pixel
     * ticks at each corner.
     */
    private static void drawPanel(Graphics graphics, int x, int y, int w, int h, int color, boolean framed) {
        if (guardDrawPanel != hashString(stringTable[18]) - keyBase) {
			 return;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(color);
        graphics.fillRect(x, y, w, h);
        if(framed) {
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
    private int getNavState() {
        if(guardKey14 != hashString(stringTable[14]) - keyBase) {
           return 0;
        }
        // Cases 1-2 give 2 or 3 and cases 3-4 give 0 or 1, based on scroll and bounds. Any other
        // animFrame gives -1.
        switch(this.animFrame) {
           case 1:
              if(boxBottom > mapHeight || scrollY < 0 && bottomBound - scrollY < hitCount + 1) {
                 return 2;
              }

              return 3;
           case 2:
              if(scrollY < -1 || bottomBound - scrollY > hitCount + 1) {
                 return 2;
              }

              return 3;
           case 3:
              if(scrollX < 0 && heroX - scrollX < battleTurn2 + 1 || boxRight > mapWidth) {
                 return 0;
              }

              return 1;
           case 4:
              if(scrollX < 0 || heroX - scrollX > battleTurn2 + 1) {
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
         // States 0 and 2 start drawing one 16-pixel tile before the screen edge on that axis.
         if(this.getNavState() == 0) {
             this.cardX = -16;
          }
         if(this.getNavState() == 2) {
             this.cardY = -16;
          }
          this.cameraX = this.cardX;
          this.cameraY = this.cardY;

          // The map arrays are indexed [x][y]. Rows advance cameraY by 16, and each row restarts
          // cameraX at cardX.
          for(this.clipTop = drawBaseY; this.clipTop < this.boxBottom; ++this.clipTop) {
             for(this.clipLeft = drawBaseX; this.clipLeft < this.boxRight; this.cameraX += 16) {
                 graphics.setClip(this.cameraX, this.cameraY, 16, 16);
                if(this.clipLeft >= 0 && this.clipTop >= 0 && this.clipLeft < this.mapWidth && this.clipTop < this.mapHeight) {
                     // A tile index splits into a sheet row and column. For example, with
                     // tilesPerRow 8, tile 19 gives row 2 and col 3, so the sheet is drawn shifted
                     // by (-48, -32) under the 16x16 clip.
                     this.frameRow = this.mapData[this.clipLeft][this.clipTop] / this.tilesPerRow;
                    this.frameCol = this.mapData[this.clipLeft][this.clipTop] - this.frameRow * this.tilesPerRow;
                   // Negative tile values are filled black instead of drawn.
                   if(this.mapData[this.clipLeft][this.clipTop] >= 0) {
                       graphics.drawImage(this.tileSheet, this.cameraX - (this.frameCol << 4), this.cameraY - (this.frameRow << 4), 20);
                      
                    } else {
                       graphics.setColor(0);
                       graphics.fillRect(this.cameraX, this.cameraY, 16, 16);
                    }

                   // The overlay layer is drawn from floorImage unless the event cell is 2.
                   if(this.npcData[this.clipLeft][this.clipTop] >= 0 && this.eventData[this.clipLeft][this.clipTop] != 2) {
                       this.frameRow = this.npcData[this.clipLeft][this.clipTop] / this.tilesPerRow;
                       this.frameCol = this.npcData[this.clipLeft][this.clipTop] - this.frameRow * this.tilesPerRow;
                       graphics.drawImage(this.floorImage, this.cameraX - (this.frameCol << 4), this.cameraY - (this.frameRow << 4), 20);
                    }
                } else {
                    graphics.setColor(0);
                    graphics.fillRect(this.cameraX, this.cameraY, 16, 16);
                 }

                ++this.clipLeft;
              }

              this.cameraX = this.cardX;
             this.cameraY += 16;
           }

          
     }

}
