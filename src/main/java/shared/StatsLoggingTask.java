package shared;

import android.os.SystemClock;

import app.codec2.ThrottledUploader;
import app.codec2.TrackerEvent;
import app.infra.BackgroundExecutor;
import app.media.ActionRunnable;

import handlers.StatsEventBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Counts one detection's stats and latency under its event; once the event may be sent again (the uploader's
 * 30-second rule), sends one summary per kind of stats (count and median latency) and starts counting anew.
 */
public final class StatsLoggingTask implements Runnable {
    public final ThrottledUploader logger;
    public final TrackerEvent eventType;
    public final InferenceStats stats;
    public final long elapsed;
    public final StatsEventBuilder eventBuilder;

    public StatsLoggingTask(ThrottledUploader logger, TrackerEvent eventType, InferenceStats stats, long elapsed,
                            StatsEventBuilder eventBuilder) {
        this.logger = logger;
        this.eventType = eventType;
        this.stats = stats;
        this.elapsed = elapsed;
        this.eventBuilder = eventBuilder;
    }

    @Override
    public final void run() {
        ThrottledUploader logger = this.logger;
        synchronized (logger) {
            HashMap pending = (HashMap) logger.sentCounts.get(eventType);
            if (pending == null) {
                pending = new HashMap();
                logger.sentCounts.put(eventType, pending);
            }
            ArrayList latencies = (ArrayList) pending.get(stats);
            if (latencies == null) {
                latencies = new ArrayList();
                pending.put(stats, latencies);
            }
            latencies.add(elapsed);
            long now = SystemClock.elapsedRealtime();
            if (!logger.shouldSend(eventType, now)) {
                return;
            }
            logger.lastSentTimes.put(eventType, now);
            Iterator it = pending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ArrayList values = (ArrayList) entry.getValue();
                Collections.sort(values);
                Object request = eventBuilder.build((InferenceStats) entry.getKey(), values.size(),
                        ThrottledUploader.percentile(values, 50.0d));
                BackgroundExecutor.EXECUTOR.execute(new ActionRunnable(logger, request, eventType, logger.getConfigValue(), 2));
            }
            pending.clear();
        }
    }
}
