package util.callback;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import app.dispatch2.Metadata;
import app.image.CapturedImage;

/** A captured image ready for the capture's next steps: its Exif data, format, size, crop, rotation and transform. */
public final class ProcessedImage implements DecodedCapture {
    public final CapturedImage image;
    public final ExifInterface exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix sensorToBuffer;
    public final Metadata metadata;

    public ProcessedImage(CapturedImage image, ExifInterface exif, int format, Size size, Rect cropRect,
            int rotationDegrees, Matrix sensorToBuffer, Metadata metadata) {
        this.image = image;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBuffer = sensorToBuffer;
        this.metadata = metadata;
    }

    @Override
    public int imageFormat() {
        return format;
    }
}
