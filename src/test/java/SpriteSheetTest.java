/*
 * Loads sprite set 2072 (pack 2, entry 24) and checks that its four frames share one image and
 * carry their ten columns, and that other entries give null. It then checks how drawFrame places
 * and mirrors a frame, and how collideFrame measures overlap under transforms.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteSheetTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    @Test
    public void setLoadsItsFramesAndOtherEntriesGiveNull() {
        Decoder[] frames = Assets.loadSprites(2072);
        assertEquals(4, frames.length);
        assertSame(frames[0].image, frames[3].image);
        // Frame 2: anchor (4,12), a 16 by 16 rectangle at (32,0), collision box from (-2,-10), 12
        // by 12.
        assertArrayEquals(new short[] {4, 12, 32, 0, 16, 16, -2, -10, 12, 12}, frames[2].values);
        assertEquals(4, Assets.getRecord(2072).frames.length);
        // Entry 0 of pack 2 and entry 25 are not sprite sets, so getRecord gives null.
        assertNull(Assets.getRecord(2048));
        assertNull(Assets.getRecord(2073));
    }

    @Test
    public void frameLandsAtItsAnchorWithAndWithoutMirror() {
        SpriteSheet sheet = Assets.getRecord(2072);
        Image image = Image.createImage(40, 40);
        Graphics g = image.getGraphics();
        sheet.drawFrame(g, 1, 20, 20, 0);
        // Drawn at (20,20), frame 1 spans (16,8) to (31,23), so its anchor offset is (4,12).
        assertEquals(0x00ff00, Phone.pixel(image, 16, 8));
        assertEquals(0x00ff00, Phone.pixel(image, 31, 23));
        assertEquals(0xffffff, Phone.pixel(image, 15, 20));
        assertEquals(0xffffff, Phone.pixel(image, 32, 20));

        image = Image.createImage(40, 40);
        sheet.drawFrame(image.getGraphics(), 2, 20, 20, 2);
        // Mirrored in x, turn gives 4 - 16 = -12, so frame 2 covers x 8..23, while y stays 8..23.
        assertEquals(0x0000ff, Phone.pixel(image, 8, 8));
        assertEquals(0x0000ff, Phone.pixel(image, 23, 23));
        assertEquals(0xffffff, Phone.pixel(image, 7, 20));
        assertEquals(0xffffff, Phone.pixel(image, 24, 20));
    }

    @Test
    public void collideGivesOverlapDepthUpToLimit() {
        SpriteSheet sheet = Assets.getRecord(2072);
        // collision box from the anchor: x -2..10, y -10..2
        assertEquals(3, sheet.collideFrame(0, 0, new int[] {7, -20, 10, 40}, 10));
        // The box starts at x 10, where the collision box ends, so they only touch.
        assertEquals(0, sheet.collideFrame(0, 0, new int[] {10, -20, 10, 40}, 10));
        // The box covers the whole collision box, overlap 12, capped by limit 5.
        assertEquals(5, sheet.collideFrame(0, 0, new int[] {-20, -20, 40, 40}, 5));
        // mirrored: x -10..2; rotated (4 swaps the axes): x -10..2, y -2..10
        assertEquals(3, sheet.collideFrame(0, 2, new int[] {-1, -20, 10, 40}, 10));
        // The box's y runs -10..-2 and the turned collision box starts at -2, so the depth is 0.
        assertEquals(0, sheet.collideFrame(0, 4, new int[] {-20, -10, 40, 8}, 10));
        // The box's y runs -10..0, so min(10,0) - max(-2,-10) = 2.
        assertEquals(2, sheet.collideFrame(0, 4, new int[] {-20, -10, 40, 10}, 10));
    }
}
