package app.vision.api;

/** The barcode detector's options: the formats it looks for (0: all) and the zoom suggestions, if any. */
public final class DetectorOptions {
    public final int formats;
    public final ZoomSettings zoomSettings;

    public DetectorOptions(int formats, ZoomSettings zoomSettings) {
        this.formats = formats;
        this.zoomSettings = zoomSettings;
    }
}
