package shared;

import java.util.List;

/**
 * One detection as the aggregated stats count it: its result, whether it was the first since the detector was made,
 * the options, and the formats and value types found. Detections with equal stats are counted together.
 */
public final class InferenceStats {
    public final ErrorCode errorCode;
    public final boolean firstRun;
    public final Object options;
    public final List formats;
    public final List types;

    public InferenceStats(InferenceStatsBuilder builder) {
        this.errorCode = builder.errorCode;
        this.firstRun = builder.firstRun;
        this.options = builder.options;
        this.formats = builder.formats;
        this.types = builder.types;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InferenceStats)) {
            return false;
        }
        InferenceStats stats = (InferenceStats) other;
        return errorCode == stats.errorCode && firstRun == stats.firstRun && options.equals(stats.options)
                && formats.equals(stats.formats) && types.equals(stats.types);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(errorCode, firstRun, options, formats, types);
    }
}
