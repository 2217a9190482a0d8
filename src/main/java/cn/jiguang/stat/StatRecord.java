/*
 * A timed statistic carrying status, label, detail and code. Its subclasses call these setters and
 * the inherited timing methods, and buildFields emits the four values for DurationRecord to
 * extend.
 */
package cn.jiguang.stat;

import android.content.Context;


import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatRecord extends DurationRecord {
    private int status;
    private String label;
    private String detail;
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置标签
     *
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 构造 StatRecord 对象，
     *
     * @param context   上下文信息
     * @param eventType 事件类型
     */
    public StatRecord(Context context, String eventType) {
        super(context, eventType);
        this.label = "";
        this.detail = "";
        // The status is fixed when the record is built: 0 when b.get() returns true, otherwise 1.
        // Later changes to that flag do not affect an existing record.
        this.status = cn.jiguang.aa.b_2.b.get() ? 0 : 1;
    }

    /**
     * 设置操作事件
     *
     * @param detail
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public JSONObject buildFields() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(NPStringFog.decode(""), status);
        json.put(NPStringFog.decode(""), label);
        json.put(NPStringFog.decode(""), detail);
        json.put(NPStringFog.decode(""), code);
        return json;
    }
}
