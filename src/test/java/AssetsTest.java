/*
 * Checks the Assets reads on the packs set up by the booted phone. Bytes, streams, single bytes
 * and ints must read back the same after the cache is cleared. A missing pack must fail with a
 * message naming it, and a palette payload must recolour only the load it is given to.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AssetsTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    private static void readEntries() throws Exception {
        byte[] wav = Assets.loadBytes(6148);
        // Id 6148 is pack 6, entry 4 (6 * 1024 + 4); the entry's length is its next offset less
        // its own.
        assertEquals(8 + 36 + 4800, wav.length);
        assertEquals(0x52494646, Assets.getInt(6148));
        DataInputStream in = Assets.openStream(6149);
        assertEquals(0x52494646, in.readInt());
        // readInt has taken 4 bytes, so the test expects the stream to end at the entry's end, not
        // the pack's.
        assertEquals(8 + 36 + 3200 - 4, in.available());
        assertEquals((byte) 0x89, Assets.getByte(2048));
        assertEquals(0x89504e47, Assets.getInt(2048));
        // Entry 3 of pack 6 starts where entry 4 does, so its length is 0.
        assertEquals(0, Assets.loadBytes(6147).length);
    }

    @Test
    public void entriesReadBackAndAgainAfterClearCache() throws Exception {
        readEntries();
        // Repeating the reads after clearCache makes the packs load from the resources a second
        // time.
        Assets.clearCache();
        readEntries();
    }

    @Test
    public void missingPackFailsNamingIt() {
        try {
            // 7168 >> 10 is pack 7, which has no resource, so the IOException is wrapped with the
            // pack's name.
            Assets.loadBytes(7168);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("resource pack /7: java.io.IOException: not found", ex.getMessage());
        }
    }

    @Test
    public void paletteSwapChangesColoursOnlyForThatLoad() {
        byte[] palette = {0, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update("PLTE".getBytes());
        crc.update(palette, 0, 12);
        long sum = crc.getValue();
        // Appends the CRC over "PLTE" and the 12 colour bytes, big-endian, as a PNG chunk needs.
        for (int i = 0; i < 4; i++) palette[12 + i] = (byte) (sum >> 24 - 8 * i);
        byte[] payload = palette.clone();

        Image plain = Assets.loadImage(2048);
        Image swapped = Assets.loadImageFrom(2048, payload);
        Image again = Assets.loadImage(2048);
        assertEquals(0xff0000, Phone.pixel(plain, 0, 0));
        assertEquals(0x0000ff, Phone.pixel(swapped, 0, 0));
        assertEquals(0x000000, Phone.pixel(swapped, 48, 0));
        assertEquals(0xff0000, Phone.pixel(again, 0, 0));
        assertEquals(0xffff00, Phone.pixel(again, 48, 0));
        // The payload array is unchanged after the load, and the plain load after it still shows
        // the pack's own colours.
        assertArrayEquals(palette, payload);
    }
}
