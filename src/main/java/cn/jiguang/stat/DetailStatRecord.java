package cn.jiguang.stat;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 包含操作事件、标签、错误码和结果码
 *
 */

public class DetailStatRecord extends StatRecord {

    /**
     * 构造 DetailStatRecord 对象，
     *
     * @param context 上下文信息
     */
    public DetailStatRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }

    /**
     * 记录错误码,和操作事件
     *
     * @param label     操作事件
     * @param errorCode 错误码
     * @param detail    标签
     */
    public void recordLabelCodeDetail(String label, int errorCode, String detail) {
        setDetail(label);
        setCode(errorCode);
        setLabel(detail);
        markStart();
    }


    /**
     * 记录结果码
     *
     * @param resultCode
     */
    public void recordResultCode(int resultCode) {
        markEnd();
        setResultCode(resultCode);

    }
}
