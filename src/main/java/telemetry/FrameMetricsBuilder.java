package telemetry;

/** Builds {@link FrameMetrics}. */
public final class FrameMetricsBuilder {
    public ImageFormat imageFormat;
    public PlaneCount planeCount;
    public int byteSize;
    public int height;
    public int width;
    public long latencyMs;
    public int rotation;
}
