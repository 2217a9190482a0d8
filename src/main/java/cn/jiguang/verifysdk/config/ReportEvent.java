/*
 * Builds a report record for one token, pre-login or login stage: the constructor fixes the stage,
 * fillInfo copies session and environment values in, start/end and pause/resume time the stage,
 * and toJson serialises it. The stage chosen at construction decides which fields toJson writes,
 * which event name is returned and which server limit isEnabled checks. Per-attempt results
 * collect in the copy-on-write items list, which is also exposed as a keyed object or as joined
 * text. The paused flag is static, so pause and resume on one record affect every record's
 * duration calculation.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.verifysdk.report.BaseReport;
import cn.jiguang.verifysdk.report.ReportUtils;
import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report entity
 */
public class ReportEvent extends BaseReport {

    /**
     * Static, so shared by every ReportEvent; pause() clears it, resume() sets it, and
     * updateDuration reads it to decide whether to cap elapsed at maxDuration.
     */
    private static boolean running = true;

    public int code;
    private LoginSession.LoginStage requestType;
    private int retryCount;
    public String sessionId = "";
    public String token = "";
    private String savedSessionId = "";
    private String appKey = "";
    private String configKey = "";
    /**
     * Stays -1 until fillInfo runs for a pre-login or login stage, where it becomes 1 on success
     * and 0 otherwise; toJson writes only result == 1 as a boolean.
     */
    private int result = -1;
    private String networkType = NPStringFog.decode("");
    private String operatorName = "";
    private String simName = "";
    private int index;
    private int duration;
    private long maxDuration;
    public String errorMessage;
    public String pageName;
    /**
     * Once non-zero it is not recomputed from pauseTime, so only the first measured pause counts,
     * unless running is false, when it is replaced by maxDuration.
     */
    private int elapsed;
    public List<VerifyResult> items = new CopyOnWriteArrayList<>();
    private int waitTime;
    private long startTime;
    private long pauseTime;

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put(NPStringFog.decode(""), code);

            if (token != null) {
                object.put(NPStringFog.decode(""), token);
            }
            object.put(NPStringFog.decode(""), duration);
            // The session id is sent only for token and login stages; pre-login records omit it.
            if (this.requestType == LoginSession.LoginStage.TOKEN || this.requestType == LoginSession.LoginStage.LOGIN) {
                object.put(NPStringFog.decode(""), sessionId);
            }
            object.put(NPStringFog.decode(""), savedSessionId);
            object.put(NPStringFog.decode(""), appKey);
            object.put(NPStringFog.decode(""), configKey);
            object.put(NPStringFog.decode(""), networkType);
            object.put(NPStringFog.decode(""), retryCount);
            object.put(NPStringFog.decode(""), operatorName);
            object.put(NPStringFog.decode(""), simName);
            // Zero means no pause was measured, so the field is left out.
            if (this.elapsed > 0) {
                object.put(NPStringFog.decode(""), elapsed);
            }
            if (this.requestType == LoginSession.LoginStage.PRE_LOGIN || this.requestType == LoginSession.LoginStage.LOGIN) {
                object.put(NPStringFog.decode(""), result == 1);
            }
            // waitTime is set only by fillInfo for a login with a positive requestTime, so logins
            // without one skip this field.
            if (this.requestType == LoginSession.LoginStage.LOGIN && this.waitTime > 0) {
                object.put(NPStringFog.decode(""), waitTime);
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                object.put(NPStringFog.decode(""), errorMessage);
            }
            if (this.requestType == LoginSession.LoginStage.LOGIN) {
                object.put(NPStringFog.decode(""), index);
            }

            JSONArray array = new JSONArray();
            // Each item gets its list position as index, so skipped nulls leave gaps: items [a,
            // null, b] serialise a with 0 and b with 2.
            for (int i = 0; i < items.size(); i++) {
                VerifyResult item = items.get(i);
                if (item == null) {
                    continue;
                }
                array.put(item.toJson(i));
            }

