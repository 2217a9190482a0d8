package cn.jiguang.stat;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 包含操作事件, resultCode
 *
 */

public class StatusRecord extends StatRecord {

    /**
     * 构造 StatusRecord 对象，
     *
     * @param context 上下文信息
     */
    public StatusRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }

    /**
     * 记录操作事件，如果某操作需要保存操作事件的话
     *
     * @param detail
     */
    public void recordLabel(String detail) {
        setDetail(detail);
        markStart();
    }

    /**
     * 记录 resultCode
     *
     * @param resultCode
     */
    public void recordResultCode(int resultCode) {
        markEnd();
        setResultCode(resultCode);
    }
}
