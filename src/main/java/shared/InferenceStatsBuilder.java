package shared;

import java.util.List;

/** Builds {@link InferenceStats}. */
public final class InferenceStatsBuilder {
    public ErrorCode errorCode;
    public boolean firstRun;
    public Object options;
    public List formats;
    public List types;
}
