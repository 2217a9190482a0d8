/*
 * A counting event whose payload holds only the value given to setCount, which is 0 until it is
 * set.
 */
package cn.jiguang.count;

import android.content.Context;

import cn.jiguang.core.BaseRecord;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class CountRecord extends BaseRecord {
    private int count;

    @Override
    public JSONObject buildContent() {
        JSONObject json = new JSONObject();
        try {
            json.put(NPStringFog.decode(""), count);
        } catch (Throwable e) {
        }
        return json;
    }

    /**
     * 设置计次
     *
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 计数事件
     *
     * @param context
     */
    public CountRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }

}
