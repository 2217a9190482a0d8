/*
 * Coordinates SDK startup across the app's processes and routes action requests to a task
 * executor. initSdk validates the context, app key and permissions under a shared lock and caches
 * the outcome in initResultCode; initializeAll starts and binds the configured data service once
 * per process and caches the outcome in initialized. dispatchAction picks a path from the current
 * process name and the configured service class. In the main process with a service configured, it
 * queues an ActionTask marked external, which calls initializeAll and routes the request.
 * Otherwise it queues one marked internal, which applies action-specific side effects, calls
 * initSdk and then forwards.
 */
package cn.jiguang.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.d.CoreHelpers;
import cn.jiguang.f.HostBridge;
import cn.jiguang.crash2.CrashHandler;
import cn.jiguang.dispatch.ActionDispatcher;
import cn.jiguang.dispatch.ActionScheduler;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.crash.RemoteConfig;
import cn.jiguang.android.IDataShare;
import cn.jiguang.crypto.BundleUtils;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.DateUtils;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.ReceiverUtils;
import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.network.NetworkStateMonitor;
import cn.jiguang.deviceinfo.BytePacketWriter;
import cn.jiguang.deviceinfo.ErrorMessages;
import cn.jiguang.report.ReportTasks;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.cache.CacheManager;
import cn.jiguang.cache.ReportManager;
import cn.jiguang.cache.RequestManager;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.store.SdkPrefs2;
import cn.jiguang.internal.JConstants;
import cn.jiguang.control.AppConfig;
import cn.jiguang.v.ProcessChecker;
import cn.jiguang.control.ShareHelper;
import cn.jiguang.control.SwitchChecker;
import cn.jiguang.control.SwitchManager;
import cn.jiguang.log2.LogUploader;
import cn.jiguang.log2.FieldConfig;
import cn.jiguang.log2.Logger2;
import cn.jiguang.log2.WakeReporter;
import cn.jiguang.log2.WakeTrigger;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;

