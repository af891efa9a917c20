package unnamed;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.AppMidlet;
import com.GameMidlet;

/** Starts a MIDlet in MicroEmulator's headless mode and waits on it as a player would. */
final class Player {
    private Player() {
    }

    static void start(String midlet) {
        Headless.main(new String[] {"--appclassloader", "system", midlet});
    }

    /** Starts com.AppMidlet and returns its game canvas once the title menu shows. */
    static GameCanvas startAppMidlet() throws Exception {
        start("com.AppMidlet");
        await("the title menu", () -> current(AppMidlet.instance) instanceof GameCanvas
                && ((GameCanvas) current(AppMidlet.instance)).mode == 1
                && ((GameCanvas) current(AppMidlet.instance)).slideOffset == 88);
        return (GameCanvas) current(AppMidlet.instance);
    }

    /** Starts com.GameMidlet and returns its game screen once the title menu shows. */
    static GameScreen startGameMidlet() throws Exception {
        start("com.GameMidlet");
        await("the title menu", () -> current(GameMidlet.instance) instanceof GameScreen
                && ((GameScreen) current(GameMidlet.instance)).mode == 1
                && ((GameScreen) current(GameMidlet.instance)).slideOffset == 76);
        return (GameScreen) current(GameMidlet.instance);
    }

    static Object current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** True while the emulator still runs the MIDlet, false once it has ended (notifyDestroyed). */
    static boolean running(MIDlet midlet) {
        return MIDletBridge.getMIDletContext(midlet) != null;
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Presses and releases a key on the shown canvas, through its own key handlers. */
    static void press(Object canvas, int key) throws Exception {
        keyPressed(canvas, key);
        frames(2);
        keyReleased(canvas, key);
        frames(1);
    }

    static void keyPressed(Object canvas, int key) throws Exception {
        onEventThread(canvas, "keyPressed", key);
    }

    static void keyReleased(Object canvas, int key) throws Exception {
        onEventThread(canvas, "keyReleased", key);
    }

    /**
     * Calls a key handler on the emulator's event thread and waits for it, as a device delivers
     * keys: between two frames, never while a frame is being drawn. Once the MIDlet has ended,
     * the key goes nowhere.
     */
    private static void onEventThread(Object canvas, String handler, int key) throws Exception {
        MIDlet midlet = canvas instanceof GameCanvas ? AppMidlet.instance : GameMidlet.instance;
        if (!running(midlet)) {
            return;
        }
        FutureTask<Object> call = new FutureTask<>(
                () -> canvas.getClass().getMethod(handler, int.class).invoke(canvas, key));
        Display.getDisplay(midlet).callSerially(call);
        call.get(30, TimeUnit.SECONDS);
    }

    static void frames(int count) throws InterruptedException {
        Thread.sleep(70L * count);
    }
}
