/*
 * Schedules delayed wake-up work for component entries on a private worker thread and passes the
 * remaining entries straight to the wake and report steps. applyConfig holds back each entry whose
 * delay (retryCount seconds) still falls inside the window measured from lastTime, posts it as a
 * what=1000 message, and wakes the rest at once through AwakeTask.wakeTargets. onMessage accepts
 * that same type 1000 and has dispatchNotice wake the single entry. lastTime anchors both the
 * window check and the remaining delay, and config is shared by applyConfig and dispatchNotice, so
 * applyConfig must run before any notice is dispatched.
 */
package cn.jiguang.component;

import android.content.Context;
import android.os.Message;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

public class MessageScheduler {
    private cn.jiguang.worker.MessageHandler handler;
    private cn.jiguang.worker.WorkThread thread;
    /**
     * Written only by applyConfig; dispatchNotice dereferences it without a null check.
     */
    private cn.jiguang.model.ConfigSettings config;
    /**
     * Start of the scheduling window in epoch milliseconds, set at construction and by
     * resetTimer(true).
     */
    private long lastTime;

    private MessageScheduler() {
        lastTime = System.currentTimeMillis();
    }

    public static MessageScheduler getInstance() {
        return Holder.getInstance();
    }

    // Lazily (re)starts the worker thread and binds a handler to its looper.
    private synchronized cn.jiguang.worker.MessageHandler getHandler(final Context context) {
        // A terminated thread cannot be restarted, so a fresh one replaces it; the NEW check below
        // then starts it.
        if (thread == null || thread.getState() == Thread.State.TERMINATED) {
            thread = new cn.jiguang.worker.WorkThread(NPStringFog.decode(""));
        }
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
            // Any existing handler was bound to an earlier thread's looper, so it is dropped and
            // rebuilt on the new one.
            handler = null;
        }
        if (handler == null) {
            handler = new cn.jiguang.worker.MessageHandler(context, thread.getLooper());
        }
        return handler;
    }

    public void onMessage(Context context, int type, Object obj) {
        // 1000 matches the msg.what that scheduleMessage sets; any other type or payload is
        // ignored.
        if (type == 1000 && obj instanceof cn.jiguang.model.ComponentInfo2) {
            dispatchNotice(context, (cn.jiguang.model.ComponentInfo2) obj);
        }
    }

    public void applyConfig(Context context, cn.jiguang.model.ConfigSettings settings, List<cn.jiguang.model.ComponentInfo2> candidates) {
        config = settings;
        List<cn.jiguang.model.ComponentInfo2> consumed = new ArrayList<>();
        if (candidates != null && !candidates.isEmpty()) {
            for (cn.jiguang.model.ComponentInfo2 info : candidates) {
                // retryCount is in seconds: retryCount 5 gives 5000 ms, so the entry is scheduled
                // only if fewer than 5000 ms have passed since lastTime.
                if (isWithinWindow(info.retryCount * 1000)) {
                    consumed.add(info);
                    scheduleMessage(context, info);
                }
            }
            if (!consumed.isEmpty()) {
                // Removes scheduled entries from the caller's own list, so only unscheduled ones
                // are woken below.
                candidates.removeAll(consumed);
            }
        }
        // Counts only the entries left after removal; a null list counts as 0 and skips the wake
        // step.
        int size = candidates != null ? candidates.size() : 0;
        String summary = kotlin.collections.unsigned.a_2.s(size, NPStringFog.decode(""), NPStringFog.decode("")).append(consumed.size()).toString();
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), summary);
        if (size > 0) {
            List<cn.jiguang.model.FrequencyRecord> records = cn.jiguang.report.AwakeTask.wakeTargets(context, candidates);

            cn.jiguang.component.ServiceDiscovery.reportIfEnabled(context, config, records);
            if (settings.enableTrace || settings.enableDebugInfo) {
                // Unlike dispatchNotice, a null records list also leads to checkPending here.
                if (records == null || !records.isEmpty()) {
                    checkPending(context);
                }
            }
        }
    }

    private void dispatchNotice(final Context context, final cn.jiguang.model.ComponentInfo2 info) {
        String awakeSource = NPStringFog.decode("");
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), awakeSource + info.packageName);
        List<cn.jiguang.model.ComponentInfo2> candidates = new ArrayList<cn.jiguang.model.ComponentInfo2>() {
            {
                add(info);
            }
        };
        List<cn.jiguang.model.FrequencyRecord> records = cn.jiguang.report.AwakeTask.wakeTargets(context, candidates);
        // Nothing is reported or checked when the wake step returns no records.
        if (records == null || records.isEmpty()) {
            return;
        }
        cn.jiguang.component.ServiceDiscovery.reportIfEnabled(context, config, records);
        if (config.enableTrace || config.enableDebugInfo) {
            if (records != null && !records.isEmpty()) {
                checkPending(context);
            }
        }
    }

    public void checkPending(Context context) {
        String trace = NPStringFog.decode("");
        try {
            String message;
            // A uid of 0 or less only logs; otherwise checkPending sends the awake report once,
            // until PreferenceStore marks it reported.
            if (cn.jiguang.d.CoreHelpers.getUid(context) <= 0L) {
                message = NPStringFog.decode("");
            } else {
                if (!cn.jiguang.periodic.PreferenceStore.isReported(context)) {
                    cn.jiguang.log2.Logger2.debug(trace, NPStringFog.decode(""));
                    cn.jiguang.report.AwakeReporter.getInstance().report(context);
                    return;
                }
                message = NPStringFog.decode("");
            }
            cn.jiguang.log2.Logger2.debug(trace, message);
        } catch (Throwable e) {
            cn.jiguang.log.ErrorLogger.error(e, new StringBuilder(NPStringFog.decode("")), trace);
        }
    }

    // Posts the entry so it fires once its delay (in seconds) has elapsed since lastTime.
    private void scheduleMessage(final Context context, cn.jiguang.model.ComponentInfo2 info) {
        long elapsed = Math.max(0, System.currentTimeMillis() - lastTime);
        // Worked example: lastTime 3000 ms ago and retryCount 5 give elapsed 3000 and delay 2000
        // ms; once elapsed passes the full delay, it clamps to 0 and the message goes out at once.
        long delay = Math.max(0, info.retryCount * 1000 - elapsed);
        Message msg = Message.obtain();
        msg.what = 1000;
        msg.obj = info;
        getHandler(context).sendMessageDelayed(msg, delay);
        String base = NPStringFog.decode("");
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), base + delay + NPStringFog.decode("") + info.packageName);
    }

    public void applyList(Context context, List<cn.jiguang.model.ComponentInfo2> restored) {
        cn.jiguang.model.ConfigSettings settings = cn.jiguang.component.ConfigLoader.loadConfig(context);
        // The restored list is merged with candidates built from freshly loaded settings before
        // going through applyConfig.
        applyConfig(context, settings, cn.jiguang.report.AwakeTask.mergeCandidates(context, settings, restored));
    }

    public void resetTimer(Context context, boolean reset) {
        if (reset) {
            lastTime = System.currentTimeMillis();
        }
    }

    public boolean isWithinWindow(int interval) {
        // Zero or negative intervals are never inside the window; the b_2.b check must also pass,
        // and interval arrives as int from retryCount * 1000.
        return cn.jiguang.aa.b_2.b.get() && interval > 0 && System.currentTimeMillis() - lastTime < interval;
    }

    public static final class Holder {
        /**
         * Built when Holder is first loaded, which happens on the first getInstance call.
         */
        private static final MessageScheduler INSTANCE = new MessageScheduler();

        public static MessageScheduler getInstance() {
            return INSTANCE;
        }
    }
}
