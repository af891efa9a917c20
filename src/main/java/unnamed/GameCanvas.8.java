package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Battle and field-walking canvas. Most methods first compare a stored constant with
 * checkHash(checkKeys[n]) - checkOffset and return at once, doing nothing (tryFlee returns false),
 * when the two differ.
 */
public final class GameCanvas extends Canvas implements Runnable {
        public GameEngine engine;
        public boolean isRunning;
        public static int screenWidth;
        public static int screenHeight;
        public static int sharedState;
        public static boolean sharedFlag;
        /**
         * Loop counters are shared fields rather than locals. Any call made inside a loop that
         * also uses them changes the caller's iteration.
         */
        public int loopIndex;
        public int innerIndex;
        public int enemyCount;
        public int tempValue;
        public int extraValue;
        public Image titleImage;
        public Image imgBullet;
        public Image imgBubble;
        public Image imgDoor;
        public Image barImage;
        public Image buttonImage;
        public Image panelImage;
        public Image iconImage;
        public Image dialogFrame;
        public Image imgBackdrop;
        public Image imgButton;
        public Image bottomBar;
        public Image sceneImage;
        public int gameState;
        public int battlePhase;
        // 8888 means no key is pending
        public int keyCode;
        public int difficulty;
        public byte[] enemyPool;
        public short encounterChance;
        public byte enemyPoolSize;
        public MapEvent[] events;
        public byte eventIndex;
        public short tileX;
        public short tileY;
        public byte offsetX;
        public byte offsetY;
        public byte moveState;
        public byte direction;
        public byte moveFrame;
        public short[][] partyStats;
        public short[][] armyData;
        public short[][] enemyTemplates;
        public int scrollX;
        public int scrollY;
        public short leaderId;
        public byte chosenOption;
        /**
         * Holds up to 6 codes: 0..2 are party rows, 10..12 are enemySlots rows plus 10.
         */
        public byte[] turnOrder;
        public byte[][] unitLinks;
        public byte turnCount;
        /**
         * Per slot: [0] template index, [1..4] copied from enemyTemplates fields 0..3, [5] left at
         * zero. [1] > 0 counts as present, and [4] orders turns.
         */
        public short[][] enemySlots;
        /**
         * Rows 0..2 place party members and rows 3..5 place enemy slots 0..2.
         */
        public short[][] unitPositions;
        public byte introFrame;
        public boolean fleeAttempted;
        public boolean fleeSucceeded;
        public int messageTimer;
        public byte targetIndex;
        public byte actionType;
        public static Random random;
        public int animTick;
        public byte menuIndex;
        public String[] battleCommands;
        public String[] battleCommandsAfterFlee;
        private static String[] checkKeys;
        private static long checkOffset;
        private int checkState;
        private static int checkValue2 = 456141970;
        private static long checkValue3 = -1571313848;
        private static long checkValue5 = 27195529;
        private static long checkValue7 = -1327926318;
        private static int checkValue10 = 300930672;
        private static long checkValue11 = 1333439271;
        private static int checkValue14 = -1276212828;
        private static int checkValue16 = 1925190089;
        private static long checkValue17 = 574811753;
        private static int checkValue18 = -1571313848;

