package cn.jiguang.commons.report;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import cn.jiguang.log.ErrorLogger;

/**
 * 屏幕状态上报。
 * <p>
 * 主要流程：监听屏幕广播，记录亮屏与锁屏状态并组装上报。
 * 频率由远控配置（2900）控制。
 * </p>
 * <p>
 * 线程安全：{@link #receiverRef} 为原子引用。
 * </p>
 */
public final class ScreenStateReporter extends BaseTask {
    private final AtomicReference<BroadcastReceiver> receiverRef = new AtomicReference<>();
    private final AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    public static ScreenStateReporter getInstance() {
        return ScreenStateHolder.getInstance();
    }

    private static boolean isIntervalPassed() {
        String TAG = NPStringFog.decode("");
        try {
            CounterStats config = RemoteControlCache.getInstance().getItem(2900);
            if (config == null) return false;
            long lastTime = BaseTask.readStoredTime(TAG);
            long now = System.currentTimeMillis();
            long interval = config.getSize();
            long diff = Math.abs(now - lastTime);
            boolean allowed = diff >= interval;
            Logger2.debug(TAG, NPStringFog.decode("") + (diff / 1000L) + NPStringFog.decode("") + (interval / 1000L) + NPStringFog.decode("") + allowed);
            return allowed;
        } catch (Throwable t) {
            ErrorLogger.reportDebug(t, new StringBuilder(NPStringFog.decode("")), TAG);
            return false;
        }
    }

    private ScreenStateReporter() {
    }

    public ScreenStateReporter(byte marker) {
        this();
    }

    /**
     * 上报当前屏幕状态；配置不允许时停止屏幕监听。
     */
    public static void reportScreenState(ScreenStateReporter report, String reason) {
        String TAG = NPStringFog.decode("");
        try {
            // 频率控制
            RemoteControlCache cache = RemoteControlCache.getInstance();
            CounterStats config = cache.getItem(2900);
            if (config != null && !ActionLimiter.getInstance().checkCooldown(config)) {
                try {
                    if (!isIntervalPassed()) {
                        Logger2.debug(TAG, NPStringFog.decode(""));
                        return;
                    }
                    BaseTask.touchTime(TAG);

                    Context ctx = AppContext.get();
                    PowerManager pm = (PowerManager) ctx.getSystemService(NPStringFog.decode(""));
                    KeyguardManager km = (KeyguardManager) ctx.getSystemService(NPStringFog.decode(""));
                    boolean screenOn = pm.isScreenOn();
                    boolean keyguardLocked = km.inKeyguardRestrictedInputMode();
                    boolean isUnlocked = screenOn && !keyguardLocked;
                    Logger2.debug(TAG, NPStringFog.decode("") + screenOn + NPStringFog.decode("") + keyguardLocked);

                    // 组装标识文本
                    String prefix = ScreenStateReporter.buildIds();

                    JSONObject json = new JSONObject();
                    json.put(NPStringFog.decode(""), isUnlocked);
                    // 1：亮屏已解锁，2：亮屏锁定，3：灭屏
                    json.put(NPStringFog.decode(""), (!screenOn || keyguardLocked) ?
                            (screenOn ? 2 : 3) :
                            1);
                    json.put(NPStringFog.decode(""), prefix);
                    Logger2.debug(TAG, NPStringFog.decode(""));
                    SettingsManager.getInstance()
                            .putTimestamp(json, NPStringFog.decode(""));

                    Logger2.debug(TAG, NPStringFog.decode("") + reason
                            + NPStringFog.decode("") + (isUnlocked ? NPStringFog.decode("") : NPStringFog.decode("")));
                    report.handleInfo(prefix);
                    return;
                } catch (Throwable t) {
                    Logger2.warn(TAG, NPStringFog.decode("") + t.getMessage());
                    return;
                }
            }
            Logger2.debug(TAG, NPStringFog.decode(""));
            report.stop();
        } catch (Throwable t) {
            ErrorLogger.reportError(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * 停止监听与接收器清理。
     */
    public final void stop() {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        clearReceiver();
    }

    /**
     * 启动屏幕广播监听。
     */
    public final void start() {
        final BroadcastReceiver current = receiverRef.get();
        String TAG = NPStringFog.decode("");
        if (current != null) {
            Logger2.debug(TAG, NPStringFog.decode(""));
            return;
        }
        final BroadcastReceiver created = createReceiver();

        boolean set = false;
        try {
            while (true) {
                if (receiverRef.compareAndSet(null, created)) {
                    set = true;
                    break;
                }
                if (receiverRef.get() != null) {
                    break; // 另一线程已设置
                }
            }
            if (!set) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }

            final String requiredPermission = AppContext.get().getPackageName() + NPStringFog.decode("");
            final IntentFilter filter = buildFilter();
            ReceiverCompat.register(AppContext.get(), created, filter, requiredPermission, null, false);
            Logger2.debug(TAG, NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.reportError(t, new StringBuilder(NPStringFog.decode("")), TAG);
            receiverRef.set(null);
            try {
                unregister(created);
            } catch (Throwable ignore) {
            }
        }
    }


    private static IntentFilter buildFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NPStringFog.decode(""));
        filter.addAction(NPStringFog.decode(""));
        return filter;
    }

    private ScreenReceiver createReceiver() {
        return new ScreenReceiver(this);
    }

    private void clearReceiver() {
        String TAG = NPStringFog.decode("");
        try {
            BroadcastReceiver r = this.receiverRef.getAndSet(null);
            if (r == null) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }
            unregister(r);
            Logger2.debug(TAG, NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.reportError(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    private static void unregister(BroadcastReceiver r) {
        if (r == null) return;
        Context ctx = AppContext.get();
        ctx.unregisterReceiver(r);
    }

    @Override
    public final String getTag() {
        return NPStringFog.decode("");
    }

    @Override
    public final void setFlag(boolean isRuntimePost) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.reportDebug(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    private void handleInfo(String info) {
        try {
            // 已记录过或内容为空时跳过
            if (receiverRegistered.get() || TextUtils.isEmpty(info)) return;
            String[] parts = info.split(NPStringFog.decode(""));
            boolean hasId = (parts.length > 1 && !TextUtils.isEmpty(parts[1]));
            if (!hasId) return;
            // CAS，保证只记录一次
            if (receiverRegistered.compareAndSet(false, true)) {
                Logger2.debugPrefixed(NPStringFog.decode(""), NPStringFog.decode(""));
            }
        } catch (Throwable t) {
            ErrorLogger.reportDebug(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    private static String buildIds() {
        String separator = NPStringFog.decode("");
        try {
            String first = ValueStore.getInstance().getString(2004, false);
            String second = ValueStore.getInstance().getString(1900, false);
            String third = ValueStore.getInstance().getString(1901, false);
            // 如果都为空，直接不组装了
            if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second) && TextUtils.isEmpty(third)) return "";
            return (TextUtils.isEmpty(first) ? "" : first) + separator
                    + (TextUtils.isEmpty(second) ? "" : second) + separator
                    + (TextUtils.isEmpty(third) ? "" : third);
        } catch (Throwable t) {
            ErrorLogger.reportDebug(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return "";
        }
    }
}
