/*
 * Reports a major/minor version pair as a nested JSON array and, after sending, records the pair's
 * key through PrefsStore. isEnabled skips the report when nothing was stored and the version is
 * 0.0, or when the stored value equals the current key. buildPayload is overridden, so no
 * timestamp is added.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.config.PrefsStore;
import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionReport extends BaseReport {
    private int majorVersion;

    private int minorVersion;

    public VersionReport(long timestamp, int major, int minor) {
        super(timestamp);
        this.majorVersion = major;
        this.minorVersion = minor;
    }

    @Override
    public String getEventName() {
        return NPStringFog.decode("");
    }

    /**
     * Builds the comparison key from major, a fixed separator and minor, so 2 and 5 differ from 25
     * and 0 only if the separator is non-empty.
     */
    private String getKey() {
        return this.majorVersion + NPStringFog.decode("") + this.minorVersion;
    }

    @Override
    public boolean isEnabled(Context context) {
        String oldLevel = PrefsStore.getInstance().readUpdateTime(context);
        if (TextUtils.isEmpty(oldLevel) && this.majorVersion == 0 && this.minorVersion == 0) {
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        if (getKey().equals(oldLevel)) {
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A put failure leaves the outer object empty, because the inner object is attached
            // only after its array is in place.
            JSONArray array = new JSONArray();
            array.put(this.majorVersion);
            array.put(this.minorVersion);
            JSONObject tmpJson = new JSONObject();
            tmpJson.put(NPStringFog.decode(""), array);
            json.put(NPStringFog.decode(""), tmpJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public JSONObject buildPayload() {
        // Bypasses BaseReport's timestamp field, so the payload holds only the nested version
        // object.
        return toJson();
    }

    @Override
    public void report(Context context) {
        // super.report catches its own errors, so the key is saved even when sending failed.
        super.report(context);
        PrefsStore.getInstance().saveOperator(context, getKey());
    }
}