        private void updateTick() {

                if (checkValue14 != checkHash(checkKeys[14])-checkOffset) return;
                // moveState 2 is a step in progress. Each tick moves 4 pixels, so 4 frames cover
                // one 16-pixel tile before the tile coordinate changes.
                if (moveState == 2) {
                        moveFrame++;
                        switch (direction) {
                        case 1:
                                 offsetY += 4;
                                 break;
                        case 2:
                                 offsetY -= 4;
                                 break;
                        case 3:
                                 offsetX += 4;
                                 break;
                        case 4:
                                 offsetX -= 4;
                                 break;
                        }
                        // The step ends here and moveFrame returns to 0. The key check below then
                        // runs in the same tick, so a still-held arrow chains straight into the
                        // next step.
                        if (moveFrame >= 4) {
                                moveFrame = (byte)0;
                                moveState = 1;
                                offsetX = (byte)0;

                                switch (direction) {
                                case 1:
                                        if (scrollMode()==3) {
                                                 scrollY++;
                                        }
                                        tileY++;
                                        offsetY = (byte)0;
                                        break;
                                case 2:
                                        if (scrollMode()==3) {
                                                 scrollY--;
                                        }
                                        tileY--;
                                        offsetY = (byte)0;
                                        break;
                                case 3:
                                        if (scrollMode()==1) {
                                                 scrollX++;
                                        }
                                        tileX++;
                                        offsetX = (byte)0;
                                        break;
                                case 4:
                                        if (scrollMode()==1) {
                                                 scrollX--;
                                        }
                                        tileX--;
                                        offsetX = (byte)0;
                                        break;
                                }

                                // A step-on event (mode 1) on the new tile takes precedence, and
                                // the encounter roll only happens when there is none.
                                eventIndex = findEvent(tileX, tileY, 1);

                                if (eventIndex != -1) {
                                        events[eventIndex].trigger(this, null);
                                } else {
                                        if (rollEncounter(encounterChance)) {
                                                // Gives 1..2 enemies when difficulty is 3, otherwise
                                                // 1..3.
                                                enemyCount = Math.abs(random
                                                                .nextInt())%(difficulty==3?2:3)+1;

                                                // resetBoard sets fleeAttempted to true, so the flag
                                                // is cleared only after it. It also zeroes every
                                                // slot's [0], which setSlot needs to find free
                                                // slots.
                                                resetBoard();

                                                fleeAttempted = false;

                                                for (loopIndex=0; loopIndex<enemyCount; loopIndex++) {
                                                        tempValue = Math.abs(random.nextInt())
                                                                        %enemyPoolSize;
                                                        setSlot(enemyPool[tempValue]);
                                                }

                                                // Returning here skips the key handling below, so no
                                                // step starts on the tick a battle begins.
                                                resetGame();
                                                return;
                                        }
                                }
                        }

                }

        // Arrow codes are not cleared here, only 53 is. A step therefore starts again each time
        // one ends while keyCode still holds an arrow.
        if (moveFrame==0){
                switch (keyCode) {
                case -4:
                        if (isWalkable(tileX+1,tileY)) {
                                offsetX = 0;
                                moveState = 2;
                        }
                        // Direction is set even when the tile is blocked, so the player turns to
                        // face it. The 53 action below uses that facing.
                        direction = 3;
                break;

                case -3:
                        if (isWalkable(tileX-1,tileY)) {
                                offsetX = 0;
                                moveState = 2;
                        }
                        direction = 4;
                break;

                case -2:
                        if (isWalkable(tileX,tileY+1)) {
                                offsetY = (byte)0;
                                moveState = 2;
                        }
                        direction = 1;
                break;
                case -1:
                        if (isWalkable(tileX,tileY-1)) {
                                offsetY = (byte)0;
                                moveState = 2;
                        }
                        direction = 2;
                break;
                case 53:
                        {
                                // look at the tile the player faces
                                short targetX = tileX;
                                short targetY = tileY;
                                switch (direction) {
                                case 1:
                                        targetY++;
                                        break;
                                case 2:
                                        targetY--;
                                        break;
                                case 3:
                                        targetX++;
                                        break;
                                case 4:
                                        targetX--;
                                        break;
                                }
                                // Mode 0 asks for an event on the faced tile, as opposed to mode 1
                                // for the tile stood on. -1 means there is none.
                                eventIndex = findEvent(targetX, targetY, 0);
                                if (eventIndex != -1) events[eventIndex].trigger(this, null);
                                keyCode = 8888;
                        }
                break;
                default:
                        break;
                }
        }

        }

        private void drawBackdrop(Graphics g) {
                if (checkValue7 != checkHash(checkKeys[7])-checkOffset) return;
                // Earlier drawing narrows the clip, so it is widened to the full screen before the
                // backdrop is painted.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(sceneImage, 0, 0, Graphics.LEFT|Graphics.TOP);
        }

