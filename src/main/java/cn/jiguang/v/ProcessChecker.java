/*
 * Finds the app's JCommonService subclass and the process that runs it, and forwards named actions
 * with an optional Bundle, either to ActionRouter or through that service. getServiceClassName
 * resolves the class name and caches it in a. getServiceProcessName derives a process name from it
 * and caches that in b. isServiceProcess and routeAction both build on these lookups. Nothing here
 * clears either static cache, so the first lookup decides the answer for the rest of the process.
 */
package cn.jiguang.v;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.service.JCommonService;

import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 进程检查器，以及操作分发工具类
 *
 */
public class ProcessChecker {

    // 服务进程名称
    private static String b;
    // JCommonService实现子类的类名
    private static String a;

    /**
     * The private constructor leaves a_2's instance as the only one. The JVM initializes a_2 the
     * first time getInstance touches it.
     */
    private ProcessChecker() {
    }

    public static final class a_2 {
        private static final ProcessChecker a = new ProcessChecker();

        public static ProcessChecker a() {
            return a;
        }
    }

    public static ProcessChecker getInstance() {
        return a_2.a();
    }

    /**
     * 操作分发
     *
     * @param ctx    Context
     * @param action 操作名称
     * @param args   扩展参数
     */
    public void dispatchAction(Context ctx, String action, Bundle args) {
        String logTag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");
        // Any Throwable from logging or routing is caught and logged here, so dispatchAction never
        // throws to its caller.
        try {
            // args is turned into a string only when it is non-null, so a null Bundle is accepted.
            Logger2.info(logTag, logPrefix + action + NPStringFog.decode("") + (args == null ? NPStringFog.decode("") : args.toString()));
            // ActionRouter receives ContextProvider.getContext(ctx) rather than the raw ctx
            // argument.
            cn.jiguang.aa.ActionRouter.route(cn.jiguang.crypto.ContextProvider.getContext(ctx), action, args);
        } catch (Throwable e) {
            Logger2.errorForced(logTag, NPStringFog.decode(""), e);
        }
    }

    /**
     * 获取服务进程名称（Service所在进程名称）
     *
     * @param context Context
     * @return 进程名称
     */
    public static String getServiceProcessName(Context context) {
        String logTag = NPStringFog.decode("");
        // b is assigned on both branches below, so every call after the first returns the cached
        // name at once.
        if (b != null) {
            return b;
        }
        String serviceName = getServiceClassName(context);
        // getServiceClassName returns an empty string, never null, when no class is found. In that
        // case the package name is used, which is Android's default process name.
        if (TextUtils.isEmpty(serviceName)) {
            b = context.getPackageName();
            Logger2.debug(logTag, NPStringFog.decode("") + b);
        } else {
            // Otherwise the value AndroidUtils.a returns for the service class name is cached.
            b = cn.jiguang.aw.AndroidUtils.a(context, serviceName);
            Logger2.debug(logTag, NPStringFog.decode("") + b);
        }
        return b;
    }

    /**
     * 是否处于服务进程中
     *
     * @param context Context
     * @return true 是，false 否
     */
    public static boolean isServiceProcess(Context context) {
        String resolveProcess = getServiceProcessName(context);
        // Compares the current process name with the resolved one. The first call also fills both
        // static caches.
        return cn.jiguang.aw.AndroidUtils.getProcessName(context).equals(resolveProcess);
    }

    /**
     * 操作路由分发，存在服务类时经由该服务分发
     *
     * @param ctx    Context
     * @param action 操作名称
     * @param args   扩展参数
     */
    public void routeAction(Context ctx, String action, Bundle args) {
        String logTag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");
        try {
            Logger2.debug(logTag, logPrefix + action + NPStringFog.decode("") + (args == null ? NPStringFog.decode("") : args.toString()));
            String serviceName = getServiceClassName(ctx);
            // 未找到服务类名
            if (TextUtils.isEmpty(serviceName)) {
                // Without a service class, the action goes to InitManager.dispatchTask.
                cn.jiguang.log.InitManager.dispatchTask(ctx, action, args);
                return;
            }

            // With a service class, ActionDispatcher sends the action addressed to that class
            // name.
            cn.jiguang.control.ActionDispatcher.getInstance().sendAction(ctx, serviceName, action, args);
        } catch (Throwable e) {
            Logger2.errorForced(logTag, NPStringFog.decode(""), e);
        }
    }

    /**
     * 通过Action查找JCommonService的实现子类，找不到时按组件查找
     *
     * @param ctx Context
     * @return Service类名，找不到时为空字符串
     */
    public static String getServiceClassName(Context ctx) {
        String logTag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");
        try {
            // A cached result, including an empty string, is returned at once. The intent query
            // and the fallback therefore run only while a is still null.
            if (a != null) {
                return a;
            }
            Intent intent = new Intent();
            intent.setAction(NPStringFog.decode(""));
            // Restricting the intent to this app's package means only its own components can
            // match.
            intent.setPackage(ctx.getPackageName());
            String className = cn.jiguang.aw.AndroidUtils.a(ctx, intent, "");
            if (!TextUtils.isEmpty(className)) {
                Class clazz = Class.forName(className);
                // A class found through the intent is kept only if it extends JCommonService.
                // Otherwise a stays null and the component lookup below runs.
                if (JCommonService.class.isAssignableFrom(clazz)) {
                    a = className;
                    Logger2.infoWithPrefix(logTag, logPrefix + a + NPStringFog.decode(""));
                }
            }
        } catch (Throwable e) {
            // Failures such as ClassNotFoundException are logged at debug level only, and the
            // fallback still runs.
            Logger2.debug(logTag, NPStringFog.decode("") + e);
        }

        if (TextUtils.isEmpty(a)) {
            // The fallback takes the class name from the ComponentInfo that AndroidUtils.a returns
            // for this package and JCommonService, when that result is not null.
            ComponentInfo cmp = cn.jiguang.aw.AndroidUtils.a(ctx, ctx.getPackageName(), JCommonService.class);
            if (cmp != null) {
                a = cmp.name;
                Logger2.infoWithPrefix(logTag, logPrefix + a + NPStringFog.decode(""));
            }
        }

        if (TextUtils.isEmpty(a)) {
            // Storing an empty string instead of null marks the lookup as done, so later calls
            // skip it. Callers therefore test the result with TextUtils.isEmpty.
            a = "";
        }

        return a;
    }

}
