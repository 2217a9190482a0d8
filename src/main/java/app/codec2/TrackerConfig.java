package app.codec2;

/**
 * The zoom tracker's rules: by default it zooms once a barcode was seen in two overlapping frames, so that the box
 * takes half of the view.
 */
public final class TrackerConfig {
    public static final TrackerConfig DEFAULT = new TrackerConfig();

    public final boolean isThresholdEnabled() {
        return false;
    }

    public final float initialThreshold() {
        return 0.0F;
    }

    public final float zoomThreshold() {
        return 0.0F;
    }

    public final int maxTrackedFrames() {
        return 10;
    }

    public final float minOverlapRatio() {
        return 0.5F;
    }

    public final int minOverlappingDetections() {
        return 1;
    }

    public final int minFramesBeforeZoom() {
        return 2;
    }

    public final float targetCoverage() {
        return 0.5F;
    }

    public final boolean isSmallChangeSkipped() {
        return true;
    }

    public final float maxZoomInChange() {
        return 0.1F;
    }

    public final float maxZoomOutChange() {
        return 0.1F;
    }

    /** How long the zoom stays once nothing more is seen, in milliseconds. */
    public final long resetDelay() {
        return 5000L;
    }
}