        public final void resetBoard() {
                if (checkValue3 != checkHash(checkKeys[3])-checkOffset) return;
                fleeAttempted = true;
                fleeSucceeded = false;
                messageTimer = 0;
                for (loopIndex=0;loopIndex<6;loopIndex++) turnOrder[loopIndex]=(byte)0;
                for (loopIndex=0;loopIndex<3;loopIndex++) for (innerIndex=0;innerIndex<2;innerIndex++) unitLinks[loopIndex][innerIndex]=(byte)0;
                for (loopIndex=0;loopIndex<3;loopIndex++) for (innerIndex=0;innerIndex<6;innerIndex++) enemySlots[loopIndex][innerIndex]=(short)0;
        }

        public final void setSlot(int templatesIdx) {

                if (checkValue17 != checkHash(checkKeys[17])-checkOffset) return;

                // The first slot whose [0] is below 3 is taken as free, and after resetBoard all
                // of them are. If all three hold index 3 or more, the enemy is silently not added.
                for (loopIndex=0; loopIndex < 3; loopIndex++)
                        if (enemySlots[loopIndex][0] < 3) {
                                enemySlots[loopIndex][0] = (short)templatesIdx;
                                for (innerIndex = 1; innerIndex < 5; innerIndex++) enemySlots[loopIndex][innerIndex] = enemyTemplates[templatesIdx][innerIndex-1];
                                return;
                        }
        }

        private void sortSlots(int startIndex) 
        {

                if (checkValue16 != checkHash(checkKeys[16])-checkOffset) return;

                if (startIndex == 0) {

                        // Builds turnOrder from present units only: party rows with [0] > 0, then
                        // enemy slots with [1] > 0. turnCount is the total, at most 6.
                        loopIndex = 0;
                        innerIndex = 0;

                        for (; loopIndex < 3; loopIndex++)
                                if ((partyStats[loopIndex][0] > 0)) turnOrder[innerIndex++] = (byte) loopIndex;

                        for (loopIndex = 0; loopIndex < 3; loopIndex++)
                                if (enemySlots[loopIndex][1] > 0) turnOrder[innerIndex++] = (byte) (loopIndex + 10);

                        turnCount = (byte) innerIndex;
                }

                // Exchange sort over the tail from startIndex, ordering by partyStats[..][8] or
                // enemySlots[..][4], highest first. Values 5, 9, 7 end up as 9, 7, 5. With
                // startIndex > 0, entries before it keep their places.
                for (loopIndex = startIndex; loopIndex < turnCount; loopIndex++)
                        for (innerIndex = startIndex; innerIndex < turnCount; innerIndex++) {
                                short first, second;

                                // Codes below 3 are party rows and everything else is an enemy
                                // code of 10 or more, so this one test picks the lookup table.
                                if (turnOrder[loopIndex] < 3) {
                                        first = (partyStats[turnOrder[loopIndex]][8]);
                                } else {
                                        first = (enemySlots[turnOrder[loopIndex] - 10][4]);
                                }

                                if (turnOrder[innerIndex] < 3) {
                                        second = (partyStats[turnOrder[innerIndex]][8]);
                                } else {
                                        second = (enemySlots[turnOrder[innerIndex] - 10][4]);
                                }

                                if (second < first) {
                                        byte swap;
                                        swap = turnOrder[loopIndex];
                                        turnOrder[loopIndex] = turnOrder[innerIndex];
                                        turnOrder[innerIndex] = (byte) swap;
                                }
                        }
        }

        public final void resetGame() 
        {

                if (checkValue2 != checkHash(checkKeys[2])-checkOffset) return;
                sortSlots(0);

                leaderId = 0;
                gameState = 3;
                battlePhase = 0;
                introFrame = 0;
        }

