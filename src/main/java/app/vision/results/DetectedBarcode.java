package app.vision.results;

import android.graphics.Point;

/** A barcode found in an image: its source and the corners it reports. */
public final class DetectedBarcode {
    public final BarcodeSource source;
    public final Point[] cornerPoints;

    public DetectedBarcode(BarcodeSource source) {
        this.source = source;
        this.cornerPoints = source.getCornerPoints();
    }
}
