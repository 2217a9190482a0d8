/*
 * Runs a singleton that owns one server connection worker and its heartbeat. Commands arrive
 * through post as a name plus an optional Bundle; post initialises the manager once and wraps them
 * in a CommandTask, whose execute calls the matching private routine: connect, close, switch,
 * result handling, heartbeat or send. Delayed work is scheduled as integer message codes on
 * MessageScheduler with messageCallback, and most codes, when they fire, post another command or
 * raise an ActionDispatcher event, so timers loop back through the same command path. Every new
 * ConnectWorker is created in connectIfAllowed after a fixed chain of guards, and failures flow
 * through reportResult into retryConnect's exponentially delayed retries. A process-wide priority
 * key is raised but never lowered through a rank table and is carried in each heartbeat packet.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.jiguang.task.BaseTask;
import cn.jiguang.scheduler.ListenerHolder;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.connect.ConnectWorker;
import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.control.ConfigManager;
import cn.jiguang.control.NetworkInfoProvider;
import cn.jiguang.control.SwitchChecker;
import cn.jiguang.control.SwitchManager;
import cn.jiguang.cache.CacheManager;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.d.CoreHelpers;
import cn.jiguang.f.HostBridge;

import cn.jiguang.internal.JConstants;

import com.solretra.zfdcegdky.np.NPStringFog;

import helper.StringHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class SessionManager {
    /**
     * Ranks the priority keys for raisePriority, which compares keys through this table rather
     * than by value: key 2 (rank 30) beats 1 (20), which beats 3 (10), which beats 0; any unlisted
     * key ranks 0.
     */
    private static final SparseIntArray priorityMap;

    /**
     * Holds the current priority key, not its rank; it starts at 0 and changes only through
     * raisePriority's compare-and-set, so it only ever moves to a higher-ranked key.
     */
    private static final AtomicInteger maxPriority;

    /**
     * Server action code stored by a command. A positive value makes retryConnect give up without
     * scheduling, and codes 1005, 1006, 1008 and 1009 make connectIfAllowed raise event 2002
     * instead of connecting. The network and priority-change commands reset it to 0.
     */
    private int lastAction;
    /**
     * Code recorded by dispatchCommand; while it equals 102, connectIfAllowed refuses to connect,
     * until the network or priority-change commands reset it to 0.
     */
    private int pendingAction;
    public static int baseVersion = 290;
    public static int retryLimitWifi = 30;
    /**
     * The two defaults seed intervalMs and retryTimes in the static block and also fill either one
     * when a state request bundle carries only the other key.
     */
    public static int defaultRetryTimes = 2;
    public static long defaultIntervalMs = 10000;
    // The range (s) that a heartbeat interval from the host's settings must fall in.
    public static int minHeartbeatInterval = 10;
    public static int maxHeartbeatInterval = 86400;

    /**
     * Atomic so that command threads and loggers see one consistent value; onStateRequest
     * overwrites both together whenever its bundle contains either key.
     */
    private static AtomicReference<Long> intervalMs;
    private static AtomicReference<Integer> retryTimes;

    /**
     * Set only by startSession and cleared only by reportResult; gates heartbeat sending, the
     * delayed disconnection event and several reconnect decisions.
     */
    private boolean active;  // 会话是否活跃
    /**
     * The single current worker, or null. It is replaced only inside connectIfAllowed and cleared
     * by closeConnection or connectIfAllowed, so readers must expect null.
     */
    private volatile AtomicReference<ConnectWorker> connection;
    /**
     * Set from a result command's bundle; when true and ServiceHelper.isSdkEnabled holds, the next
     * delayed retry clears the SDK flag and restarts retryCount at 0.
     */
    private boolean reconnecting;

    /**
     * 连接被暂停时为 true
     */
    private volatile boolean inProgress;

    /**
     * 重连次数计数
     */
    private int retryCount;

    /**
     * 心跳超时次数，超过1次就重建连接
     */
    private int failCount;

    /**
     * 是否初始化过
     */
    private boolean initialized = false; // 是否已初始化

    /**
     * 心跳发送标志
     */
    private final AtomicBoolean heartbeatPending;

    /**
     * 心跳重置时间
     */
    private long lastTime;
    /**
     * Context used by most calls; taken from ContextProvider.get in the constructor and replaced
     * with the application context by the first init call.
     */
    private Context context;
    private ListenerHolder messageCallback;


    /**
     * 心跳相关
     */
    private boolean heartbeatEnabled;
    /**
     * Heartbeat interval in seconds as read by applyRemoteConfig; 0 means none is configured, and
     * the interval getters then fall back to the JConstants defaults.
     */
    private int heartbeatInterval;

    /**
     * Backed-off interval in seconds; 0 means no backoff, so the getters use heartbeatInterval.
     * increaseInterval doubles it, and resetInterval and onAppForeground clear it.
     */
    private int intervalBackoff;
    /**
     * Cleared when isServiceAvailable finds nothing to serve or when the switch is turned off, and
     * set again when it is turned on; while false, connectIfAllowed does nothing.
     */
    private boolean ready;

    /**
     * Returns the priority key itself, not its rank in priorityMap.
     */
    public static int getMaxPriority() {
        return maxPriority.get();
    }

    /**
     * Delegates to SingletonHolder, so the instance is created when that holder class is first
     * initialised.
     */
    public static SessionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Private so the only instance comes from SingletonHolder; it starts ready, with no worker, no
     * configured heartbeat and zeroed counters.
     */
    private SessionManager() {
        this.connection = new AtomicReference(null);
        this.reconnecting = false;
        this.retryCount = 0;
        this.failCount = 0;
        this.initialized = false;
        this.heartbeatPending = new AtomicBoolean(false);
        // Receives every message code this class schedules. 1004 and 1005 post a command with a
        // true or false flag, 1006 and 1007 share one branch, 2000 dispatches queued work, 2001 is
        // the 90 s check after a worker starts, and 2002 is the deferred disconnection event from
        // handleResultRetry. Null messages and unknown codes are ignored.
        this.messageCallback = new ListenerHolder() {
            @Override
            public void onMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 1004:
                        Bundle configBundle = new Bundle();
                        configBundle.putBoolean(NPStringFog.decode(""), true);
                        SessionManager.this.post(SessionManager.getContextOf(SessionManager.this), NPStringFog.decode(""), configBundle);
                        break;
                    case 1005:
                        Bundle sendStateBundle = new Bundle();
                        sendStateBundle.putBoolean(NPStringFog.decode(""), false);
                        SessionManager.this.post(SessionManager.getContextOf(SessionManager.this), NPStringFog.decode(""), sendStateBundle);
                        break;
                    case 1022:
                        SessionManager.this.post(SessionManager.getContextOf(SessionManager.this), NPStringFog.decode(""), null);
                        break;
                    case 1006:
                    case 1007:
                        SessionManager.this.post(SessionManager.getContextOf(SessionManager.this), NPStringFog.decode(""), null);
                        break;
                    case 1011:
                        SessionManager.this.post(SessionManager.getContextOf(SessionManager.this), NPStringFog.decode(""), null);
                        break;
                    case 2000:
                        DispatchManager.getInstance().dispatchAll(SessionManager.getContextOf(SessionManager.this));
                        break;
                    case 2001:
                        // Fires 90 s after connectIfAllowed started a worker; if the link is still
                        // not ready by then, a command is posted rather than waiting any longer.
                        boolean noConnection = SessionManager.needsReconnectOf(SessionManager.this);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(NPStringFog.decode(""));
                        sb2.append(!noConnection);
                        Logger2.debug(NPStringFog.decode(""), sb2.toString());
                        if (noConnection) {
                            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                            SessionManager.this.post(SessionManager.getContextOf(SessionManager.this), NPStringFog.decode(""), null);
                            break;
                        }
                        break;
                    case 2002:
                        // Raises the disconnection event (-1, -1) only if the session did not
                        // become active again in the second since handleResultRetry scheduled it;
                        // startSession also cancels this message.
                        if (!SessionManager.isActiveOf(SessionManager.this)) {
                            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                            ActionDispatcher.getInstance().onEvent(SessionManager.getContextOf(SessionManager.this), -1, -1, NPStringFog.decode(""));
                            break;
                        } else {
                            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                            break;
                        }
                }
            }
        };
        this.heartbeatEnabled = false;
        this.heartbeatInterval = 0;
        this.intervalBackoff = 0;
        this.ready = true;
        this.context = ContextProvider.get();
    }

    /**
     * Returns null whenever no worker is open.
     */
    public ConnectWorker getConnection() {
        return this.connection.get();
    }

    /**
     * Closes the connection in response to a result report. A positive id closes the worker only
     * if it matches the current worker's getId2, so a late report from a worker that was already
     * replaced leaves the new one open. Zero or a negative id closes unconditionally. Example:
     * current id 7, report for 5, so the report is logged and ignored.
     */
    private void updateConnectionState(int worker2) {
        String invalidPrefix = NPStringFog.decode("");
        String statePrefix = NPStringFog.decode("");
        synchronized (this) {
            Logger2.debug(NPStringFog.decode(""), statePrefix + worker2);
            if (worker2 > 0) {
                ConnectWorker currentWorker2 = getConnection();
                if (currentWorker2 != null && currentWorker2.getId2() == worker2) {
                    closeConnection();
                } else {
                    Logger2.debug(NPStringFog.decode(""), invalidPrefix + (currentWorker2 != null ? (Object) Integer.valueOf(currentWorker2.getId2()) : (Object) NPStringFog.decode("")));
                }
            } else {
                closeConnection();
            }
        }
    }

    /**
     * 暂停连接并关闭当前连接
     */
    public synchronized void onConnectRequest(Context context) {
        // Ignored while the stored stop setting is on or when already paused. Cancelling the
        // pending 1011 retry keeps a scheduled reconnect from firing during the pause; a null
        // context falls back to the manager's own.
        if (PreferenceStore.getConfig(
                context == null ? this.context : ContextProvider.from(context), Setting.stopFlag()).booleanValue()) {
            return;
        }
        if (this.inProgress) {
            return;
        }
        this.inProgress = true;
        MessageScheduler.getInstance().cancelMessage(1011);
        closeConnection();
    }

    /**
     * 取消暂停并尝试连接
     */
    public synchronized void onDisconnectRequest(Context context) {
        // Only undoes a pause set by onConnectRequest. The pause is cleared even when the stop
        // setting or PreferenceFlag then prevents the connection attempt.
        if (!this.inProgress) {
            return;
        }
        this.inProgress = false;

        if (context != null) {
            context = ContextProvider.from(context);
        } else {
            context = this.context;
        }
        if (PreferenceStore.getConfig(context, Setting.stopFlag()).booleanValue() || PreferenceFlag.isEnabled(context)) {
            return;
        }
        connectIfAllowed();
    }

    /**
     * Handles a connection-result command. It marks the session inactive and broadcasts false
     * once, closes the reporting worker, asks retryConnect what to do, and lets handleResultRetry
     * decide whether listeners hear of the drop now or a second later. retryCount is passed before
     * it is incremented, so the first failure after a session counts as 0.
     */
    private void reportResult(int worker2, int errorId) {
        String tag = NPStringFog.decode("");
        Logger2.info(tag, NPStringFog.decode("") + errorId);
        boolean wasActive = this.active;
        HostBridge.b(false);
        if (this.active) {
            this.active = false;
            sendStateBroadcast(false);
        }

        // With no worker and the stop setting on, nothing is retried: kind 0 goes to
        // handleResultRetry and retryCount is left unchanged.
        if (getConnection() == null && PreferenceStore.getConfig(this.context, Setting.stopFlag()).booleanValue()) {
            Logger2.debug(tag, NPStringFog.decode(""));
            handleResultRetry(wasActive, 0, this.retryCount, errorId);
            return;
        }

        // failCount restarts because the worker whose heartbeats were counted is about to be
        // replaced.
        this.failCount = 0;
        updateConnectionState(worker2);
        int retryResult = retryConnect();
        handleResultRetry(wasActive, retryResult, this.retryCount, errorId);
        // Incremented after retryConnect has used the current count, so the next failure waits one
        // doubling longer; startSession resets it to 0.
        this.retryCount++;
    }

    /**
     * Changes the backoff only when a heartbeat interval is configured. From no backoff it jumps
     * to twice the configured value. Later doublings are kept only while the doubled value stays
     * under half the default; otherwise the backoff becomes the default itself. Example:
     * configured 60 with backoff 0 gives 120; the next call gives 240 if 240 is under half the
     * default, else the default.
     */
    public void increaseInterval() {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.intervalBackoff);
        if (this.heartbeatInterval > 0) {
            if (this.intervalBackoff == 0) {
                this.intervalBackoff = this.heartbeatInterval * 2;
            } else if (this.intervalBackoff * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                this.intervalBackoff = this.intervalBackoff * 2;
            } else {
                this.intervalBackoff = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
            }
        }
    }

    /**
     * Previews the next doubled interval without storing it, applying the under-half-the-default
     * test to the configured value or to the current backoff; unlike increaseInterval, the first
     * step is also capped. With no configured interval it returns the default.
     */
    public int getNextInterval() {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.intervalBackoff);
        if (this.heartbeatInterval > 0) {
            if (this.intervalBackoff == 0) {
                return this.heartbeatInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2 ? this.heartbeatInterval * 2 : JConstants.DEFAULT_HEARTBEAT_INTERVAL;
            }

            return this.intervalBackoff * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2 ? this.intervalBackoff * 2 : JConstants.DEFAULT_HEARTBEAT_INTERVAL;
        }
        return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * Current effective interval plus 5 s of slack: configured 60 with no backoff gives 65, and
     * backoff 120 gives 125. When nothing is configured it returns JConstants.DEFAULT_ALARM_DELAY
     * instead of the heartbeat default.
     */
    public int getAlarmDelay() {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.intervalBackoff);
        if (this.heartbeatInterval > 0) {
            if (this.intervalBackoff == 0) {
                return this.heartbeatInterval + 5;
            } else {
                return this.intervalBackoff + 5;
            }
        } else {
            return JConstants.DEFAULT_ALARM_DELAY;
        }
    }

    /**
     * 心跳间隔，单位：秒
     */
    public int getHeartbeatInterval() {
        // The backoff takes precedence over the configured value when it is set: configured 60
        // with backoff 240 gives 240. retryConnect caps its retry delay at half of this value, in
        // milliseconds.
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.intervalBackoff);
        if (this.heartbeatInterval > 0) {
            return this.intervalBackoff == 0 ? this.heartbeatInterval : this.intervalBackoff;
        } else {
            return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
        }
    }

    /**
     * Clears the backoff and asks KeepAliveManager to reschedule, so the configured interval
     * applies at once rather than after the next backed-off heartbeat.
     */
    public void resetInterval() {
        this.intervalBackoff = 0;
        KeepAliveManager.getInstance().scheduleHeartbeat();
    }

    /**
     * Lock-free raise. It reads the current key, compares ranks through priorityMap and swaps only
     * if the new rank is strictly higher, looping again if another thread changed the value in
     * between. HostBridge.a is told only after a successful swap. Example: current key 1 (rank
     * 20); raising 3 (rank 10) returns without change, while raising 2 (rank 30) stores 2.
     */
    public static void raisePriority(int priority) {
        int mapped = priorityMap.get(priority, 0);
        while (true) {
            AtomicInteger current = maxPriority;
            int snapshot = current.get();
            if (mapped <= priorityMap.get(snapshot, 0)) {
                return;
            }
            if (current.compareAndSet(snapshot, priority)) {
                HostBridge.a(priority);
                return;
            }
        }
    }

    /**
     * Raises event 2011 with argument 1 when isOpen is false and 0 when it is true. init passes
     * the stored stop setting, disable passes false and enable passes true.
     */
    private void sendSwitchCommand(boolean isOpen) {
        ActionDispatcher.getInstance().onEvent(ContextProvider.get(), 2011, !isOpen ? 1 : 0, "");
    }

    /**
     * 服务发送的指令处理
     */
    public void onCommandBundle(Bundle bundle) {
        // Ignored when the stop setting or PreferenceFlag is on. Cancelling both pending codes
        // means only the newest open or close request acts; both codes post the same command 3 s
        // later. An open request connects at once if the link is not ready.
        String tag = NPStringFog.decode("");
        if (PreferenceStore.getConfig(this.context, Setting.stopFlag()).booleanValue()) {
            Logger2.warnRecord(tag, NPStringFog.decode(""));
            return;
        }

        if (PreferenceFlag.isEnabled(this.context)) {
            Logger2.warnRecord(tag, NPStringFog.decode(""));
            return;
        }

        MessageScheduler.getInstance().cancelMessage(1006);
        MessageScheduler.getInstance().cancelMessage(1007);
        boolean open = bundle.getBoolean(NPStringFog.decode(""), false);
        if (open) {
            Logger2.debug(tag, NPStringFog.decode(""));
            if (needsReconnect()) {
                connectIfAllowed();
            } else {
                MessageScheduler.getInstance().rescheduleMessage(1006, 3000L, this.messageCallback);
            }
        } else {
            Logger2.debug(tag, NPStringFog.decode(""));
            MessageScheduler.getInstance().rescheduleMessage(1007, 3000L, this.messageCallback);
        }
    }

    /**
     * Runs when a session is established. It marks the session active, clears heartbeat and retry
     * state and notifies other components. If the service is still wanted, it then schedules
     * dispatch of queued work after 2 s, checks action timeouts, ticks the keep-alive and
     * broadcasts the connected state.
     */
    private void startSession() {
        String str2 = NPStringFog.decode("");
        String str = NPStringFog.decode("");
        Logger2.info(str, str2);
        CacheManager.flush(this.context);

        boolean hadRetry;
        // A pending 2002 means handleResultRetry deferred the disconnection event. Cancelling it
        // and skipping event 1 keeps listeners from seeing a disconnect followed by a connect for
        // a short drop.
        if (MessageScheduler.getInstance().hasMessage(2002)) {
            MessageScheduler.getInstance().cancelMessage(2002);
            hadRetry = true;
        } else {
            hadRetry = false;
        }

        if (!this.active) {
            this.active = true;
            Logger2.debug(str, NPStringFog.decode("") + hadRetry);
            if (!hadRetry) {
                ActionDispatcher.getInstance().onEvent(this.context, 1, 0, NPStringFog.decode(""));
            }
        }

        resetHeartbeatState();
        // With retryCount at 0, the next failure reconnects immediately through connectIfAllowed
        // instead of waiting a backed-off delay.
        this.retryCount = 0;
        this.failCount = 0;
        InitManager.checkRestriction(this.context);
        Logger2.debug(str, NPStringFog.decode(""));

        InitManager.scheduleWakeup(this.context, true, 5000L);
        cn.jiguang.i.CommonMethodBus.call(this.context, NPStringFog.decode(""), null);

        Bundle loginBundle = new Bundle();
        loginBundle.putBoolean(NPStringFog.decode(""), true);
        cn.jiguang.i.CommonMethodBus.call(this.context, NPStringFog.decode(""), loginBundle);

        // If nothing needs the service, isServiceAvailable has already closed the worker and
        // cleared ready, so the post-login scheduling and the state broadcast below are skipped.
        if (!isServiceAvailable()) {
            return;
        }

        MessageScheduler.getInstance().rescheduleMessage(2000, 2000L, this.messageCallback);
        ActionScheduler.getInstance().checkTimeouts(this.context);
        KeepAliveManager.getInstance().onTick(this.context, true);
        sendStateBroadcast(true);
    }

    /**
     * Raises event 19 on the manager's context with no connection change.
     */
    private void sendExitAction() {
        Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
        ActionDispatcher.getInstance().onEvent(context, 19, 0, NPStringFog.decode(""));
    }

    /**
     * The service is wanted when SwitchChecker is enabled or DispatchManager has pending dispatch.
     * Otherwise this clears ready, which blocks connectIfAllowed until the switch is turned on
     * again, and closes the worker.
     */
    private boolean isServiceAvailable() {
        if (!SwitchChecker.getInstance().isEnabled(this.context) && !DispatchManager.getInstance().hasPendingDispatch(this.context)) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            this.ready = false;
            closeConnection();

            return false;
        }

        return true;
    }

    /**
     * Synchronized on the manager, like the body of connectIfAllowed, so closing and replacing a
     * worker cannot interleave. The worker is stopped before its reference is dropped; with no
     * worker this only logs.
     */
    private synchronized void closeConnection() {
        ConnectWorker worker1 = getConnection();

        if (worker1 != null) {
            worker1.stop();
            this.connection.set(null);
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }

    /**
     * Decides how to recover after a failure. It returns 0 when no retry is made,
     * connectIfAllowed's result on the first failure (count 0), or 2 when a delayed retry is
     * scheduled or already queued. A pause, PreferenceFlag, no network or a positive lastAction
     * each give 0 without scheduling.
     */
    private int retryConnect() {
        String str = NPStringFog.decode("");
        Logger2.info(str, NPStringFog.decode("") + this.retryCount);
        if (this.inProgress) {
            Logger2.debug(str, NPStringFog.decode(""));

            return 0;
        } else if (PreferenceFlag.isEnabled(this.context)) {
            Logger2.debug(str, NPStringFog.decode(""));

            return 0;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.debug(str, NPStringFog.decode(""));

            return 0;
        } else if (this.lastAction > 0) {
            Logger2.debug(str, NPStringFog.decode("") + this.lastAction);

            return 0;
        } else {
            String retryPrefix = NPStringFog.decode("");
            Logger2.debug(str, retryPrefix + this.retryCount);
            if (this.retryCount == 0) {
                return connectIfAllowed();
            } else {
                int technology = -1;
                try {
                    technology = AppEnvironment.getNetworkType(this.context.getApplicationContext());
                } catch (Throwable th) {
                }

                // The delay doubles per retry from 3 s: count 1 gives 6000 ms, 3 gives 24000 and 5
                // gives 96000. It is then capped at half the heartbeat interval in ms, so with a
                // 40 s interval count 3 gives min(24000, 20000) = 20000.
                int interval = (int) (Math.pow(2.0, this.retryCount) * 3.0 * 1000.0);
                int heartbeatInterval = getHeartbeatInterval();
                int maxDelay = heartbeatInterval * 1000 / 2;
                if (interval > maxDelay) {
                    interval = maxDelay;
                }

                StringBuilder builder = new StringBuilder(retryPrefix);
                kotlin.collections.unsigned.a_2.B(builder, this.retryCount, NPStringFog.decode(""), technology,
                        NPStringFog.decode(""));
                Logger2.debug(str, builder.append(heartbeatInterval).append(NPStringFog.decode("")).append(interval).toString());
                // 登录后首次断开时清除标志并重置重连计数
                if (ServiceHelper.isSdkEnabled(this.context.getApplicationContext()) && this.reconnecting) {
                    // The delay was already computed from the old count; resetting it here lets
                    // this retry pass the limit check and makes later retries start short again.
                    Logger2.debug(str, NPStringFog.decode(""));
                    ServiceHelper.setSdkFlag(false);
                    this.retryCount = 0;
                }

                // Network type 1 allows counts below 30; any other type, including -1 when the
                // lookup threw, allows counts below 5. Past the limit, 0 is returned and nothing
                // is scheduled.
                int maxRetry = technology == 1 ? 30 : 5;

                if (this.retryCount < maxRetry) {
                    // If a 1011 retry is already queued, its original delay is kept and this call
                    // still returns 2.
                    if (!MessageScheduler.getInstance().hasMessage(1011)) {
                        Logger2.debug(str, NPStringFog.decode(""));
                        MessageScheduler.getInstance().rescheduleMessage(1011, (long) interval, this.messageCallback);
                    } else {
                        Logger2.debug(str, NPStringFog.decode(""));
                    }

                    return 2;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * The only place a ConnectWorker is created. It returns 0 when a guard blocks the attempt, 1
     * when a ready link or an in-progress attempt exists, 3 after a new worker is scheduled and 4
     * if creating or scheduling it throws. The guards run in this order: pause, ready, network,
     * stop setting, PreferenceFlag, daily traffic quota, connect setting, recorded lastAction, and
     * pendingAction 102.
     */
    private int connectIfAllowed() {
        String disconnectPrefix = NPStringFog.decode("");
        String errorPrefix = NPStringFog.decode("");
        String workerPrefix = NPStringFog.decode("");
        String pidPrefix = NPStringFog.decode("");
        synchronized (this) {
            Logger2.info(NPStringFog.decode(""), pidPrefix + android.os.Process.myPid());
            if (this.inProgress) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            } else {
                if (!this.ready) {
                    Logger2.infoRecord(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    Logger2.infoRecord(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (PreferenceStore.getConfig(this.context, Setting.stopFlag()).booleanValue()) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (PreferenceFlag.isEnabled(this.context)) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (!TrafficStats.getInstance().checkDailyQuota(this.context)) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (!PreferenceStore.getConfig(this.context, Setting.connectFlag()).booleanValue()) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (this.lastAction == 1005 || this.lastAction == 1006 || this.lastAction == 1008 || this.lastAction == 1009) {
                    Logger2.debug(NPStringFog.decode(""), disconnectPrefix + this.lastAction);
                    ActionDispatcher.getInstance().onEvent(this.context, 2002, this.lastAction, "");
                } else if (this.pendingAction == 102) {
                    Logger2.errorRecord(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (!needsReconnect()) {
                    Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
                    return 1;
                } else {
                    // A worker that exists but is not ready is stopped and replaced unless it is
                    // still connecting, so one attempt at a time runs.
                    ConnectWorker worker1 = this.connection.get();
                    if (worker1 != null && worker1.isConnecting()) {
                        Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
                        return 1;
                    }

                    try {
                        if (worker1 != null) {
                            worker1.stop();
                            this.connection.set(null);
                        }

                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                        ConnectWorker worker2 = new ConnectWorker(this.context.getApplicationContext());
                        Logger2.debug(NPStringFog.decode(""), workerPrefix + worker2);
                        worker2.schedule();
                        // Stored only after schedule returns. If the constructor or schedule
                        // throws, 4 is returned and the reference stays null because any old
                        // worker was already cleared.
                        this.connection.set(worker2);
                        // Cancelling before rescheduling restarts the 90 s check for each new
                        // worker, so only the latest attempt is timed.
                        MessageScheduler.getInstance().cancelMessage(2001);
                        MessageScheduler.getInstance().rescheduleMessage(2001, 90000L, this.messageCallback);
                        return 3;
                    } catch (Throwable th) {
                        Logger2.debug(NPStringFog.decode(""), errorPrefix + th);
                        return 4;
                    }
                }

                return 0;
            }
        }

        return 0;
    }

    /**
     * The backoff is cleared even before init; after init this reschedules the heartbeat with the
     * configured interval, and before init nothing else happens.
     */
    public void onAppForeground(Context context) {
        this.intervalBackoff = 0;
        String tag = NPStringFog.decode("");
        if (!this.initialized) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }

        if (this.context == null) {
            this.context = ContextProvider.from(context);
        }

        Logger2.debug(tag, NPStringFog.decode("") + JConstants.DEFAULT_HEARTBEAT_INTERVAL);
        KeepAliveManager.getInstance().scheduleHeartbeat();
    }

    /**
     * True when there is no worker, the worker has no connection yet, or that connection is not
     * ready.
     */
    private boolean needsReconnect() {
        ConnectWorker worker1 = this.connection.get();
        return (worker1 == null || worker1.getConnection() == null || !worker1.getConnection().isReady());
    }

    /**
     * Cancels every timer code this class uses except 2000 and 2002, clears the pending heartbeat
     * so a late timeout returns early, and stops KeepAliveManager's heartbeat. Used when the
     * switch is turned off.
     */
    private void clearServices() {
        MessageScheduler.getInstance().cancelMessage(1004);
        MessageScheduler.getInstance().cancelMessage(1005);
        MessageScheduler.getInstance().cancelMessage(1022);
        MessageScheduler.getInstance().cancelMessage(1011);
        MessageScheduler.getInstance().cancelMessage(2001);
        MessageScheduler.getInstance().cancelMessage(1006);
        MessageScheduler.getInstance().cancelMessage(1007);
        this.heartbeatPending.set(false);
        KeepAliveManager.getInstance().stopHeartbeat(this.context);
    }

    /**
     * Returns true while the last heartbeat reset is recent: less than heartbeatInterval minus 4 s
     * ago, or less than 18 s when none is configured. Example: interval 60 and a reset 50 s ago
     * gives 50000 < 56000, so true. It uses the configured value, not the backoff, and an interval
     * of 4 or less makes the limit non-positive, so the result is false.
     */
    private boolean isRetryDue() {
        boolean result;
        int heartbeat = this.heartbeatInterval;
        long now = System.currentTimeMillis();
        long diff = now - this.lastTime;
        if (heartbeat > 0) {
            result = diff < (this.heartbeatInterval - 4) * 1000L;
        } else {
            result = diff < 18000L;
        }

        return result;
    }

    /**
     * Reports the session flag set by startSession, not whether the underlying link is ready.
     */
    public boolean isConnected() {
        return this.active;
    }

    /**
     * Cancels the 10 s 1022 timer started by sendHeartbeatPacket, restarts the window that
     * isRetryDue measures, and clears failCount and the pending flag, so a later
     * onHeartbeatTimeout returns early.
     */
    public void resetHeartbeatState() {
        MessageScheduler.getInstance().cancelMessage(1022);
        this.lastTime = System.currentTimeMillis();
        this.failCount = 0;
        this.heartbeatPending.set(false);
        Logger2.debugRecord(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    /**
     * Initialises on first use and then hands the command to b_2.a wrapped in a CommandTask. The
     * bundle may be null.
     */
    public void post(Context context, String command, Bundle data) {
        init(context);
        cn.jiguang.aa.b_2.a(new CommandTask(context, command, data));
    }

    /**
     * Runs its body only once, under the manager's lock. The first call switches to the
     * application context, initialises MessageScheduler with it, ticks KeepAliveManager and sends
     * the switch event for the stored stop setting; initialized is set only after those steps.
     * Later calls do nothing.
     */
    public void init(Context context) {
        String suffix = NPStringFog.decode("");
        String msg = NPStringFog.decode("");

        synchronized (this) {
            if (!this.initialized) {
                Logger2.debug(NPStringFog.decode(""), msg + getHeartbeatInterval() + suffix);
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                this.context = ContextProvider.from(context.getApplicationContext());

                MessageScheduler.getInstance().init(this.context);

                KeepAliveManager.getInstance().onTick(context, true);
                sendSwitchCommand(PreferenceStore.getConfig(ContextProvider.get(), Setting.stopFlag()).booleanValue());
                this.initialized = true;
            }
        }
    }

    /**
     * Switch handler, run under the manager's lock. A null bundle or a missing on-key means on;
     * the online flag defaults to off.
     */
    private void onSwitchChanged(Context ctx, Bundle bundle) {
        String prefix = NPStringFog.decode("");

        synchronized (this) {
            boolean rtc;
            if (bundle != null && !bundle.getBoolean(NPStringFog.decode(""), true)) {
                rtc = false;
            } else {
                rtc = true;
            }

            boolean online;
            if (bundle != null && bundle.getBoolean(NPStringFog.decode(""), false)) {
                online = true;
            } else {
                online = false;
            }

            Logger2.infoRecord(NPStringFog.decode(""), prefix + rtc + NPStringFog.decode("") + online + NPStringFog.decode("") + PreferenceStore.getConfig(ctx, Setting.stopFlag()));
            HostBridge.c(rtc);

            // Turning on clears PreferenceFlag, restores ready and ticks the keep-alive. Only when
            // the online flag is set does it connect, and only if the stop setting is off and no
            // session is active.
            if (rtc) {
                boolean lightApp = PreferenceFlag.isEnabled(ctx);//在开启时判断
                // The previous flag value was read just above because this call overwrites it;
                // that value decides whether SwitchManager must refresh.
                PreferenceFlag.saveFlag(ctx, false);
                reportLocalState(ctx, false);
                this.ready = true;
                HostBridge.a(ReportSwitch.isEnabled());
                if (lightApp) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    SwitchManager.refreshState(ctx);
                }
                KeepAliveManager.getInstance().onTick(ctx, false);
                if (!online) {
                    return;
                }

                if (PreferenceStore.getConfig(ctx, Setting.stopFlag()).booleanValue()) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (this.active) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                } else {
                    connectIfAllowed();
                }
            } else {
                // Turning off persists the flag, blocks future connects through ready, cancels the
                // timers, closes the worker and clears both HostBridge states.
                PreferenceFlag.saveFlag(ctx, true);
                reportLocalState(ctx, true);
                this.ready = false;
                clearServices();
                closeConnection();
                HostBridge.a(false);
                HostBridge.b(false);
            }
        }
    }

    /**
     * 读取心跳配置
     */
    public void applyRemoteConfig(JSONObject heartbeatConfig) {
        // Reads the config only when its enabled flag is true; the assignment inside the condition
        // stores that flag either way, and a disabled config leaves the previous interval in
        // place. A non-positive interval becomes 15 s, one at or above half the default becomes
        // the default, and any other value is kept. Errors while reading are logged, not thrown.
        String tag = NPStringFog.decode("");
        String infoMsg = NPStringFog.decode("");
        String warningMsg = NPStringFog.decode("");
        if (heartbeatConfig != null) {
            try {
                if (this.heartbeatEnabled = heartbeatConfig.optBoolean(NPStringFog.decode(""))) {
                    int interval = heartbeatConfig.optInt(NPStringFog.decode(""));
                    if (interval <= 0) {
                        Logger2.warnRecord(tag, NPStringFog.decode(""));
                        this.heartbeatInterval = 15;
                    } else {
                        if (interval >= JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                            Logger2.warnRecord(tag, warningMsg + JConstants.DEFAULT_HEARTBEAT_INTERVAL + NPStringFog.decode("") + JConstants.DEFAULT_HEARTBEAT_INTERVAL + NPStringFog.decode(""));
                            interval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                        } else {
                            Logger2.warnRecord(tag, infoMsg + interval);
                        }
                        this.heartbeatInterval = interval;
                    }
                    // Clears the backoff and reschedules so the newly stored interval takes effect
                    // immediately.
                    if (this.heartbeatInterval > 0) {
                        resetInterval();
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.logFailure(NPStringFog.decode(""), tag, th);
            }
        }
    }

    /**
     * 根据配置决定立即连接或延迟处理心跳状态
     */
    public void onStateRequest(Bundle bundle) {
        // Heartbeat request, ignored while the stop setting or PreferenceFlag is on. If the link
        // needs reconnecting, it connects instead and drops the request. Otherwise a zero or
        // missing delay handles the heartbeat now, and a positive delay schedules 1004 for open or
        // 1005 for closed; their handlers post a command with that flag.
        boolean stopped = PreferenceStore.getConfig(this.context, Setting.stopFlag()).booleanValue();
        String tag = NPStringFog.decode("");
        if (stopped) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }
        if (PreferenceFlag.isEnabled(this.context)) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }
        boolean open = true;
        long delay;
        if (bundle != null) {
            open = bundle.getBoolean(NPStringFog.decode(""), true);
            delay = bundle.getLong(NPStringFog.decode(""), 0L);
            String intervalKey = NPStringFog.decode("");
            boolean hasInterval = bundle.containsKey(intervalKey);
            String timesKey = NPStringFog.decode("");
            // Either key triggers both updates, and a missing key falls back to the default rather
            // than the current value. Example: a bundle with only the times key set to 5 gives
            // retryTimes 5 and resets intervalMs to defaultIntervalMs.
            if (hasInterval || bundle.containsKey(timesKey)) {
                intervalMs.set(bundle.getLong(intervalKey, defaultIntervalMs));
                retryTimes.set(bundle.getInt(timesKey, defaultRetryTimes));
                Logger2.info(tag, NPStringFog.decode("") + retryTimes.get());
                Logger2.info(tag, NPStringFog.decode("") + intervalMs.get());
            }
        } else {
            delay = 0L;
        }
        Logger2.info(tag, NPStringFog.decode("") + retryTimes.get());
        Logger2.info(tag, NPStringFog.decode("") + intervalMs.get());
        if (needsReconnect()) {
            Logger2.info(tag, NPStringFog.decode(""));
            connectIfAllowed();
            return;
        }
        if (delay <= 0L) {
            handleHeartbeatBundle(bundle);
        } else {
            // An open request first cancels both pending codes so it supersedes earlier ones; a
            // closed request cancels nothing beforehand.
            if (open) {
                MessageScheduler.getInstance().cancelMessage(1005);
                MessageScheduler.getInstance().cancelMessage(1004);
            }
            MessageScheduler.getInstance().rescheduleMessage(open ? 1004 : 1005, delay, this.messageCallback);
        }
        Logger2.debugRecord(tag, NPStringFog.decode("") + open + NPStringFog.decode("") + delay);
    }


    /**
     * Decides when listeners hear of a lost session; nothing is raised if it was not active. The
     * disconnection event (-1, -1) goes out at once, with any pending 2002 cancelled, when a
     * delayed retry was scheduled (kind 2), when this is not the first failure, or when the result
     * code is not 1. Otherwise the event is deferred 1 s through 2002 so that a quick reconnect in
     * startSession can cancel it.
     */
    private void handleResultRetry(boolean active, int reconnectKind, int retryCount, int resultCode) {
        String separator = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (!active) {
            Logger2.debug(tag, NPStringFog.decode("") + active + NPStringFog.decode("") + resultCode + NPStringFog.decode("") + reconnectKind + separator + retryCount);
            return;
        }
        if (reconnectKind == 2 || retryCount != 0 || resultCode != 1) {
            Logger2.debug(tag, NPStringFog.decode("") + reconnectKind + separator + retryCount);
            MessageScheduler.getInstance().cancelMessage(2002);
            ActionDispatcher.getInstance().onEvent(this.context, -1, -1, NPStringFog.decode(""));
            return;
        }

        boolean isExist = MessageScheduler.getInstance().hasMessage(2002);
        Logger2.debug(tag, StringHelper.concat(NPStringFog.decode(""), reconnectKind, retryCount, separator, NPStringFog.decode("")).append(!isExist).toString());
        if (!isExist) {
            MessageScheduler.getInstance().rescheduleMessage(2002, 1000L, this.messageCallback);
        }
    }


    /**
     * Acts only while a heartbeat is unanswered. A worker that exists while the session is not
     * active is left alone. The first miss of an active session gets one more try via 1005 after 5
     * s; a second miss, or an inactive session with no worker, closes the link and hands recovery
     * to retryConnect.
     */
    private void onHeartbeatTimeout() {
        boolean pending = this.heartbeatPending.get();
        String message = NPStringFog.decode("") + pending;
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, message);
        if (!pending) {
            return;
        }
        this.heartbeatPending.set(false);
        this.failCount++;
        Logger2.info(tag, NPStringFog.decode("") + this.failCount);
        Logger2.verbose(tag, NPStringFog.decode(""));

        if (getConnection() != null && !this.active) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }
        if (this.active && this.failCount <= 1) {
            Logger2.info(tag, NPStringFog.decode(""));
            MessageScheduler.getInstance().rescheduleMessage(1005, 5000L, this.messageCallback);
            return;
        }
        closeConnection();
        retryConnect();
    }


    /**
     * One queued command holding a context, a name and an optional bundle. execute matches the
     * name against fixed strings and calls the matching SessionManager routine, so every command
     * shares one handler and one catch.
     */
    public class CommandTask extends BaseTask {
        private Context context;
        private String command;
        private Bundle data;

        /**
         * Maps one fixed type string to 1 and every other string to 0; applyPriority uses it when
         * the bundle lacks a usable numeric key.
         */
        private int parseFlag(String dataType) {
            return NPStringFog.decode("").equals(dataType) ? 1 : 0;
        }

        /**
         * Names are tested in order and the first match wins. Any exception, such as reading a
         * bundle that is absent, is logged and not rethrown.
         */
        @Override
        public void execute() {
            String closeCommand = NPStringFog.decode("");
            String sendCommand = NPStringFog.decode("");
            String connectCommand = NPStringFog.decode("");
            String tag = NPStringFog.decode("");
            String errorPrefix = NPStringFog.decode("");
            String directLogPrefix = NPStringFog.decode("");
            String statusLogPrefix = NPStringFog.decode("");
            String scheduleLogPrefix = NPStringFog.decode("");
            String lengthLabel = NPStringFog.decode("");
            String sequenceLabel = NPStringFog.decode("");
            String miscLabel = NPStringFog.decode("");
            String uidKey = NPStringFog.decode("");
            String miscKey = NPStringFog.decode("");
            String actionKey = NPStringFog.decode("");
            String dataKey = NPStringFog.decode("");
            String delayedSendCommand = NPStringFog.decode("");
            String sequenceKey = NPStringFog.decode("");
            String codeKey = NPStringFog.decode("");
            String networkCommand = NPStringFog.decode("");
            try {
                if (this.command.equals(connectCommand)) {
                    cn.jiguang.i.CommonMethodBus.call(this.context, connectCommand, null);
                }
                // Connect-style commands apply priority first. previousPriority lets a live
                // session resend its heartbeat at once when the key changed, since the heartbeat
                // packet carries it.
                if (this.command.equals(connectCommand) || this.command.equals(NPStringFog.decode(""))) {
                    int previousPriority = SessionManager.getMaxPriority();
                    applyPriority();
                    if (SessionManager.needsReconnectOf(SessionManager.this)) {
                        CacheManager.onBundleReceived(this.context, this.data);
                        SessionManager.doConnectIfAllowed(SessionManager.this);
                    } else {
                        // 优先级变化时重新发送心跳
                        if (previousPriority != SessionManager.getMaxPriority() && SessionManager.isActiveOf(SessionManager.this)) {
                            SessionManager.triggerSendHeartbeat(SessionManager.this);
                        }
                    }
                } else if (this.command.equals(sendCommand) || this.command.equals(NPStringFog.decode("")) || this.command.equals(delayedSendCommand)) {
                    // Sending needs a ready link; otherwise a connection attempt is made and this
                    // data is not sent. A negative or missing action, misc or sequence also drops
                    // the data without an error.
                    if (!SessionManager.needsReconnectOf(SessionManager.this)) {
                        byte[] payload = this.data.getByteArray(dataKey);
                        int action = this.data.getInt(actionKey, -1);
                        int misc = this.data.getInt(miscKey, -1);
                        long sequence = this.data.getLong(sequenceKey, -1L);
                        String uid = this.data.getString(uidKey);
                        Logger2.debug(tag, directLogPrefix + action + miscLabel + misc + sequenceLabel + sequence + lengthLabel + payload.length);
                        if (action >= 0 && misc >= 0 && sequence >= 0) {
                            // The plain send goes through ActionScheduler. The other two names
                            // build the packet here and write it straight to the link, and the
                            // delayed variant is refused when its delay is 0.
                            if (this.command.equals(sendCommand)) {
                                ActionScheduler.getInstance().sendAction(this.context, sequence, action, misc, payload, uid);
                            } else {
                                long delaytime = 0;
                                if (this.command.equals(delayedSendCommand)) {
                                    delaytime = this.data.getLong(NPStringFog.decode(""), 0L);
                                    if (delaytime == 0) {
                                        Logger2.warnRecord(tag, NPStringFog.decode(""));
                                        return;
                                    }
                                }
                                byte[] routedData = PacketBuilder.buildMessage(this.context, action, misc, sequence, payload, delaytime);
                                int ret = SessionManager.getInstance().getConnection().getConnection().send(routedData);
                                // A nonzero write result is reported as error 1500 with the code
                                // appended.
                                if (ret != 0) {
                                    ServiceHelper.ErrorReporter.reportError(this.context, 1500, errorPrefix + ret);
                                }
                            }
                        }
                    } else {
                        Logger2.debug(tag, NPStringFog.decode(""));
                        SessionManager.doConnectIfAllowed(SessionManager.this);
                    }
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    // Scheduling needs a bundle with non-negative action, misc and sequence values
                    // and a non-empty uid; anything else is skipped without an error.
                    if (this.data != null) {
                        byte[] payload = this.data.getByteArray(dataKey);
                        int action = this.data.getInt(actionKey, -1);
                        int misc = this.data.getInt(miscKey, -1);
                        long sequence = this.data.getLong(sequenceKey, -1L);

                        String uid = this.data.getString(uidKey);
                        long tag2 = this.data.getLong(NPStringFog.decode(""));
                        Logger2.debug(tag, scheduleLogPrefix + action + miscLabel + misc + sequenceLabel + sequence + lengthLabel + payload.length);
                        if (action >= 0 && misc >= 0 && sequence >= 0) {
                            if (!TextUtils.isEmpty(uid)) {
                                ActionScheduler.getInstance().scheduleAction(this.context, sequence, action, misc, payload, uid, tag2);
                            }
                        }
                    }
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    // softType is passed to reportResult as the worker id, so 0 closes whichever
                    // worker is current. A missing bundle reports worker 0 with action 0 and
                    // leaves the reconnecting flag unchanged.
                    int softType = 0;
                    int action;
                    if (this.data != null) {
                        SessionManager.setReconnecting(SessionManager.this, this.data.getBoolean(NPStringFog.decode(""), false));
                        softType = this.data.getInt(NPStringFog.decode(""), 0);
                        action = this.data.getInt(NPStringFog.decode(""), 0);
                    } else {
                        action = 0;
                    }
                    SessionManager.triggerReportResult(SessionManager.this, softType, action);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    // Refreshes AppEnvironment and raises event 0 with the registration id.
                    Logger2.info(tag, statusLogPrefix + CoreHelpers.getRegistrationId(this.context));
                    AppEnvironment.refresh(this.context);
                    ActionDispatcher.getInstance().onEvent(this.context, 0, 0, CoreHelpers.getRegistrationId(this.context));
                    cn.jiguang.i.CommonMethodBus.call(this.context, NPStringFog.decode(""), null);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerStartSession(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerDisable(SessionManager.this, this.context);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerEnable(SessionManager.this, this.context);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerSwitch(SessionManager.this, this.context, this.data);
                } else if (this.command.equals(closeCommand)) {
                    SessionManager.triggerCloseConnection(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    KeepAliveManager.getInstance().onTick(this.context, false);
                    SessionManager.this.onStateRequest(this.data);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    // The stored code becomes lastAction, which gates connectIfAllowed and
                    // retryConnect, and is also recorded through ServiceHelper.
                    Logger2.info(tag, NPStringFog.decode(""));
                    if (this.data != null) {
                        int result = this.data.getInt(codeKey, 0);
                        SessionManager.setLastAction(SessionManager.this, result);
                        ServiceHelper.recordAction(this.context, result);
                    }
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    Logger2.info(tag, NPStringFog.decode(""));
                    if (this.data != null) {
                        int action = this.data.getInt(codeKey, 0);
                        // dispatchCommand stores the code as pendingAction, closes the worker and
                        // broadcasts the disconnected state.
                        SessionManager.dispatchCommandStatic(SessionManager.this, action);
                    }
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.doConnectIfAllowed(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.this.onCommandBundle(this.data);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerHandleSendState(SessionManager.this, this.data);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerHeartbeatTimeoutOf(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    Logger2.debug(tag, NPStringFog.decode(""));
                    SessionManager.triggerHeartbeatTimeoutOf(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerExitAction(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    // Only positive sequence numbers complete or cancel an action; the -1 default
                    // and 0 are ignored.
                    if (this.data != null) {
                        long tag2 = this.data.getLong(sequenceKey, -1L);
                        if (tag2 > 0) {
                            ActionScheduler.getInstance().completeAction(this.context, tag2);
                        }
                    }
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    if (this.data != null) {
                        long tag2 = this.data.getLong(sequenceKey, -1L);
                        if (tag2 > 0) {
                            ActionScheduler.getInstance().cancelAction(this.context, tag2);
                        }
                    }
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.checkAvailabilityOf(SessionManager.this);
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.this.resetHeartbeatState();
                } else if (this.command.equals(NPStringFog.decode(""))) {
                    SessionManager.triggerStartIfEnabled(SessionManager.this, this.context);
                } else if (this.command.equals(NPStringFog.decode("")) || this.command.equals(NPStringFog.decode("")) || this.command.equals(networkCommand)) {
                    if (this.command.equals(networkCommand)) {
                        NetworkInfoProvider.forceRefresh = true;
                    }
                    applyPriority();
                    SessionManager.triggerCloseConnection(SessionManager.this);
                    SessionManager.setLastAction(SessionManager.this, 0);
                    SessionManager.setPendingAction(SessionManager.this, 0);
                    SessionManager.doConnectIfAllowed(SessionManager.this);
                }
            } catch (Throwable th) {
                Logger2.error(tag, NPStringFog.decode("") + th.getMessage());
            }
        }

        public CommandTask(Context context, String command, Bundle data) {
            this.context = context;
            this.command = command;
            this.data = data;
            taskName = NPStringFog.decode("");
        }

        /**
         * Raises the shared priority from two sources. Key 1 is applied when the CoreHelpers.a
         * check is on and CoreHelpers.m gives null or a value under 590. Then the bundle's numeric
         * key is applied, or parseFlag of its type string when that key is missing or negative.
         * Because raisePriority never lowers the value, a bundle key of 0 changes nothing after
         * key 1 was applied.
         */
        private void applyPriority() {
            boolean controlEnabled = CoreHelpers.a(NPStringFog.decode(""));
            String tag = NPStringFog.decode("");
            if (controlEnabled) {
                Integer priority = CoreHelpers.m(this.context);
                if (priority == null || priority.intValue() < 590) {
                    SessionManager.raisePriority(1);
                    Logger2.debug(tag, NPStringFog.decode(""));
                }
            } else {
                Logger2.debug(tag, NPStringFog.decode(""));
            }

            if (this.data != null) {
                int misc = this.data.getInt(NPStringFog.decode(""), -1);
                if (misc < 0) {
                    String dataType = this.data.getString(NPStringFog.decode(""), "");
                    misc = parseFlag(dataType);
                }

                Logger2.debug(tag, kotlin.collections.unsigned.a_2.s(misc,
                        NPStringFog.decode(""),
                        NPStringFog.decode("")).append(getMaxPriority()).toString());
                SessionManager.raisePriority(misc);
                Logger2.debug(tag, NPStringFog.decode("") + getMaxPriority());
            }
        }
    }


    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which the JVM does
     * once under its class-initialisation lock.
     */
    public static final class SingletonHolder {
        private static final SessionManager INSTANCE = new SessionManager();

        public static SessionManager getInstance() {
            return INSTANCE;
        }
    }

    static {
        // maxPriority starts at key 0 (rank 0), so any listed key with a positive rank can replace
        // it; the rank table must be filled before raisePriority runs.
        maxPriority = new AtomicInteger(0);
        priorityMap = new SparseIntArray(4);
        priorityMap.put(0, 0);
        priorityMap.put(3, 10);
        priorityMap.put(1, 20);
        priorityMap.put(2, 30);

        // Seeded with the defaults so that the values logged before any state request are
        // defaultIntervalMs and defaultRetryTimes.
        intervalMs = new AtomicReference(Long.valueOf(defaultIntervalMs));
        retryTimes = new AtomicReference(Integer.valueOf(defaultRetryTimes));
    }


    /**
     * Acts only when the connect setting is on and ActionDispatcher.checkAction(0) allows it. It
     * then stores the connect setting as false and closes the worker, after which connectIfAllowed
     * refuses while that setting stays false.
     */
    private void startIfEnabled(Context ctx) {
        String msg = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, msg);
        if (!PreferenceStore.getConfig(ctx, Setting.connectFlag()).booleanValue()) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }


        if (!ActionDispatcher.getInstance().checkAction(0)) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }

        PreferenceStore.putValues(ctx, new Setting[]{Setting.connectFlag().setDefaultValue(Boolean.FALSE)});
        closeConnection();
    }

    /**
     * Clears the pause, stores the stop setting as false and raises the switch event with argument
     * 1. It then connects unless a session is already active or PreferenceFlag is set.
     */
    private void disable(Context context) {
        Context ctx = context;
        String msg = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, msg);

        this.inProgress = false;

        PreferenceStore.putValues(ctx, new Setting[]{Setting.stopFlag().setDefaultValue(Boolean.FALSE)});

        sendSwitchCommand(false);
        if (this.active) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }

        if (PreferenceFlag.isEnabled(ctx)) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return;
        }

        connectIfAllowed();

    }

    /**
     * Records the server code as pendingAction, where 102 blocks later connects, and applies it
     * through CacheManager. For 1012 it reloads config; it then drops the worker and broadcasts
     * the disconnected state.
     */
    private void dispatchCommand(int cmd) {
        this.pendingAction = cmd;
        CacheManager.applyWithTag(this.context, cmd, "");

        if (cmd == 1012) {
            ServiceHelper.initConfig(this.context);
        }

        closeConnection();
        HostBridge.b(false);
        sendStateBroadcast(false);
    }

    /**
     * Refused when the stop setting is already on or checkAction(0) fails. Otherwise it clears the
     * pause, stores the stop setting as true, raises the switch event with argument 0 and closes
     * the worker; connectIfAllowed then refuses while the setting stays on.
     */
    private void enable(Context context) {
        Context ctx = context;
        String msg = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, msg);

        if (PreferenceStore.getConfig(ctx, Setting.stopFlag()).booleanValue()) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }


        if (!ActionDispatcher.getInstance().checkAction(0)) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }

        this.inProgress = false;

        PreferenceStore.putValues(ctx, new Setting[]{Setting.stopFlag().setDefaultValue(Boolean.TRUE)});

        sendSwitchCommand(true);
        closeConnection();
    }

    /**
     * Wraps the connected flag in a bundle and hands it to ConfigManager for dispatch.
     */
    private void sendStateBroadcast(boolean connected) {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + connected);
        Bundle bundle = new Bundle();
        bundle.putBoolean(NPStringFog.decode(""), connected);
        ConfigManager.getInstance().dispatchBundle(NPStringFog.decode(""), bundle);
    }

    /**
     * Sends a heartbeat unless PreferenceFlag is on, one is already awaiting an answer, or the
     * request is not forced and isRetryDue says the last reset is still recent. A true bundle flag
     * forces the send, and a null bundle counts as not forced. Sending also requires an active
     * session, and each skip only logs its reason.
     */
    private void handleHeartbeatBundle(Bundle bundle) {
        String tag = NPStringFog.decode("");
        String reason;

        if (PreferenceFlag.isEnabled(this.context)) {
            reason = NPStringFog.decode("");
        } else if (this.heartbeatPending.get()) {
            reason = NPStringFog.decode("");
        } else {
            int network;
            if (bundle != null) {
                network = !bundle.getBoolean(NPStringFog.decode(""), false) ? 1 : 0;
            } else {
                network = 1;
            }
            if (network != 0 && isRetryDue()) {
                reason = NPStringFog.decode("");
            } else {
                Logger2.info(tag, NPStringFog.decode(""));
                // Drops any delayed 1005 request because this call already handles the heartbeat.
                MessageScheduler.getInstance().cancelMessage(1005);
                if (this.active) {
                    sendHeartbeatPacket();
                    return;
                }

                reason = NPStringFog.decode("");
            }
        }

        Logger2.debug(tag, reason);
    }

    /**
     * Marks the heartbeat pending before writing so that a timeout can find it, and starts a fresh
     * 10 s 1022 timer that resetHeartbeatState cancels if it runs first. The packet carries the
     * current priority key and the default interval. If encoding fails, this only logs, but the
     * timer is still set.
     */
    private void sendHeartbeatPacket() {
        this.heartbeatPending.set(true);
        MessageScheduler.getInstance().cancelMessage(1022);
        long sequence = ServiceHelper.nextSequence(this.context);
        long uid = CoreHelpers.getUid(this.context);
        int timeout = cn.jiguang.aa.b_2.a;
        int maxPriority = getMaxPriority();
        String message = NPStringFog.decode("") + maxPriority;
        String tag = NPStringFog.decode("");
        Logger2.warn(tag, message);
        Logger2.debug(tag, NPStringFog.decode("") + uid + NPStringFog.decode("") + timeout + NPStringFog.decode("") + maxPriority);
        byte[] heartbeat = PacketBuilder.buildHeartbeat(sequence, JConstants.tcpSessionId, uid, (short) 1, timeout, JConstants.DEFAULT_HEARTBEAT_INTERVAL, maxPriority);
        byte[] encoded = PacketBuilder.encodePacket(this.context, heartbeat);
        if (encoded != null) {
            getConnection().getConnection().send(encoded);
        } else {
            Logger2.error(tag, NPStringFog.decode(""));
        }

        MessageScheduler.getInstance().rescheduleMessage(1022, 10000L, this.messageCallback);
    }

    /**
     * Static setters that return the value written; CommandTask uses them to change recorded
     * state.
     */
    public static boolean setReconnecting(SessionManager radio, boolean result) {
        radio.reconnecting = result;
        return result;
    }


    public static int setLastAction(SessionManager radio, int op) {
        radio.lastAction = op;
        return op;
    }

    public static int setPendingAction(SessionManager radio, int op) {
        radio.pendingAction = op;
        return op;
    }

    /**
     * Dispatches the flag only when the current process name differs from the package name; a null
     * name dispatches nothing, and any error is logged.
     */
    private void reportLocalState(Context context, boolean isSdk) {
        String tag = NPStringFog.decode("");
        String msg = NPStringFog.decode("");
        try {
            String processName = cn.jiguang.aw.AndroidUtils.getProcessName(context);
            if (processName != null && !processName.equals(context.getPackageName())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(NPStringFog.decode(""), isSdk);
                ConfigManager.getInstance().dispatchBundle(NPStringFog.decode(""), bundle);
                Logger2.debug(tag, msg + isSdk);
            }
        } catch (Throwable th) {
            ErrorLogger.logCaught(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }



    /**
     * Static bridges that give CommandTask and the message callback access to private state and
     * methods; each one forwards directly with no checks.
     */
    public static boolean isActiveOf(SessionManager radio) {
        return radio.active;
    }

    public static boolean needsReconnectOf(SessionManager radio) {
        return radio.needsReconnect();
    }

    public static void triggerStartSession(SessionManager radio) {
        radio.startSession();
    }

    public static void triggerCloseConnection(SessionManager radio) {
        radio.closeConnection();
    }

    public static void triggerDisable(SessionManager radio, Context context) {
        radio.disable(context);
    }

    public static void triggerEnable(SessionManager radio, Context context) {
        radio.enable(context);
    }

    public static void triggerSwitch(SessionManager radio, Context context, Bundle bundle) {
        radio.onSwitchChanged(context, bundle);
    }

    public static int doConnectIfAllowed(SessionManager radio) {
        return radio.connectIfAllowed();
    }

    public static boolean checkAvailabilityOf(SessionManager radio) {
        return radio.isServiceAvailable();
    }

    public static void triggerStartIfEnabled(SessionManager radio, Context context) {
        radio.startIfEnabled(context);
    }

    public static void triggerHandleSendState(SessionManager radio, Bundle bundle) {
        radio.handleHeartbeatBundle(bundle);
    }

    public static void triggerHeartbeatTimeoutOf(SessionManager radio) {
        radio.onHeartbeatTimeout();
    }

    public static void triggerExitAction(SessionManager radio) {
        radio.sendExitAction();
    }

    public static void triggerSendHeartbeat(SessionManager radio) {
        radio.sendHeartbeatPacket();
    }

    public static void triggerReportResult(SessionManager radio, int sessionId, int errorId) {
        radio.reportResult(sessionId, errorId);
    }

    public static void dispatchCommandStatic(SessionManager radio, int command) {
        radio.dispatchCommand(command);
    }

    public static Context getContextOf(SessionManager radio) {
        return radio.context;
    }

}