        private void paintState(Graphics g) {

                if (checkValue5 != checkHash(checkKeys[5])-checkOffset) return;
                // animTick cycles 0..5.
                animTick = (animTick + 1) % 6;

                switch (battlePhase) {
                case 0:

                        // Intro runs for introFrame 0..8. The translate starts the scene 128
                        // pixels low, (8-0)*16, and raises it 16 per frame to 0. Keys are
                        // discarded meanwhile.
                        if (introFrame <= 8) {
                                keyCode = 8888;

                                g.setColor(0);
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.fillRect(0, 0, screenWidth, screenHeight);
                                g.translate(0, (8 - introFrame) * 16);

                                paintMenu(g);

                                introFrame++;

                                return;
                        } else {
                                // (byte)255 is -1 for both the unit and the option. The frame that
                                // ends the intro draws nothing.
                                selectNextUnit((byte) 255, (byte) 255,
                                                (byte) 0);
                                battlePhase = 1;
                        }

                break;
                case 1:
                        paintMenu(g);
                break;

                case 2:
                        paintTurn(g);
                break;
                case 3:
                        paintAction(g);
                break;
                case 4:
                        paintTarget(g);
                break;
                case 5:
                        paintResult(g);
                break;

                case 6:
                        resolveBattle();
                break;
                case 7:
                        paintBattle(g);
                break;
                case 8:
                        paintShop(g);
                break;
                }
        }

        private boolean tryFlee() {

                if (checkValue10 != checkHash(checkKeys[10])-checkOffset) return false;

                // Above 15, escape is never possible.
                if (difficulty > 15)
                        return false;

                int successChance;
                // Chance is out of 1000. For example partyStats[leader][1] = 6 gives 300, which
                // succeeds on rolls 0..300, that is 301 in 1000. A value of 20 or more always
                // succeeds, and 0 succeeds only on a roll of 0.
                successChance = partyStats[leaderId][1] * 50;

                if (successChance >= (Math.abs(random.nextInt())%1000))
                        return true;
                else
                        return false;
        }

        private void drawFleeFailed(Graphics g) {

                if (checkValue18 != checkHash(checkKeys[18])-checkOffset) return;

                g.setColor(0xff0000);
                g.drawImage(dialogFrame, 2, 100, Graphics.LEFT|Graphics.TOP);
                g.drawString("逃跑失败!", 54, 120, Graphics.LEFT|Graphics.TOP);
        }

        private void paintMenu(Graphics g) {
                if (checkValue18 != checkHash(checkKeys[18])-checkOffset) return;

                messageTimer++;

                drawBackdrop(g);

                g.drawImage(imgBackdrop, 0, 0, Graphics.LEFT|Graphics.TOP);

                g.drawImage(bottomBar, 0, screenHeight -75, Graphics.LEFT|Graphics.TOP);

                for (loopIndex = 0; loopIndex < 3; loopIndex++) if ((partyStats[loopIndex][0] > 0)) {
                        drawUnit(g, unitPositions[loopIndex][0], unitPositions[loopIndex][1], loopIndex, 0, 0, loopIndex == leaderId ? 1 : 0);
                }

                drawOverlay(g);

                for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                        if (enemySlots[loopIndex][1] > 0) {
                                drawUnit(g, unitPositions[loopIndex + 3][0], unitPositions[loopIndex + 3][1], enemySlots[loopIndex][0], 0, 0, 0);
                        }
                        
                }
                String[] labels = fleeAttempted ? battleCommandsAfterFlee : battleCommands;
                g.drawString(labels[menuIndex],70, 2, Graphics.LEFT|Graphics.TOP);
                // messageTimer is reset to 0 on a failed flee and raised at the top of each
                // paintMenu, so the message shows for timer values 1..5, five frames.
                if (fleeAttempted && !fleeSucceeded && messageTimer <= 5) drawFleeFailed(g);


                // The button strip's lower row fills the whole bar. The next clip then shows its
                // upper row only in the 27-pixel cell of menuIndex, for example x = 78..104 for
                // index 2.
                g.setClip(24, screenHeight -27, screenWidth, screenHeight);
                g.drawImage(imgButton, 24, screenHeight -54, Graphics.LEFT|Graphics.TOP);

                g.setClip(27*menuIndex+24, screenHeight -27, 27, screenHeight);
                g.drawImage(imgButton, 24, screenHeight -27, Graphics.LEFT|Graphics.TOP);

