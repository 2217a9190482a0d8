package app.vision.results;

import android.graphics.Point;

/** What a detector found: its format, its value's type and its corners in the image. */
public interface BarcodeSource {
    int getFormat();

    int getType();

    Point[] getCornerPoints();
}
