/*
 * Boots the game in the emulator and checks two things. The screen paints black with the sprite
 * over its position. FIRE brings up a player in sound slot 0 only, and each pound key press flips
 * soundOn.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameMidletTest {
    @Test
    public void bootShowsTheGameScreenAndPaintsTheSprite() throws Exception {
        GameScreen screen = Phone.boot();
        assertNotNull(screen);
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        int x = screen.sprite.x, y = screen.sprite.y;
        // The sprite's anchor pixel is painted, while the screen's corner keeps the black fill.
        assertNotEquals(0, Phone.pixel(image, x, y));
        assertEquals(0, Phone.pixel(image, x - 5, y));
        assertEquals(0, Phone.pixel(image, 0, 0));
    }

    @Test
    public void fireRequestsSoundZeroAndPoundTurnsSoundOver() throws Exception {
        GameScreen screen = Phone.boot();
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        // The request only plays when the game loop flushes it, so this polls up to 2 s.
        for (int i = 0; i < 40 && screen.sounds.sound.players[0] == null; i++) Thread.sleep(50);
        assertNotNull(screen.sounds.sound.players[0]);
        assertNull(screen.sounds.sound.players[1]);
        screen.keyPressed(Canvas.KEY_POUND);
        assertFalse(GameScreen.soundOn);
        screen.keyPressed(Canvas.KEY_POUND);
        assertTrue(GameScreen.soundOn);
    }
}