                switch (keyCode) {
                case 53:
                case -6:	//确认
                        switch (menuIndex) {
                        // Index 0 goes to target selection with the first present enemy
                        // preselected. It falls back to 10 when none is present.
                        case 0:
                                battlePhase = 4;
                                actionType = 0;
                                targetIndex = 10;

                                for (loopIndex = 0; loopIndex < 3; loopIndex++)
                                        if (enemySlots[loopIndex][1] > 0) {
                                                targetIndex = (byte) (loopIndex + 10);
                                                break;
                                        }
                                break;

                        case 1:
                                battlePhase = 3;
                                actionType = 2;
                                targetIndex = 10;

                                for (loopIndex = 0; loopIndex < 3; loopIndex++)
                                        if (enemySlots[loopIndex][1] > 0) {
                                                targetIndex = (byte) (loopIndex + 10);
                                                break;
                                        }
                                break;
                        // Index 2 targets the party, defaulting to the first member with [0] > 0.
                        case 2:
                                battlePhase = 2;
                                actionType = 1;
                                targetIndex = 0;

                                for (loopIndex = 0; loopIndex < 3; loopIndex++)
                                        if ((partyStats[loopIndex][0] > 0)) {
                                                targetIndex = (byte) loopIndex;
                                                break;
                                        }
                                break;
                        case 3://逃跑
                                fleeAttempted = true;
                                if (tryFlee())
                                {
                                   fleeSucceeded = true;
                                   gameState = 2;
                                   battlePhase = 0;
                                   messageTimer = 0;
                                } else {
                                   fleeSucceeded = false;
                                   messageTimer = 0;
                                   battlePhase = 1;
                                }
                                menuIndex = 0;
                        break;
                        // Moves the leader back to the nearest earlier member with both [0] > 0
                        // and [2] > 0. Leader 0 never moves.
                        case 4:

                                tempValue = leaderId;

                                switch (leaderId) {
                                case 1:
                                        if ((partyStats[0][0] > 0) && ((partyStats[0][2] > 0)))
                                                leaderId--;
                                break;

                                case 2:
                                        if ((partyStats[1][0] > 0) && ((partyStats[1][2] > 0)))
                                                leaderId--;
                                        else
                                                if ((partyStats[0][0] > 0) && ((partyStats[0][2] > 0)))
                                                        leaderId -= 2;

                                break;
                                }

                                // Only a real change of leader bumps the linked armyData row, and
                                // only when the link is not negative.
                                if (tempValue != leaderId) {
                                        if (unitLinks[leaderId][1] >= 0 && (leaderId<20))	armyData[unitLinks[leaderId][1]][0]++;
                                }
                        break;
                        }

                break;
                case -4:	//右
                        menuIndex++;

                        // With partyStats[1][0] equal to 1 the menu has indices 0..4, otherwise
                        // 0..3. After a flee attempt the range loses its last index, and both keys
                        // wrap around.
                        if (partyStats[1][0] == 1) {
                                if (fleeAttempted) { if (menuIndex > 3) menuIndex = 0; }
                                else { if (menuIndex > 4) menuIndex = 0; }
                        } else {
                                if (fleeAttempted) { if (menuIndex > 2) menuIndex = 0; }
                                else { if (menuIndex > 3) menuIndex = 0; }
                        }
                break;
                case -3:	//左
                        menuIndex--;

                        if (partyStats[1][0] == 1) {
                                if (fleeAttempted) { if (menuIndex < 0) menuIndex = 3; }
                                else { if (menuIndex < 0) menuIndex = 4; }
                        } else {
                                if (fleeAttempted) { if (menuIndex < 0) menuIndex = 2; }
                                else { if (menuIndex < 0) menuIndex = 3; }
                        }
                break;
                }

