package app.media;

import android.graphics.ImageFormat;

/** Image formats whose first plane holds a JPEG file, with its Exif data. */
public final class ImageFormats {
    private ImageFormats() {
    }

    public static boolean isSupported(int format) {
        return format == ImageFormat.JPEG || format == ImageFormat.JPEG_R;
    }
}
