package cn.jiguang.deviceinfo;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

// A record that a new device id was made (from what, when), handed to the SDK's report sender.
public class ReportRecord {

    private final JSONObject json = new JSONObject();

    private ReportRecord put(Object value) {
        try {
            json.put(NPStringFog.decode(""), value);
        } catch (Exception ignored) {
        }
        return this;
    }

    public ReportRecord setContent(String content) {
        return put(content);
    }

    public ReportRecord setTag(String tag) {
        return put(tag);
    }

    public ReportRecord setExtra(String extra) {
        return put(extra);
    }

    public ReportRecord setTimestamp(long timestamp) {
        return put(timestamp);
    }

    public ReportRecord setAppKey(String appKey) {
        return put(appKey);
    }

    public void saveRecord(Context context) {
        cn.jiguang.aa.b_2.a(context, json, NPStringFog.decode(""));
    }
}
