package app.vision.api;

/** Zoom suggestions: the callback that zooms the camera and the largest zoom ratio it may ask (below 1: none). */
public final class ZoomSettings {
    public final ZoomCallback callback;
    public final float maxZoom;

    public ZoomSettings(ZoomCallback callback, float maxZoom) {
        this.callback = callback;
        this.maxZoom = maxZoom;
    }

    /** Sets the camera's zoom ratio; answers whether it was applied. */
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
