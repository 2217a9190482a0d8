package subpicture;

import android.graphics.Rect;

import androidx.media3.common.util.ParsableBitArray;

/** The state of a DVD sub-picture: its palette, plane size, four colours, box and the offsets of its two fields. */
public final class SubPictureState {
    public int[] palette;
    public int planeWidth;
    public int planeHeight;
    public boolean hasPlaneSize;
    public boolean hasColors;
    public final int[] colors = new int[4];
    public Rect boundingBox;
    public int firstFieldOffset = -1;
    public int secondFieldOffset = -1;

    /** Decodes the run-length coded lines of one field (even lines for the top one) into pixels. */
    public void decodeRle(ParsableBitArray reader, boolean topField, Rect box, int[] pixels) {
        int width = box.width();
        int height = box.height();
        for (int y = topField ? 0 : 1; y < height; y += 2) {
            int x = 0;
            while (x < width) {
                int code = reader.readBits(4);
                if (code < 0x4) {
                    code = (code << 4) | reader.readBits(4);
                    if (code < 0x10) {
                        code = (code << 4) | reader.readBits(4);
                        if (code < 0x40) {
                            code = (code << 4) | reader.readBits(4);
                        }
                    }
                }
                int run = code >> 2;
                int end = run == 0 ? width : Math.min(width, x + run);
                int color = colors[code & 3];
                while (x < end) {
                    pixels[y * width + x++] = color;
                }
            }
            reader.byteAlign();
        }
    }

    /** The palette's colour at index, or its first one past its end. */
    public static int paletteColor(int index, int[] palette) {
        return palette[index < palette.length ? index : 0];
    }

    /** The colour with a four-bit alpha as its alpha. */
    public static int applyAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha * 17) << 24);
    }
}
