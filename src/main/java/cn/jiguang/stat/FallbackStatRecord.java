package cn.jiguang.stat;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

public class FallbackStatRecord extends StatRecord {

    /**
     * 构造 FallbackStatRecord 对象，
     *
     * @param context 上下文信息
     */
    public FallbackStatRecord(Context context) {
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
     * 结束计时，非 0 时记录失败及状态码, 需要和上面的方法配对使用
     *
     * @param resultCode
     */
    public void recordResultCode(int resultCode) {
        markEnd();
        if (resultCode != 0) {
            setResultCode(1);
            setStatusCode(resultCode);
        }
    }
}
