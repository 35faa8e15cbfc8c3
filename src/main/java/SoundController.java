/**
 * Manages audio playback for the game.
 * Owns a {@link Sound} instance and collects requested values,
 * playing the lowest one on each flush.
 */
public final class SoundController {
    public Sound sound;

    // 待播放的请求，100 表示空位
    public byte[] requests = {100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
    public byte index = 0;
    public byte level = 100;

    /**
     * Creates a new SoundController with a Sound instance.
     *
     * @param screen the GameScreen passed to the Sound constructor
     */
    public SoundController(GameScreen screen) {
        this.sound = new Sound(screen, 2);
    }

    /**
     * Sets up sound slots 0 and 1.
     */
    public final void start() {
        sound.play(0, 6149, 1, 0);
        sound.play(1, 6148, 1, 0);
    }

    /**
     * Stops the sound engine if it exists.
     */
    public final void stop() {
        if (sound == null) return;
        sound.stop();
    }

    /**
     * Only an empty slot at index is filled. index stops at 9, so once slot 9 is taken, further
     * requests are dropped until flush.
     */
    public final void record(byte value) {
        if (sound == null) return;
        if (requests[index] == 100) {
            requests[index] = value;
            if (index < 9) index++;
        }
    }

    /**
     * Empty slots hold 100, so the result is 100 only when nothing is pending.
     */
    private byte minimum() {
        byte lowest = requests[0];
        for (int i = 0; i < requests.length; i++) {
            if (requests[i] < lowest) {
                lowest = requests[i];
            }
        }
        return lowest;
    }

    /**
     * Plays the lowest pending value, then clears all slots. With sound off, pending requests are
     * discarded instead.
     */
    public final void flush() {
        if (sound == null) return;
        if (GameScreen.soundOn) {
            sound.setEnabled(true);
            this.level = minimum();
            if (this.level == 100) return;
            stop();
            sound.playTone(this.level);
            for (int i = 0; i < requests.length; i++) requests[i] = 100;
            index = 0;
        } else {
            for (int i = 0; i < requests.length; i++) requests[i] = 100;
            index = 0;
            this.level = 100;
            sound.setEnabled(false);
        }
    }
}
