/*
 * Holds ten mutable counters and times for one statistic, with no logic beyond getters, setters
 * and two output forms. toString builds a labelled text form closed with a brace, and toJson puts
 * every field under a fixed key. Nothing is synchronized, so an instance shared between threads
 * needs outside locking.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts with every field at 0; callers fill it in through the setters.
 */
public final class CounterStats {
    private int count;
    private long startTime;
    private long endTime;
    private long duration;
    private long size;
    private int successCount;
    private int failCount;
    private long lastTime;
    private long extra;
    private int retryCount;

    @Override
    public final String toString() {
        // Fields are appended in declaration order, each after its own label; retryCount is
        // appended last, then the closing brace.
        StringBuilder sb = new StringBuilder(NPStringFog.decode("")).append(this.count)
                .append(NPStringFog.decode("")).append(this.startTime)
                .append(NPStringFog.decode("")).append(this.endTime)
                .append(NPStringFog.decode("")).append(this.duration)
                .append(NPStringFog.decode("")).append(this.size)
                .append(NPStringFog.decode("")).append(this.successCount)
                .append(NPStringFog.decode("")).append(this.failCount)
                .append(NPStringFog.decode("")).append(this.lastTime)
                .append(NPStringFog.decode("")).append(this.extra)
                .append(NPStringFog.decode(""));
        sb.append(this.retryCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns null instead of throwing if a put fails, so callers must check for null before using
     * the result.
     */
    public final JSONObject toJson() {
        try {
            return new JSONObject()
                    .put(NPStringFog.decode(""), this.count)
                    .put(NPStringFog.decode(""), this.startTime)
                    .put(NPStringFog.decode(""), this.endTime)
                    .put(NPStringFog.decode(""), this.duration)
                    .put(NPStringFog.decode(""), this.size)
                    .put(NPStringFog.decode(""), this.successCount)
                    .put(NPStringFog.decode(""), this.failCount)
                    .put(NPStringFog.decode(""), this.lastTime)
                    .put(NPStringFog.decode(""), this.extra)
                    .put(NPStringFog.decode(""), this.retryCount);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * retryCount is stored as an int and widened to long on return.
     */
    public final long getRetryCount() {
        return this.retryCount;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getLastTime() {
        return this.lastTime;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getSize() {
        return this.size;
    }

    public final int getSuccessCount() {
        return this.successCount;
    }

    public final int getFailCount() {
        return this.failCount;
    }

    public final long getExtra() {
        return this.extra;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Takes an int although the field is a long, so this setter and the setters for endTime,
     * duration and size only reach values up to 2147483647.
     */
    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public final void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * lastTime and extra take a full long, unlike the four int-taking time and size setters above.
     */
    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setExtra(long extra) {
        this.extra = extra;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
