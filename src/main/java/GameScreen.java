/*
 * Runs a game loop on its own thread: each pass advances the sprite by the real elapsed
 * milliseconds, flushes recorded sound requests, repaints, then sleeps 40 ms. The constructor
 * starts the SoundController and puts the first sprite set's frames, on sequence 0, at the screen
 * centre. Keys toggle the shared soundOn flag or record sound request 0.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's Canvas: sets the sound and one animated sprite going.
 */
public final class GameScreen extends Canvas implements Runnable {
    public static boolean soundOn = true;
    public final SoundController sounds;
    public final Sprite sprite = new Sprite();
    private volatile Thread loop;

    public GameScreen() {
        sounds = new SoundController(this);
        sounds.start();
        sprite.frames = Assets.getRecord(GameTables.spriteIds[0][0]);
        sprite.setSequence(0);
        sprite.setX(getWidth() / 2);
        sprite.setY(getHeight() / 2);
    }

    public final void start() {
        loop = new Thread(this);
        loop.start();
    }

    public final void stop() {
        loop = null;
        sounds.stop();
    }

    public final void run() {
        long last = System.currentTimeMillis();
        // stop clears loop, so the running thread leaves at its next check; after a new start, an
        // older thread also exits, because loop no longer names it.
        while (loop == Thread.currentThread()) {
            long now = System.currentTimeMillis();
            // Uses measured time rather than a fixed 40, so the animation keeps pace when sleep or
            // paint run long.
            sprite.advance((int) (now - last));
            last = now;
            sounds.flush();
            repaint();
            try {
                Thread.sleep(40);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        sprite.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == KEY_POUND) {
            soundOn = !soundOn;
        } else if (getGameAction(keyCode) == FIRE) {
            sounds.record((byte) 0);
        }
    }
}
