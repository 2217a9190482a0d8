/*
 * Reports an operation's outcome: result code, session ID, message and the time between start and
 * end. end also resets the base timestamp to the current time in seconds, so the payload's
 * timestamp marks completion rather than construction. Sending follows the token's requestReport
 * limit.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.SdkConfig;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultReport extends BaseReport {
    /**
     * Stays zero until start runs, and end skips the duration while it is zero.
     */
    private long startTime;

    private int duration;

    private int resultCode;

    private String message;

    public ResultReport(long timestamp) {
        super(timestamp);
        this.message = "";
    }

    @Override
    public String getEventName() {
        return NPStringFog.decode("");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(NPStringFog.decode(""), this.resultCode);
        } catch (JSONException e) {
            return json;
        }
        try {
            // The session ID is read at serialization time rather than stored.
            json.put(NPStringFog.decode(""), ReportUtils.getSessionId());
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.message);
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.duration);
        } catch (JSONException e) {
        }
        return json;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isEnabled(Context context) {
        SdkConfig.Limits limits;
        if (AuthManager.getInstance().restoreToken() && (limits = AuthManager.getInstance().getToken().limits) != null)
            return (limits.requestReport == 1);
        return true;
    }

    /**
     * The duration is measured on elapsedRealtime, for example start at 1000 and end at 1450 gives
     * 450. The timestamp is reset even when start was never called.
     */
    public void end() {
        if (this.startTime > 0L) {
            long delta = SystemClock.elapsedRealtime() - this.startTime;
            this.duration = (int)Math.abs(delta);
        }
        // Integer division truncates milliseconds to whole seconds, for example 1234567 becomes
        // 1234.
        setTimestamp(System.currentTimeMillis() / 1000L);
    }

    public void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }
}
