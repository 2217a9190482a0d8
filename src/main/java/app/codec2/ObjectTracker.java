package app.codec2;

import android.content.Context;
import android.os.SystemClock;

import app.logging.TaggedLogger;
import app.ui.bridge.ResourceAdapter;
import app.vision.api.ZoomSettings;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A barcode detector's auto-zoom session: it keeps the boxes of barcodes that were seen but not read, frame by frame,
 * and asks the camera through the zoom settings to zoom in on them. State 1: new, 2: running, 3: paused, 4: closed.
 */
public final class ObjectTracker {
    public static final TaggedLogger LOG = new TaggedLogger(NPStringFog.decode(""), "", 4);

    public final Object lock = new Object();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final Clock clock = SystemClock::elapsedRealtime;
    public final ListBackedMultimap detections = new ListBackedMultimap();
    public final Context context;
    public final TrackerConfig options;
    public final String packageName;
    public int state = 1;
    public ScheduledFuture scheduledTask;
    public String sessionId;
    public long sessionStartTime;
    public boolean firstDetectionLogged;
    public float zoomRatio = 1.0F;
    public float maxZoomRatio;
    public long lastZoomTime;
    public ResourceAdapter zoomHandler;
    public DispatchMode dispatchMode;
    /** Set while a zoom request is out; its answer (TaskRunner's kind 0) clears it. */
    public final AtomicBoolean flag = new AtomicBoolean();

    public ObjectTracker(Context context, TrackerConfig options, String packageName) {
        this.context = context;
        this.options = options;
        this.packageName = packageName;
    }

    /** Starts a run of frames; {@code reset} forgets the boxes of earlier runs. */
    public final void prepare(boolean reset) {
        if (reset) {
            detections.clear();
        }
        lastZoomTime = clock.now();
    }

    /** Ends the running session, telling whether a barcode was read in it. */
    public final void finish(boolean found) {
        synchronized (lock) {
            if (state != 2) {
                return;
            }
            if (scheduledTask != null) {
                scheduledTask.cancel(false);
                scheduledTask = null;
            }
            logEvent(found ? TrackerEvent.SESSION_SUCCESS : TrackerEvent.SESSION_END, zoomRatio, zoomRatio, null);
            state = 3;
        }
    }

    /** The number of frames whose boxes are kept. */
    public final int trackedFrameCount() {
        return detections.map.size();
    }

    public final void logEvent(TrackerEvent event, float fromZoom, float toZoom, NormalizedRect box) {
        LOG.debug(sessionId + NPStringFog.decode("") + event + NPStringFog.decode("") + fromZoom
                + NPStringFog.decode("") + toZoom + NPStringFog.decode("") + box);
    }

    /** Asks the camera for {@code target}; once it zooms, the boxes seen so far no longer fit and are forgotten. */
    public final void requestZoom(float target, TrackerEvent event, NormalizedRect box) {
        ZoomSettings settings = (ZoomSettings) zoomHandler.target;
        if (!settings.callback.setZoom(target)) {
            return;
        }
        logEvent(event, zoomRatio, target, box);
        zoomRatio = target;
        prepare(true);
    }

    /** Time in milliseconds since boot. */
    public interface Clock {
        long now();
    }
}
