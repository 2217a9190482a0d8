/*
 * Times one request and reports its result code, duration, session ID, request name and request
 * payload. start records an elapsed-realtime mark and end turns it into a duration in
 * milliseconds. setCode and setRequestInfo fill the remaining fields before submit. Sending is
 * gated by the token's requestReport limit.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.SdkConfig;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestReport extends BaseReport {
    /**
     * Zero means start has not run, and end then leaves duration unchanged at 0.
     */
    private long startTime;

    private int duration;

    private int code;

    private String requestName;

    private String requestPayload;

    public RequestReport(long timestamp) {
        super(timestamp);
        this.requestName = "";
        this.requestPayload = "";
    }

    @Override
    public String getEventName() {
        return NPStringFog.decode("");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(NPStringFog.decode(""), this.code);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.duration);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            // The session ID is read when toJson runs, not stored, so it reflects the session
            // current at serialization time.
            json.put(NPStringFog.decode(""), ReportUtils.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.requestName);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.requestPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Both values are stored as given, with no null substitution.
     */
    public void setRequestInfo(String requestName, String requestPayload) {
        this.requestName = requestName;
        this.requestPayload = requestPayload;
    }

    @Override
    public boolean isEnabled(Context context) {
        SdkConfig.Limits limits;
        if (AuthManager.getInstance().restoreToken() && (limits = AuthManager.getInstance().getToken().limits) != null)
            return (limits.requestReport == 1);
        return true;
    }

    /**
     * Uses elapsedRealtime, so wall-clock changes do not affect the result. For example, start at
     * 5000 and end at 5320 stores 320. Calling end again recomputes from the same start, so the
     * latest call wins.
     */
    public void end() {
        if (this.startTime > 0L) {
            long delta = SystemClock.elapsedRealtime() - this.startTime;
            this.duration = (int)Math.abs(delta);
        }
    }

    public void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }
}
