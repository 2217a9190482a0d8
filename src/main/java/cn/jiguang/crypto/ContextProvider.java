package cn.jiguang.crypto;

import android.content.Context;

import cn.jiguang.internal.JConstants;

/**
 * The SDK's application context: each form keeps the application context of the first context given (through
 * {@link JConstants#getAppContext(Context)}) and returns the one kept.
 */
public class ContextProvider {

    public static Context getContext() {
        return JConstants.getAppContext(null);
    }

    public static Context getContext(Context context) {
        return JConstants.getAppContext(context);
    }

    public static Context getAppContext(Context context) {
        return JConstants.getAppContext(context);
    }

    public static Context from(Context context) {
        return JConstants.getAppContext(context);
    }

    public static Context resolveContext(Context context) {
        return JConstants.getAppContext(context);
    }

    public static Context get() {
        return JConstants.getAppContext(null);
    }

    public static Context getGlobalContext() {
        return JConstants.getAppContext(null);
    }

    public static Context currentContext() {
        return JConstants.getAppContext(null);
    }
}
