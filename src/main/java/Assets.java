/*
 * Loads game resources through one shared ResourceCache and parses sprite tables itself.
 * loadSprites reads a header and a column-packed data chunk from a resource stream, and creates
 * one Decoder per entry. After Decoder.decodeSprites has seen the image id and payload, it refills
 * the shared values array for each entry and passes it to that entry's decode. findChunk sets the
 * static offset field and swapPayload reads it right after.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Assets {
    private static final ResourceCache cache = new ResourceCache();
    /**
     * Scratch state shared by every parseSprites call: 20 header flags, a width code per column (0
     * absent, 1 one byte, 2 two bytes), and one decoded row.
     */
    public static boolean[] flags;
    public static byte[] types;
    public static short[] values;
    private static char imageId;
    private static int offset;

    private Assets() {
    }

    public static Decoder[] loadSprites(int id) {
        return loadSpritesFrom(id, null);
    }

    public static Decoder[] loadSpritesFrom(int id, byte[] payload) {
        return parseSprites(id, payload, openStream(id), null);
    }

    private static Decoder[] parseSprites(int id, byte[] payload, DataInputStream headerStream, DataInputStream dataStream) {
        Decoder[] decoders;
        try {
            // The stored char supplies the low bits and id adds its top six bits (mask 64512).
            imageId = (char) (headerStream.readChar() | id & 64512);
            headerStream.readByte();
            byte[] chunk = new byte[headerStream.readShort() - 4];
            char lowFlags = headerStream.readChar();
            char highFlags = headerStream.readChar();
            headerStream.readFully(chunk);
            if (flags == null) {
                flags = new boolean[20];
                types = new byte[10];
                values = new short[10];
            }
            // The top four bits of highFlags become flags 16-19, and its low 12 bits give the
            // entry count.
            int mask = 32768;
            for (int bit = 0; bit < 4; bit++) {
                flags[16 + bit] = (highFlags & mask) != 0;
                mask >>= 1;
            }
            int count = highFlags & 4095;
            for (int bit = 0; bit < 16; bit++) {
                // A clear bit sets the flag, so the sense is inverted.
                flags[bit] = (lowFlags >> bit & 1) == 0;
            }
            int flagIdx = 5;
            int typeIdx = 0;
            // Flags 0-2 enable column groups of 2, 4 and 4 columns. Each column in an enabled
            // group takes the next flag from index 5 to choose two bytes or one.
            for (int s = 0; s < 3; s++) {
                for (int t = 0; t < (s == 0 ? 2 : 4); t++) {
                    types[typeIdx++] = (byte)(flags[s] ? (flags[flagIdx++] ? 2 : 1) : 0);
                }
            }
            decoders = new Decoder[count];
            for (int s = 0; s < count; s++) {
                decoders[s] = new Decoder();
            }
            Decoder.decodeSprites(decoders, imageId, payload);
            // Columns are stored one after another, each holding count entries, and t jumps to the
            // next column's start. Example: with count 3, a byte column and then a short column,
            // entry 1 reads chunk[1] and then chunk[5..6].
            for (int s = 0; s < count; s++) {
                int t = 0;
                for (int col = 0; col < values.length; col++) {
                    int value = 0;
                    int shift;
                    if ((shift = types[col] - 1) >= 0) {
                        int at = t + (s << shift);
                        if (shift == 0) {
                            value = chunk[at];
                            // Columns 0, 1, 6 and 7 keep a byte's sign; the others read 0-255.
                            if (col > 1 && col != 6 && col != 7) value &= 255;
                        } else {
                            value = (chunk[at] & 255) << 8 | chunk[at + 1] & 255;
                        }
                        t = at + (count - s << shift);
                    }
                    values[col] = (short) value;
                }
                // The same values array is refilled for each entry before its decode call.
                decoders[s].decode(values);
            }
            return decoders;
        } catch (Exception ex) {
            decoders = null;
        }
        return decoders;
    }

    public static Image createImage(byte[] data, int start, int length) {
        return Image.createImage(data, start, length);
    }

    public static Image loadImage(int id) {
        return loadImageFrom(id, null);
    }

    public static Image loadImageFrom(int id, byte[] payload) {
        return cache.loadImage(id, payload);
    }

    /**
     * Exchanges other.length bytes between other and data, starting just past the found record's
     * length and id words. A second call with the same arrays swaps them back. Swallowed
     * exceptions leave bytes already exchanged in place.
     */
    public static void swapPayload(byte[] data, int start, byte[] other) {
        if (other != null) {
            DataInputStream stream = openByteStream(data, start, data.length - start);
            try {
                if (findChunk(stream) != -1) {
                    int idx = 0;
                    int pos = start + offset;
                    while (idx < other.length) {
                        byte tmp = data[pos];
                        data[pos++] = other[idx];
                        other[idx++] = tmp;
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Walks records after an 8-byte header, each made of a length int, an id int, the body and 4
     * trailing bytes, while offset tracks the position. Returns the body length on the first id,
     * -1 on the second, and otherwise lets the end-of-stream exception propagate.
     */
    private static int findChunk(DataInputStream stream) throws IOException {
        stream.skipBytes(8);
        offset = 8;
        while (true) {
            int chunkLen = stream.readInt();
            int chunkId = stream.readInt();
            offset += 8;
            if (1347179589 == chunkId) {
                return chunkLen;
            }
            if (1229278788 == chunkId) break;
            stream.skipBytes(chunkLen + 4);
            offset += chunkLen + 4;
        }
        return -1;
    }

    public static byte[] loadBytes(int id) {
        return cache.loadBytes(id);
    }

    public static DataInputStream openStream(int id) {
        DataInputStream stream;
        if ((stream = cache.openStream(id)).markSupported()) stream.mark(0);
        return stream;
    }

    public static byte getByte(int id) {
        return cache.getByte(id);
    }

    public static int getInt(int id) {
        return cache.getInt(id);
    }

    public static void clearCache() {
        cache.clear();
    }

    public static SpriteSheet getRecord(int id) {
        return SpriteSheet.fromRecord(id);
    }

    public static DataInputStream openByteStream(byte[] data, int start, int length) {
        return new DataInputStream(new ByteArrayInputStream(data, start, length));
    }
}
