/*
 * A service event record filled entirely through setters. The name, label, start and end times and
 * elapsed value are stored as given and written into the payload by buildContent. Elapsed is not
 * derived from the two times, so callers must set it themselves.
 */
package cn.jiguang.stat;

import android.content.Context;

import cn.jiguang.core.BaseRecord;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class ServiceRecord extends BaseRecord {
    private long startTime;
    private long endTime;
    private long elapsed;
    private String name;
    private String label;

    @Override
    public JSONObject buildContent() {
        JSONObject json = new JSONObject();
        try {
            json.put(NPStringFog.decode(""), this.name);
            json.put(NPStringFog.decode(""), this.endTime);
            json.put(NPStringFog.decode(""), this.startTime);
            json.put(NPStringFog.decode(""), this.label);
            json.put(NPStringFog.decode(""), this.elapsed);
        } catch (Throwable e) {
            // A failing put is logged, and the partly filled object is still returned, so toJson
            // gets a non-null payload.
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return json;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ServiceRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
