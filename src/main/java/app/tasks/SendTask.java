package app.tasks;

import app.codec2.ObjectTracker;
import app.codec2.TrackerEvent;

/** The zoom tracker's tick (kind 25): once nothing was zoomed on for the reset delay, it zooms back out. */
public final class SendTask implements Runnable {
    public final Object target;
    public final int kind;

    public SendTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ObjectTracker tracker = (ObjectTracker) target;
        synchronized (tracker.lock) {
            if (tracker.state == 2 && tracker.zoomRatio > 1.0F
                    && tracker.clock.now() - tracker.lastZoomTime > tracker.options.resetDelay()) {
                tracker.requestZoom(1.0F, TrackerEvent.ZOOM_RESET, null);
            }
        }
    }
}
