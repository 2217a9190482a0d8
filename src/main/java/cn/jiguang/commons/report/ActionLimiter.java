/*
 * Decides whether a numbered action may run now, based on per-action limits held by
 * RemoteControlCache as CounterStats. Checks run in a fixed order: global flag, per-action gate,
 * stats present, cooldown, network, minimum interval, retry budget. tryAcquire runs every check
 * and reports a result code to Tracker at each exit. checkPermission lets callers skip checks and
 * reports nothing. checkTimeWindow instead compares a saved time per key with a duration. Interval
 * and count state per action id lives in the shared states map, created on first use through
 * LimitStateFactory.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interval and retry limits only hold across calls when the same instance is reused, because their
 * state lives in instance fields; getInstance hands out the shared one.
 */
public final class ActionLimiter {

    private List<Integer> ids = new ArrayList<>(ErrorCodes.defaultCodes);
    /**
     * Keys whose remote start time has already been added once by accumulateDuration; later calls
     * for the same key add nothing.
     */
    private List<String> seenKeys = new ArrayList<>();
    /**
     * One ActionLimitState per action id, shared by checkInterval and tryAcquireCount; each state
     * is locked on its own, so different ids do not block each other.
     */
    private ConcurrentHashMap<Integer, ActionLimitState> states = new ConcurrentHashMap<>();
    /**
     * Ids held here get a cooldown of at least seven days in checkCooldown. They are matched
     * against the model's count value, not a passed-in id.
     */
    private List<Integer> cooldownIds = new ArrayList<>();

    private ActionLimiter() {
        cooldownIds.add(1106);
    }

    /**
     * Delegates so that every instance gets the same cooldown list; the byte argument is never
     * read.
     */
    public ActionLimiter(byte ignored) {
        this();
    }

    public static ActionLimiter getInstance() {
        return ActionLimiterHolder.getInstance();
    }

