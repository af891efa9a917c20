package unnamed;

import javax.microedition.lcdui.Graphics;

/** One event of the loaded map, read by GameCanvas.loadMap. */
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

    public void addCondition(int flag, int value) {
    }

    public void addAction(int flag, int value) {
    }

    public void addText(String text, int speaker) {
    }

    public void addItem(int item, int amount) {
    }

    public void addRecord(int x, int y, int tile, int block, int overlay) {
    }

    public void setTarget(int map, int x, int y) {
    }

    public void setAltTarget(int a, int b, int c) {
    }

    public void attach(GameCanvas canvas) {
    }

    public boolean isActive(GameCanvas canvas) {
        return false;
    }

    public void trigger(GameCanvas canvas, Graphics g) {
    }

    public void draw(GameCanvas canvas, Graphics g) {
    }
}
