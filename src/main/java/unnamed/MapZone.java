package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One event of the loaded map, read by GameCanvas.loadMap: the flag conditions that make it
 * active, the flags, items, companion and map edits it applies, the texts it shows, an optional
 * fixed battle and where it leads.
 */
public class MapZone {
    public byte type;
    public int id;
    public int tileX;
    public int tileY;
    public short[][] conditions;
    public short[][] actions;
    public String[] texts;
    public byte[] textSpeakers;
    public short[] itemIds;
    public short[] itemAmounts;
    public byte[][] records;
    public int scriptValue;

    int conditionCount;
    int actionCount;
    int textCount;
    int itemCount;
    int recordCount;
    /** The target: a map (0 none, 1..16 a map, 99 a walk, above 16 the ending) and a tile. */
    int targetMap;
    int targetX;
    int targetY;
    /** The enemy templates of the fixed battle (0 for none), or null. */
    int[] battle;
    int nextText;
    boolean battleFought;

    public void addCondition(int flag, int value) {
        conditions[conditionCount][0] = (short) flag;
        conditions[conditionCount++][1] = (short) value;
    }

    public void addAction(int flag, int value) {
        actions[actionCount][0] = (short) flag;
        actions[actionCount++][1] = (short) value;
    }

    public void addText(String text, int speaker) {
        texts[textCount] = text;
        textSpeakers[textCount++] = (byte) speaker;
    }

    public void addItem(int item, int amount) {
        itemIds[itemCount] = (short) item;
        itemAmounts[itemCount++] = (short) amount;
    }

    public void addRecord(int x, int y, int tile, int block, int overlay) {
        byte[] record = records[recordCount++];
        record[0] = (byte) x;
        record[1] = (byte) y;
        record[2] = (byte) tile;
        record[3] = (byte) block;
        record[4] = (byte) overlay;
    }

    public void setTarget(int map, int x, int y) {
        targetMap = map;
        targetX = x;
        targetY = y;
    }

    public void setAltTarget(int enemy1, int enemy2, int enemy3) {
        battle = new int[] {enemy1, enemy2, enemy3};
    }

    /** The map file is read afresh on every entry: an event that already ran edits the map again. */
    public void attach(GameCanvas canvas) {
        if (actions.length > 0 && holds(actions, canvas)) {
            applyRecords(canvas);
        }
    }

    public boolean isActive(GameCanvas canvas) {
        return holds(conditions, canvas);
    }

    public void trigger(GameCanvas canvas, Graphics g) {
        for (int i = 0; i < actions.length; i++) {
            canvas.eventFlags[actions[i][0]] = (byte) actions[i][1];
        }
        for (int i = 0; i < itemIds.length; i++) {
            canvas.itemStats[itemIds[i]][0] += itemAmounts[i];
        }
        if (scriptValue > 0) {
            canvas.heroStats[scriptValue][0] = 1;
        }
        applyRecords(canvas);
        nextText = 0;
        battleFought = false;
        canvas.eventRunning = true;
    }

    /** Runs every frame while the event runs: one text at a time, then the battle, then the target. */
    public void draw(GameCanvas canvas, Graphics g) {
        if (canvas.dialogActive || canvas.mode != 2 || canvas.phase != 0) {
            return;
        }
        if (nextText < texts.length) {
            canvas.appendDialog(texts[nextText], textSpeakers[nextText]);
            nextText++;
            return;
        }
        if (battle != null && !battleFought) {
            battleFought = true;
            canvas.resetBattleState();
            for (int i = 0; i < battle.length; i++) {
                if (battle[i] != 0) {
                    canvas.addEnemy(battle[i]);
                }
            }
            canvas.startBattle();
            return;
        }
        canvas.eventRunning = false;
        if (targetMap == 0) {
            return;
        }
        if (targetMap == 99) {
            GameCanvas.walkTargetX = targetX;
            GameCanvas.walkTargetY = targetY;
        } else if (targetMap <= 16) {
            canvas.heroX = (short) targetX;
            canvas.heroY = (short) targetY;
        }
        canvas.loadMap(targetMap);
    }

    private static boolean holds(short[][] pairs, GameCanvas canvas) {
        for (int i = 0; i < pairs.length; i++) {
            if (canvas.eventFlags[pairs[i][0]] != pairs[i][1]) {
                return false;
            }
        }
        return true;
    }

    private void applyRecords(GameCanvas canvas) {
        for (int i = 0; i < records.length; i++) {
            byte[] r = records[i];
            canvas.mapTiles[r[0]][r[1]] = r[2];
            canvas.blockGrid[r[0]][r[1]] = r[3];
            canvas.overlayTiles[r[0]][r[1]] = r[4];
        }
    }
}
