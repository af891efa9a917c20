package unnamed;

import javax.microedition.lcdui.Graphics;

/** One event of the loaded map, read by GameScreen.loadLevel. */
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

    public void addLink(int flag, int value) {
    }

    public void addTrigger(int flag, int value) {
    }

    public void addText(String text, int speaker) {
    }

    public void addValue(int item, int amount) {
    }

    public void addRule(int x, int y, int tile, int block, int overlay) {
    }

    public void setAction(int map, int x, int y) {
    }

    public void setBranch(int a, int b, int c) {
    }

    public void applyTo(GameScreen canvas) {
    }

    public boolean isActive(GameScreen canvas) {
        return false;
    }

    public void trigger(GameScreen canvas, Graphics g) {
    }

    public void draw(GameScreen canvas, Graphics g) {
    }
}
