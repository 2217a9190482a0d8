package app.codec2;

/**
 * The answer to one of the tracker's zoom requests (TaskRunner's kind 0 hands it the zoom ratio that the camera
 * reached): the event it logs, the ratio it started from and the box it zoomed on.
 */
public final class ProgressCallback {
    public final ObjectTracker tracker;
    public final TrackerEvent id;
    public final float tag;
    public final NormalizedRect callback;

    public ProgressCallback(ObjectTracker tracker, TrackerEvent id, float tag, NormalizedRect callback) {
        this.tracker = tracker;
        this.id = id;
        this.tag = tag;
        this.callback = callback;
    }

    public final void onError(Throwable error) {
        // A failed zoom ends the request, so that the next one may start.
        tracker.flag.set(false);
    }
}
