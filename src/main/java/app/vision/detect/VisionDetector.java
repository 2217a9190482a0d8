package app.vision.detect;

import concurrent.LoggingTask;

import listeners.LogTimeCallback;

import common.BackgroundExecutor;

import events.EventBuilderSupplier;

import android.content.Context;
import android.os.SystemClock;

import com.solretra.zfdcegdky.np.NPStringFog;

import base.Checks;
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
import shared.OptionsLogBuilder;
import shared.ListBuilder;
import shared.OptionsLog;
import shared.StatsLoggingTask;
import shared.EventLogger;
import shared.ModuleMode;
import shared.ErrorCode;
import shared.EventType;
import shared.EventBuilder;

public final class VisionDetector extends common.ModelResource {

    public static boolean firstRun = true;
    public static final imaging.ImageUtils IMAGE_UTILS = imaging.ImageUtils.INSTANCE;

    public final options.DetectorOptions detectorOptions;
    public final DetectorBackend backend;
    public final EventLogger eventLogger;
    public boolean localModule;
    public final TelemetryReporter telemetryReporter;
    public final imaging.ImageInspector imageInspector = new imaging.ImageInspector();

    public VisionDetector(common.AppContext appContext, options.DetectorOptions detectorOptions, DetectorBackend backend, EventLogger eventLogger) {
        Checks.notNull(appContext, NPStringFog.decode(""));
        Checks.notNull(detectorOptions, NPStringFog.decode(""));
        this.detectorOptions = detectorOptions;
        this.backend = backend;
        this.eventLogger = eventLogger;
        Context context = appContext.getContext();
        telemetryReporter = new TelemetryReporter(context, 29);
    }

    @Override
    public final synchronized void load() throws errors.DetectionException {
        this.localModule = this.backend.load();
    }

    @Override
    public final synchronized void release() {
        this.backend.release();
        firstRun = true;
        EventBuilder eventBuilder = new EventBuilder();
        ModuleMode moduleMode = this.localModule ? ModuleMode.LOCAL : ModuleMode.REMOTE;
        EventLogger logger = this.eventLogger;
        eventBuilder.mode = moduleMode;
        OptionsLogBuilder optionsLogBuilder = new OptionsLogBuilder();
        optionsLogBuilder.options = LogUtils.toLogOptions(detectorOptions);
        eventBuilder.optionsLog = new OptionsLog(optionsLogBuilder);
        EventBuilderSupplier supplier = new EventBuilderSupplier(eventBuilder, 0);
        String sessionId = logger.getSessionId();
        BackgroundExecutor.INSTANCE.execute(new LoggingTask(logger, supplier, EventType.CLOSE, sessionId, 2));
    }

    @Override
    public final List run(input.VisionImage image) throws errors.DetectionException {
        synchronized (this) {
            imaging.ImageInspector inspector = this.imageInspector;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            inspector.inspect(image);
            ArrayList<results.DetectionResult> detections;
            ErrorCode errorCode;
            try {
                detections = this.backend.detect(image);
                errorCode = ErrorCode.NO_ERROR;
            } catch (errors.DetectionException exception) {
                logInference(exception.code == 14 ? ErrorCode.UNAVAILABLE : ErrorCode.INTERNAL_ERROR, elapsedRealtime, image, null);
                throw exception;
            }
            logInference(errorCode, elapsedRealtime, image, detections);
            firstRun = false;
            return detections;
        }
    }

    public final void logInference(ErrorCode errorCode, long startTime, input.VisionImage image, List list) {
        ListBuilder formats = new ListBuilder();
        ListBuilder types = new ListBuilder();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                results.DetectionResult result = (results.DetectionResult) it.next();
                int format = result.delegate.getFormat();
                if (format > 4096 || format == 0) {
                    format = -1;
                }
                LoggedFormat loggedFormat = (LoggedFormat) LogUtils.FORMAT_CODES.get(format);
                if (loggedFormat == null) {
                    loggedFormat = LoggedFormat.UNKNOWN_FORMAT;
                }
                formats.add(loggedFormat);
                int type = result.delegate.getType();
                LoggedType loggedType = (LoggedType) LogUtils.TYPE_CODES.get(type);
                if (loggedType == null) {
                    loggedType = LoggedType.UNKNOWN_TYPE;
                }
                types.add(loggedType);
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        this.eventLogger.log(new InferenceEventSupplier(this, elapsedRealtime, errorCode, formats, types, image), EventType.INFERENCE);
        InferenceStatsBuilder statsBuilder = new InferenceStatsBuilder();
        statsBuilder.errorCode = errorCode;
        statsBuilder.firstRun = firstRun;
        statsBuilder.options = LogUtils.toLogOptions(this.detectorOptions);
        statsBuilder.formats = formats.build();
        statsBuilder.types = types.build();
        InferenceStats stats = new InferenceStats(statsBuilder);
        handlers.DetectorCallback callback = new handlers.DetectorCallback(this, 6);
        EventLogger logger = this.eventLogger;
        BackgroundExecutor.INSTANCE.execute(new StatsLoggingTask(logger, EventType.INFERENCE_STATS, stats, elapsedRealtime, callback));
        long currentTimeMillis = System.currentTimeMillis();
        long startTimeMillis = currentTimeMillis - elapsedRealtime;
        TelemetryReporter reporter = this.telemetryReporter;
        int methodKey = true != this.localModule ? 24301 : 24302;
        int code = errorCode.getCode();
        synchronized (reporter) {
            AtomicLong lastLogTime = (AtomicLong) reporter.lastLogTime;
            long now = SystemClock.elapsedRealtime();
            // Telemetry is sent at most once every 30 minutes.
            if (lastLogTime.get() == -1L || now - ((AtomicLong) reporter.lastLogTime).get() > TimeUnit.MINUTES.toMillis(30L)) {
                ((telemetry.TelemetryClient) reporter.client)
                        .log(new base.TelemetryData(0,
                        Arrays.asList(new base.InvocationRecord[]{new base.InvocationRecord(methodKey, code, 0, startTimeMillis, currentTimeMillis, null, null, 0, -1)})))
                        .addSuccessListener(new LogTimeCallback(reporter, now, 6));
                return;
            }
        }
    }
}
