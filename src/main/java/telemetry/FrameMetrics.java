package telemetry;

/** A frame made from a picture, as logged: its format, planes, size in bytes and pixels, how long it took, rotation. */
public final class FrameMetrics {
    public final ImageFormat imageFormat;
    public final PlaneCount planeCount;
    public final int byteSize;
    public final int height;
    public final int width;
    public final long latencyMs;
    public final int rotation;

    public FrameMetrics(FrameMetricsBuilder builder) {
        this.imageFormat = builder.imageFormat;
        this.planeCount = builder.planeCount;
        this.byteSize = builder.byteSize;
        this.height = builder.height;
        this.width = builder.width;
        this.latencyMs = builder.latencyMs;
        this.rotation = builder.rotation;
    }
}
