/*
 * Routes a named action for a component class to a target process and reports success as a
 * non-null Bundle, often an empty one, or failure as null. sendAction picks the process name
 * through one of two AndroidUtils helpers, chosen by whether the class is a Service or a
 * BroadcastReceiver, and for services first puts the action in ShareHelper.ActionQueue. dispatch
 * then runs the action in place when the caller already is that process; otherwise it tries the
 * process's IDataShare binder and then a ContentProvider call. If every path fails, sendAction
 * falls back to a plain broadcast or startService. Provider URIs found for each process are kept
 * in a static cache.
 */
package cn.jiguang.control;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.android.IDataShare;
import cn.jiguang.internal.ActionManager;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import cn.jiguang.cache.StatsReporter;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import app.di.MessageFormatter;
import app.media.StringUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程动作分发服务
 */
public class ActionDispatcher {

    /**
     * Only successful lookups are stored, so a process with no matching provider is looked up
     * again on every call; being static, the map lasts as long as the process.
     */
    private static Map<String, String> authorityCache = new HashMap<>(); // 缓存各进程对应的 ContentProvider 地址

    // 单例模式（静态内部类实现，线程安全）
    public static final class InstanceHolder {
        /**
         * The holder class is initialised on first access, and JVM class initialisation ensures
         * the instance is built exactly once without explicit locking.
         */
        private static final ActionDispatcher instance = new ActionDispatcher();

        public static ActionDispatcher getInstance() {
            return instance;
        }
    }

    private ActionDispatcher() {

    }

    /**
     * 获取单例实例
     */
    public static ActionDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 分发动作到指定进程
     *
     * @param context       上下文
     * @param className     目标组件类名
     * @param action        动作名称
     * @param actionData    动作参数
     * @param processName   目标进程名
     */
    public Bundle dispatch(Context context, String className, String action, Bundle actionData, String processName) {

        // A null processName, which sendAction passes when the class could not be loaded or is
        // neither a service nor a receiver, ends routing here.
        if (TextUtils.isEmpty(processName)) {
            return null;
        }
        // Without the caller's own process name the local-versus-remote choice cannot be made, so
        // routing gives up rather than guessing.
        String currentProcess = cn.jiguang.aw.AndroidUtils.getProcessName(context);
        if (TextUtils.isEmpty(currentProcess)) {
            return null;
        }
        // 在当前进程执行
        if (currentProcess.equals(processName)) {
            // The same process needs no IPC; the component is driven directly by invokeLocal.
            return invokeLocal(context, className, action, actionData);
        }

        // 优先尝试DataShare
        Bundle dataShareResult = callDataShare(className, action, actionData, processName);
        // callDataShare returns an empty Bundle once the binder accepted the action, so non-null
        // here means delivered, not a remote result, except in its execute branch.
        if (dataShareResult != null) {
            return dataShareResult;
        }

        // 降级到ContentProvider
        Bundle providerResult = callProvider(context, className, action, actionData, processName);
        if (providerResult != null) {
            return providerResult;
        }
        // Both remote paths returned null, which makes sendAction try sendToComponent next.
        return null;
    }

    /**
     * 在当前进程直接调用目标服务
     */
    public Bundle invokeLocal(Context context, String className, String action, Bundle actionData) {
        // Any failure is caught below and yields null: a class that cannot be loaded, a failed
        // newInstance, or an exception thrown by the component itself.
        Class serviceClass;
        try {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + action);
            // This runs before any routing, so it applies to every branch below, including the
            // ConfigManager one.
            StatsReporter.recordSession(context, actionData);
            // One designated class name is never loaded reflectively; ConfigManager handles it and
            // its Bundle is returned unchanged.
            if (NPStringFog.decode("").equals(className)) {
                return ConfigManager.getInstance().dispatch(context, action, actionData);
            }

            serviceClass = Class.forName(className);

            // Only receivers and services are supported; any other class is logged and reported as
            // null.
            if (BroadcastReceiver.class.isAssignableFrom(serviceClass) || Service.class.isAssignableFrom(serviceClass)) {

                // JCommonService subclasses are not instantiated; the action goes to
                // InitManager.dispatchTask and an empty Bundle signals success.
                if (JCommonService.class.isAssignableFrom(serviceClass)) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + action);
                    InitManager.dispatchTask(context, action, actionData);
                    return new Bundle();
                }
                // The intent carries the action, an explicit class, the caller's extras, the
                // package, and a category equal to the package name, so the component receives it
                // as though delivered normally.
                Intent intent = new Intent(action);
                intent.setClass(context, serviceClass);
                if(actionData != null){
                    intent.putExtras(actionData);
                }
                intent.setPackage(context.getPackageName());
                intent.addCategory(context.getPackageName());

