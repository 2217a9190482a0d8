/*
 * A StatRecord variant whose start call fills detail, code and label and starts the timer, and
 * whose end call stops the timer and turns any non-zero result into a failure flag.
 */
package cn.jiguang.stat;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 包含流程名称,自定义错误码和结果码
 *
 */

public class CodeStatRecord extends StatRecord {
    public CodeStatRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }


    /**
     * 记录自定义错误码和操作事件
     *
     * @param label     操作事件
     * @param errorCode 自定义错误码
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
        // A non-zero result is stored as 1 and the original value is kept as the status code, so
        // 404 gives resultCode 1 and statusCode 404, while 0 stays 0.
        if (resultCode != 0) {
            setResultCode(1);
            setStatusCode(resultCode);
        }
    }
}
