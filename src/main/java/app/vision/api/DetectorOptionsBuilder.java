package app.vision.api;

/** Builds {@link DetectorOptions}: all formats, no zoom suggestions unless set. */
public final class DetectorOptionsBuilder {
    public int formats;
    public ZoomSettings zoomSettings;
}
