/*
 * Wraps a DetectorBackend as a model resource and logs every inference it runs. load and release
 * delegate to the backend under the instance lock, and load stores whether a local module was
 * used. run times one detect call, logs the outcome whether it succeeds or throws, and clears the
 * static firstRun flag after a success. logInference turns results into format and type lists,
 * sends an inference event and a stats event through the ThrottledUploader, and reports telemetry
 * through TelemetryReporter no more than once per 30 minutes. release also resets firstRun and
 * queues a close event on a background executor.
 */
package app.vision.detect;

import app.codec2.LogEvent;
import app.codec2.FiveFieldMessage;
import app.codec2.Mode;
import app.codec2.OptionsProtoBuilder;
import app.codec2.ThrottledUploader;
import app.codec2.TrackerEvent;
import app.connection.Preconditions;
import app.image3.ImageFrame;
import app.infra.ComponentRegistry;
import app.infra.BackgroundExecutor;
import app.logging.Request;
import app.media.ActionRunnable;
import app.task2.ThrottledLogger;
import app.vision.api.DetectorOptions;
import app.vision.results.DetectedBarcode;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;

import errors.DetectionException;

import listeners.LogTimeCallback;

import android.content.Context;
import android.os.SystemClock;

import com.solretra.zfdcegdky.np.NPStringFog;

import base.TelemetryReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import shared.LoggedFormat;
import shared.InferenceStatsBuilder;
import shared.LoggedType;
import shared.InferenceStats;
import shared.ListBuilder;
import shared.StatsLoggingTask;
import shared.ErrorCode;

public final class VisionDetector extends common.ModelResource {

    /**
     * Static, so it is shared by every instance: true until some run succeeds, and set true again
     * by any release.
     */
    public static boolean firstRun = true;
    public static final imaging.ImageUtils IMAGE_UTILS = imaging.ImageUtils.INSTANCE;

    public final DetectorOptions detectorOptions;
    public final DetectorBackend backend;
    public final ThrottledUploader eventLogger;
    public boolean localModule;
    public final TelemetryReporter telemetryReporter;
    /**
     * Receives each frame passed to run before detection starts.
     */
    public final ThrottledLogger imageInspector = new ThrottledLogger();

    public VisionDetector(ComponentRegistry appContext, DetectorOptions detectorOptions, DetectorBackend backend, ThrottledUploader eventLogger) {
        Preconditions.checkNotNullWithMessage(appContext, NPStringFog.decode(""));
        Preconditions.checkNotNullWithMessage(detectorOptions, NPStringFog.decode(""));
        this.detectorOptions = detectorOptions;
        this.backend = backend;
        this.eventLogger = eventLogger;
        Context context = appContext.getContext();
        telemetryReporter = new TelemetryReporter(context, 29);
    }

    @Override
    public final synchronized void load() throws DetectionException {
        // The stored flag later selects the logged Mode in release and the telemetry method key in
        // logInference.
        this.localModule = this.backend.load();
    }

    @Override
    public final synchronized void release() {
        this.backend.release();
        firstRun = true;
        LogEvent eventBuilder = new LogEvent();
        // A local module is logged as LEGACY mode, a remote one as STANDARD.
        Mode moduleMode = this.localModule ? Mode.LEGACY : Mode.STANDARD;
        ThrottledUploader logger = this.eventLogger;
        eventBuilder.mode = moduleMode;
        OptionsProtoBuilder optionsLogBuilder = new OptionsProtoBuilder();
        optionsLogBuilder.options = DetectorInfo.describe(detectorOptions);
        eventBuilder.options = new FiveFieldMessage(optionsLogBuilder);
        Request supplier = new Request(eventBuilder, 0);
        String sessionId = logger.getConfigValue();
        // The close event is sent asynchronously, tagged with the uploader's config value.
        BackgroundExecutor.EXECUTOR.execute(new ActionRunnable(logger, supplier, TrackerEvent.CLOSE, sessionId, 2));
    }

