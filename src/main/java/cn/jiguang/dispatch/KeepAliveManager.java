/*
 * Drives the heartbeat. A one-shot message with id 8000 fires after the session's heartbeat
 * interval in seconds, and its listener runs doHeartbeat. doHeartbeat refreshes the tick time,
 * schedules or cancels an alarm per a stored flag, calls onTick, and sends a state request to
 * SessionManager before notifying ActionDispatcher and CommonMethodBus. onTick compares
 * lastTickTime with elapsedRealtime to spot a missed beat. Most entry points first check
 * PreferenceFlag and stop everything when it is set.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import cn.jiguang.control.SwitchManager;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.log2.Logger2;
import cn.jiguang.scheduler.ListenerHolder;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

public class KeepAliveManager {
    private ListenerHolder timeoutListener = new ListenerHolder() { // from class: cn.jiguang.dispatch.KeepAliveManager.1
        @Override // cn.jiguang.scheduler.ListenerHolder
        public void onMessage(Message message) {
            // Logs the next interval, seconds times 1000, then runs the beat with the stored
            // context.
            String tmpStr = NPStringFog.decode("") + (SessionManager.getInstance().getNextInterval() * 1000);
            Logger2.debug(NPStringFog.decode(""), tmpStr);
            KeepAliveManager.sendHeartbeat(KeepAliveManager.this, KeepAliveManager.getContext(KeepAliveManager.this));
        }
    };
    private Context context;
    private long lastTickTime;
    /**
     * Set by stopHeartbeat and cleared by startHeartbeat; while set, onTick treats every call as
     * manual and restarts the heartbeat.
     */
    private volatile boolean stopped;

    private KeepAliveManager() {
        this.context = ContextProvider.getContext();
    }

    public static final class InstanceHolder {
        private static final KeepAliveManager instance = new KeepAliveManager();

        public static KeepAliveManager getInstance() {
            return instance;
        }
    }

    public static KeepAliveManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static Context getContext(KeepAliveManager keepAliveManager) {
        return keepAliveManager.context;
    }

    public void scheduleHeartbeat() {
        if (stopIfDisabled(this.context)) {
            return;
        }
        this.lastTickTime = SystemClock.elapsedRealtime();
        AlarmHelper.cancelAlarm(this.context);
        // Cancels the alarm and arms only the 8000 message; the interval from SessionManager is in
        // seconds, hence times 1000.
        MessageScheduler.getInstance().scheduleOnce(8000, SessionManager.getInstance().getHeartbeatInterval() * 1000, this.timeoutListener);
    }

    public void startHeartbeat(Context context) {
        Context tmp = ContextProvider.getContext(context);
        this.context = tmp;
        if (stopIfDisabled(tmp)) {
            return;
        }
        // Cleared before arming, so onTick no longer forces the manual path.
        this.stopped = false;
        MessageScheduler.getInstance().scheduleOnce(8000, SessionManager.getInstance().getHeartbeatInterval() * 1000, this.timeoutListener);
    }

    public void stopHeartbeat(Context context) {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        this.stopped = true;
        // Zeroing lastTickTime turns off onTick's missed-beat check until the next tick sets it.
        this.lastTickTime = 0L;
        MessageScheduler.getInstance().cancelMessage(8000);
        // Falls back to the stored context for cancelling the alarm; with neither context, only
        // the message is cancelled.
        if (context == null) {
            context = this.context;
        }
        if (context != null) {
            AlarmHelper.cancelAlarm(context);
        }
    }

    private void restartTimer(Context context) {
        this.lastTickTime = SystemClock.elapsedRealtime();
        // When the stored heartbeat flag is true, the alarm is cancelled rather than scheduled;
        // either way, the tick time is refreshed first.
        if (PreferenceStore.getConfig(context, Setting.heartbeatFlagSetting()).booleanValue()) {
            AlarmHelper.cancelAlarm(context);
            return;
        }
        AlarmHelper.scheduleAlarm(context);
    }

    public static void sendHeartbeat(KeepAliveManager keepAliveManager, Context context) {
        keepAliveManager.doHeartbeat(context);
    }

    private void doHeartbeat(Context context) {
        String tmpStr = NPStringFog.decode("");
        Logger2.debug(NPStringFog.decode(""), tmpStr);
        // Returns before any work when SwitchManager reports enabled.
        if (SwitchManager.isEnabled()) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        if (stopIfDisabled(context)) {
            return;
        }
        restartTimer(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putLong(NPStringFog.decode(""), 0L);
        // restartTimer has just refreshed lastTickTime, so onTick's missed-beat branch cannot fire
        // here; only a stopped manager gets restarted.
        onTick(context, false);
        SessionManager.getInstance().onStateRequest(bundle);
        ActionDispatcher.getInstance().onEvent(context, 19, 0, NPStringFog.decode(""));
        cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), null);
    }

    public void onTick(Context context, boolean isMannual) {
        String tmpStr = NPStringFog.decode("");
        Logger2.warn(NPStringFog.decode(""), tmpStr);
        if (stopIfDisabled(context)) {
            return;
        }
        if (this.stopped) {
            isMannual = true;
        }
        long j = this.lastTickTime;
        // Missed beat means more than interval plus 5 seconds since the last tick. Example:
        // interval 60 and a last tick 70000 ms ago exceeds 65000, so the heartbeat restarts and a
        // beat runs at once.
        if (j > 0 && SystemClock.elapsedRealtime() > j + ((SessionManager.getInstance().getHeartbeatInterval() + 5) * 1000)) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            startHeartbeat(context);
            doHeartbeat(context);
        } else if (isMannual) {
            startHeartbeat(context);
            restartTimer(context);
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }

    private boolean stopIfDisabled(Context context) {
        // When the flag is set, stops the heartbeat and returns true so the caller returns.
        if (PreferenceFlag.isEnabled(context)) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            stopHeartbeat(context);
            return true;
        }
        return false;
    }
}
