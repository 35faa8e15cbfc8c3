import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Keeps the resource packs. An id holds its pack in the top six bits and its
 * entry in the low ten. A pack is the class-path resource "/" + pack: an int
 * count of entries, an int offset from the pack's start for each, then the
 * entries; an entry runs to the next one's offset, the last to the pack's end.
 */
public final class ResourceCache {
    private byte[][] packs = new byte[64][];

    // The pack that holds id, read whole the first time; fails naming the pack.
    private byte[] pack(int id) {
        // The top six bits pick the pack: id 6148 is pack 6, entry 4.
        int number = id >> 10;
        if (packs[number] == null) {
            try {
                InputStream in = getClass().getResourceAsStream("/" + number);
                if (in == null) throw new IOException("not found");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
                in.close();
                packs[number] = out.toByteArray();
            } catch (Exception ex) {
                // The message names the pack, as in "resource pack /7: java.io.IOException: not
                // found".
                throw new RuntimeException("resource pack /" + number + ": " + ex);
            }
        }
        return packs[number];
    }

    private static int intAt(byte[] data, int pos) {
        // Big-endian int from four bytes at pos.
        return (data[pos] & 255) << 24 | (data[pos + 1] & 255) << 16 | (data[pos + 2] & 255) << 8 | data[pos + 3] & 255;
    }

    private static int start(byte[] pack, int id) {
        // Offsets follow the 4-byte count, one int each: entry 4's offset is at byte 20.
        return intAt(pack, 4 + ((id & 1023) << 2));
    }

    private static int length(byte[] pack, int id) {
        int entry = id & 1023;
        // The last entry runs to the pack's end; two equal offsets give an empty entry.
        int end = entry + 1 < intAt(pack, 0) ? intAt(pack, 8 + (entry << 2)) : pack.length;
        return end - start(pack, id);
    }

    public final Image loadImage(int id, byte[] payload) {
        byte[] pack = pack(id);
        int start = start(pack, id);
        // The payload is swapped into the cached pack only for this decode and swapped back in
        // finally, even if createImage throws. Both swaps use the same call, so other loads and
        // the caller's payload see the original bytes.
        Assets.swapPayload(pack, start, payload);
        try {
            return Assets.createImage(pack, start, length(pack, id));
        } finally {
            Assets.swapPayload(pack, start, payload);
        }
    }

    public final byte[] loadBytes(int id) {
        byte[] pack = pack(id);
        byte[] bytes = new byte[length(pack, id)];
        System.arraycopy(pack, start(pack, id), bytes, 0, bytes.length);
        return bytes;
    }

    public final DataInputStream openStream(int id) {
        byte[] pack = pack(id);
        return Assets.openByteStream(pack, start(pack, id), length(pack, id));
    }

    public final byte getByte(int id) {
        byte[] pack = pack(id);
        return pack[start(pack, id)];
    }

    public final int getInt(int id) {
        byte[] pack = pack(id);
        return intAt(pack, start(pack, id));
    }

    public final void clear() {
        // Dropping every pack makes the next lookup read its resource again.
        packs = new byte[64][];
    }
}
