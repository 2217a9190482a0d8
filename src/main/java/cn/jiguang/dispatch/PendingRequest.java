/*
 * Record of one request held by ActionScheduler: routing fields, the payload that packets are
 * rebuilt from, timing and a retry counter.
 */
package cn.jiguang.dispatch;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

public class PendingRequest {
    public long requestId;
    public String tag;
    int type;
    int subType;
    long sequence;
    /**
     * Zero means untimed; the constructor sets hasTimeout only for positive values.
     */
    long timeoutNanos;
    /**
     * Set only by ActionScheduler.scheduleAction, just before it stores the entry; it stays 0 for
     * untimed sends.
     */
    long startNanos;
    int retryCount = 0;
    boolean hasTimeout;
    byte[] payload;

    public PendingRequest(long requestId, String tag, int type, int subType, long sequence, long timeoutNanos, byte[] payload) {
        this.requestId = requestId;
        this.tag = tag;
        this.type = type;
        this.subType = subType;
        this.sequence = sequence;
        this.timeoutNanos = timeoutNanos;
        this.payload = payload;
        if (timeoutNanos > 0) {
            this.hasTimeout = true;
        }
    }

    public void incrementRetry() {
        this.retryCount++;
    }

    @Override // java.lang.Object
    public String toString() {
        // Builds a brace-closed string of every field except payload and hasTimeout, ending with
        // timeoutNanos.
        return ErrorLogger.appendAndBuild(new StringBuilder(NPStringFog.decode("")).append(this.retryCount).append(NPStringFog.decode("")).append(this.requestId).append(NPStringFog.decode("")).append(this.tag).append(NPStringFog.decode("")).append(this.type).append(NPStringFog.decode("")).append(this.subType).append(NPStringFog.decode("")).append(this.sequence).append(NPStringFog.decode("")).append(this.startNanos).append(NPStringFog.decode("")), this.timeoutNanos, '}');
    }
}
