/*
 * Schedules report callbacks for a subclass-supplied tag, and stores per-key timestamps. The three
 * public report methods all call doReport, which wraps this task, its tag and the arguments in a
 * CallbackTask and passes it to scheduleReport. scheduleReport asks ActionLimiter for a delay for
 * the tag. A delay of zero or less runs the callback at once through ThreadManager at the given
 * priority; a larger delay schedules a DelayedReport for that many milliseconds. Every Throwable
 * on this path, and in the static time helpers, is logged and swallowed, so none of these methods
 * throws to its caller.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class BaseTask {

    public abstract String getTag();

    public abstract void setFlag(boolean z);

    /**
     * Does nothing by default, so a subclass only overrides it when it has work to do.
     */
    public void onReportData(boolean z, JSONObject jSONObject) {
    }

    /**
     * The tag is read once here and passed to both the limiter lookup and the callback, so both
     * use the same key.
     */
    private void doReport(TaskPriority taskPriority, boolean z, JSONObject jSONObject) {
        try {
            String tag = getTag();
            scheduleReport(tag, taskPriority, createRunnable(tag, z, jSONObject));
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * reportImmediate passes true with no JSON, report passes false with no JSON, and
     * reportWithJson passes true with the caller's object.
     */
    public final void reportImmediate(TaskPriority taskPriority) {
        doReport(taskPriority, true, null);
    }

    public final void report(TaskPriority taskPriority) {
        doReport(taskPriority, false, null);
    }

    public final void reportWithJson(TaskPriority taskPriority, JSONObject jSONObject) {
        doReport(taskPriority, true, jSONObject);
    }

    private CallbackTask createRunnable(String str, boolean z, JSONObject jSONObject) {
        return new CallbackTask(this, str, jSONObject, z);
    }

    private void scheduleReport(String str, TaskPriority taskPriority, Runnable runnable) {
        try {
            // The id and value found for the tag are passed back into accumulateDuration, and its
            // result is used as a delay in milliseconds.
            int lookupId = ActionLimiter.getInstance().lookupId(str);
            long lookupValue = ActionLimiter.getInstance().lookupValue(str);
            long accumulateDuration = ActionLimiter.getInstance().accumulateDuration(str, lookupId, lookupValue);
            // A result of zero or less means no wait is needed, so the task goes straight to the
            // pool at the requested priority.
            if (accumulateDuration <= 0) {
                ThreadManager.getInstance().execute(runnable, taskPriority);
                return;
            }
            ThreadManager.getInstance().schedule(new DelayedReport(this, runnable, taskPriority), accumulateDuration, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            ErrorLogger.logError(th, ErrorLogger.buildMessage(NPStringFog.decode(""), str, NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Returns 0 when nothing is stored under the key plus its fixed suffix, or when the read
     * throws, so 0 also stands for a time that was never recorded.
     */
    public static long readTime(String str) {
        try {
            return PrefStore.getInstance().getLong(str + NPStringFog.decode(""), 0L);
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return 0L;
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under the key plus a fixed suffix; a
     * failure is only logged.
     */
    public static void recordTime(String str) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            PrefStore.getInstance().putLong(str + NPStringFog.decode(""), currentTimeMillis);
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    public static void touchTime(String str) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            PrefStore.getInstance().putLong(str + NPStringFog.decode(""), currentTimeMillis);
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Reads with the same 0 default and error handling as readTime.
     */
    public static long readStoredTime(String str) {
        try {
            return PrefStore.getInstance().getLong(str + NPStringFog.decode(""), 0L);
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return 0L;
        }
    }
}
