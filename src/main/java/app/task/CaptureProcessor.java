package app.task;

/**
 * Processes a capture and tells its callback how far it got (app.session2.TaskRunnable kind 2); a capture with only
 * the older callback is told nothing.
 */
public final class CaptureProcessor {

    /** Told a capture's processing progress. */
    public interface Callback {
        void onCaptureProcessProgressed(int progress);
    }

    private final Callback captureCallback;

    private final Object legacyCallback;

    public CaptureProcessor(Callback captureCallback, Object legacyCallback) {
        this.captureCallback = captureCallback;
        this.legacyCallback = legacyCallback;
    }

    public Callback captureCallback() {
        return captureCallback;
    }

    public Object legacyCallback() {
        return legacyCallback;
    }
}
