package telemetry;

/** A frame's image format as logged. */
public enum ImageFormat {
    OTHER,
    BITMAP,
    YUV_420_888,
    YV12,
    NV16,
    NV21
}
