/*
 * Report payload carrying a single token. toJson puts the token into a new JSON object under one
 * key, and isEnabled returns true for any context. The timestamp given to the constructor is
 * passed on to BaseReport.
 */
package cn.jiguang.verifysdk.verify.request;

import android.content.Context;

import cn.jiguang.verifysdk.report.BaseReport;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends BaseReport {

    private String token;

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // With a null token, JSONObject.put removes the key, so the result is an empty object.
            json.put(NPStringFog.decode(""), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

    public VerifyRequest(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getEventName() {
        return NPStringFog.decode("");
    }
}
