import javax.microedition.lcdui.Graphics;

/**
 * The frames of one sprite set, drawn and collided under the MIDP transforms:
 * 2 mirrors x, 1 mirrors y, 4 swaps the axes.
 */
public final class SpriteSheet {
    public final Decoder[] frames;

    private SpriteSheet(Decoder[] frames) {
        this.frames = frames;
    }

    public static SpriteSheet fromRecord(int id) {
        Decoder[] frames = Assets.loadSprites(id);
        return frames == null ? null : new SpriteSheet(frames);
    }

    // The rectangle (x, y, width, height), given from the anchor, turned by transform.
    private static int[] turn(int x, int y, int width, int height, int transform) {
        if ((transform & 4) != 0) {
            // With the axes swapped, width and height exchange and bit 1 flips the new y taken
            // from x. Box (-2,-10,12,12) with transform 4 gives (-10,-2,12,12).
            return new int[]{(transform & 1) != 0 ? -y - height : y, (transform & 2) != 0 ? -x - width : x, height, width};
        }
        // Mirroring flips the rectangle around the anchor: x -2, width 12 under transform 2
        // becomes -10..2.
        return new int[]{(transform & 2) != 0 ? -x - width : x, (transform & 1) != 0 ? -y - height : y, width, height};
    }

    public final void drawFrame(Graphics g, int index, int x, int y, int transform) {
        Decoder frame = frames[index];
        short[] v = frame.values;
        // Negated anchor offset: frame 2's (4,12) puts its top-left at (-4,-12); mirrored
        // (transform 2), x becomes 4-16 = -12.
        int[] r = turn(-v[0], -v[1], v[4], v[5], transform);
        g.drawRegion(frame.image, v[2], v[3], v[4], v[5], transform, x + r[0], y + r[1], Graphics.TOP | Graphics.LEFT);
    }

    // How deep the frame's collision box and box overlap, at most limit; 0 where they don't meet.
    public final int collideFrame(int index, int transform, int[] box, int limit) {
        short[] v = frames[index].values;
        int[] r = turn(v[6], v[7], v[8], v[9], transform);
        int overlapX = Math.min(r[0] + r[2], box[0] + box[2]) - Math.max(r[0], box[0]);
        int overlapY = Math.min(r[1] + r[3], box[1] + box[3]) - Math.max(r[1], box[1]);
        // Negative overlap on either axis means apart; boxes that only touch give 0.
        int depth = Math.min(Math.min(overlapX, overlapY), limit);
        return depth > 0 ? depth : 0;
    }
}
