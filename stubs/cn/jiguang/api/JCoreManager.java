// Stand-in for the JiGuang JCore SDK's JCoreManager, the host SDK class that is not served by Maven Central.
// Only the called members: events go to the SDK's helper action (cn.jiguang.c.b_2), as the host hands
// them on; init is the host's start.
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.commons.report.ActionHandler;
import cn.jiguang.commons.report.ActionProcessor;
import cn.jiguang.internal.JCoreHelperAction;
import cn.jiguang.internal.JConstants;

public class JCoreManager {
    public static int a;

    private static JCoreHelperAction helper;

    // The helper action that the host creates once and hands every event to.
    private static synchronized JCoreHelperAction helper() {
        if (helper == null) {
            helper = new cn.jiguang.c.b_2();
        }
        return helper;
    }

    // Hands an event to the helper action and returns its answer.
    public static Object onEvent(Context context, String sdkType, int cmd, String action, Bundle bundle, Object... args) {
        return helper().onEvent(getAppContext(context), sdkType, cmd, action, bundle, args);
    }

    // The host's start (see JCoreInterface.init).
    public static void init(Context context) {
        JCoreInterface.init(context, true);
    }

    // Whether the host runs as its maker's internal build; the stand-in never does.
    public static boolean isInternal() {
        return false;
    }

    // The host SDK's test-environment switch; the stand-in is never in one.
    public static boolean isTestEnv() {
        return false;
    }

    // The id of the host SDK's current start; the stand-in has none (0).
    public static long getStartId(Context context) {
        return 0L;
    }

    // The application context the host SDK keeps (JConstants keeps it here); the given context is kept when none is yet.
    public static Context getAppContext(Context context) {
        return JConstants.getAppContext(context);
    }

    // The report module's action processor (its ActionHandler), made on the first action.
    private static final class Processor {
        static final ActionProcessor INSTANCE = new ActionHandler();
    }

    // Hands an action to the report module's processor, as the host does, and answers with what it answers.
    public static Object dispatchAction(Context context, int action, String tag, Bundle bundle, Object... args) {
        return Processor.INSTANCE.dispatch(context, action, tag, bundle, args);
    }
}
