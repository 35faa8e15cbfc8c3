/*
 * Drives a SoundController built without a screen through record and flush, and a Sound directly,
 * checking which slot ends up with a player. Of several requests, the lowest slot plays. A flush
 * with soundOn false discards the requests, and setEnabled(false) closes players and blocks new
 * ones until enabled again.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    private static SoundController controller() {
        // Built apart from the booted GameScreen, so each test starts with no players.
        SoundController controller = new SoundController(null);
        controller.start();
        return controller;
    }

    // Waits until the player has played its sound to the end, and gives its length.
    private static long played(Player player) throws InterruptedException {
        // Polls up to 2 s for playback to begin, then waits 400 ms so the sound has ended.
        for (int i = 0; i < 40 && player.getMediaTime() <= 0; i++) Thread.sleep(50);
        Thread.sleep(400);
        return player.getMediaTime();
    }

    @Test
    public void recordedRequestPlaysThatSlotsSound() throws Exception {
        SoundController controller = controller();
        controller.record((byte) 1);
        controller.flush();
        assertNull(controller.sound.players[0]);
        // getMediaTime is in microseconds, so slot 1's sound lasts 300 ms.
        assertEquals(300000, played(controller.sound.players[1]));
    }

    @Test
    public void lowestOfSeveralRequestsPlays() throws Exception {
        SoundController controller = controller();
        controller.record((byte) 1);
        controller.record((byte) 0);
        controller.record((byte) 1);
        controller.flush();
        assertNull(controller.sound.players[1]);
        // Slot 0's sound lasts 200 ms.
        assertEquals(200000, played(controller.sound.players[0]));
    }

    @Test
    public void soundOffDropsTheRequests() {
        SoundController controller = controller();
        controller.record((byte) 0);
        GameScreen.soundOn = false;
        try {
            controller.flush();
        } finally {
            // Restores the static flag even on failure, since the other tests in this JVM read it.
            GameScreen.soundOn = true;
        }
        // A second flush with sound back on still plays nothing, so the first flush dropped the
        // request rather than keeping it.
        controller.flush();
        assertNull(controller.sound.players[0]);
        assertNull(controller.sound.players[1]);
    }

    @Test
    public void flushWithNothingAskedPlaysNothing() {
        SoundController controller = controller();
        controller.flush();
        assertNull(controller.sound.players[0]);
        assertNull(controller.sound.players[1]);
    }

    @Test
    public void disabledSoundStopsAndStaysQuiet() {
        Sound sound = controller().sound;
        sound.playTone((byte) 0);
        assertNotNull(sound.players[0]);
        sound.setEnabled(false);
        assertNull(sound.players[0]);
        // playTone returns before anything else while disabled, so slot 1 stays empty.
        sound.playTone((byte) 1);
        assertNull(sound.players[1]);
        sound.setEnabled(true);
        sound.playTone((byte) 1);
        assertNotNull(sound.players[1]);
    }
}
