/*
 * Public-field record of one report event, turned into a JSONObject by toJson for sending. Every
 * field is written under its own fixed key, and content is cut to at most 128 characters. Nothing
 * is checked or synchronized.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportEvent {
    public int eventType;
    public String appKey;
    public String sdkVersion;
    public String packageName;
    public String content;
    public long timestamp;
    public String eventName;
    public long startTime;
    public long endTime;
    public long duration;
    public int status;
    public String errorMessage;
    public long bytesSent;
    public long bytesReceived;
    public long retryTimes;
    public long sequence;
    public long batchId;
    public int priority;
    public int sampleRate;
    public int version;
    public String networkType;

    /**
     * A null content throws NullPointerException here, which the JSONException catch does not
     * handle; other null String fields are passed to put, where Android's org.json removes the key
     * instead of storing null.
     */
    public final JSONObject toJson(int i) {
        try {
            // Content longer than 128 characters is cut to its first 128 (indices 0 to 127), so a
            // 300-character content sends 128 characters and a 100-character one is sent whole.
            return new JSONObject().put(NPStringFog.decode(""), this.appKey)
        .put(NPStringFog.decode(""), this.sdkVersion)
        .put(NPStringFog.decode(""), this.packageName)
      .put(NPStringFog.decode(""), 128 < this.content.length() ? this.content.subSequence(0, 128) : this.content)
        .put(NPStringFog.decode(""), this.eventType)
        .put(NPStringFog.decode(""), this.eventName)
        .put(NPStringFog.decode(""), this.startTime)
        .put(NPStringFog.decode(""), this.endTime)
        .put(NPStringFog.decode(""), this.timestamp)
        .put(NPStringFog.decode(""), this.duration)
        .put(NPStringFog.decode(""), this.status)
        .put(NPStringFog.decode(""), this.networkType)
        .put(NPStringFog.decode(""), this.errorMessage)
        .put(NPStringFog.decode(""), this.bytesSent)
        .put(NPStringFog.decode(""), this.bytesReceived)
        .put(NPStringFog.decode(""), this.retryTimes)
        .put(NPStringFog.decode(""), this.sequence)
        .put(NPStringFog.decode(""), this.batchId)
        .put(NPStringFog.decode(""), this.priority)
        .put(NPStringFog.decode(""), this.sampleRate)
        .put(NPStringFog.decode(""), this.version);
        } catch (JSONException unused) {
            // Callers get null instead of an exception when building the JSON fails.
            return null;
        }
    }
}
