/*
 * Creates one GameScreen on the first startApp, makes it the current display and starts its loop;
 * pauseApp and destroyApp stop the loop and its sound.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the GameScreen.
 */
public final class GameMidlet extends MIDlet {
    private GameScreen screen;

    protected final void startApp() {
        if (screen == null) screen = new GameScreen();
        Display.getDisplay(this).setCurrent(screen);
        screen.start();
    }

    protected final void pauseApp() {
        // Assumes startApp has already run, since screen is dereferenced without a null check.
        screen.stop();
    }

    protected final void destroyApp(boolean unconditional) {
        if (screen != null) screen.stop();
    }
}
