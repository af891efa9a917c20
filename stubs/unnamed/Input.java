/*
 * Part of the payment SDK stand-in (see GameEngine): the key state behind GameEngine.keyMask.
 */
package unnamed;

public class Input {
    boolean down;

    public static boolean isPressed(Input key) {
        return key.down;
    }

    public static void consume(Input key) {
        key.down = false;
    }
}
