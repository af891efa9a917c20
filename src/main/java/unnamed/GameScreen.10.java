package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画面
 * 
 */
public final class GameScreen extends Canvas implements Runnable {

	public GameEngine game;
	public boolean paused;

	/** 屏幕的宽度 */
	public static int screenWidth;
	/** 屏幕的高度 */
	public static int screenHeight;

	public int slot; /* 循环中的当前单位编号 */

	public int count;
	public int attacker;

	public int cameraY3;

	public Image frameImage;
	public Image imgMenu;
	public Image boxImage;
	public Image effectImage;
	public Image fireImage;
	public Image fire2Image;
	public Image fire3Image;
	public int mode; /* 游戏模式 */
	public int gameState; /* 游戏状态 */

	public boolean hasOverlay;
	public boolean busyFlag; /* 是否忙碌中 */
	public int[] expTable; /* 经验表 */
	public short[][] heroStats;

	public int[] attackPower;
	public String[] elementNames;
	public String[][] dialogLines;

	public short[][] skillTable;
	public String[][] itemNames; /* 道具名 */
	public short[][] cardTable;
	public short activeUnit;
	public byte chapter;
	public short[][] cardHand;
	public short[][] positions;
	public byte actionType;

	public byte animFrame3;
	public byte friction;
	public byte attackType;
	public byte effectFrame;
	public int[][] collisionMap;
	public static Random random;
	public int frameIndex;

	private static String[] stringTable;
	private static long keyBase;

	private int checkValue;

	/* 校验值，与 hashString(stringTable[...]) - keyBase 比较 */
	private static long animTurnKey = 466154193;
	private static int checkKey = -78982350;
	private static long guardKey5 = -1571313848;
	private static int guardKey10 = 305710423;
	private static int guardKey16 = 300930672;

	/**
	 * 战斗回合动画
	 * 
	 * @param frame
	 *            行动单位编号
	 * @param slot
	 * @param graphics
	 */

	private void animateTurn(int frame, int slot, Graphics graphics) {
		// Unless the stored value matches, nothing is drawn and animFrame3 does not advance.
		if (animTurnKey != (hashString(stringTable[0x1]) - keyBase)) {
			return;
		}

		if (frame < 0x3) {
			drawUnit(graphics, this.positions[frame][0x0],
					this.positions[frame][0x1], this.attacker, 0x0, 0x0, 0x0);

			// slot becomes an enemy position index (3 to 5), and slot - 3 is its cardHand row.
			slot += 0x3;
			if (this.animFrame3 == 0x0) {
				this.drawUnit(graphics, this.positions[slot][0x0],
						this.positions[slot][0x1], this.cardHand[slot - 0x3][0],
						0x0, 0x0, 0x0);
			}
		} else {
			// Enemy numbers start at 10. For example, frame 11 maps to positions[4] and
			// cardHand[1].
			frame = (frame - 0xa) + 0x3;

			this.drawUnit(graphics, this.positions[frame][0x0],
					this.positions[frame][0x1],
					this.cardHand[frame - 0x3][0x0], 0x0, 0x0, 0x0);

			if (this.animFrame3 == 0) {
				this.drawUnit(graphics, this.positions[slot][0x0],
						this.positions[slot][0x1], slot, 0x0, 0x0, -0x1);
			}
		}

		// animFrame3 is incremented before the switch, so each call draws one step and the mark
		// rises by 20 and then 20 more pixels. The third call resets animFrame3 and attackType and
		// advances chapter, so the caller must keep calling until that reset.
		switch (++animFrame3) {
		case 0x1:
			this.drawEffect(graphics, 0x1, this.positions[slot][0x0] + 0x7,
					this.positions[slot][0x1] + 0xa, 0x2);
			break;
		case 0x2:
			this.drawEffect(graphics, 0x2, this.positions[slot][0x0] + 0x7,
					this.positions[slot][0x1] - 0x14, 0x2);
			break;
		case 0x3:
			this.drawEffect(graphics, 0x2, this.positions[slot][0x0] + 0x7,
					this.positions[slot][0x1] - 0x28, 0x2);
			this.attackType = 0x0;
			this.animFrame3 = 0x0;
			this.chapter++;
			this.friction = -0x1;
			break;
		}
	}

