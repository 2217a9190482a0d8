/*
 * Background step behind requestAsync: it gives any cached or on-disk value to the callback at
 * once, then decides whether to refresh over the network through CachedValue.deliver.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class RefreshTask implements Runnable {
    final CachedValue owner;
    final ResultCallback callback;

    public RefreshTask(CachedValue cachedValue, ResultCallback resultCallback) {
        this.owner = cachedValue;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        // A forced run clears the flag and skips both the cached copy and the retry check.
        if (CachedValue.getForced(owner).get()) {
            CachedValue.getForced(owner).set(false);
        } else {
            Object o = owner.cache.get();
            if (o == null) {
                owner.loadFromDisk();
                o = owner.cache.get();
            }

            if (o != null) {
                callback.onResult(o);
                // The callback was already answered, and deliver may call it again. The task stops
                // without a network load when checkInterval returns false or scheduleRetry returns
                // true; RetryCallback is given this task.
                if (!RetryLimiter.checkInterval(CachedValue.getLogTag(owner), owner.lastUpdate.get(), owner.ttl) || RetryLimiter.scheduleRetry(CachedValue.getLogTag(owner), owner.lastUpdate.get(), owner.ttl, new RetryCallback(this))) {
                    return;
                }
            } else {
                Logger2.debug(CachedValue.getLogTag(owner), NPStringFog.decode(""));
            }
        }

        CachedValue.deliver(owner, callback);
    }
}
