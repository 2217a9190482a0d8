/*
 * A record whose payload carries one string value, set through setValue, together with a constant
 * 1.
 */
package cn.jiguang.value;

import android.content.Context;

import cn.jiguang.core.BaseRecord;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class ValueRecord extends BaseRecord {
    private String value;

    @Override
    public JSONObject buildContent() {
        JSONObject json = new JSONObject();
        try {
            json.put(NPStringFog.decode(""), this.value);
            json.put(NPStringFog.decode(""), 1);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return json;
    }


    public void setValue(String value) {
        this.value = value;
    }

    public ValueRecord(Context context, String eventType) {
        super(context, eventType);
    }

    /**
     * This delegates unchanged, so the envelope is the one BaseRecord builds around this payload.
     */
    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

    @Override
    public String getSessionId() {
        return super.getSessionId();
    }
}
