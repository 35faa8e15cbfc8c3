/*
 * Plays a frame animation from packed GameTables entries and moves the sprite with it. setSequence
 * picks a sequence and resets the timeline. advance consumes time, walks frames and adds the
 * change in stored frame position to x and y, mirrored or swapped by transform. paint and collide
 * use the frame kept in currentFrame, and paint clears priority so the next advance picks among
 * newly passed frames.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite extends Node {
    public SpriteSheet frames;
    private char frameCount;
    private char dataOffset;
    private char subPosition;
    public short frameIndex;
    public short currentFrame;
    private short lastX;
    private short lastY;
    private byte loopCount; // 0 = stopped, negative = endless, >0 = remaining loops
    private byte priority;
    public byte transform;
    public short x;
    public short y;
    public short prevX;
    public short prevY;

    private int collideFrame(int transform, int[] box, int limit) {
        int result = 0;
        if (frameCount > 0) {
            result = frames.collideFrame(getImageIndex(), transform, box, limit);
        }
        return result;
    }

    public final int collide(int[] box, int limit) {
        return collideFrame(transform, box, limit);
    }

    // ---- animation timeline ----

    private void setFrame(int index) {
        int bits;
        // Each frame word packs the image index in bits 22-31, a signed x in bits 12-21, a signed
        // y in bits 2-11 and a blend code in bits 0-1.
        int offsetX = (bits = GameTables.spriteFrames[dataOffset + index]) << 10 >> 22;
        int offsetY = bits << 20 >> 22;
        subPosition = '\0';
        lastX = (short) offsetX;
        lastY = (short) offsetY;
        frameIndex = (short) index;
        currentFrame = frameIndex;
        priority = (byte) (GameTables.spriteFrameFlags[dataOffset + currentFrame] >> 6 & 3);
    }

    public final void paint(Graphics graphics) {
        if (frames != null && frameCount != 0) {
            int imageIndex = GameTables.spriteFrames[dataOffset + currentFrame] >>> 22;
            frames.drawFrame(graphics, imageIndex, x, y, transform);
            priority = 0;
        }
    }

    public final int getDeltaX() {
        return x - prevX;
    }

    public final int getDeltaY() {
        return y - prevY;
    }

    private int getImageIndex() {
        return GameTables.spriteFrames[dataOffset + currentFrame] >>> 22;
    }

    // ---- setters ----

    public final void setX(int value) {
        x = (short) value;
    }

    public final void setY(int value) {
        y = (short) value;
    }

    public final void setTransform(int value) {
        transform = (byte) value;
    }

    /**
     * Packs the frame count in bits 0-9, a signed loop count in bits 10-15 and the table offset in
     * bits 16-31. Zeroing lastX and lastY means the first advance moves by frame 0's own offset.
     */
    public final void setSequence(int index) {
        int sequence = GameTables.spriteSequences[index];
        frameCount = (char) (sequence & 0x3ff);
        dataOffset = (char) (sequence >>> 16);
        loopCount = (byte) (sequence << 16 >> 26);
        setFrame(0);
        lastX = 0;
        lastY = 0;
    }

    /*
     * Advances the animation timeline by the given time step and moves the
     * sprite by the resulting offset, adjusted for the transform.
     * Returns true while the animation is still running.
     */
    public final boolean advance(int step) {
        if (loopCount == 0) {
            prevX = x;
            prevY = y;
            return false;
        }
        if (frameCount == 0) return false;
        int remaining = step + subPosition;
        short keepFrame = frameIndex;
        char frameLen;
        // Frame offsets are positions within one pass, and lastX and lastY hold what has already
        // been applied; leftover time is carried in subPosition.
        while (remaining >= (frameLen = GameTables.spriteFrameLengths[GameTables.spriteFrameFlags[dataOffset + frameIndex] & 0x3f])) {
            remaining -= frameLen;
            if (++frameIndex == frameCount) {
                // When the last finite loop ends, the timeline stays on the final frame with its
                // length fully used.
                if (loopCount > 0 && --loopCount == 0) {
                    frameIndex--;
                    remaining = frameLen;
                    break;
                }
                frameIndex = 0;
                // Wrapping subtracts the final frame's position, so the next pass continues from
                // where the sprite stands.
                int lastBits = GameTables.spriteFrames[dataOffset + (frameCount - 1)];
                lastX -= lastBits << 10 >> 22;
                lastY -= lastBits << 20 >> 22;
            }
            // The frame with the highest priority passed in this step is shown, and a tie goes to
            // the later frame; priority 3 stops the walk.
            int framePriority = GameTables.spriteFrameFlags[dataOffset + frameIndex] >> 6 & 3;
            if (priority <= framePriority) {
                priority = (byte) framePriority;
                keepFrame = frameIndex;
                if (framePriority == 3) break;
            }
        }
        int bitsNow;
        int curX = (bitsNow = GameTables.spriteFrames[dataOffset + frameIndex]) << 10 >> 22;
        int curY = bitsNow << 20 >> 22;
        // A non-zero blend code moves part way toward the next frame by remaining/frameLen.
        // Example: 2 of a 4-unit frame gives frac 2048, which is half the gap.
        if ((bitsNow & 3) > 0 && loopCount != 0 && (frameIndex + 1 != frameCount || loopCount != 1)) {
            int baseX, baseY, nextIdx;
            if (frameIndex + 1 == frameCount) {
                baseX = curX; baseY = curY; nextIdx = 0;
            } else {
                baseX = 0; baseY = 0; nextIdx = frameIndex + 1;
            }
            int nextBits = GameTables.spriteFrames[dataOffset + nextIdx];
            int nextX = baseX + (nextBits << 10 >> 22);
            int nextY = baseY + (nextBits << 20 >> 22);
            int frac = (remaining << 12) / frameLen;
            curX += (nextX - curX) * frac >> 12;
            curY += (nextY - curY) * frac >> 12;
        }
        int dx = curX - lastX;
        int dy = curY - lastY;
        subPosition = (char) remaining;
        lastX = (short) curX;
        lastY = (short) curY;
        currentFrame = keepFrame;
        prevX = x;
        prevY = y;
        // Without the 4 bit, the 2 bit mirrors x and the 1 bit mirrors y; with it, the axes swap.
        if (transform == 0) {
            x += dx; y += dy;
        } else if ((transform & 4) == 0) {
            x += (transform & 2) == 0 ? dx : -dx;
            y += (transform & 1) == 0 ? dy : -dy;
        } else {
            x += (transform & 1) == 0 ? dy : -dy;
            y += (transform & 2) == 0 ? dx : -dx;
        }
        return loopCount != 0;
    }
}
