package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/** Starts the 176x220 game: the splash canvas first, then the game canvas it hands over to. */
public class AppMidlet extends MIDlet {
    public static AppMidlet instance;

    private GameCanvas splash;
    private GameCanvas canvas;

    public AppMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (splash == null) {
            splash = new GameCanvas(this, 0);
            splash.startThread();
        }
    }

    protected void pauseApp() {
    }

    /** Called by the splash canvas once its check has run. */
    public void prepareStart() {
        canvas = new GameCanvas(this);
    }

    public void completeStart() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