    @Override
    public final List run(ImageFrame image) throws DetectionException {
        synchronized (this) {
            ThrottledLogger inspector = this.imageInspector;
            // The start time is taken before detect, so the logged latency includes a lazy backend
            // load triggered by the first frame.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            inspector.recordEvent(image);
            ArrayList<DetectedBarcode> detections;
            ErrorCode errorCode;
            try {
                detections = this.backend.detect(image);
                errorCode = ErrorCode.NO_ERROR;
            } catch (DetectionException exception) {
                // Error code 14 is logged as UNAVAILABLE and any other code as INTERNAL_ERROR;
                // with null results the format and type lists stay empty, and the exception is
                // rethrown.
                logInference(exception.code == 14 ? ErrorCode.UNAVAILABLE : ErrorCode.INTERNAL_ERROR, elapsedRealtime, image, null);
                throw exception;
            }
            logInference(errorCode, elapsedRealtime, image, detections);
            // firstRun is cleared only after logging, so the first successful inference is
            // reported with firstRun true.
            firstRun = false;
            return detections;
        }
    }

    public final void logInference(ErrorCode errorCode, long startTime, ImageFrame image, List list) {
        ListBuilder formats = new ListBuilder();
        ListBuilder types = new ListBuilder();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                DetectedBarcode result = (DetectedBarcode) it.next();
                int format = result.source.getFormat();
                // Formats above 4096, or zero, are looked up under -1; for example, 8192 becomes
                // -1, and a code with no map entry is logged as UNKNOWN_FORMAT.
                if (format > 4096 || format == 0) {
                    format = -1;
                }
                LoggedFormat loggedFormat = (LoggedFormat) LogUtils.FORMAT_CODES.get(format);
                if (loggedFormat == null) {
                    loggedFormat = LoggedFormat.UNKNOWN_FORMAT;
                }
                formats.add(loggedFormat);
                int type = result.source.getType();
                // Types with no entry in TYPE_CODES are logged as UNKNOWN_TYPE.
                LoggedType loggedType = (LoggedType) LogUtils.TYPE_CODES.get(type);
                if (loggedType == null) {
                    loggedType = LoggedType.UNKNOWN_TYPE;
                }
                types.add(loggedType);
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        this.eventLogger.send(new InferenceEventSupplier(this, elapsedRealtime, errorCode, formats, types, image), TrackerEvent.INFERENCE);
        InferenceStatsBuilder statsBuilder = new InferenceStatsBuilder();
        statsBuilder.errorCode = errorCode;
        statsBuilder.firstRun = firstRun;
        statsBuilder.options = DetectorInfo.describe(this.detectorOptions);
        statsBuilder.formats = formats.build();
        statsBuilder.types = types.build();
        InferenceStats stats = new InferenceStats(statsBuilder);
        handlers.StatsEventBuilder callback = new handlers.StatsEventBuilder(this, 6);
        ThrottledUploader logger = this.eventLogger;
        BackgroundExecutor.EXECUTOR.execute(new StatsLoggingTask(logger, TrackerEvent.INFERENCE_STATS, stats, elapsedRealtime, callback));
        long currentTimeMillis = System.currentTimeMillis();
        // Wall-clock start is derived from wall-clock now minus the measured latency; for example,
        // 1,000,000 ms now and 40 ms elapsed gives 999,960.
        long startTimeMillis = currentTimeMillis - elapsedRealtime;
        TelemetryReporter reporter = this.telemetryReporter;
        // The telemetry method key differs between local and remote modules.
        int methodKey = true != this.localModule ? 24301 : 24302;
        int code = errorCode.getCode();
        // The time check and the send run under the reporter's lock, so concurrent calls from
        // different detectors sharing it cannot both pass the 30-minute check.
        synchronized (reporter) {
            AtomicLong lastLogTime = (AtomicLong) reporter.lastLogTime;
            long now = SystemClock.elapsedRealtime();
            // Telemetry is sent at most once every 30 minutes.
            if (lastLogTime.get() == -1L || now - ((AtomicLong) reporter.lastLogTime).get() > TimeUnit.MINUTES.toMillis(30L)) {
                ((TelemetryLoggingClient) reporter.client)
                        .log(new TelemetryData(0,
                        Arrays.asList(new MethodInvocation[]{new MethodInvocation(methodKey, code, 0, startTimeMillis, currentTimeMillis, null, null, 0, -1)})))
                        .addOnSuccessListener(new LogTimeCallback(reporter, now, 6));
                return;
            }
        }
    }
}
