/*
 * Throttles and dispatches requests per TrackerEvent key. send lets each key through at most once
 * per 30 seconds of elapsed realtime, records the send time, and hands the request, the key and
 * the current configuration value to a background executor. The constructor records package and
 * version data and starts two background config tasks; getConfigValue reads the first task's
 * result once it has succeeded. It also looks up a remote module version for keys listed in the
 * static resourceIds map.
 */
package app.codec2;

import android.content.Context;
import android.os.SystemClock;

import app.connection.PropertyCache;
import app.infra.AppVersion;
import app.infra.BackgroundTaskRunner;
import app.infra.BackgroundExecutor;
import app.infra.InstallationIdStore;
import app.logging.Request;
import app.media.ActionRunnable;
import app.media.ConfigCallable;
import app.media2.CompletableTask;
import moduleloader.ModuleLoader;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ThrottledUploader {
    /**
     * Holds one fixed entry built from two decoded strings, both checked for null before
     * ImmutableMap.of.
     */
    public static final ImmutableMap resourceIds;
    public static ImmutableList sharedInstance;

    /**
     * Maps each TrackerEvent to the elapsedRealtime of its last accepted send; send only adds or
     * replaces entries.
     */
    public final HashMap lastSentTimes = new HashMap();
    public final CompletableTask config;
    public final CompletableTask configTask;
    public final String installationId;
    public final InstallationIdStore installationIdStore;
    public final String key;
    public final String packageName;
    public final int resourceId;
    public final HashMap sentCounts = new HashMap();
    public final MetricsCollector store;

    static {
        Object[] entries = {NPStringFog.decode(""),
                NPStringFog.decode("")};
        Objects.requireNonNull(entries[0]);
        Objects.requireNonNull(entries[1]);
        resourceIds = ImmutableMap.of(entries[0], entries[1]);
    }

    public ThrottledUploader(Context context, InstallationIdStore installationIdStore, MetricsCollector metricsCollector, String key) {
        this.packageName = context.getPackageName();
        this.installationId = AppVersion.getVersionCode(context);
        this.installationIdStore = installationIdStore;
        this.store = metricsCollector;
        Initializer.init();
        this.key = key;
        // Both tasks are submitted at construction, so getConfigValue falls back to the cached
        // property until the first task succeeds.
        this.config = BackgroundTaskRunner.getInstance().submit(new ConfigCallable(this, 3));
        this.configTask = BackgroundTaskRunner.getInstance().submit(new ConfigCallable(installationIdStore, 2));
        ImmutableMap arrayMap = resourceIds;
        // Keys with no entry in resourceIds get -1 instead of a remote version lookup.
        this.resourceId = arrayMap.containsKey(key) ? ModuleLoader.getRemoteVersion(context, (String) arrayMap.get(key), false) : -1;
    }

    public static long percentile(ArrayList arrayList, double percent) {
        // Nearest-rank percentile that only indexes into the list, so the list must already be
        // sorted ascending. Size 10 at 95 percent gives ceil(9.5) - 1 = index 9, while 0 percent
        // clamps to index 0. An empty list throws.
        return ((Long) arrayList.get(Math.max(((int) Math.ceil((percent / 100.0d) * ((double) arrayList.size()))) - 1, 0))).longValue();
    }

    public final void send(RequestSupplier requestSupplier, TrackerEvent metricKey) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (shouldSend(metricKey, elapsedRealtime)) {
            // The time is recorded before the request is built, so a supplier that throws still
            // blocks the key for the next 30 seconds.
            this.lastSentTimes.put(metricKey, Long.valueOf(elapsedRealtime));
            Request request = requestSupplier.getRequest();
            // The configuration value is read now, on the calling thread, and passed to the task
            // rather than read later.
            BackgroundExecutor.EXECUTOR.execute(new ActionRunnable(this, request, metricKey, getConfigValue(), 2));
        }
    }

    // Uses the task result once it is available, otherwise the cached property for the key.
    public final String getConfigValue() {
        CompletableTask task = this.config;
        if (task.isSuccessful()) {
            return (String) task.getResult();
        }
        return PropertyCache.INSTANCE.getProperty(this.key);
    }

    // Allows a send only if the same key was not sent within the last 30 seconds.
    public final boolean shouldSend(TrackerEvent metricKey, long now) {
        HashMap times = this.lastSentTimes;
        // Elapsed realtime is monotonic, so wall-clock changes do not reset the window. A gap of
        // exactly 30000 ms is still rejected because the test is strictly greater.
        return times.get(metricKey) == null || now - ((Long) times.get(metricKey)).longValue() > TimeUnit.SECONDS.toMillis(30);
    }
}
