/*
 * Stand-in for the phone maker's payment SDK, which cannot be had here. It keeps only the members
 * the two canvases call. Every purchase is refused: open(id) shows a one-line notice that closes
 * on the next key, and checkFlag stays false unless a test's own call to markPaid says otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameEngine {
    /** Set by the 0 key; the canvas reads it with Input.isPressed and clears it with Input.consume. */
    public static final Input keyMask = new Input();

    public final GameEngine logic = this;
    public final GameEngine menu = this;
    public final GameEngine overlay = this;

    /** 1 while the notice shows, else 0. */
    public int count;

    private boolean closing;
    private final int[] states = new int[16];
    private final boolean[] paid = new boolean[16];

    public GameEngine(MIDlet midlet) {
    }

    public void init() {
    }

    public int getState(int id) {
        return states[id];
    }

    public void setState(int id, int state) {
        states[id] = state;
    }

    public void open(int id) {
        count = 1;
        closing = false;
    }

    /** Draws the notice while it shows; true means the SDK owns this frame. */
    public boolean draw(Graphics g) {
        if (count == 0) {
            return false;
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawString("未购买", 2, 2, Graphics.TOP | Graphics.LEFT);
        return true;
    }

    /** True once for a paid purchase of id; consume clears it. */
    public boolean checkFlag(int id, boolean consume) {
        boolean result = paid[id];
        if (consume) {
            paid[id] = false;
        }
        return result;
    }

    /** Only a test marks a purchase paid; the game never does. */
    public void markPaid(int id) {
        paid[id] = true;
    }

    /** The key that closes the notice is swallowed: it closes on that key's release. */
    public void onKeyPressed(int key) {
        if (count > 0) {
            closing = true;
        } else if (key == 48) {
            keyMask.down = true;
        }
    }

    public void onKeyReleased(int key) {
        if (closing) {
            count = 0;
            closing = false;
        }
    }
}
