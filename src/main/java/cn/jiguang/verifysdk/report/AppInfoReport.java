/*
 * Builds an app-information event. populateFrom snapshots the session ID, app key, config key,
 * network type, operator and SIM name through ReportUtils, and toJson writes those six strings.
 * isEnabled gates sending on the loginReport limit of the restored token. populateFrom should run
 * before submit, otherwise the payload carries the constructor defaults.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.SdkConfig;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoReport extends BaseReport {
    private String sessionId;

    private String appKey;

    private String configKey;

    private String networkType;

    private String simOperator;

    private String simName;

    /**
     * Each field gets a default here so toJson still has a value for every key when populateFrom
     * was never called.
     */
    public AppInfoReport(long timestamp) {
        super(timestamp);
        this.sessionId = "";
        this.appKey = "";
        this.configKey = "";
        this.networkType = NPStringFog.decode("");
        this.simOperator = "";
        this.simName = "";
    }

    @Override
    public String getEventName() {
        return NPStringFog.decode("");
    }

    /**
     * Overwrites all six fields at once. Every ReportUtils getter used here substitutes a fallback
     * rather than throwing when the session or context is null.
     */
    public void populateFrom(Context context, LoginSession session) {
        this.sessionId = ReportUtils.getSessionId();
        this.appKey = ReportUtils.getAppKey(session);
        this.configKey = ReportUtils.getConfigKey(session);
        this.networkType = ReportUtils.getNetworkType(context);
        this.simOperator = ReportUtils.getOperatorName(session);
        this.simName = ReportUtils.getSimName(session);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each put has its own try block. A JSONException returns the object built so far, so
            // every key after the failing one is dropped.
            json.put(NPStringFog.decode(""), this.sessionId);
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.appKey);
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.configKey);
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.networkType);
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.simOperator);
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(NPStringFog.decode(""), this.simName);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public boolean isEnabled(Context context) {
        SdkConfig.Limits limits;
        // Sending follows the restored token's loginReport limit, where 1 means on. If no token
        // can be restored or it has no limits, the report is sent by default.
        if (AuthManager.getInstance().restoreToken() && (limits = AuthManager.getInstance().getToken().limits) != null)
            return (limits.loginReport == 1);
        return true;
    }
}