	private void drawEffect(Graphics g, int effectId, int x, int y, int adjust) {
		if (guardKey5 != (hashString(stringTable[0x5]) - keyBase)) {
			return;
		}

		if (adjust == 0x0) {
			switch (effectId) {
			case 0x1:
				g.setColor(0xD8, 0xFF, 0x0);
				// drawArc angles are in degrees: 0x168 is a full 360, and 0x78/0x12c mean start at
				// 120 and sweep 300.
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
		if (adjust == 0x1) {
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
				switch (effectFrame) {
				case 0x3:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(x, y - 0x10 - 32, 48, 42);
					g.drawImage(fireImage, x - 144, y - 10 - 32,
							Graphics.TOP | Graphics.LEFT);
					this.effectFrame = 0;
				case 0x2:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(this.collisionMap[2][0], this.collisionMap[2][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.collisionMap[2][0] - 96,
									this.collisionMap[2][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.effectFrame < 0x3)
						this.effectFrame = 0x3;
				case 0x1:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(this.collisionMap[1][0], this.collisionMap[1][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.collisionMap[1][0] - 48,
									this.collisionMap[1][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.effectFrame < 0x2)
						this.effectFrame = 0x2;
				case 0x0:
					this.collisionMap[this.effectFrame][0] = x;
					this.collisionMap[this.effectFrame][1] = y;

					g.setClip(this.collisionMap[0][0], this.collisionMap[0][1]
							- 0x10 - 32, 48, 42);
					g
							.drawImage(fireImage, this.collisionMap[0][0],
									this.collisionMap[0][1] - 10 - 32,
									Graphics.TOP | Graphics.LEFT);
					if (this.effectFrame < 0x1)
						this.effectFrame = 0x1;
					break;
				}
				break;
			case 0x2:
				// Frames alternate between two 32-pixel columns. The sleeps block the painting
				// thread for 150 to 200 ms. Frame 6 repeats forever.
				switch (this.effectFrame) {
				case 0x0:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					try {
						Thread.sleep(150L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x1;
					break;
				case 0x1:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x - 32, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					this.effectFrame = 0x2;
					break;
				case 0x2:
					g.setClip(x, y + 0x1E, 32, 128);
					g.drawImage(fire2Image, x, y + 0x1E,
							Graphics.TOP | Graphics.LEFT);
					this.effectFrame = 0x3;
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
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}
					this.effectFrame = 0x4;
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
					this.effectFrame = 0x5;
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
					this.effectFrame = 0x6;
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
					this.effectFrame = 0x6;
					break;
				}
				break;
			case 0x3:
				switch (this.effectFrame) {
				case 0x0:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x1;
					break;
				case 0x1:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 48, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x2;
					break;
				case 0x2:
					// Case 2 falls into case 3, so column 2 is drawn twice and then the thread
					// waits 200 ms. Frame 4 repeats forever.
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 96, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x3;
				case 0x3:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 96, y, Graphics.TOP
							| Graphics.LEFT);
					try {
						Thread.sleep(0xc8L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					this.effectFrame = 0x4;
					break;
				case 0x4:
					g.setClip(x, y, 48, 0x68);
					g.drawImage(fire3Image, x - 144, y, Graphics.TOP
							| Graphics.LEFT);
					this.effectFrame = 0x4;
					break;
				}
				break;
			}
		}
		if (adjust == 0x2) {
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
		if (adjust == 0x3) {
			// Each tile is 20 by 35 and steps 20 pixels per frame through effectImage. The cases
			// fall through, so effectId 3 draws three tiles started 3 frames apart. For example,
			// at internalFrame 4 the first tile shows column 4, the second shows column 1 and the
			// third is hidden.
			byte internalFrame = (byte) (this.animFrame3 - 1);

			/* 从 effectId 个图块开始依次绘制 */
			switch (effectId) {
			case 0x3:
				g.setClip(x - 0xa, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame > 0x5 && internalFrame < 0xb) {
					g.drawImage(this.effectImage, x - 0xa - 0x14
							* (internalFrame - 0x6), y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
			case 0x2:
				g.setClip(x + 0x3, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame > 0x2 && internalFrame < 0x8) {
					g.drawImage(this.effectImage, x + 0x3 - 0x14
							* (internalFrame - 0x3), y + 0x6 - 0x23,
							Graphics.TOP | Graphics.LEFT);
				}
			case 0x1:
				g.setClip(x + 0x12, y + 0x6 - 0x23, 0x14, 0x23);
				if (internalFrame < 0x5) {
					g.drawImage(this.effectImage, x + 0x12 - 0x14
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

		this.slot = 0;
		this.count = -1;
		while (this.slot < 0x3) {
			// A hero counts as alive only when both [0] and [2] are positive. Defeat is tested
			// first, so if both sides are empty the result is 2. This method overwrites slot and
			// count.
			if (this.heroStats[this.slot][0x0] > 0
					&& this.heroStats[this.slot][0x2] > 0) {
				this.count = this.slot;
				break;
			}
			this.slot++;
		}
		if (this.count == -1) {
			battleEndResult = 0x2; // 战斗失败
			return battleEndResult;
		}

		this.slot = 0;
		this.count = -1;
		while (this.slot < 0x3) {
			if (this.cardHand[this.slot][0x1] > 0) {
				this.count = this.slot;
				break;
			}
			this.slot++;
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

		boolean flag = false;
		// The Random value can be negative, so abs keeps r in the range 0 to 999 and chance is per
		// mille. For example, 250 succeeds 25% of the time, 0 or less never and 1000 or more
		// always.
		int r = Math.abs(random.nextInt() % 1000);
		if (r < chance) {
			flag = true;
		}
		return flag;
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
		// A value of -1 marks a slot that dropped nothing.
		int[] dropIds = new int[] { -1, -1, -1 };
		int[] groupCounts = new int[3];
		int[] groupIds = new int[] { -1, -1, -1 };

		boolean[] dropped = new boolean[] { false, false, false };
		switch (this.actionType) {
		case 0x1:
			log = log + "战斗获胜！";
			this.attacker = 0x0;
			this.frameIndex = 0x0;
			this.slot = 0x0;
			// frameIndex advances with slot, so it equals 3 after the loop and is passed to
			// addExperience.
			for (; this.slot < 0x3; ++this.slot, ++this.frameIndex) {
				if (this.cardHand[this.slot][0x0] > 0) {
					this.attacker += this.cardTable[this.cardHand[this.slot][0x0]][0x4];
					// An enemy can drop at most one item. The second roll, for item [7] with
					// chance [8], runs only if the first roll, for item [5] with chance [6],
					// failed.
					if (rollChance(this.cardTable[this.cardHand[this.slot][0x0]][0x6])) {
						this.skillTable[this.cardTable[this.cardHand[this.slot][0x0]][0x5]][0x0]++;
						dropIds[this.slot] = this.cardTable[this.cardHand[this.slot][0x0]][0x5];
						dropped[this.slot] = true;
					} else if (rollChance(this.cardTable[this.cardHand[this.slot][0x0]][0x8])) {
						this.skillTable[this.cardTable[this.cardHand[this.slot][0x0]][0x7]][0x0]++;
						dropIds[this.slot] = this.cardTable[this.cardHand[this.slot][0x0]][0x7];
						dropped[this.slot] = true;
					}
				}
			}
			/* 合并相同的掉落道具 */
			groups = 0;
			// This merges up to three distinct drops in the order they first appear. For drops 4,
			// 4, 7 it gives groupIds {4, 7, -1} and groupCounts {2, 1, 0}, and the log shows the
			// first item ×2 and the second once.
			for (int f = 0; f < 0x3; f++) {
				if (dropped[f]) {
					if (groups > 0) {
						switch (groups) {
						case 0x01:
							if (dropIds[f] == groupIds[0]) {
								groupCounts[0]++;
								break;
							} else {
								groups = 0x2;
								groupIds[1] = dropIds[f];
								groupCounts[1]++;
								break;
							}
						case 0x02:
							if (dropIds[f] == groupIds[0]) {
								groupCounts[0]++;
							}
							if (dropIds[f] == groupIds[1]) {
								groupCounts[1]++;
							}
							if (dropIds[f] != groupIds[0] && dropIds[f] != groupIds[1]) {
								groups = 0x3;
								groupIds[2] = dropIds[f];
								groupCounts[2]++;
							}
							break;
						}
					}
					if (groups == 0x0) {
						groupIds[groups] = dropIds[f];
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
			for (slot = 0x0; slot < 0x3; slot++) {
				if (this.heroStats[this.slot][0x0] > 0
						&& this.heroStats[this.slot][0x2] > 0) {
					this.heroStats[this.slot][0x0] = 0x1;
					this.attackPower[this.slot] += this.attacker;
					// Levels cap at 50, and a battle raises a level at most once, even if the
					// experience passes several thresholds.
					if (heroStats[this.slot][0x1] < 50
							&& attackPower[this.slot] >= expTable[(this.heroStats[this.slot][0x1] - 1)]) {
						this.heroStats[this.slot][0x1]++;
						// cameraY3 is used as a loop counter here, which overwrites its value.
						// Stats 4 to 9 grow by 10 to 15, and then stats 2 and 3 are copied from 4
						// and 5.
						for (this.cameraY3 = 0x4; this.cameraY3 < 0xa; this.cameraY3++) {
							this.heroStats[this.slot][this.cameraY3] += this.heroStats[this.slot][(this.cameraY3 + 0x6)];
						}
						for (this.cameraY3 = 0x2; this.cameraY3 < 0x4; this.cameraY3++) {
							this.heroStats[this.slot][this.cameraY3] = this.heroStats[this.slot][(this.cameraY3 + 0x2)];
						}
						log = log
								+ this.elementNames[this.slot]
								+ "等级上升至"
								+ this.heroStats[this.slot][0x1]
								+ "级！";
						if (this.heroStats[this.slot][0x1] % 9 == 0x5
								&& this.heroStats[this.slot][0x1] < 24) {
							// Levels 5, 14 and 23 are the only ones that pass this test. They set
							// flags 23, 24 and 25. The dialogLines index is (level / 5 - 1) * 2
							// because the shift binds after the subtraction: 5 gives 0, 14 gives
							// 2, 23 gives 6.
							this.heroStats[this.slot][23
									+ (this.heroStats[this.slot][0x1] / 9)] = 1;
							log = log
									+ this.elementNames[this.slot]
									+ "学会"
									+ this.dialogLines[this.slot][(this.heroStats[this.slot][0x1] / 5 - 1 << 1)]
									+ "！";
						}
					}
				}
			}

			// Flags 20 to 22 on hero 0 at 28 or higher each append addExperience text.
			for (slot = 0x14; slot < 0x17; slot++) {
				if (this.heroStats[0x0][slot] >= 28) {
					log += addExperience(0x0, slot, this.frameIndex);
				}
			}

			// Every outcome, including an unknown actionType, leads to state 7 with the log shown.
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
	private void drawBattle3(Graphics g) {
		if (guardKey10 != (hashString(stringTable[10]) - keyBase)) {
			return;
		}

		drawBackdrop(g);
		this.slot = 0x0;
		while (this.slot < 0x3) {
			// Heroes are drawn while [0] is positive, and the active unit gets indicator 1.
			// Enemies use positions 3 to 5.
			if (heroStats[this.slot][0x0] > 0) {
				int indState = 0;
				if (this.slot == this.activeUnit)
					indState = 0x1;
				drawUnit(g, this.positions[this.slot][0x0],
						this.positions[this.slot][0x1], this.slot, 0x0, 0x0,
						indState);
			}
			this.slot++;
		}
		drawUnitStats(g);
		this.slot = 0x0;
		while (this.slot < 0x3) {
			if (this.cardHand[this.slot][0x1] > 0) {
				drawUnit(g, this.positions[(this.slot + 0x3)][0x0],
						this.positions[(this.slot + 0x3)][0x1],
						this.cardHand[this.slot][0x0], 0x0, 0x0, 0);
			}
			this.slot++;
		}

		// This resets the clip so that clipped drawing above does not limit later drawing.
		g.setClip(0x0, 0x0, screenWidth, screenHeight);

		if (!this.busyFlag) {
			switch (actionType) {
			case 0x0: // 继续
				break;
			case 0x1:
				mode = 0x2;
				this.gameState = 0x0;
				return;
			case 0x2:
				// Defeat unloads the level and returns to mode 1 with the overlay cleared.
				this.unloadLevel();
				mode = 0x1;
				this.gameState = 0x0;
				hasOverlay = false;
				break;
			}
		}
	}
}