import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InitManager {

    /**
     * Appended to the package name in registerReceiver to build the string passed to
     * ReceiverUtils.registerReceiver alongside the receiver and filter.
     */
    public static String appSuffix = "";
    /**
     * Null until initSdk completes a pass. It is then 0 on success or -1 after a permission
     * failure. An app key failure leaves it null, so the next initSdk call runs every check again.
     */
    public static Integer initResultCode = null;
    /**
     * Three states for initializeAll: null means not yet attempted, false means refused because
     * switches are on but no service class is configured, and true means the service start and
     * bind were attempted. Once non-null it is returned unchanged.
     */
    public static Boolean initialized = null;
    /**
     * Set in notifyServiceState and cleared in onServiceDisconnected; nothing in this class reads
     * it back.
     */
    public static boolean serviceBound = false;
    public static String logTag = "";
    public static String versionInfo = "";
    public static int sdkVersionCode = 50600;

    public static String appChannel = "";

    // Whether the remote log config has the SDK's log switch on.
    public static boolean logSwitch = false;

    /**
     * Set before startSdk does any work, so a second call returns at once even if the first one
     * threw part way through.
     */
    private static boolean started = false;

    /**
     * Captured once, when the class is loaded.
     */
    public static final Date startTime = DateUtils.currentDate();

    public static final String decodedText = ByteStringDecoder.decode(new byte[]{});

    /**
     * Actions that ActionTask still processes while ReportSwitch.isEnabled() is false; every other
     * action is dropped in that state.
     */
    public static List<String> allowedActions = new ArrayList<>();

    static {
        allowedActions.add(NPStringFog.decode(""));
        allowedActions.add(NPStringFog.decode(""));
        allowedActions.add(NPStringFog.decode(""));
        allowedActions.add(NPStringFog.decode(""));
        allowedActions.add(NPStringFog.decode(""));
    }

    // 用于控制初始化的锁对象
    private static final Object lock = new Object();

    /**
     * Returns 1000 for a null context, the nonzero checkAppKey result, or the permission result on
     * the first failing call. Otherwise it returns the cached code. For example, a permission
     * failure first returns that code and caches -1, so later calls return -1; ActionTask reports
     * only codes above 0.
     */
    public static int initSdk(Context context) {
        final String MARKER_CTRL0 = NPStringFog.decode("");
        final String MARKER_CTX0 = NPStringFog.decode("");
        synchronized (lock){
            if(null == initResultCode){
                if (null == context) {
                    Logger2.errorAlways(NPStringFog.decode(""), NPStringFog.decode(""));
                    return 1000;
                }
                // Runs before any validation, so suspend and log-printing state from storage take
                // effect even when the app key check later fails.
                checkRestriction(context);
                // When cn.jiguang.aw.AndroidUtils.b reports true for this context, serviceBound is
                // set and the lifecycle state is sent at once, without waiting for a service
                // connection.
                if (cn.jiguang.aw.AndroidUtils.b(context)) {
                    notifyServiceState();
                }
                Logger2.infoAlways(NPStringFog.decode(""), MARKER_CTX0 + versionInfo + MARKER_CTRL0);
                JConstants.getAppContext(context);
                Context applicationContext = context.getApplicationContext();
                HostBridge.b(applicationContext);
                int checkAppKeyResult = AppConfig.checkAppKey(applicationContext);
                if (0 == checkAppKeyResult) {
                    int checkPermissionResult = AppConfig.checkPermissions(applicationContext);
                    if (0 == checkPermissionResult) {
                        SwitchChecker.getInstance();
                        registerReceiver(applicationContext);
                        // Success is recorded only after the receiver is registered; the network
                        // monitor is registered afterwards, still inside the lock.
                        initResultCode = 0;
                        NetworkStateMonitor.getInstance().register(applicationContext);
                    } else {
                        // The caller gets the specific permission code this time, but later calls
                        // see only the cached -1.
                        initResultCode = -1;
                        return checkPermissionResult;
                    }
                } else {
                    // Not cached, so a later call with a corrected app key can still succeed.
                    return checkAppKeyResult;
                }
            }
            return initResultCode;
        }
    }

    /**
     * Runs the one-time reporting and crash setup. ReportTasks is initialised first. Crash
     * handling is installed before cached crash reports are sent and the second handler reports.
     * Log sync is scheduled unless the stored setting disables it. The usage, traffic,
     * pending-request and daily reports follow.
     */
    public static void startSdk(Context context) {
        if (started) {
            return;
        }
        started = true;
        ReportTasks.init(context);
        // checkLibrary always returns true, so the dynamic package request is always attempted;
        // any failure is caught and logged so the remaining startup steps still run.
        if (checkLibrary()) {
            try {
                cn.jiguang.dy.DynamicPackageRequests.getInstance().a(
                        ContextProvider.currentContext(), 1, "", cn.jiguang.v.OperationDispatcher.b_2.a());
            } catch (Throwable e) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            }
        }

        RemoteConfig.syncConfig(context);
        cn.jiguang.crash.CrashHandler.getInstance().install();
        cn.jiguang.crash.CrashHandler.getInstance().sendCachedReports(context);
        CrashHandler.getInstance().reportNow(context);
        if (!PreferenceStore.getConfig(context, Setting.logSyncDisabled())) {
            LogUploader.scheduleLogSync(context);
        }

        ReportSwitch.reportDailyUsage(context);

        TrafficStats.getInstance().uploadIfDue();
        RequestManager.getInstance().flushPending();
        ReportManager.getInstance().reportDaily();
    }

    public static void markServiceReady() {
        notifyServiceState();
    }

    /**
     * serviceBound is set before the state is sent, so anything reacting to the sent state already
     * sees the flag as true.
     */
    private static void notifyServiceState() {
        serviceBound = true;
        CoreHelpers.getLifecycle().sendCurrentState();
    }

    /**
     * Any failure is logged and swallowed, so initSdk still goes on to record success after a
     * registration error.
     */
    private static void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            PushReceiver receiver = new PushReceiver();
            // Below API 28 the filter gets one action; from API 28 on it is registered with no
            // actions added here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                filter.addAction(NPStringFog.decode(""));
            }

            ReceiverUtils.registerReceiver(context, receiver, filter, context.getPackageName() + appSuffix, null, false);
        } catch (Throwable e) {
            final String MARKER_RCV0 = NPStringFog.decode("");
            ErrorLogger.logError(NPStringFog.decode(""), MARKER_RCV0, e);
        }
    }

    /**
     * Decides where a request runs. With reporting switches on and no service class, it drops the
     * request. With no service class, only the main process, whose name equals the package name,
     * runs it as an internal task. With a service class, the main process queues an external task,
     * the service process runs an internal task, and any other process drops it. Example: package
     * a.b with service process a.b:remote runs external from a.b, internal from a.b:remote,
     * nothing from a.b:other.
     */
    public static void dispatchAction(Context context, String action, Bundle data) {
        final String MARKER_CTX0 = NPStringFog.decode("");
        final String MARKER_PROC1 = NPStringFog.decode("");
        final String MARKER_SVC3 = NPStringFog.decode("");
        final String MARKER_SVC2 = NPStringFog.decode("");
        try {
            Context resolvedContext = ContextProvider.resolveContext(context);
            String serviceClassName = ProcessChecker.getServiceClassName(resolvedContext);
            Logger2.debug(MARKER_CTX0, MARKER_SVC2 + serviceClassName);
            if ((SwitchChecker.getInstance().isEnabled() || SwitchChecker.getInstance().isActive()) && TextUtils.isEmpty(serviceClassName)) {
                final String MARKER_SVC4 = NPStringFog.decode("");
                Logger2.notice(MARKER_CTX0, MARKER_SVC3
                        + JCommonService.class.getCanonicalName() + MARKER_SVC4);
                return;
            }
            String currentProcessName = cn.jiguang.aw.AndroidUtils.getProcessName(resolvedContext);
            Logger2.debug(MARKER_CTX0, MARKER_PROC1 + currentProcessName);
            if (TextUtils.isEmpty(serviceClassName)) {

                // Secondary processes are ignored when no separate data service process is
                // configured.
                if (!resolvedContext.getPackageName().equals(currentProcessName)) {
                    return;
                }
            } else {
                String serviceProcessName = ProcessChecker.getServiceProcessName(resolvedContext);
                final String MARKER_REQ0 = NPStringFog.decode("");
                Logger2.debug(MARKER_CTX0, MARKER_PROC1 + currentProcessName + MARKER_REQ0
                        + serviceProcessName);
                if (!TextUtils.isEmpty(serviceClassName) && resolvedContext.getPackageName().equals(currentProcessName)) {
                    TaskExecutor.submit(NPStringFog.decode(""), new ActionTask(resolvedContext, false, action, data));
                    return;
                }

                // An empty process name also drops the request, because it cannot be matched to
                // the service process.
                if (TextUtils.isEmpty(currentProcessName) || !currentProcessName.equals(serviceProcessName)) {
                    return;
                }

            }

            dispatchTask(resolvedContext, action, data);
        } catch (Throwable e) {
            // Every failure, including lookup of process names, is logged here and the request is
            // dropped.
            ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), MARKER_CTX0);
        }
    }

    public static void reportMessage(Context context, Bundle data) {
        uploadMessage(context, data);
    }

    /**
     * Unbinds first, then stops the service through an explicit intent carrying its class and
     * package. Context.unbindService throws IllegalArgumentException for a connection that is not
     * bound; the catch then logs it and the stopService step is skipped.
     */
    public static void unbindDataService(Context context) {
        final String MARKER_SVC5 = NPStringFog.decode("");
        try {
            Logger2.debugAlways(MARKER_SVC5, NPStringFog.decode(""));
            context.unbindService(serviceConnection);
            String dataServiceClass = ProcessChecker.getServiceClassName(context);
            if (TextUtils.isEmpty(dataServiceClass)) {
                Logger2.debugAlways(MARKER_SVC5, NPStringFog.decode(""));
            } else {
                Intent stopIntent = new Intent(NPStringFog.decode(""));
                stopIntent.setClassName(context, dataServiceClass);
                stopIntent.setPackage(context.getPackageName());
                context.stopService(stopIntent);
                Logger2.debugAlways(MARKER_SVC5, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), MARKER_SVC5);
        }
    }

    /**
     * Applies stored command state. If suspendState is 1 and now is past commandExpireTime, it
     * resets the state to 0, sets the SdkPrefs2 counter to 2 and queues a wake trigger; if it is 1
     * but not expired, it marks FieldConfig suspended. Any other state just queues the wake
     * trigger. printAllLogState is handled the same way against the same expiry, toggling
     * JConstants.CMD_TO_PRINT_ALL_LOG. Example: expiry 1000, now 1500, so the state is cleared.
     */
    public static void checkRestriction(Context context) {
        final String MARKER_CFG1 = NPStringFog.decode("");
        if (null == context) {
            return;
        }
        final String MARKER_CFG0 = NPStringFog.decode("");
        final String MARKER_CTX1 = NPStringFog.decode("");
        Logger2.debug(MARKER_CTX1, MARKER_CFG0);
        try {
            int flag = PreferenceStore.getConfig(context, Setting.suspendState());
            final String MARKER_ACTIVE = NPStringFog.decode("");
            final String MARKER_TASK = NPStringFog.decode("");
            final String MARKER_CFG2 = NPStringFog.decode("");
            if (flag == 1) {
                Logger2.error(MARKER_CTX1, MARKER_CFG1 + System.currentTimeMillis() + NPStringFog.decode("")
                        + PreferenceStore.getConfig(context, Setting.commandExpireTime()));
                if (System.currentTimeMillis() > PreferenceStore.getConfig(context, Setting.commandExpireTime())) {
                    // setDefaultValue carries the value to write, so this stores 0 and the
                    // suspension is not applied on later calls.
                    PreferenceStore.putValues(context, new Setting[]{Setting.suspendState().setDefaultValue(0)});
                    SdkPrefs2.setCounter(context, 2);
                    Logger2.debug(MARKER_CTX1, MARKER_CFG2);
                    TaskExecutor.submit(MARKER_TASK, new BaseTask() {
                        @Override
                        public void execute() {
                            WakeTrigger.fire();
                        }
                    });
                } else {
                    Logger2.debug(MARKER_CTX1, MARKER_ACTIVE);
                    // Only ever set to true here; this method never resets it to false.
                    FieldConfig.isSuspended = true;
                }
            } else {
                Logger2.debug(MARKER_CTX1, NPStringFog.decode(""));
                TaskExecutor.submit(MARKER_TASK, new BaseTask() {
                    @Override
                    public void execute() {
                        WakeTrigger.fire();
                    }
                });
            }

            int AN_STATE = PreferenceStore.getConfig(context, Setting.printAllLogState());
            if (AN_STATE == 1) {
                if (System.currentTimeMillis() > PreferenceStore.getConfig(context, Setting.commandExpireTime())) {
                    PreferenceStore.putValues(context, new Setting[]{Setting.printAllLogState().setDefaultValue(0)});
                    SdkPrefs2.setCounter(context, 2);
                    JConstants.CMD_TO_PRINT_ALL_LOG = false;
                    Logger2.debug(MARKER_CTX1, MARKER_CFG2);
                } else {
                    Logger2.debug(MARKER_CTX1, MARKER_ACTIVE);
                    JConstants.CMD_TO_PRINT_ALL_LOG = true;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Skips the bind when no service class is configured or DataShare already reports a bind in
     * progress. Extras from data go on the bind intent. An unknown class name makes Class.forName
     * throw, which the generic catch logs.
     */
    private static void bindDataService(Context context, Bundle data) {
        String dataServiceClass = ProcessChecker.getServiceClassName(context);
        final String MARKER_CTX2 = NPStringFog.decode("");
        if (TextUtils.isEmpty(dataServiceClass)) {
            Logger2.debugAlways(MARKER_CTX2, NPStringFog.decode(""));
            return;
        }


        if (DataShare.isBinding()) {
            Logger2.debug(MARKER_CTX2, NPStringFog.decode(""));
            return;
        }
        try {
            Intent bindIntent = new Intent();
            if (null != data) {
                bindIntent.putExtras(data);
            }

            bindIntent.setClass(context, Class.forName(dataServiceClass));
            // BIND_AUTO_CREATE creates the service if it is not running yet.
            boolean bindResult = context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                Logger2.verbose(MARKER_CTX2, NPStringFog.decode(""));
                // The binding flag is set only on success, so a failed bind can be retried by a
                // later call.
                DataShare.setBinding();
            } else {
                Logger2.verbose(MARKER_CTX2, NPStringFog.decode(""));
            }
        } catch (SecurityException ex) {
            Logger2.warnAlways(MARKER_CTX2, NPStringFog.decode(""));
        } catch (Throwable e) {
            Logger2.warnAlways(MARKER_CTX2, NPStringFog.decode("") + e);
        }
    }

    /**
     * Shared by bindDataService and unbindDataService; unbinding needs the same instance that was
     * bound.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder binder) {
            final String MARKER_TASK0 = NPStringFog.decode("");
            final String MARKER_SVC13 = NPStringFog.decode("");
            final String MARKER_CTX3 = NPStringFog.decode("");
            Logger2.debug(MARKER_CTX3, MARKER_SVC13 + name);
            try {
                // The binder setup is wrapped in a BaseTask handed to cn.jiguang.aa.b_2.a, so the
                // callback itself returns quickly and errors from either step are logged
                // separately.
                cn.jiguang.aa.b_2.a(new BaseTask(MARKER_TASK0 + name) {
                    @Override
                    public void execute() {
                        final String MARKER_CTX4 = NPStringFog.decode("");
                        try {
                            Logger2.debugAlways(MARKER_CTX4, NPStringFog.decode(""));
                            // The binder is wrapped as IDataShare and stored in DataShare with the
                            // service process name; only then is the service marked ready and the
                            // state sent.
                            IDataShare dataShare = IDataShare.Stub.asInterface(binder);
                            DataShare.init(dataShare, ProcessChecker.getServiceProcessName(ContextProvider.resolveContext(null)));
                            InitManager.markServiceReady();
                        } catch (Throwable e) {
                            ErrorLogger.logError(NPStringFog.decode(""), MARKER_CTX4, e);
                        }
                    }
                });
            } catch (Throwable e) {
                ErrorLogger.logError(NPStringFog.decode(""), MARKER_CTX3, e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            final String MARKER_CTX5 = NPStringFog.decode("");
            Logger2.debug(NPStringFog.decode(""), MARKER_CTX5 + name);
            // Only the bound flag is cleared here; DataShare's binding state is left as it is.
            serviceBound = false;
        }
    };

    /**
     * Marks the task internal, so ActionTask runs the action side effects and initSdk rather than
     * the service start path.
     */
    public static void dispatchTask(Context context, String action, Bundle data) {
        ActionTask task = new ActionTask(context, true, action, data);
        TaskExecutor.submit(NPStringFog.decode(""), task);
    }

    /**
     * Sends a message id as a scheduled action. A sequence number is taken first, so a request
     * rejected for a missing id still uses one up. Missing text falls back to a fixed default, but
     * a missing id aborts before anything is stored. The id is saved as lastMessageId, written
     * into an 8192-byte packet, and scheduled with 41 and 1 as fixed arguments and a 10000 ms
     * timeout. A null data throws NullPointerException, which ActionTask's catch logs.
     */
    private static void uploadMessage(Context context, Bundle data) {
        final String MARKER_MSG0 = NPStringFog.decode("");
        final String MARKER_IGN = NPStringFog.decode("");
        Logger2.debug(MARKER_IGN, MARKER_MSG0 + data);
        long sessionId = ServiceHelper.nextSequence(context);
        String messageText = data.getString(NPStringFog.decode(""));
        if (TextUtils.isEmpty(messageText)) {
            messageText = NPStringFog.decode("");
        }
        String msgId = data.getString(NPStringFog.decode(""));
        if (TextUtils.isEmpty(msgId)) {
            Logger2.errorAlways(MARKER_IGN, NPStringFog.decode(""));
            return;
        }
        Logger2.info(MARKER_IGN, NPStringFog.decode("") + msgId);
        PreferenceStore.putValues(context, new Setting[]{Setting.lastMessageId().setDefaultValue(msgId)});
        BytePacketWriter writer = new BytePacketWriter(8192);
        writer.writeString(msgId);
        byte[] payload = writer.toByteArray();
        ActionScheduler.getInstance().scheduleAction(
                context, sessionId, 41, 1, payload,
                messageText, 10000L
        );
    }

    // The field read's result is unused; this always returns true
    public static boolean checkLibrary() {
        try {
            // Reading the static field still loads the class; if that fails, the error is caught
            // here.
            int version = cn.jiguang.dy.DynamicPackageRequests.version;
        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Passes crossProcess false, so only the enable flag and wake interval go into the bundle.
     */
    public static void scheduleWakeup(Context context, boolean enableFlag, long wakeIntervalMs) {
        scheduleWakeupWithInterval(context, enableFlag, wakeIntervalMs, 0L, 0, false);
    }

    /**
     * Uses the application context for the intent. Any failure, including a start refused by the
     * platform or an unknown class, is swallowed without logging, and bindDataService still runs
     * afterwards.
     */
    private static void startDataService(Context context, Bundle data) {
        String dataServiceClass = ProcessChecker.getServiceClassName(context);
        final String MARKER_CTX7 = NPStringFog.decode("");
        if (TextUtils.isEmpty(dataServiceClass)) {
            Logger2.debugAlways(MARKER_CTX7, NPStringFog.decode(""));
            return;
        }

        try {
            Intent startIntent = new Intent(context.getApplicationContext(), Class.forName(dataServiceClass));
            if (null != data) {
                startIntent.putExtras(data);
            }
            context.startService(startIntent);
            Logger2.debug(MARKER_CTX7, NPStringFog.decode(""));
        } catch (Throwable e) {
        }
    }

    /**
     * Builds a bundle and sends it through dispatchAction, so the same process rules apply. With
     * crossProcess set, values outside the allowed ranges are replaced by the defaults rather than
     * clamped. Example: an interval of 2000 is below 3000 and becomes
     * SessionManager.defaultIntervalMs, and a maxRetry of 0 becomes defaultRetryTimes. The
     * interval and retry keys are added only in that case.
     */
    public static void scheduleWakeupWithInterval(Context context, boolean enableFlag, long wakeIntervalMs, long scheduleInterval, int maxRetry, boolean crossProcess) {
        final String MARKER_CTX8 = NPStringFog.decode("");
        final String MARKER_BUNDLE = NPStringFog.decode("");
        final String MARKER_LOG1 = NPStringFog.decode("");
        final String MARKER_LOG0 = NPStringFog.decode("");
        try {
            Bundle data = new Bundle();
            data.putBoolean(NPStringFog.decode(""), enableFlag);
            data.putLong(NPStringFog.decode(""), wakeIntervalMs);
            if (crossProcess) {
                final String MARKER_REQ2 = NPStringFog.decode("");
                if (scheduleInterval > SessionManager.defaultIntervalMs || scheduleInterval < 3000L) {
                    Logger2.debug(MARKER_CTX8, MARKER_LOG0 + scheduleInterval + MARKER_REQ2
                            + SessionManager.defaultIntervalMs);
                    scheduleInterval = SessionManager.defaultIntervalMs;
                }

                if (maxRetry > SessionManager.defaultRetryTimes || maxRetry < 1) {
                    Logger2.debug(MARKER_CTX8, MARKER_LOG1 + maxRetry
                            + MARKER_REQ2 + SessionManager.defaultRetryTimes);
                    maxRetry = SessionManager.defaultRetryTimes;
                }

                data.putInt(NPStringFog.decode(""), maxRetry);
                data.putLong(NPStringFog.decode(""), scheduleInterval);
            }
            Logger2.info(MARKER_CTX8, MARKER_BUNDLE + data);
            dispatchAction(context, NPStringFog.decode(""), data);
        } catch (Throwable e) {
            Logger2.warnAlways(MARKER_CTX8, NPStringFog.decode("") + e);
        }
    }

    /**
     * True when either path succeeded: initializeAll cached true, or initSdk cached 0.
     */
    public static boolean isInitialized() {
        return (null != initialized && initialized)
                || (null != initResultCode && 0 == initResultCode);
    }

    /**
     * Runs once per process and then returns the cached Boolean. A null context returns false
     * without caching, so a later call can retry. With switches on and no service class, false is
     * cached for good. Otherwise crash registration errors are ignored, config is synced, and the
     * service is started and then bound. A started service keeps running after unbind until it is
     * stopped. initialized becomes true even if the start or bind failed.
     */
    public static boolean initializeAll(Context context, Bundle data) {
        final String MARKER_MAIN0 = NPStringFog.decode("");
        final String MARKER_CTRL1 = NPStringFog.decode("");
        final String MARKER_INIT0 = NPStringFog.decode("");
        synchronized (lock) {
            if (null == initialized) {
                Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
                if (null == context) {
                    Logger2.errorAlways(NPStringFog.decode(""), NPStringFog.decode(""));
                    return false;
                }
                checkRestriction(context);
                JConstants.getAppContext(context);
                Logger2.infoAlways(NPStringFog.decode(""), MARKER_INIT0 + versionInfo
                        + MARKER_CTRL1 + logTag);
                Context applicationContext = context.getApplicationContext();
                HostBridge.b(applicationContext);

                SwitchChecker.getInstance();
                String dataServiceClass = ProcessChecker.getServiceClassName(applicationContext);
                if ((SwitchChecker.getInstance().isEnabled() || SwitchChecker.getInstance().isActive()) && TextUtils.isEmpty(dataServiceClass)) {
                    initialized = false;
                    Logger2.notice(NPStringFog.decode(""),
                            MARKER_MAIN0 + JCommonService.class.getCanonicalName()
                                    + NPStringFog.decode(""));
                    return false;
                }

                try {
                    CrashHandler.getInstance().register();
                } catch (Throwable e) {
                }

                RemoteConfig.syncConfig(applicationContext);

                startDataService(applicationContext, data);
                bindDataService(applicationContext, data);

                initialized = true;
                return true;
            } else {
                return initialized;
            }

        }

    }

    /**
     * One queued request: the context, whether it came through the internal path, the action name
     * and the request bundle.
     */
    public static class ActionTask extends BaseTask {
        Context context;
        boolean fromInternal;
        String action;
        Bundle data;

        @Override
        public void execute() {
            String initAction = NPStringFog.decode("");
            final String MARKER_CFG5 = NPStringFog.decode("");
            final String MARKER_REQ6 = NPStringFog.decode("");
            final String MARKER_REQ3 = NPStringFog.decode("");
            try {

                // Switch flags in the bundle are applied before the gate below, so a request that
                // turns reporting on can pass it.
                applySwitches(data);

                if (!ReportSwitch.isEnabled() && !allowedActions.contains(action)) {
                    Logger2.error(MARKER_CFG5, NPStringFog.decode(""));
                    return;
                }

                final String MARKER_REQ5 = NPStringFog.decode("");
                final String MARKER_REQ4 = NPStringFog.decode("");
                if (fromInternal) {
                    Logger2.debug(MARKER_CFG5, MARKER_REQ3
                            + action + MARKER_REQ4 + ShareHelper.getMessageId(data)
                            + MARKER_REQ5 + data);
                    // Cached data upload is attempted for every internal action, before the action
                    // itself is handled.
                    CacheManager.uploadCached(context);
                    if (action.equals(initAction) || action.equals(NPStringFog.decode(""))) {
                        HostBridge.a(ReportSwitch.isEnabled());
                        HostBridge.a(context);
                    }
                    // For the init action: record event 2001, store that init was called, then
                    // validate. A missing app key reports 10003; a configured channel that differs
                    // from the key reports 10002; either stops the task. On success it sets
                    // APP_KEY and refreshes HostBridge. initAction is replaced when SdkPrefs holds
                    // a valid id; otherwise the original name stays and a non-empty registration
                    // id is reported as event 2001.
                    if (action.equals(NPStringFog.decode(""))) {
                        ActionDispatcher.getInstance().onEvent(context, 2001, 1, "");
                        PreferenceStore.putValues(context, new Setting[]{Setting.initCalled().setDefaultValue(true)});

                        String appKey = data.getString(NPStringFog.decode(""));
                        if (TextUtils.isEmpty(appKey)) {
                            ActionDispatcher.getInstance().onEvent(context, 0, 10003, ErrorMessages.getMessageForCode(10003));
                            return;
                        }

                        String configChannel = AppConfig.getChannel(context);
                        if (!TextUtils.isEmpty(configChannel) && !configChannel.equals(appKey)) {
                            ActionDispatcher.getInstance().onEvent(context, 0, 10002, ErrorMessages.getMessageForCode(10002));
                            return;
                        }

                        cn.jiguang.aw.AndroidUtils.f(context);

                        JConstants.APP_KEY = appKey;
                        HostBridge.a(ReportSwitch.isEnabled());
                        HostBridge.a(context);
                        if (SdkPrefs.hasValidId(context)) {
                            initAction = NPStringFog.decode("");
                        } else {
                            String stateMessage = CoreHelpers.getRegistrationId(context);
                            if (!TextUtils.isEmpty(stateMessage)) {
                                ActionDispatcher.getInstance().onEvent(context, 2001, 0, stateMessage);
                            }
                        }
                        // The request is passed on below under the replaced action name
                        action = initAction;
                    } else if (action.equals(NPStringFog.decode(""))) {
                        ActionDispatcher.getInstance().onEvent(context, 2000, 0, NPStringFog.decode(""));
                    } else if (action.equals(NPStringFog.decode(""))) {
                        SwitchManager.refreshEnabled(context);
                    } else if (TextUtils.equals(action, NPStringFog.decode(""))) {
                        // A null bundle skips the update; the request is still forwarded after
                        // initSdk below.
                        if (null != data) {
                            boolean enabled = data.getBoolean(NPStringFog.decode(""));
                            ReportSwitch.saveStateFlag(context, enabled);
                        }
                    } else if (TextUtils.equals(action, NPStringFog.decode(""))) {
                        if (null != data) {
                            boolean enabled = data.getBoolean(NPStringFog.decode(""));
                            ReportSwitch.setCachedFlag(context, enabled);
                        }
                    } else if (TextUtils.equals(action, NPStringFog.decode(""))) {
                        if (null != data) {
                            boolean callInitState = data.getBoolean(NPStringFog.decode(""));
                            ReportSwitch.saveKeyFlag(context, callInitState);
                        }
                    } else if (action.equals(NPStringFog.decode(""))) {
                        HostBridge.a(data);
                    } else if (action.equals(NPStringFog.decode(""))) {
                        cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), data);
                    } else if (action.equals(NPStringFog.decode(""))) {
                        reportMessage(context, data);
                    } else if (TextUtils.equals(action, NPStringFog.decode(""))) {
                        if (null != data) {
                            WakeReporter.handleWakeBundle(context, data);
                        }
                    }
                    // Runs after the action's side effects. 0 forwards the request; a positive
                    // code reports event 2002 with its message; the cached -1 does neither, so the
                    // request is dropped without a report.
                    int initCode = InitManager.initSdk(context);
                    if (0 == initCode) {
                        ProcessChecker.getInstance().dispatchAction(context, action, data);
                    } else if (initCode > 0) {
                        ActionDispatcher.getInstance().onEvent(context, 2002, initCode, ErrorMessages.getMessageForCode(initCode));
                    }
                } else {
                    // External path: the bundle is also passed as extras to the service start and
                    // bind. A refused or failed initialisation drops the request.
                    boolean initialized = InitManager.initializeAll(this.context, data);

                    if (initialized) {
                        // The bundle is filled with current switch state and then sequence data
                        // before routing.
                        data = fillStateBundle(data);
                        data = ShareHelper.SequenceCounter.getInstance(this.context).fillBundle(data);
                        Logger2.debug(MARKER_CFG5, MARKER_REQ6
                                + action + MARKER_REQ4 + ShareHelper.getMessageId(data)
                                + MARKER_REQ5 + data);
                        ProcessChecker.getInstance().routeAction(this.context, action, data);
                    }
                }
            } catch (Throwable e) {
                Logger2.error(MARKER_CFG5, NPStringFog.decode("")
                        + action + NPStringFog.decode("") + data);
                Logger2.error(MARKER_CFG5, NPStringFog.decode("") + e.getMessage());
            }
        }

        /**
         * Only keys present in the bundle change state; a null bundle changes nothing. When the
         * first key is present, both flags default to true if their values are missing. They
         * update ReportSwitch and HostBridge, while the other two keys set the call-init and b_2.b
         * atomic flags.
         */
        private void applySwitches(Bundle data) {
            if (null != data) {
                final String MARKER_KEY0 = NPStringFog.decode("");
                boolean hasSwitches = data.containsKey(MARKER_KEY0);
                final String MARKER_CTRL2 = NPStringFog.decode("");
                if (hasSwitches) {
                    boolean enabled = data.getBoolean(MARKER_KEY0, true);
                    boolean disabled = data.getBoolean(NPStringFog.decode(""), true);
                    final String MARKER_CTRL3 = NPStringFog.decode("");
                    final String MARKER_THI0 = NPStringFog.decode("");
                    Logger2.debug(MARKER_CTRL2, MARKER_CTRL3 + enabled + MARKER_THI0 + disabled);
                    ReportSwitch.setFlags(enabled, disabled);
                    HostBridge.a(enabled);
                }
                final String MARKER_KEY1 = NPStringFog.decode("");
                if (data.containsKey(MARKER_KEY1)) {
                    boolean isInit = data.getBoolean(MARKER_KEY1);
                    final String MARKER_CTRL4 = NPStringFog.decode("");
                    Logger2.debug(MARKER_CTRL2, MARKER_CTRL4 + isInit);
                    JConstants.isCallInit.set(isInit);
                }
                final String MARKER_KEY2 = NPStringFog.decode("");
                if (data.containsKey(MARKER_KEY2)) {
                    boolean isPush = data.getBoolean(MARKER_KEY2);
                    final String MARKER_CTRL5 = NPStringFog.decode("");
                    Logger2.debug(MARKER_CTRL2, MARKER_CTRL5 + isPush);
                    cn.jiguang.aa.b_2.b.set(isPush);
                }
            }
        }

        /**
         * data goes through BundleUtils.copyBundle before it is stored; context and action are
         * kept as given.
         */
        public ActionTask(Context context, boolean fromInternal, String action, Bundle data) {
            super();
            this.context = context;
            this.fromInternal = fromInternal;
            this.action = action;
            this.data = BundleUtils.copyBundle(data);
            taskName = NPStringFog.decode("");
        }

        /**
         * Creates a bundle when none is given, then writes the current ReportSwitch, call-init and
         * b_2.b flags under fixed keys. The first key gets ReportSwitch.isEnabled() and the second
         * isDisabledFlag(), whatever the local names suggest.
         */
        private Bundle fillStateBundle(Bundle bd) {
            if (null == bd) {
                bd = new Bundle();
            }
            boolean disabledFlag = ReportSwitch.isEnabled();
            boolean cachedFlag = ReportSwitch.isDisabledFlag();
            boolean callInitFlag = JConstants.isCallInit.get();
            boolean pushFlag = cn.jiguang.aa.b_2.b.get();
            bd.putBoolean(NPStringFog.decode(""), disabledFlag);
            bd.putBoolean(NPStringFog.decode(""), cachedFlag);
            bd.putBoolean(NPStringFog.decode(""), callInitFlag);
            bd.putBoolean(NPStringFog.decode(""), pushFlag);
            final String MARKER_CTRL7 = NPStringFog.decode("");
            Logger2.debug(NPStringFog.decode(""), MARKER_CTRL7 + ReportSwitch.isDisabledFlag()
                    + NPStringFog.decode("") + ReportSwitch.isEnabled() + NPStringFog.decode("")
                    + JConstants.isCallInit.get() + NPStringFog.decode("")
                    + cn.jiguang.aa.b_2.b.get());
            return bd;
        }

    }
}