                // Checked before the generic receiver branch because a PushReceiver is also a
                // BroadcastReceiver; the message id is null when there is no actionData.
                if (PushReceiver.class.isAssignableFrom(serviceClass)) {
                    // 消息推送
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + action);
                    String mid = actionData != null ? actionData.getString(NPStringFog.decode("")) : null;
                    ActionManager.getInstance().handleMessage(context, mid, intent);
                } else {
                    if (BroadcastReceiver.class.isAssignableFrom(serviceClass)) {
                        // 广播
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + action);
                        // A fresh instance is made with the no-argument constructor and onReceive
                        // runs synchronously on the calling thread, without any system
                        // registration.
                        BroadcastReceiver receiver = (BroadcastReceiver) serviceClass.newInstance();
                        receiver.onReceive(context, intent);
                    } else {
                        // 服务
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + action);
                        // This bypasses Context.startService, so the system makes none of its
                        // lifecycle calls such as onCreate; onStartCommand gets flags and startId
                        // of 0.
                        Service service = (Service) serviceClass.newInstance();
                        service.onStartCommand(intent, 0, 0);
                    }
                }

                // An empty Bundle is the success marker the callers test for with a null check.
                return new Bundle();
            } else {
                Logger2.errorForced(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + action);
                return null;
            }
        } catch (Throwable e) {
            ErrorLogger.reportInvokeError(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * 通过DataShare机制远程调用
     */
    private Bundle callDataShare(String className, String action, Bundle actionData, String processName) {
        String module = NPStringFog.decode("");  // 日志模块标签
        String logPrefix = NPStringFog.decode("");      // 日志前缀
        // The joined class and action name is used only in log messages.
        String serviceAction = StringUtils.joinWith(className, NPStringFog.decode(""), action); // 服务标识
        try {
            // A null binder means this path is unavailable, and dispatch moves on to the provider
            // path.
            IDataShare dataShare = DataShare.getInstance(processName);
            if (dataShare != null) {
                Logger2.debug(module, logPrefix + serviceAction);
                // For one designated class name the remote execute result is returned as is; every
                // other class gets a one-way onAction and an empty Bundle.
                if(NPStringFog.decode("").equals(className)){
                    return dataShare.execute(className, action, actionData);
                }
                // sendAction enqueues service actions before dispatching, so when the marker key
                // is present the whole queue for that process is drained in order, which keeps
                // earlier queued actions ahead of this one.
                if (ShareHelper.ActionQueue.getInstance().containsValidKey(actionData, processName)) {
                    // 消费队列所有消息
                    ShareHelper.ActionQueue.getInstance().drainToShare(dataShare, processName);
                } else {
                    // 调用远程动作
                    dataShare.onAction(className, action, actionData);
                }
                return new Bundle();
            } else {
                Logger2.debug(module, processName + NPStringFog.decode("") + serviceAction);
            }
        } catch (Throwable e) {
            // This also catches the RemoteException that drainToShare rethrows after requeuing, so
            // the failed actions are still queued when the provider path drains the same queue.
            Logger2.warn(module, logPrefix + serviceAction + NPStringFog.decode("") + e);
        }
        return null;
    }

    /**
     * 通过ContentProvider机制远程调用
     */
    private Bundle callProvider(Context context, String className, String action, Bundle actionData, String processName) {
        String serviceAction = StringUtils.joinWith(className, NPStringFog.decode(""), action);
        String module = NPStringFog.decode("");  // 日志模块标签
        String logPrefix = NPStringFog.decode("");        // 日志前缀
        try {
            // An empty authority means neither candidate provider runs in processName.
            String authority = resolveAuthority(context, processName);
            if (!TextUtils.isEmpty(authority)) {
                Uri uri = Uri.parse(authority);
                Logger2.debug(module, logPrefix + authority + NPStringFog.decode("") + serviceAction);
                // Drain result is the Bundle from the last call made; an empty queue or a failed
                // call gives null, and dispatch treats that as failure.
                if (ShareHelper.ActionQueue.getInstance().containsValidKey(actionData, processName)) {
                    // 与DataShare一致，由队列依次发起调用
                    return ShareHelper.ActionQueue.getInstance().drainToProvider(context, uri, processName);
                } else {
                    ContentResolver resolver = context.getContentResolver();
                    // The class name is the call method and the action is its arg; the provider's
                    // Bundle is returned directly, and a null reply counts as failure.
                    return resolver.call(uri, className, action, actionData);
                }
            } else {
                Logger2.debug(module, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            // Errors are reported rather than thrown, so sendAction can still try the direct
            // fallback.
            ErrorLogger.reportCallError(NPStringFog.decode(""), module, e);
        }
        return null;
    }

    /**
     * Tries two authorities built from the package name and accepts one only when the ProviderInfo
     * that AndroidUtils.a returns for it runs in processName; the accepted authority is formatted
     * into a URI string and cached, otherwise an empty string is returned without caching.
     */
    private static String resolveAuthority(Context context, String processName) {
        String authority = authorityCache.get(processName);
        if (TextUtils.isEmpty(authority)) {
            authority = context.getPackageName() + NPStringFog.decode("");
            ProviderInfo providerInfo = cn.jiguang.aw.AndroidUtils.a(context, context.getPackageName(), authority);
            String targetProcName = providerInfo != null ? providerInfo.processName : null;
            // processName is non-null because dispatch checked it; a null ProviderInfo leaves
            // targetProcName null, so the comparison simply fails.
            if (processName.equals(targetProcName)) {
                authority = MessageFormatter.format(NPStringFog.decode(""), authority, NPStringFog.decode(""));
                authorityCache.put(processName, authority);
            } else {
                authority = context.getPackageName() + NPStringFog.decode("");
                providerInfo = cn.jiguang.aw.AndroidUtils.a(context, context.getPackageName(), authority);
                targetProcName = providerInfo != null ? providerInfo.processName : null;
                if (processName.equals(targetProcName)) {
                    authority = MessageFormatter.format(NPStringFog.decode(""), authority, NPStringFog.decode(""));
                    authorityCache.put(processName, authority);
                } else {
                    authority = "";
                }
            }
        }
        return authority;
    }

    /**
     * Last-resort delivery through the system: returns true only after sendBroadcast, or when
     * startService returned a component name; a null class, or one that is neither receiver nor
     * service, gives false.
     */
    private boolean sendToComponent(Context context, Class componentClass, String action, Bundle action_arg) {
        String compName = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");
        if (componentClass == null) {
            return false;
        }
        String componentName = componentClass.getName() + NPStringFog.decode("") + action;
        try {
            Intent intent = new Intent();
            intent.setClass(context, componentClass);
            intent.setAction(action);
            // Restricting the intent to the caller's own package keeps delivery within this app.
            intent.setPackage(context.getPackageName());
            if (action_arg != null) {
                intent.putExtras(action_arg);
            }
            if (BroadcastReceiver.class.isAssignableFrom(componentClass)) {
                // Success here means only that the broadcast was sent, not that any receiver
                // handled it.
                context.sendBroadcast(intent);
                Logger2.debug(compName, logPrefix + componentName);
                return true;
            } else if (Service.class.isAssignableFrom(componentClass)) {
                // startService returns null when no matching service is found; exceptions it
                // throws are logged by the catch below.
                ComponentName cmpName = context.startService(intent);
                if (cmpName != null) {
                    Logger2.debug(compName, logPrefix + componentName);
                    return true;
                } else {
                    Logger2.warn(compName, logPrefix + componentName + NPStringFog.decode(""));
                }
            }
        } catch (Throwable e) {
            Logger2.warn(compName, NPStringFog.decode("") + componentName + NPStringFog.decode("") + e);
        }
        return false;
    }

    /**
     * 发送动作至目标进程
     *
     * @param context         上下文
     * @param className       动作组件类名
     * @param action_name     动作名称
     * @param action_arg      动作参数
     */
    public boolean sendAction(Context context, String className, String action_name, Bundle action_arg) {

        // Flow is: resolve class and process, queue service actions, try dispatch, then
        // sendToComponent; the method returns true on the first path that succeeds.
        String separator = NPStringFog.decode("");              // 日志分隔符
        String compName = NPStringFog.decode("");           // 日志模块标签
        // 构造组件标识（类名+动作）
        String componentName = StringUtils.joinWith(className, NPStringFog.decode(""), action_name);
        String processName = null;
        Class actionComp = null;
        try {
            // If loading fails, processName and actionComp stay null; dispatch then returns null,
            // sendToComponent returns false, and the call ends in the error log.
            actionComp = Class.forName(className);
            // 根据组件类型获取进程名
            if (Service.class.isAssignableFrom(actionComp)) {
                processName = cn.jiguang.aw.AndroidUtils.a(context, className);
                // 将服务动作加入队列
                ShareHelper.ActionQueue.getInstance().enqueue(context, className, action_name, action_arg, processName);
            } else if (BroadcastReceiver.class.isAssignableFrom(actionComp)) {
                processName = cn.jiguang.aw.AndroidUtils.b(context, className);
            }
        } catch (Throwable e) {
            Logger2.debug(compName, componentName + separator + e);
        }
        try {
            // A non-null result from any of the three dispatch paths counts as delivered.
            Bundle result = dispatch(context, className, action_name, action_arg, processName);
            if (result != null) {
                return true;
            }
            // 尝试直接发送
            if (sendToComponent(context, actionComp, action_name, action_arg)) {
                return true;
            }
        } catch (Throwable e) {
            Logger2.warn(compName, NPStringFog.decode("") + componentName + separator + e);
        }
        // Reached only when every delivery path failed or threw.
        Logger2.errorForced(compName, NPStringFog.decode("") + componentName);
        return false;
    }
}
