/*
 * Runs frames through a VisionDetector on a given executor via the LifecycleCloseable base. When
 * zoom settings are present, it also drives an ObjectTracker that suggests zoom changes. The
 * constructor starts the tracker session and posts a creation log event on a background executor.
 * detectInImage rejects closed detectors and small frames, then chains a SampleSizeTable
 * continuation that filters results and feeds the tracker using the frame size. close ends the
 * tracker before the base class closes.
 */
package app.vision.detect;

import app.media.ActionRunnable;
import app.media.TaskResults;

import app.tasks.SendTask;

import app.media2.CompletableTask;

import app.logging.Request;

import com.google.android.gms.common.Feature;

import app.infra.ComponentRegistry;
import app.infra.BackgroundExecutor;
import app.infra.FeatureSupport;

import app.vision.api.DetectorOptions;
import app.vision.api.Detector;
import app.vision.api.DetectorOptionsBuilder;
import app.vision.api.ZoomSettings;

import app.task2.LifecycleCloseable;
import app.task2.DetectFrameTask;

import errors.DetectionException;

import app.image3.ImageFrame;

import app.ui.bridge.ResourceAdapter;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.codec2.LogEvent;
import app.codec2.DispatchMode;
import app.codec2.FiveFieldMessage;
import app.codec2.Mode;
import app.codec2.ObjectTracker;
import app.codec2.OptionsProtoBuilder;
import app.codec2.ThrottledUploader;
import app.codec2.TrackerConfig;
import app.codec2.TrackerEvent;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class TrackingDetector extends LifecycleCloseable implements Detector {
    /**
     * Built from a fresh DetectorOptionsBuilder, so it carries the builder's default formats and
     * zoom settings.
     */
    public static final DetectorOptions DEFAULT_OPTIONS;
    /**
     * SampleSizeTable.then counts this up once per successful frame while a tracker exists, and
     * the value serves as the tracker's frame key.
     */
    public int activeFrames;
    /**
     * Set when a frame returned known-format barcodes; close passes it to the tracker's finish.
     */
    public boolean resultsPending;
    public final DetectorOptions options;
    public final boolean legacyMode;
    /**
     * Null when the options have no zoom settings, in which case results skip all tracking.
     */
    public final ObjectTracker tracker;

    static {
        DetectorOptionsBuilder builder = new DetectorOptionsBuilder();
        DEFAULT_OPTIONS = new DetectorOptions(builder.formats, builder.zoomSettings);
    }

    public TrackingDetector(DetectorOptions options, VisionDetector detector, Executor executor, ThrottledUploader reportEmitter, ComponentRegistry registry) {
        super(detector, executor);
        ZoomSettings zoomSettings = options.zoomSettings;
        ObjectTracker tracker = null;
        if (zoomSettings != null) {
            Context appContext = registry.getContext();
            String packageName = registry.getContext().getPackageName();
            tracker = new ObjectTracker(appContext, TrackerConfig.DEFAULT, packageName);
            ResourceAdapter adapter = new ResourceAdapter(zoomSettings, 10);
            DispatchMode dispatchMode = DispatchMode.DEFAULT;
            tracker.zoomHandler = adapter;
            tracker.dispatchMode = dispatchMode;
            float maxZoom = zoomSettings.maxZoom;
            // A maxZoom below 1 leaves the tracker's maximum ratio as it was.
            if (maxZoom >= 1.0F) {
                synchronized (tracker.lock) {
                    if (!(maxZoom >= 1.0F)) {
                        throw new IllegalArgumentException();
                    }
                    tracker.maxZoomRatio = maxZoom;
                }
            }
            synchronized (tracker.lock) {
                int state = tracker.state;
                // Start tracking unless it is already running (2) or closed (4)
                if (state != 2 && state != 4) {
                    tracker.prepare(true);
                    // A SendTask runs every 500 ms after an initial 500 ms delay until close shuts
                    // the scheduler down.
                    tracker.scheduledTask = tracker.scheduler.scheduleWithFixedDelay(new SendTask(tracker, 25), 500L, 500L, TimeUnit.MILLISECONDS);
                    // State 1 starts a new session with a fresh id, start time and first-detection
                    // flag; any other state is logged as a resume.
                    if (tracker.state == 1) {
                        tracker.sessionId = UUID.randomUUID().toString();
                        tracker.sessionStartTime = tracker.clock.now();
                        tracker.firstDetectionLogged = false;
                        float zoomRatio = tracker.zoomRatio;
                        tracker.logEvent(TrackerEvent.SESSION_START, zoomRatio, zoomRatio, null);
                    } else {
                        float zoomRatio = tracker.zoomRatio;
                        tracker.logEvent(TrackerEvent.SESSION_RESUME, zoomRatio, zoomRatio, null);
                    }
                    // State 2 is the state SampleSizeTable.then checks before it records boxes.
                    tracker.state = 2;
                }
            }
        }
        this.options = options;
        boolean legacy = this.legacyMode = DetectorInfo.useLegacyMode();
        OptionsProtoBuilder optionsBuilder = new OptionsProtoBuilder();
        optionsBuilder.options = DetectorInfo.describe(options);
        FiveFieldMessage message = new FiveFieldMessage(optionsBuilder);
        LogEvent builder = new LogEvent();
        // The log event records legacy or standard mode together with the described options.
        builder.mode = legacy ? Mode.LEGACY : Mode.STANDARD;
        builder.options = message;
        Request request = new Request(builder, 1);
        TrackerEvent event = TrackerEvent.DETECTOR_CREATE;
        String name = reportEmitter.getConfigValue();
        // The creation event is dispatched on the shared background executor with the uploader's
        // config value.
        BackgroundExecutor.EXECUTOR.execute(new ActionRunnable(reportEmitter, request, event, name, 2));
        this.tracker = tracker;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        // Legacy mode declares no required features; otherwise only the base feature is required.
        if (this.legacyMode) {
            return FeatureSupport.EMPTY_FEATURES;
        }
        return new Feature[]{FeatureSupport.baseFeature};
    }

    public final CompletableTask detectInImage(ImageFrame frame) {
        CompletableTask task;
        synchronized (this) {
            // A closed detector fails with code 14, and a frame under 32 pixels in either
            // dimension fails with code 3; only other frames are submitted, under the cancellation
            // token.
            if (this.closed.get()) {
                task = TaskResults.forException(new DetectionException(NPStringFog.decode(""),
                        14));
            } else if (frame.width >= 32 && frame.height >= 32) {
                task = this.source.submit(this.executor, new DetectFrameTask(this, frame), this.cancellation.token);
            } else {
                task = TaskResults.forException(new DetectionException(NPStringFog.decode(""),
                        3));
            }
        }
        int width = frame.width;
        int height = frame.height;
        // The frame width and height go into the continuation so that corner points can be
        // normalised to the image.
        return (CompletableTask) task.onSuccessTask(new SampleSizeTable(this, width, height));
    }

    @Override
    public final synchronized void close() {
        ObjectTracker tracker = this.tracker;
        if (tracker != null) {
            // The tracker is finished first with whether results were seen; the state-4 check then
            // keeps a repeated close from finishing it again and shutting the scheduler down
            // twice.
            tracker.finish(this.resultsPending);
            ObjectTracker current = this.tracker;
            synchronized (current.lock) {
                if (current.state != 4) {
                    current.finish(false);
                    current.scheduler.shutdown();
                    current.state = 4;
                }
            }
        }
        // The base class is closed only after the tracker.
        super.close();
    }
}
