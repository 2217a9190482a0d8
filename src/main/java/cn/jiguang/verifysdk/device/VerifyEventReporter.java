package cn.jiguang.verifysdk.device;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.SdkType;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Reports verification events to the JCore event system.
 */
public class VerifyEventReporter {
    /**
     * Reports event 117 with the value 1001 to the JCore event system.
     * @param ctx Android application context
     */
    public static void reportVerifyEvent(Context ctx) {
        Bundle b = new Bundle();
        b.putInt(NPStringFog.decode(""), 1001);
        JCoreManager.onEvent(ctx, SdkType.JVERIFICATION.name(), 117, null, b);
    }
}
