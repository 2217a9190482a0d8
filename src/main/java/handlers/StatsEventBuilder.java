package handlers;

import app.codec2.LogEvent;
import app.codec2.Mode;
import app.logging.Request;
import app.vision.detect.VisionDetector;

import java.util.Arrays;

import shared.InferenceStats;

/** Builds a detector's aggregated stats event (kind 6): its mode, the stats, how many and their median latency. */
public final class StatsEventBuilder {
    public final Object target;
    public final int kind;

    public StatsEventBuilder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final Request build(InferenceStats stats, int count, long medianLatency) {
        VisionDetector detector = (VisionDetector) this.target;
        LogEvent builder = new LogEvent();
        builder.mode = detector.localModule ? Mode.LEGACY : Mode.STANDARD;
        builder.options = Arrays.asList(stats, count, medianLatency);
        return new Request(builder, 1);
    }
}
