/*
 * Adds timing and environment data to each record payload. The constructor captures an operator
 * code and the active network name, and markStart and markEnd stamp wall-clock milliseconds.
 * buildContent computes the duration and merges these shared values onto the object returned by
 * the subclass's buildFields. Call markStart before markEnd; a stamp that is never set stays 0.
 */
package cn.jiguang.stat;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.core.BaseRecord;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DurationRecord extends BaseRecord {
    private long startTime;
    private long endTime;
    private String deviceId;
    private String networkType;
    private long duration;
    private int count;
    private int resultCode;
    private int statusCode;

    /**
     * 构造 DurationRecord 对象
     *
     * @param context   上下文信息
     * @param eventType 事件类型
     */
    public DurationRecord(Context context, String eventType) {
        super(context, eventType);

        deviceId = NPStringFog.decode("");
        // networkType starts from the same decoded default as deviceId, and keeps that default
        // when no non-empty network name is found.
        networkType = deviceId;
        deviceId = NetworkUtils.getOperatorCode(context);
        String networkType2 = NetworkUtils.getActiveNetworkName();
        if (!TextUtils.isEmpty(networkType2)) {
            networkType = networkType2;
        }
    }

    /**
     * 设置结果码
     *
     * @param resultCode 结果码
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * 设置状态码
     *
     * @param statusCode 状态码
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 标记一旦操作开始时调用的方法
     */
    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 标记一旦操作结束时调用的方法
     */
    public void markEnd() {
        this.endTime = System.currentTimeMillis();
    }

    public abstract JSONObject buildFields() throws JSONException;

    @Override
    public JSONObject buildContent() {
        String contentStr = NPStringFog.decode("");
        try {
            // The duration is recomputed on each call from the two stamps, so start 1000 and end
            // 1250 give 250. If markEnd was never called, the result is minus the start time.
            this.duration = this.endTime - this.startTime;
            JSONObject json = buildFields();
            json.put(NPStringFog.decode(""), deviceId);
            json.put(NPStringFog.decode(""), networkType);
            json.put(NPStringFog.decode(""), count);
            json.put(NPStringFog.decode(""), duration);
            json.put(NPStringFog.decode(""), resultCode);
            json.put(contentStr, statusCode);
            json.put(contentStr, statusCode);
            return json;
        } catch (JSONException e) {
            String error = NPStringFog.decode("") + e.getMessage();
            Logger2.error(NPStringFog.decode(""), error);
            return null;
        }
    }
}
