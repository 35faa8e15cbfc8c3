import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound slots on MMAPI: each slot holds a WAV resource's bytes and its loop
 * count; a sound played gets a new player, since a player closes itself
 * when its sound ends.
 */
public final class Sound {
    private final byte[][] sounds;
    private final int[] loops;
    public final Player[] players;
    private boolean enabled = true;

    public Sound(GameScreen screen, int count) {
        sounds = new byte[count][];
        loops = new int[count];
        players = new Player[count];
    }

    // Sets up slot with resource id's bytes and loop count; plays it when start is not 0.
    public final void play(int slot, int id, int loopCount, int start) {
        // The bytes are reloaded on every call; start 0 only sets up the slot.
        sounds[slot] = Assets.loadBytes(id);
        loops[slot] = loopCount;
        if (start != 0) playTone((byte) slot);
    }

    // Plays slot n from its beginning.
    public final void playTone(byte n) {
        // While disabled, no player is created, so the slot stays null.
        if (!enabled) return;
        // Closing the slot's old player first keeps at most one player per slot, and a repeat
        // restarts from the beginning.
        close(n);
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(sounds[n]), "audio/x-wav");
            // The slot holds the player before it is started, so stop() or a later play can close
            // it.
            players[n] = player;
            // 1 is the default; the emulator's setLoopCount starts the sound at once
            if (loops[n] != 1) player.setLoopCount(loops[n]);
            player.start();
        } catch (Exception ex) {
        }
    }

    private void close(int slot) {
        if (players[slot] != null) {
            players[slot].close();
            players[slot] = null;
        }
    }

    public final void stop() {
        for (int i = 0; i < players.length; i++) close(i);
    }

    public final void setEnabled(boolean on) {
        enabled = on;
        if (!on) stop();
    }
}
