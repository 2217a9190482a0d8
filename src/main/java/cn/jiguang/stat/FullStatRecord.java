package cn.jiguang.stat;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 记录操作事件、错误码、标签和状态码
 *
 */

public class FullStatRecord extends StatRecord {

    /**
     * 构造 FullStatRecord 对象，
     *
     * @param context 上下文信息
     */
    public FullStatRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }

    /**
     * 记录全量细节
     *
     * @param label  操作事件
     * @param errorCode  错误码
     * @param detail 标签
     * @param status 状态码
     */
    public void recordFull(String label, int errorCode, String detail, int status) {
        setDetail(label);
        setCode(errorCode);
        setLabel(detail);
        setStatusCode(status);
    }
}
