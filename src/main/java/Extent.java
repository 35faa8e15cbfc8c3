/**
 * Keeps only data[2] and data[3], narrowed to short, as width and height.
 */
public final class Extent extends Node {
    public final short width;
    public final short height;

    public Extent(SpriteSheet sheet, int index, int[] data) {
        this.width = (short)data[2];
        this.height = (short)data[3];
    }
}
