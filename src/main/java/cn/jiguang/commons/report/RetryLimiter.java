/*
 * Throttles and schedules recurring tasks by the time since their last run. checkInterval is a
 * plain time gate. scheduleRetry, once at least twice the interval has passed, schedules the task
 * through JobScheduler after a random delay bounded by a per-count table. It keeps a per-task
 * retry count in PrefStore that rises to at most 8 and resets whenever the gap is too short or the
 * last time is unknown. nextAllowedTime, shared across threads, records when each scheduled run is
 * due.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 重试限制器
 * 实现重试机制，支持间隔控制和频率限制
 */
public final class RetryLimiter {

    private static final java.security.SecureRandom random = new java.security.SecureRandom();

    /**
     * Upper bounds for the random delay, indexed by retry count 0 to 8; the bound shrinks as the
     * count grows, from 10 minutes down to 5 seconds.
     */
    private static final Map<Integer, Integer> defaultDelays = new java.util.HashMap<>();
    /**
     * A shorter table used only for one specific task tag.
     */
    private static final Map<Integer, Integer> alternateDelays = new java.util.HashMap<>();

    /**
     * Due time in milliseconds per task tag, written when a run is scheduled and read to report
     * the remaining wait.
     */
    private static final Map<String, Long> nextAllowedTime = new ConcurrentHashMap<>();

    static {
        defaultDelays.put(0, 10 * 60 * 1000);
        defaultDelays.put(1, 8 * 60 * 1000);
        defaultDelays.put(2, 6 * 60 * 1000);
        defaultDelays.put(3, 4 * 60 * 1000);
        defaultDelays.put(4, 3 * 60 * 1000);
        defaultDelays.put(5, 1 * 60 * 1000);
        defaultDelays.put(6, 30 * 1000);
        defaultDelays.put(7, 10 * 1000);
        defaultDelays.put(8, 5 * 1000);

        alternateDelays.put(0, 5 * 60 * 1000);  // 5分钟
        alternateDelays.put(1, 4 * 60 * 1000);  // 4分钟
        alternateDelays.put(2, 3 * 60 * 1000);  // 3分钟
        alternateDelays.put(3, 2 * 60 * 1000);  // 2分钟
        alternateDelays.put(4, 1 * 60 * 1000);  // 1分钟
        alternateDelays.put(5, 30 * 1000);      // 30秒
        alternateDelays.put(6, 20 * 1000);      // 20秒
        alternateDelays.put(7, 10 * 1000);      // 10秒
        alternateDelays.put(8, 5 * 1000);       // 5秒
    }

    public static Map getNextAllowedTime() {
        // Returns the live concurrent map rather than a copy, so callers see and can change the
        // shared state.
        return nextAllowedTime;
    }

    /**
     * 重置重试计数
     */
    public static void reset(String taskName) {
        saveRetryCount(taskName, 0);
    }

