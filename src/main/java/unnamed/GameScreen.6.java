package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable {

	public GameEngine	game;

	public boolean		paused;

	public static int	screenWidth;
	public static int	screenHeight;

	public static int	eventCounter;
	public static int	coinCount;
	public static int	battleTurn2;
	public static int	hitCount;
	public static int	cameraX2;
	public static int	cameraY2;
	public static boolean	finished2;
	public int			slot;
	public int			cameraY3;

	public int			phase;

	public Image		tileSheet;

	public Image		frameImage;
	public Image		headImage;
	public Image		dialogImage;
	public Image		imgExplosion;
	/** overlay drawn under the chapter title on the map-view screen */
	public Image		frameOverlay;
	public Image		bottomImage;
	public Image		backgroundImage;
	public Image		background0Image;
	public Image		background1Image;
	/** equipment detail screen */
	public Image		selectorImage;

	public int			mode;

	public int			gameState;

	public int			keyCode;

	public int			chapterIndex;

	public byte			offsetX;

	public byte			offsetY;

	public short[][]	heroStats;
	public int[]		attackPower;
	public int			dialogPages;
	public byte			exitFlag;
	public String[]		chapterTitles;
	public byte			battleTurn;
	public byte			battleResult;
	public byte			playerCount;
	public boolean		bossDefeated;
	public boolean		gameOver2;
	
	public boolean		exitPending;
	public byte			alpha;
	public String[]		enemyNames;
	public String		loadingText;
	public int			scrollX;
	public int			scrollY;
	public short		cameraX;
	public short		cameraY;
	public short		boxX;
	public short		boxY;
	public short		boxRight;
	public short		boxBottom;
	public short		cardX;
	public short		cardY;
	public short		activeUnit;
	public short		npcY;
	public int			score;
	public byte			animStep;
	public byte			equipIndex;
	public byte			keysHeld;
	private static String[] stringTable;
	private static long keyBase;
	private int			counter;

	// Expected values for the integrity checks against hashes of the string table
	private static int	checkKey = -78982350;
	private static long	drawCheckB = 3173054;
	private static long	drawCheckC = -1571313848;
	private static long	drawCheckD = -779149751;
	private static long	drawCheckE = -1757983097;
	private static long	drawCheckF = 27195529;

	private void drawMainMenuScreen(Graphics g) {
		// Every draw and update method opens with this check. If the hash of the table entry minus
		// keyBase differs from the stored constant, it returns before drawing anything. It also
		// returns before consuming keyCode.
		if (drawCheckF != hashString(stringTable[19]) - keyBase) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);

		// 绘制主界面背景
		g.drawImage(imgExplosion, 0, 0, 20);

        // 绘制主界面边框
        g.setColor(1, 234, 100);
        g.drawRect(0, 0, screenWidth-1, screenHeight-1);

		// 确认对话框按钮
        if(bossDefeated)
            drawChoiceButtons(g, "确定", "取消");

		this.slot = 0;

		while (this.slot < 6) {
			g.setColor(0xee9e53);
			// The entry under the cursor (alpha) is drawn in red.
			int color = (this.slot == alpha) ? 0xff0000 : 0xffffff;

            drawOutlinedText(g, enemyNames[slot], 88, 100 + this.slot * 17, 0xf4cc13, color, 20);

			++this.slot;
		}

		// The save message stays up for 3 frames. battleTurn counts the frames, and both values
		// reset afterwards.
		if (gameOver2 && battleTurn < 3) {
			g.setColor(0xff0000);
			g.drawImage(dialogImage, 2, screenHeight - 48, 20);
			g.drawString("保存成功", 54, screenHeight - 45, 20);
			battleTurn = (byte) (battleTurn + 1);
		} else {
			gameOver2 = false;
			battleTurn = 0;
		}

		// The no-save message shows for 3 frames when loading failed. playerCount is then set back
		// to 1.
		if (playerCount == 0 && battleResult < 3) {
			g.drawImage(dialogImage, 2, screenHeight - 48, 20);
			g.setColor(0xff0000);
			g.drawString("没有进度", 54, screenHeight - 45, 20);
			battleResult = (byte) (battleResult + 1);
		} else {
			playerCount = 1;
			battleResult = 0;
		}

		switch (keyCode) {
			case -7: {
                // While the confirm dialog is open, back closes it instead of leaving the menu.
                if(bossDefeated) {
                    bossDefeated = false;
                    break;
                }

				gameState = 0;
				break;
			}

			case -6:
            case KEY_NUM5: {
				switch (alpha) {
					case 0: {
						gameState = 0;
						break;
					}

					case 1: {
						if (saveGame()) {
							gameOver2 = true;
						}
						break;
					}

                    case 2: {
                        if (loadGame() == 0) {
                            playerCount = 0;
                            battleResult = 0;
                        }

                        break;
                    }

					case 3: {
						gameState = 5;
						break;
					}

					case 4: {
						exitPending = true;
						gameState = 7;
						break;
					}

                    case 5: {
                        // Item 5 needs two confirms. The first opens the dialog, and the second
                        // unloads the level and switches to mode 1.
                        if (bossDefeated) {
                            unloadLevel();
                            mode = 1;
                            gameState = 0;                            
                        }
                        bossDefeated = true;
                        break;
                    }

					default:
						break;
				}
				break;
			}

			case -2: {
				// The cursor wraps over the six entries, 0 to 5, in both directions.
				alpha = (byte) ((alpha + 1) % 6);
				break;
			}

			case -1: {
				if (alpha == 0) {
					alpha = 5;
				} else {
					--alpha;
				}
				break;
			}

			default:
				break;
		}

		// 8888 matches no key case, so setting it marks the press as handled and each press acts
		// only once.
		keyCode = 8888;
	}

	private void drawQuestPage(Graphics g) {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return;
		}

		g.setColor(110, 127, 118);
		g.fillRect(0, 0, screenWidth, screenHeight);

		switch (chapterIndex) {
			case 1: {
				loadingText = "1.找奶奶接任务，出村前与山姆大叔、娅纱对话；\n2.去亡灵墓地试练；";
				break;
			}

			case 2: {
				loadingText = "1.进入亡灵洞穴寻找灵光剑；";
				break;
			}

			case 3: {
				loadingText = "1.寻找并得到灵光剑，回村找奶奶交付任务；";
				break;
			}

			case 4: {
				loadingText = "1、找到灵光剑后回复奶奶。";
				break;
			}

			case 5:
			case 6: {
				loadingText = "1、就出被困精灵\n2、拜见精灵王";
				break;
			}

			case 7: {
				loadingText = "1、去暗黑森林抢回被夺宝石";
				break;
			}

			case 8:
			case 9:
			case 10: {
				loadingText = "1、将宝石还给精灵王\n2、把一切告诉奶奶";
				break;
			}

			case 11: {
				loadingText = "1、再探暗黑森林\n2、通过森林找到野心家";
				break;
			}

			case 12: {
				loadingText = "1、打听情况\n2、追击野心家";
				break;
			}

			case 13: {
				loadingText = "1、到处逛逛\n2、调查大巫师";
				break;
			}

			case 14:
			case 15:
			case 16: {
				loadingText = "1、向深处行进\n2、找到大巫师本尊";
				break;
			}

			default:
				break;
		}

		g.drawImage(imgExplosion, 0, 0, 20);
		drawOutlinedText(g, "任务:", screenWidth >> 1, 55, 0xff0000, 0, 17);
		int line = 0;
		int lineLength = 0;
		int index = 0;
		g.setColor(0);

		// With dialogPages positive, this runs index to the end of the text, so the block below
		// draws nothing. At zero or below, drawing starts from the first character.
		for (; index < loadingText.length() && 0 < dialogPages; ++index) {
			++lineLength;
		}

		if (index < loadingText.length()) {
			String lineText = "";

			// 每行最多 8 个字，遇到换行符或文本结尾时换行
			for (; index < loadingText.length() && line < 9; ++index) {
				if (loadingText.charAt(index) != '\n') {
					lineText = new StringBuffer(String.valueOf(lineText)).append(loadingText.charAt(index)).toString();
				}

				// A line is flushed after 8 characters, at a newline, or at the last character, so
				// a short final line is still drawn. No more than 9 lines are drawn. For example,
				// the 14-character chapter 2 text draws as lines of 8 and 6.
				if (++lineLength >= 8 || loadingText.charAt(index) == '\n' || index >= loadingText.length() - 1) {
					g.drawString(lineText, 20, 75 + line * 18, 0);
					++line;
					lineLength = 0;
					lineText = "";
				}
			}
		}

		// 绘制选择按钮
		 drawChoiceButtons(g, "", "返回");

		// 处理按键逻辑
		switch (keyCode) {
            case -7: {
				// This case falls through into default, which only breaks. It returns to state 2
				// when the page was opened from main-menu item 4, otherwise to state 0. Other keys
				// are left in keyCode.
				gameState = exitPending == true ? 2 : 0;
				exitPending = false;
				keyCode = 8888;
			}

			default:
				break;
		}
	}

	private void drawCardPage(Graphics g) {
		if (drawCheckB != hashString(stringTable[11]) - keyBase) {
			return;
		}

		// The byte cast wraps the value into -128..127 before widening to short. For example,
		// offsetX 10 gives -26.
		this.cameraX = (byte) (-offsetX - 16);
		this.cameraY = (byte) (-offsetY - 16);
		this.cardX = this.cameraX;
		this.cardY = this.cameraY;
		this.boxX = (short) scrollX;
		this.boxY = (short) scrollY;
		// The box is eventCounter + 2 wide and coinCount + 2 tall, measured from the scroll
		// position.
		this.boxRight = (short) (boxX + eventCounter + 2);
		this.boxBottom = (short) (boxY + coinCount + 2);
		drawMap(g);
		drawMap2(g);
		g.setClip(0, 0, screenWidth, screenHeight);
		/* 地图视角顶栏 */
		g.drawImage(frameOverlay, 0, 0, 20);
		g.setColor(0xffffff);
		// Titles are indexed from chapterIndex - 1, so chapterIndex must be at least 1.
		drawOutlinedText(g, this.chapterTitles[chapterIndex - 1], screenWidth >> 1, 0, 0xffffff, 0, 17);
		g.drawImage(bottomImage, 0, screenHeight - 40, 20);
		drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][2]).toString(), 80, screenHeight - 10);

		drawBitmapText(g, 0, new StringBuffer().append(heroStats[activeUnit][3]).toString(), 145, screenHeight - 10);
	}

	private void drawScreenState(Graphics g) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}

		// Values 3 and 4 both open the item menu. Any other value draws nothing.
		switch (this.exitFlag) {
			case 0: {
				drawStatsPage(g);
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

	private void updateCursor() {
		if (drawCheckD != hashString(stringTable[15]) - keyBase) {
			return;
		}

		switch (this.keyCode) {
			case -4: {
				// Left and right cycle through units 0 to 2, skipping units whose heroStats entry
				// 0 is not 1. Unit 0 is always reachable. This method does not reset keyCode.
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

	private void drawStatsPage(Graphics g) {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		g.drawImage(backgroundImage, 0, 0, 20);

		// 绘制选择按钮
		drawChoiceButtons(g, "确定", "返回");

		int rowY = 0;
		this.slot = 0;

		while (this.slot < 2) {
			// 卡片从两侧滑入
			if (this.activeUnit == this.slot) {
				g.drawImage(background1Image, -176 + this.score, rowY, 20);
			} else {
				g.drawImage(background0Image, 176 - this.score, rowY, 20);
			}

			// Both cards reach x = 0 when score is 176. The step runs once per slot, so 8 per
			// frame: 22 frames from 0. The equality check below relies on score starting at a
			// multiple of 4.
			if (this.score < 176) {
				this.score += 4;
			}

			if (this.score == 176) {
				if (this.heroStats[this.slot][0] == 1) {
					g.setClip(30, 3 + rowY, 40, 50);
					switch (this.slot) {
						case 0:
							g.drawImage(this.headImage, 30, rowY + 3, 20);
							break;

						case 1:
							// 第二个角色的头像
							g.drawImage(this.headImage, -90, 3 + rowY, 20);
							break;
					}

					g.setClip(0, 0, screenWidth, screenHeight);

					if (this.activeUnit == this.slot) {
						// 光标区域，未绘制内容
						g.setClip(15, 14 + rowY, 18, 18);
						g.setClip(0, 0, screenWidth, screenHeight);
					}

					g.setColor(0xffffff);

					if (this.activeUnit == this.slot) {
						g.setColor(0xffff00);
					}


					g.drawString(new StringBuffer("体力    ").append(String.valueOf(this.heroStats[this.slot][2])).append("/")
							.append(String.valueOf(this.heroStats[this.slot][4])).toString(), 73, 4 + rowY, 20);
					g.drawString(new StringBuffer("精力    ").append(String.valueOf(this.heroStats[this.slot][3])).append("/")
							.append(String.valueOf(this.heroStats[this.slot][5])).toString(), 73, 20 + rowY, 20);

				}
			}

			++this.slot;
			rowY += 58;
		}

		switch (this.keyCode) {
			case -1: {
				--this.activeUnit;
				// Here the cursor wraps between units 0 and 1 only.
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
				// Only a unit whose heroStats entry 0 equals 1 can be opened.
				if (this.heroStats[this.activeUnit][0] == 1) {
					this.exitFlag = 1;
				}
				break;
			}

			case -7: {
				this.gameState = 0;
				// Score is reset so the slide-in plays again on the next visit.
				this.score = 0;
				break;
			}
		}

		this.keyCode = 8888;
	}

	private void drawThreeButtons(Graphics g, String first, String second, String third, int baseY) {
		if (checkKey != hashString(stringTable[4]) - keyBase) {
			return;
		}

		if (this.keysHeld == 0) {
			g.setColor(0xffffff);
			// At animStep 0 the panels sit at (120, baseY-30), (87, baseY) and (54, baseY-30). At
			// step 3 with keysHeld 0 they reach (87, baseY), (54, baseY-30) and (120, baseY-30),
			// which is one rotation. keysHeld 1 runs the rotation the other way.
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

		// The step is capped at 3 so the button rotation stops at its end position.
		if (this.animStep >= 3) {
			this.animStep = 3;
		}

		// 绘制背景

		g.setClip(0, 0, screenWidth, screenHeight);

		g.drawImage(backgroundImage, 0, 0, 20);
		g.drawImage(imgExplosion, 0, 0, 20);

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
		g.drawString( String.valueOf( this.attackPower[this.activeUnit] ), 93, 96, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][6] ), 93, 116, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][1] ), 158, 56, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][8] ), 158, 76, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][7] ), 158, 96, 24 );
		g.drawString( String.valueOf( this.heroStats[this.activeUnit][9] ), 158, 116, 24 );
		this.slot = 0;

		while (this.slot < 3) {
			if (this.npcY == 0) {
				this.drawThreeButtons(g, "装备", "武功", "物品", 180);
			} else if (this.npcY == 1) {
				this.drawThreeButtons(g, "物品", "装备", "武功", 180);
			} else {
				this.drawThreeButtons(g, "武功", "物品", "装备", 180);
			}

			++this.slot;
		}

		// equipIndex cycles 0, 1, 2 on successive frames and moves the selector inside the 24x33
		// clip.
		if (this.equipIndex >= 3) {
			this.equipIndex = 0;
		}

		g.setClip( 95, screenHeight - 33 - 8, 24, 33 );
		switch (this.equipIndex) {
			case 0: {
				g.drawImage(this.selectorImage, 105, screenHeight - 33 - 8, 20);
				break;
			}

			case 1: {
				g.drawImage(this.selectorImage, 80, screenHeight - 33 - 8, 20);
				break;
			}

			case 2: {
				g.drawImage(this.selectorImage, 57, screenHeight - 33 - 8, 20);
				break;
			}

			case 3: {
				g.drawImage(this.selectorImage, 30, screenHeight - 33 - 8, 20);
				break;
			}

			default:
				break;
		}


		++equipIndex;
		g.setClip(0, 0, screenWidth, screenHeight);
		++this.animStep;

		switch (this.keyCode) {
			case -4: {
				this.keysHeld = 1;
				this.animStep = 0;
				// Left rotates npcY 0 to 2 to 1, and right rotates it 0 to 1 to 2. The first label
				// drawn is the page that confirm opens.
				switch (this.npcY) {
					case 0: {
						this.npcY = 2;
						break;
					}

					case 1: {
						this.npcY = 0;
						break;
					}

					case 2: {
						this.npcY = 1;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -3: {
				this.keysHeld = 0;
				this.animStep = 0;
				switch (this.npcY) {
					case 0: {
						this.npcY = 1;
						break;
					}

					case 1: {
						this.npcY = 2;
						break;
					}

					case 2: {
						this.npcY = 0;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -6:
            case KEY_NUM5: {
				// The mapping is 0 to the equipment panel, 1 to the item menu and 2 to the skill
				// screen.
				switch (this.npcY) {
					case 0: {
						this.exitFlag = 2;
						break;
					}

					case 1: {
						this.exitFlag = 3;
						break;
					}

					case 2: {
						this.exitFlag = 5;
						break;
					}

					default:
						break;
				}
				break;
			}

			case -7: {
				this.exitFlag = 0;
				break;
			}

			default:
				break;
		}

		this.keyCode = 8888;
	}

}
