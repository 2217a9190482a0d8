package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for the China Telecom account SDK's native bridge, which is not served. Only the called methods are
 * declared, as the SDK declares them: native, so without the SDK's library each call throws UnsatisfiedLinkError.
 */
public final class Helper {
    private Helper() {
    }

    public static native String dnepah(Context context, String appId, String appKey, String token, long interval,
                                       boolean flag1, boolean flag2, String extra);

    public static native String cepahsul(boolean flag);

    public static native String guulam(Context context, String text);

    public static native String eneulret(String text);

    public static native byte[] dneulret(byte[] data);

    public static native byte[] dnepmret(byte[] data, String salt);
}