            object.put(NPStringFog.decode(""), array);

        } catch (JSONException ignored) {
        }

        return object;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Depends on requestType from the constructor to decide whether result and waitTime are
     * filled. Example: requestTime 5000 ms and now 8200 ms gives waitTime 3200.
     */
    public void fillInfo(Context context, LoginSession session) {
        // Save environment information to entity cache
        savedSessionId = ReportUtils.getSessionId();
        appKey = ReportUtils.getAppKey(session);
        configKey = ReportUtils.getConfigKey(session);
        networkType = ReportUtils.getNetworkType(context);
        retryCount = ReportUtils.getRetryCount(session);
        operatorName = ReportUtils.getOperatorName(session);
        simName = ReportUtils.getSimName(session);

        if (requestType == LoginSession.LoginStage.PRE_LOGIN || requestType == LoginSession.LoginStage.LOGIN) {
            result = session.success ? 1 : 0;
        }

        if (requestType == LoginSession.LoginStage.LOGIN && session.requestTime > 0) {
            waitTime = (int) Math.abs(SystemClock.elapsedRealtime() - session.requestTime);
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        // 判断线上的限制，true表示允许上报，false表示不允许上报
        boolean flag = true;
        // Reporting is allowed by default; limits apply only when a token can be restored and
        // carries a limits object, and then a stage is allowed only when its flag equals 1.
        if (AuthManager.getInstance().restoreToken()) {
            SdkConfig.Limits limits = AuthManager.getInstance().getToken().limits;
            if (limits != null) {
                switch (requestType) {
                    case TOKEN:
                        flag = limits.tokenReport == 1;
                        break;
                    case PRE_LOGIN:
                        flag = limits.preLoginReport == 1;
                        break;
                    case LOGIN:
                        flag = limits.loginReport == 1;
                        break;
                    default:
                        flag = true;
                        break;
                }
            }
        }
        return flag;
    }

    public ReportEvent(LoginSession.LoginStage requestType, int index, long timeStamp, long maxDuration) {
        super(timeStamp);
        this.index = index;
        this.requestType = requestType;
        this.maxDuration = maxDuration;
    }

    private void updateDuration() {
        // Example: pause at 10000 ms and resume at 12500 ms sets elapsed to 2500.
        if (pauseTime > 0 && elapsed == 0) {
            elapsed = (int) Math.abs(SystemClock.elapsedRealtime() - pauseTime);
        }

        // While still paused, for example when end() runs without resume(), the measured gap is
        // replaced by maxDuration.
        if (!running) {
            elapsed = (int) maxDuration;
        }
    }

    @Override
    public String getEventName() {
        // Stages other than the three handled ones get an empty event name.
        switch (this.requestType) {
            case TOKEN:
                return NPStringFog.decode("");
            case PRE_LOGIN:
                return NPStringFog.decode("");
            case LOGIN:
                return NPStringFog.decode("");
            default:
                return "";
        }
    }

    public void resume() {
        running = true;
        updateDuration();
    }

    public void pause() {
        running = false;
        pauseTime = SystemClock.elapsedRealtime();
    }

    /**
     * Without a prior start(), startTime is 0 and duration stays 0.
     */
    public void end() {
        if (startTime > 0) {
            duration = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
        updateDuration();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the last item's isRetryable result; false for an empty list or a null last entry.
     */
    public boolean hasValidLastItem() {
        if (this.items.size() > 0) {
            VerifyResult item = this.items.get(this.items.size() - 1);
            if (item != null) {
                return item.isRetryable();
            }
        }
        return false;
    }

    /**
     * Builds one object keyed by each item's key, holding its code and message; items with a null
     * key are left out and the token is written alongside. Any exception is logged and the partly
     * built object is returned.
     */
    public JSONObject itemsToJson() {
        JSONObject object = new JSONObject();
        try {
            for (VerifyResult data : items) {
                JSONObject item = new JSONObject();
                if (data != null) {
                    item.put(NPStringFog.decode(""), data.code);
                    item.put(NPStringFog.decode(""), data.message);
                }

                if (this.token != null) {
                    object.put(NPStringFog.decode(""), this.token);
                }
                if (data.key != null) {
                    object.put(data.key, item);
                }
            }

        } catch (Throwable e) {
            VerifyLog.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString(), e);
        }
        return object;
    }

    /**
     * Descriptions are appended back to back with no separator; null items are skipped, and an
     * empty list yields an empty string.
     */
    public String joinItemTexts() {
        StringBuilder builder = new StringBuilder();
        for (VerifyResult data : items) {
            if (data == null) {
                continue;
            }
            builder.append(data.describe());
        }
        return builder.toString();
    }


}
