import javax.microedition.lcdui.Image;

/**
 * One frame of a sprite set: the image it is cut from and its ten columns.
 */
public final class Decoder {
    public Image image;
    // 0-1 anchor offset, 2-5 rectangle in the image, 6-9 collision box from the anchor
    public final short[] values = new short[10];

    // Loads the set's image once, with the palette payload, for all its frames.
    public static void decodeSprites(Decoder[] decoders, int imageId, byte[] payload) {
        // All frames of the set share this one Image object, so the palette payload applies to
        // every frame.
        Image image = Assets.loadImageFrom(imageId, payload);
        for (int i = 0; i < decoders.length; i++) {
            decoders[i].image = image;
        }
    }

    /**
     * Copies only the first ten columns; columns shorter than ten makes arraycopy throw, and
     * anything past ten is ignored.
     */
    public final void decode(short[] columns) {
        System.arraycopy(columns, 0, values, 0, values.length);
    }
}
