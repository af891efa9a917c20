package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One event of the loaded map, read by GameScreen.loadLevel: the flag links that make it
 * active, the flags, items, companion and map edits it applies, the texts it shows, an optional
 * fixed battle and where it leads.
 */
public class MapEvent {
    public byte type;
    public int id;
    public int x;
    public int y;
    public short[][] links;
    public short[][] triggers;
    public String[] texts;
    public byte[] textIds;
    public short[] values;
    public short[] counts;
    public byte[][] rules;
    public int extra;

    int linkCount;
    int triggerCount;
    int textCount;
    int valueCount;
    int ruleCount;
    /** The target: a map (0 none, 1..16 a map, 99 a walk, above 16 the ending) and a tile. */
    int targetMap;
    int targetX;
    int targetY;
    /** The enemy templates of the fixed battle (0 for none), or null. */
    int[] battle;
    int nextText;
    boolean battleFought;

    public void addLink(int flag, int value) {
        links[linkCount][0] = (short) flag;
        links[linkCount++][1] = (short) value;
    }

    public void addTrigger(int flag, int value) {
        triggers[triggerCount][0] = (short) flag;
        triggers[triggerCount++][1] = (short) value;
    }

    public void addText(String text, int speaker) {
        texts[textCount] = text;
        textIds[textCount++] = (byte) speaker;
    }

    public void addValue(int item, int amount) {
        values[valueCount] = (short) item;
        counts[valueCount++] = (short) amount;
    }

    public void addRule(int x, int y, int tile, int block, int overlay) {
        byte[] rule = rules[ruleCount++];
        rule[0] = (byte) x;
        rule[1] = (byte) y;
        rule[2] = (byte) tile;
        rule[3] = (byte) block;
        rule[4] = (byte) overlay;
    }

    public void setAction(int map, int x, int y) {
        targetMap = map;
        targetX = x;
        targetY = y;
    }

    public void setBranch(int enemy1, int enemy2, int enemy3) {
        battle = new int[] {enemy1, enemy2, enemy3};
    }

    /** The map file is read afresh on every entry: an event that already ran edits the map again. */
    public void applyTo(GameScreen screen) {
        if (triggers.length > 0 && holds(triggers, screen)) {
            applyRecords(screen);
        }
    }

    public boolean isActive(GameScreen screen) {
        return holds(links, screen);
    }

    public void trigger(GameScreen screen, Graphics g) {
        for (int i = 0; i < triggers.length; i++) {
            screen.eventFlags[triggers[i][0]] = (byte) triggers[i][1];
        }
        for (int i = 0; i < values.length; i++) {
            screen.itemStats[values[i]][0] += counts[i];
        }
        if (extra > 0) {
            screen.heroStats[extra][0] = 1;
        }
        applyRecords(screen);
        nextText = 0;
        battleFought = false;
        screen.eventRunning = true;
    }

    /** Runs every frame while the event runs: one text at a time, then the battle, then the target. */
    public void draw(GameScreen screen, Graphics g) {
        if (screen.dialogActive || screen.mode != 2 || screen.gameState != 0) {
            return;
        }
        if (nextText < texts.length) {
            screen.appendText(texts[nextText], textIds[nextText]);
            nextText++;
            return;
        }
        if (battle != null && !battleFought) {
            battleFought = true;
            screen.resetBattleState();
            for (int i = 0; i < battle.length; i++) {
                if (battle[i] != 0) {
                    screen.addEnemy(battle[i]);
                }
            }
            screen.startBattle();
            return;
        }
        screen.eventRunning = false;
        if (targetMap == 0) {
            return;
        }
        if (targetMap == 99) {
            GameScreen.walkTargetX = targetX;
            GameScreen.walkTargetY = targetY;
        } else if (targetMap <= 16) {
            screen.heroX = (short) targetX;
            screen.heroY = (short) targetY;
        }
        screen.loadLevel(targetMap);
    }

    private static boolean holds(short[][] pairs, GameScreen screen) {
        for (int i = 0; i < pairs.length; i++) {
            if (screen.eventFlags[pairs[i][0]] != pairs[i][1]) {
                return false;
            }
        }
        return true;
    }

    private void applyRecords(GameScreen screen) {
        for (int i = 0; i < rules.length; i++) {
            byte[] r = rules[i];
            screen.mapTiles[r[0]][r[1]] = r[2];
            screen.blockGrid[r[0]][r[1]] = r[3];
            screen.overlayTiles[r[0]][r[1]] = r[4];
        }
    }
}
