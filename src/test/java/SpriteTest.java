/*
 * Checks Sprite's timed animation. advance steps through frames by elapsed milliseconds and moves
 * x and y by the change between frame positions. A smooth frame moves only part of the way. A
 * counted sequence stops and advance then returns false, and the transform turns each move.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SpriteTest {
    // sequence 0, endless, 100 ms frames at (0,0), (8,0) smooth, (8,8), (0,0)
    private static Sprite sprite(int sequence, int transform) {
        // Transform is set before the sequence; both tests start the sprite at (50,50).
        Sprite sprite = new Sprite();
        sprite.setX(50);
        sprite.setY(50);
        sprite.setTransform(transform);
        sprite.setSequence(sequence);
        return sprite;
    }

    @Test
    public void lessThanAFrameKeepsTheFrame() {
        Sprite sprite = sprite(0, 0);
        // 99 ms is short of the 100 ms frame, so frame 0 stays and nothing moves, yet the sequence
        // still runs.
        assertTrue(sprite.advance(99));
        assertEquals(0, sprite.currentFrame);
        assertEquals(0, sprite.getDeltaX());
        assertEquals(0, sprite.getDeltaY());
    }

    @Test
    public void acrossFramesMovesByTheOffsetsAndWrapsRound() {
        Sprite sprite = sprite(0, 0);
        sprite.advance(100);
        assertEquals(1, sprite.currentFrame);
        assertEquals(8, sprite.getDeltaX());
        assertEquals(0, sprite.getDeltaY());
        sprite.advance(100);
        assertEquals(2, sprite.currentFrame);
        assertEquals(0, sprite.getDeltaX());
        assertEquals(8, sprite.getDeltaY());
        // 200 ms passes frame 3 and wraps to frame 0.
        assertTrue(sprite.advance(200));
        assertEquals(0, sprite.currentFrame);
        // Frame positions count from the sequence's start, so frame 0 again puts the sprite back
        // at (50,50).
        assertEquals(50, sprite.x);
        assertEquals(50, sprite.y);
        sprite.advance(100);
        // The next round repeats the moves: frame 1 is 8 right of the start.
        assertEquals(58, sprite.x);
    }

    @Test
    public void countedSequenceStops() {
        // sequence 1: two runs of 200 ms frames at (0,-8), (0,0)
        Sprite sprite = sprite(1, 0);
        assertTrue(sprite.advance(400));
        assertEquals(-8, sprite.getDeltaY());
        // 400 + 399 ms is 1 ms short of the two 400 ms runs.
        assertTrue(sprite.advance(399));
        // At 800 ms the count is used up: advance returns false and the sprite rests on frame 1 at
        // its start y.
        assertFalse(sprite.advance(1));
        assertEquals(1, sprite.currentFrame);
        assertEquals(50, sprite.y);
        // Once stopped, more time neither moves the sprite nor restarts it.
        assertFalse(sprite.advance(400));
        assertEquals(0, sprite.getDeltaY());
    }

    @Test
    public void smoothFrameMovesPartOfTheWay() {
        Sprite sprite = sprite(0, 0);
        sprite.advance(150);
        assertEquals(8, sprite.getDeltaX());
        // 100 ms reaches frame 1's (8,0); frame 1 is smooth, so 50 of its 100 ms carry it half of
        // the 8 toward frame 2's y.
        assertEquals(4, sprite.getDeltaY());
        sprite.advance(50);
        // The last 50 ms adds the other 4, ending on frame 2's (8,8).
        assertEquals(0, sprite.getDeltaX());
        assertEquals(4, sprite.getDeltaY());
    }

    @Test
    public void transformTurnsTheMove() {
        // unturned, 150 ms moves (8, 4)
        Sprite mirrored = sprite(0, 2);
        mirrored.advance(150);
        assertEquals(-8, mirrored.getDeltaX());
        assertEquals(4, mirrored.getDeltaY());
        Sprite flipped = sprite(0, 1);
        flipped.advance(150);
        assertEquals(8, flipped.getDeltaX());
        assertEquals(-4, flipped.getDeltaY());
        Sprite rotated = sprite(0, 5);
        rotated.advance(150);
        // 5 is 4 plus 1: as in SpriteSheet.turn, x takes the y move negated by bit 1 and y takes
        // the x move, so (8,4) gives (-4,8).
        assertEquals(-4, rotated.getDeltaX());
        assertEquals(8, rotated.getDeltaY());
    }
}