                // Consumes the key so each press acts once.
                keyCode = 8888;
        }

        private void paintTurn(Graphics g) {
                if (checkValue11 != checkHash(checkKeys[11])-checkOffset) return;
                drawItemScreen(g);
        }

        private void paintAction(Graphics g) {
                
                if (checkValue3 != checkHash(checkKeys[3])-checkOffset) return;
                drawSkillScreen(g);
        }

        private void paintTarget(Graphics g) {

                if (checkValue17 != checkHash(checkKeys[17])-checkOffset) return;

                drawBackdrop(g);

                for (loopIndex = 0; loopIndex < 3; loopIndex++)
                        if ((partyStats[loopIndex][0] > 0)) {
                                switch (actionType) {
                                case 0:
                                case 2:
                                        // Last drawUnit argument picks the highlight: 1 for the
                                        // leader, 2 for the targeted enemy, 3 for the targeted
                                        // party member.
                                        drawUnit(g, unitPositions[loopIndex][0], unitPositions[loopIndex][1], loopIndex, 0, 0, loopIndex == leaderId ? 1 : 0);
                                        break;
                                case 1:
                                        drawUnit(g, unitPositions[loopIndex][0], unitPositions[loopIndex][1], loopIndex, 0, 0, loopIndex == targetIndex ? 3 : 0);
                                        break;
                                }
                        }

                for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                        // Unlike paintMenu, this also requires a template index above 0 before
                        // drawing an enemy.
                        if (enemySlots[loopIndex][0] > 0 && enemySlots[loopIndex][1] > 0) {
                                switch (actionType) {
                                case 0:
                                case 2:
                                        drawUnit(g, unitPositions[loopIndex + 3][0], unitPositions[loopIndex + 3][1], enemySlots[loopIndex][0], 0, 0,
                                               loopIndex == targetIndex - 10 ? 2 : 0);

                                        break;
                                case 1:
                                        drawUnit(g, unitPositions[loopIndex + 3][0], unitPositions[loopIndex + 3][1], enemySlots[loopIndex][0], 0, 0,
                                               0);

                                        break;
                                }

                        }
                }

                switch (keyCode) {
                case -7:	//取消
                        battlePhase = 1;
                break;

                case 53:
                case -6:	//确认
                        switch (actionType) {
                        case 0:
                                // Plain action sends -1 as the option, while the other actions
                                // pass chosenOption on with the target.
                                tempValue = -1;
                        break;

                        case 1:
                        case 2:
                                tempValue = chosenOption;
                        break;
                        }

                        selectNextUnit((byte) leaderId, (byte) tempValue, targetIndex);

                break;
                case -2:	//down
                        // Enemy targets cycle 10 to 11 to 12 and back, skipping slots whose [1] is
                        // 0. Party targets only move from 0 toward 2, without wrapping.
                        switch (targetIndex) {
                        case 10:
                                if (enemySlots[1][1] > 0)
                                        targetIndex++;
                                else
                                if (enemySlots[2][1] > 0)
                                        targetIndex += 2;

                        break;
                        case 11:
                                if (enemySlots[2][1] > 0)
                                        targetIndex++;
                                        else
                                                if (enemySlots[0][1] > 0)
                                                        targetIndex = (byte) 10;
                        break;
                        case 12:
                                if (enemySlots[0][1] > 0)
                                        targetIndex = (byte) 10;
                                        else
                                                targetIndex = (byte) 11;
                        break;

                        case 0:
                                if ((partyStats[1][0] > 0))
                                        targetIndex++;
                                else
                                if ((partyStats[2][0] > 0))
                                        targetIndex += 2;

                        break;
                        case 1:
                                if ((partyStats[2][0] > 0))
                                        targetIndex++;

                        break;
                        }
                break;
                case -1:	//up
                        switch (targetIndex) {
                        case 10:
                                if (enemySlots[2][1] > 0)
                                        targetIndex = (byte) 12;
                                        else
                                                targetIndex = (byte) 11;
                        break;
                        case 11:
                                if (enemySlots[0][1] > 0)
                                        targetIndex--;
                                        else
                                                if (enemySlots[2][1] > 0)
                                                        targetIndex = (byte) 12;
                        break;
                        case 12:
                                if (enemySlots[1][1] > 0)
                                        targetIndex--;
                                        else
                                                if (enemySlots[0][1] > 0)
                                                        targetIndex -= 2;
                        break;
                        // Party targets move toward 0 without wrapping, skipping a member whose
                        // [0] is 0.
                        case 1:
                                if ((partyStats[0][0] > 0))
                                        targetIndex--;
                        break;
                        case 2:
                                if ((partyStats[1][0] > 0))
                                        targetIndex--;
                                        else
                                                if ((partyStats[0][0] > 0))
                                                        targetIndex -= 2;
                        break;
                        }
                break;
                }

                drawOverlay(g);
                keyCode = 8888;
        }

}
