package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

/** Starts the 240x320 game: the splash screen first, then the game screen it hands over to. */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameMidlet midlet;

    private GameScreen splash;
    private GameScreen screen;

    public GameMidlet() {
        instance = this;
        midlet = this;
    }

    protected void startApp() {
        if (splash == null) {
            splash = new GameScreen(this, 0);
            splash.startThread();
        }
    }

    protected void pauseApp() {
    }

    /** Called by the splash screen once its check has run. */
    public void initApp() {
        screen = new GameScreen(this);
    }

    public void startGame() {
        Display.getDisplay(this).setCurrent(screen);
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