    /**
     * 保存重试计数
     *
     * @param taskName   任务名
     * @param retryCount 重试次数
     */
    private static void saveRetryCount(String taskName, int retryCount) {
        // Empty names and negative counts are ignored, and storage errors are swallowed so
        // counting never interrupts scheduling.
        if (TextUtils.isEmpty(taskName) || retryCount < 0) {
            return;
        }

        try {
            PrefStore.getInstance().putInt(taskName + NPStringFog.decode(""), retryCount);
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * 检查是否可以执行
     *
     * @param tag       标签
     * @param lastTime  上次执行时间
     * @param threshold 时间间隔阈值（毫秒）
     * @return 是否可以执行
     */
    public static boolean checkInterval(String tag, long lastTime, long threshold) {
        long currentTime = System.currentTimeMillis();

        if (lastTime <= 0) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return true;
        }

        // The absolute difference treats a last time in the future like one in the past. Example:
        // with a 60000 ms threshold, a 30000 ms gap returns false.
        long elapsed = Math.abs(currentTime - lastTime);
        if (elapsed < threshold) {
            Logger2.debug(tag, NPStringFog.decode("") + (elapsed / 1000) + NPStringFog.decode("")
                + (threshold / 1000) + NPStringFog.decode(""));
            return false;
        }

        return true;
    }

    /**
     * 调度重试逻辑
     *
     * @param taskTag     任务标签
     * @param lastTime    上次执行时间
     * @param interval    间隔阈值
     * @param runTask     实际要执行的任务
     * @return 是否成功调度/允许执行
     */
    public static boolean scheduleRetry(String taskTag, long lastTime, long interval,
        Runnable runTask) {
        long currentTime = System.currentTimeMillis();

        // An unknown last run never schedules anything; it resets the count and reports false.
        if (lastTime <= 0) {
            Logger2.debug(taskTag, NPStringFog.decode(""));
            reset(taskTag);
            return false;
        }

        long elapsed = Math.abs(currentTime - lastTime);

        // 间隔足够，随机延迟后调度执行
        if (elapsed >= interval * 2) {
            // Only a gap of at least twice the interval schedules a run: with a 60 s interval, 120
            // s or more qualifies.
            JobScheduler.init();
            // If a job for this tag is already pending, nothing new is scheduled and the count is
            // unchanged; the remaining wait shows as -1 when no due time was recorded.
            if (JobScheduler.isPending(taskTag)) {
                Long nextTime = nextAllowedTime.get(taskTag);
                long remaining = nextTime == null ? -1 : Math.max(0, nextTime - currentTime);
                Logger2.debug(taskTag, NPStringFog.decode("") + (remaining / 1000) + NPStringFog.decode(""));
                return true;
            }

            int retryCount = loadRetryCount(taskTag);

            // 最大重试限制
            if (retryCount > 8) {
                retryCount = 8;
            }

            Map<Integer, Integer> delays;
            if (TextUtils.equals(taskTag, NPStringFog.decode(""))) {
                delays = alternateDelays;
            } else {
                delays = defaultDelays;
            }

            // Example: a count of 3 with the default table bounds the delay at 240000 ms; a
            // missing or non-positive entry falls back to 5 s.
            Integer maxDelay = delays.get(retryCount);
            if (maxDelay == null || maxDelay <= 0) {
                maxDelay = 5 * 1000;
            }

            long delay = 0;
            if (maxDelay > 1) {
                // nextInt yields 0 up to maxDelay − 1, so the delay is uniform below the bound.
                delay = random.nextInt(maxDelay);
            }

            // 更新下次允许时间
            long nextTime = currentTime + delay;
            nextAllowedTime.put(taskTag, nextTime);

            JobScheduler.init();
            JobScheduler.schedule(taskTag, new DelayedRunnable(taskTag, runTask), delay);
            Logger2.debug(taskTag, NPStringFog.decode("") + (delay / 1000) + NPStringFog.decode("") + retryCount);

            // 下次重试计数
            int nextRetry = retryCount < 8 ? retryCount + 1 : 8;
            // Each scheduled run raises the stored count, stopping at 8, so later runs get ever
            // shorter delays until a reset.
            saveRetryCount(taskTag, nextRetry);
            return true;
        } else {
            // 间隔不足，重置计数
            String msg = NPStringFog.decode("") + (elapsed / 1000) + NPStringFog.decode("")
                + (interval / 1000) + NPStringFog.decode("");
            Logger2.debug(taskTag, msg);
            // A gap shorter than twice the interval resets the count, so the next scheduled run
            // starts again from the longest delay.
            reset(taskTag);
            return false;
        }
    }

    /**
     * 加载重试次数
     *
     * @param taskName 任务名
     * @return 重试次数
     */
    private static int loadRetryCount(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return 0;
        }

        try {
            // The count is stored under the task name plus a fixed suffix, the same key
            // saveRetryCount writes; missing or unreadable values count as 0.
            return PrefStore.getInstance().getInt(taskName + NPStringFog.decode(""), 0);
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
