/*
 * Base for SDK analytics events: subclasses supply the event name, the JSON body and an enable
 * check. submit runs isEnabled and then report, which stamps the body with the timestamp, passes
 * it through JCoreInterface.fillBaseReport and sends it. Errors while sending are logged, not
 * thrown.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.test.TestReporter;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReport {
    protected long timestamp;

    public BaseReport(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The timestamp key is added only when toJson returns an object. A failed put leaves the
     * payload without it but still returns it.
     */
    public JSONObject buildPayload() {
        JSONObject payload = toJson();
        if (payload != null)
            try {
                payload.put(NPStringFog.decode(""), this.timestamp);
            } catch (JSONException e) {}
        return payload;
    }

    public abstract String getEventName();

    public abstract boolean isEnabled(Context paramContext);

    public abstract JSONObject toJson();

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds the payload through buildPayload, so a subclass that overrides it changes what is
     * sent. The test hook sees the same payload just before it goes to JCoreInterface.report.
     */
    public void report(Context context) {
        String tag = NPStringFog.decode("");
        String sentPrefix = NPStringFog.decode("");
        try {
            String eventName = getEventName();
            JSONObject payload = JCoreInterface.fillBaseReport(buildPayload(), eventName);
            String absKey = NPStringFog.decode("");
            TestReporter.onReport(10001, absKey, eventName, payload);
            JCoreInterface.report(context, payload, true);
            VerifyLog.verbose(tag,
                    sentPrefix + payload.toString() + NPStringFog.decode("") +
                            hashCode());
        } catch (Throwable e) {
            VerifyLog.trace(tag, NPStringFog.decode("") + e);
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * This is the entry point that checks isEnabled. Calling report directly bypasses the check.
     */
    public void submit(Context context) {
        if (isEnabled(context)) {
            report(context);
        } else {
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") +
                    getEventName());
        }
    }
}
