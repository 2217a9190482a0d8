package cn.jiguang.stat;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 包含操作事件、错误码和 resultCode 的统计记录
 *
 */

public class ResultStatRecord extends StatRecord {

    /**
     * 构造 ResultStatRecord 对象
     *
     * @param context 上下文信息
     */
    public ResultStatRecord(Context context) {
        super(context, NPStringFog.decode(""));
    }


    /**
     * 记录操作事件、错误码
     *
     * @param label
     * @param statusCode
     */
    public void recordLabelCode(String label, int statusCode) {
        setDetail(label);
        setCode(statusCode);
        markStart();
    }


    /**
     * 结束计时，并记录 resultCode, 需要和上面的方法配对使用
     *
     * @param resultCode
     */
    public void recordResultCode(int resultCode) {
        markEnd();
        setResultCode(resultCode);
    }

}