    /**
     * Retry budget: a retryCount of zero or less means unlimited. Otherwise each pass uses one
     * slot and the counter only grows here. With retryCount 2, the first two calls return true and
     * the third returns false.
     */
    private boolean tryAcquireCount(int actionId, CounterStats model) {
        long retryCount = model.getRetryCount();
        if (retryCount <= 0) {
            return true;
        } else {
            ActionLimitState state = getState(actionId);
            // The compare and the increment must happen under one lock, or two threads could both
            // see runCount 1 below 2 and both take the last slot.
            synchronized (state) {
                if (state.runCount < retryCount) {
                    state.runCount = state.runCount + 1;
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode("") + state.runCount + NPStringFog.decode("") + retryCount);
                    return true;
                } else {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode("") + state.runCount + NPStringFog.decode("") + retryCount);
                    return false;
                }
            }
        }
    }

    /**
     * Returns -1 for names missing from stringToCode; checkTimeWindow treats -1 as unknown and
     * refuses.
     */
    public static int lookupId(String name) {
        Integer c = ErrorCodes.stringToCode.get(name);
        return c != null ? c : -1;
    }

    /**
     * Returns 0 when the name has no entry, so callers cannot tell a missing entry from a stored
     * zero.
     */
    public static long lookupValue(String name) {
        Long v = ErrorCodes.timeouts.get(name);
        return v != null ? v : 0;
    }

    /**
     * Time-window check keyed by name: it shares the gate, stats and cooldown checks with
     * tryAcquire, but skips network, interval and retry. It then allows the action once more than
     * the duration has passed since the time BaseTask saved for the key. Example: duration
     * 3600000, saved 1000000, now 4700000 gives a diff of 3700000, so it returns true and reports
     * 3015.
     */
    public final boolean checkTimeWindow(String key, long now) {
        int actionId = lookupId(key);
        if (actionId == -1) {
            Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode(""));
            return false;
        }
        try {
            SettingsManager config = SettingsManager.getInstance();
            if (!config.isFlagC()) {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3007);
                return false;
            }
            if (!ActionGate.getInstance().isEnabled(actionId)) {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3008);
                return false;
            }
            CounterStats counterStats = RemoteControlCache.getInstance().getCounterStats(actionId);
            if (counterStats == null) {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3010);
                return false;
            }
            if (checkCooldown(counterStats)) {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3011);
                return false;
            }
            long durations;
            long readTime = BaseTask.readTime(key);
            // A duration of zero or less falls back to 86400000 ms, which is one day.
            if (counterStats.getDuration() > 0) {
                durations = counterStats.getDuration();
            } else {
                durations = 86400000L;
            }
            // no saved time yet, so the action is allowed
            if (readTime == 0) {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3015);
                return true;
            }
            // Using the absolute value means a saved time later than now is also measured by its
            // distance, so a clock moved backwards still has to wait out the duration.
            long diff = Math.abs(now - readTime);
            // 差值大于duration就为真
            boolean allowed = diff > durations;
            if (allowed) {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode("") + diff / 1000 + NPStringFog.decode("") + durations / 1000 + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3015);
            } else {
                Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + actionId + NPStringFog.decode("") + diff / 1000 + NPStringFog.decode("") + durations / 1000 + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3016);
            }
            return allowed;
        } catch (Throwable e) {
            ErrorLogger.logException(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        // Reached only after an exception, so any failure while checking counts as not allowed.
        return false;
    }

    /**
     * Adds the remote start time from CounterStats to currentTime, but only on the first call for
     * each key. Example: start 5000 and currentTime 1000 give 6000 the first time, and 1000 on
     * every later call for that key. Without stats, or on an exception, currentTime is returned
     * unchanged.
     */
    public final long accumulateDuration(String key, int actionId, long currentTime) {
        try {
            CounterStats counterStats = RemoteControlCache.getInstance().getCounterStats(actionId);
            if (counterStats == null) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key + NPStringFog.decode("") + actionId + NPStringFog.decode("") + currentTime / 1000 + NPStringFog.decode(""));
                return currentTime;
            } else {
                long start = counterStats.getStartTime();
                // Checking and adding here is what makes the start offset one-time per key for the
                // life of this instance.
                if (seenKeys.contains(key)) {
                    start = 0;
                } else {
                    seenKeys.add(key);
                }
                long totalTime = start + currentTime;
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key + NPStringFog.decode("") + actionId + NPStringFog.decode("") + totalTime / 1000 + NPStringFog.decode("") + start / 1000 + NPStringFog.decode("") + currentTime / 1000 + NPStringFog.decode(""));
                return totalTime;
            }
        } catch (Throwable e) {
            ErrorLogger.logFailure(e, new StringBuilder(NPStringFog.decode("")).append(key).append(NPStringFog.decode("")).append(actionId).append(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return currentTime;
    }

    /**
     * Gets the state for the id from states through MapCache. It passes a LimitStateFactory, which
     * builds a fresh state with a zero last-check time and a zero run count.
     */
    private ActionLimitState getState(int actionId) {
        return MapCache.getOrCompute(states, actionId, new LimitStateFactory(this, actionId));
    }

    /**
     * Passes when the device is connected, or when the model's fail count is nonzero even without
     * a connection.
     */
    private static boolean isAllowedByNetwork(CounterStats model) {
        boolean isConnected = NetworkUtils.isConnected();
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + isConnected);
        return isConnected || model.getFailCount() != 0;
    }

    /**
     * Minimum-interval check; the interval in ms comes from the model's success count. A value of
     * 0 always passes. A value of -1 lets only one call through per state. A positive value allows
     * at most one pass per interval. Example: interval 60000 and last pass 30000 ms ago gives
     * 30000 < 60000, so it returns false.
     */
    private boolean checkInterval(int actionId, CounterStats model) {
        int remoteInterval = model.getSuccessCount();
        if (remoteInterval == 0) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
            return true;
        }
        ActionLimitState state = getState(actionId);
        long now = System.currentTimeMillis();
        if (remoteInterval == -1) {
            // only the first caller gets through
            if (state.loaded.compareAndSet(false, true)) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                return true;
            }
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
            return false;
        } else if (remoteInterval > 0) {
            // The lock keeps reading and updating lastCheckTime together, so two threads cannot
            // both pass in the same interval. Because the first state starts at 0, its first diff
            // is about now, so it passes.
            synchronized (state) {
                long lastCheck = state.lastCheckTime;
                long diff = Math.abs(now - lastCheck);
                if (diff < remoteInterval) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode("") + (diff / 1000) + NPStringFog.decode("") + (remoteInterval / 1000) + NPStringFog.decode(""));
                    return false;
                } else {
                    state.lastCheckTime = now;
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode("") + (diff / 1000) + NPStringFog.decode("") + (remoteInterval / 1000) + NPStringFog.decode(""));
                    return true;
                }
            }
        }
        // Negative values other than -1 reach here and impose no limit.
        return true;
    }

    /**
     * Checks run cheapest first, and the two that change state (interval and retry count) run
     * last. A call stopped by cooldown or network therefore uses up no interval or retry slot. A
     * call that passes the interval but fails the count has still moved lastCheckTime.
     */
    private boolean tryPass(int actionId, boolean forceAllow) {
        try {
            // forceAllow skips stats, cooldown, network, interval and count, but it is only
            // reached after tryAcquire's flag and gate checks.
            if (forceAllow) {
                Tracker.getInstance().reportCode(actionId, 3009);
                return true;
            }
            CounterStats model = RemoteControlCache.getInstance().getCounterStats(actionId);
            if (model == null) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3010);
                return false;
            } else if (checkCooldown(model)) {
                Tracker.getInstance().reportCode(actionId, 3011);
                return false;
            } else if (!isAllowedByNetwork(model)) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3012);
                return false;
            } else if (!checkInterval(actionId, model)) {
                Tracker.getInstance().reportCode(actionId, 3013);
                return false;
            } else if (!tryAcquireCount(actionId, model)) {
                Tracker.getInstance().reportCode(actionId, 3014);
                return false;
            } else {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3015);
                return true;
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e, kotlin.collections.unsigned.a_2.s(actionId, NPStringFog.decode(""), NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return false;
    }

    /**
     * Full check that reports a Tracker code at every outcome: 3007 flag off, 3008 gate off, then
     * whatever tryPass reports. Any exception gives false.
     */
    public final boolean tryAcquire(int actionId, boolean forceAllow) {
        try {
            SettingsManager config = SettingsManager.getInstance();
            if (!config.isFlagC()) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3007);
                return false;
            } else if (!ActionGate.getInstance().isEnabled(actionId)) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                Tracker.getInstance().reportCode(actionId, 3008);
                return false;
            } else {
                return tryPass(actionId, forceAllow);
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e, kotlin.collections.unsigned.a_2.s(actionId, NPStringFog.decode(""), NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return false;
    }

    /**
     * Same chain as tryAcquire with each later check switchable; the global flag is always
     * checked. Nothing is reported to Tracker, and the result is a boxed Boolean returned as
     * Object. Passing needInterval or needRetry still changes the shared state on success.
     */
    public final Object checkPermission(int actionId, boolean checkSwitch, boolean needCooldown, boolean needNetwork, boolean needInterval, boolean needRetry) {
        try {
            SettingsManager config = SettingsManager.getInstance();
            if (!config.isFlagC()) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                return false;
            }
            if (checkSwitch) {
                if (!ActionGate.getInstance().isEnabled(actionId)) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                    return false;
                }
            }
            CounterStats model = RemoteControlCache.getInstance().getCounterStats(actionId);
            if (model == null) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode(""));
                return false;
            } else if (needCooldown && checkCooldown(model)) {
                return false;
            } else if (needNetwork && !isAllowedByNetwork(model)) {
                return false;
            } else if (needInterval && !checkInterval(actionId, model)) {
                return false;
            } else if (needRetry && !tryAcquireCount(actionId, model)) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e, kotlin.collections.unsigned.a_2.s(actionId, NPStringFog.decode(""), NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return false;
    }

    /**
     * Returns true to block while the cooldown has not yet passed since the stored update time.
     * The cooldown comes from the model's last-time value. A value of zero or less means no
     * cooldown unless the id is in cooldownIds. Example: cooldown 604800000 with the update
     * 100000000 ms ago blocks, because 100000000 < 604800000.
     */
    public final boolean checkCooldown(CounterStats model) {
        int actionId = model.getCount();
        long cooldownTime = model.getLastTime();
        // these actions always cool down for at least seven days
        if (cooldownIds.contains(actionId)) {
            cooldownTime = Math.max(cooldownTime, 604800000L);
        }
        if (cooldownTime <= 0) {
            return false;
        }
        SettingsManager.getInstance();
        // The elapsed time is measured from the value SettingsManager.getStoredLong returns. If
        // none is stored (zero or less), the action is always blocked while a cooldown applies.
        long lastUpdate = SettingsManager.getStoredLong();
        if (lastUpdate <= 0) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode("") + lastUpdate + NPStringFog.decode(""));
            return true;
        } else {
            // The absolute value makes a stored time in the future count by its distance too.
            long interval = Math.abs(System.currentTimeMillis() - lastUpdate);
            boolean shouldBlock = interval < cooldownTime;
            if (shouldBlock) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + actionId + NPStringFog.decode("") + interval / 1000 + NPStringFog.decode("") + cooldownTime / 1000 + NPStringFog.decode(""));
            }
            return shouldBlock;
        }
    }
}
