package cn.jiguang.aa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.dispatch.KeepAliveManager;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.log.InitManager;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.internal.JConstants;

import com.solretra.zfdcegdky.np.NPStringFog;

public class ActionRouter {
    private static boolean a;

    // Runs only on the first call.
    private static void a() {
        if (ActionRouter.a) return;
        ActionRouter.a = true;

        StringBuilder builder =
                new StringBuilder(NPStringFog.decode(""));
        builder.append(InitManager.versionInfo).append(NPStringFog.decode("")).append(JConstants.SDK_VERSION_INT);
        String str = builder.toString();
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), str);
        cn.jiguang.ae.WakeAlarm.onFirstAction(ContextProvider.getContext());
    }

    public static void a(Context context) {
        String e = NPStringFog.decode("");
        String f = NPStringFog.decode("");
        synchronized (ActionRouter.class) {
            try {
                int majorVersionSDK = cn.jiguang.l.SdkVersion.major();
                int minorVersionSDK = cn.jiguang.l.SdkVersion.minor();
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), f + majorVersionSDK + NPStringFog.decode("") + minorVersionSDK);
                cn.jiguang.c.b_2.a(context, NPStringFog.decode(""), majorVersionSDK, minorVersionSDK, InitManager.sdkVersionCode);
                cn.jiguang.ae.WakeAlarm.onVersionReported(ContextProvider.getContext());
            } catch (Throwable e2) {
                cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""), e + e2.getMessage());
            }
        }
    }

    public static void route(Context context, String action, Bundle bundle) {
        a();

        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(action)) {
            cn.jiguang.log2.Logger2.warnQuiet(tag, NPStringFog.decode(""));
            return;
        }

        boolean isCallInit = JConstants.isCallInit.get();
        cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode("") + isCallInit);

        cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode("") + action);

        String businessType = bundle != null ? bundle.getString(NPStringFog.decode("")) : "";
        String errorPrefix = NPStringFog.decode("");

        if (action.equals(NPStringFog.decode(""))) {
            try {
                b_2.a(context, bundle != null ? (Object) bundle.getString(NPStringFog.decode("")) : (Object) null);
            } catch (Throwable e) {
                cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(errorPrefix), tag);
            }
        } else if (action.equals(NPStringFog.decode(""))) {
            try {
                String value = bundle != null ? bundle.getString(NPStringFog.decode("")) : null;
                cn.jiguang.cache.TrafficStats.getInstance().applyConfig(value);
            } catch (Throwable e) {
                cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(errorPrefix), tag);
            }
        } else if (action.startsWith(NPStringFog.decode(""))) {
            if (!isCallInit) {
                return;
            }
            SessionManager.getInstance().post(context, action, bundle);
        } else if (action.equals(NPStringFog.decode(""))) {
            if (!isCallInit) {
                return;
            }
            KeepAliveManager.getInstance().onTick(context, true);
        } else if (action.equals(NPStringFog.decode(""))) {
            cn.jiguang.dispatch.ActionDispatcher.getInstance().dispatchAction(context, businessType, bundle);
        } else if (action.equals(NPStringFog.decode(""))) {
            b_2.a(context, bundle);
        } else if (action.equals(NPStringFog.decode(""))) {
            b_2.b(context, bundle);
        } else if (action.equals(NPStringFog.decode(""))) {
            cn.jiguang.c.b_2.a(context, bundle);
        }
    }
}
