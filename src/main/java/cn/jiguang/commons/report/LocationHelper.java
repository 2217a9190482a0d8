/*
 * Gets a device location through the platform LocationManager. It tries a live fix from the first
 * enabled provider, then the best recent last-known fix, then a JSON copy kept in PrefStore.
 * Synchronous callers get only what is already at hand from fetchLocation. Asynchronous callers
 * are queued in callbacks; refreshQueued keeps a single background task scheduled, and
 * drainCallbacks hands one result to every queued entry at once. A fix from a live request goes
 * through cacheLocation into lastLocation, DataCache and PrefStore. The lock object guards the
 * queue, both flags and the current listener and latch, while the instance monitor guards only
 * handlerThread.
 */
package cn.jiguang.commons.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

@SuppressLint({"MissingPermission"})
public final class LocationHelper {
    // Null when no application context existed at construction; every method that uses it checks
    // for null first.
    private final LocationManager locationManager;
    // Holds the result of the last getLastKnownLocation call per provider with its time. A null
    // result is cached as well, so a provider with no fix is not queried again for two seconds.
    private final ConcurrentHashMap<String, CachedLocation> locationCache;
    // Latest fix from a live request or the stored copy. getCachedLocation judges its age by
    // startTime, while requestLocation judges it by endTime.
    private final AtomicReference<DataRecord> lastLocation;
    // Becomes true the first time cacheLocation stores a fix. Until then, requestLocation never
    // picks the provider it compares against at its provider check.
    private volatile boolean locationCached;
    // Pending async requests, read and written only under lock. drainCallbacks takes them all in
    // one step and empties the list.
    private final List<CallbackEntry> callbacks;
    // True from the moment addCallback hands a fetch task to ThreadManager until a drain resets
    // it. While it is true, addCallback only queues entries.
    private boolean refreshQueued;
    // Set by an active-locate request. It forces last-known lookups past the SDK switch and lets
    // requestLocation skip that switch. A drain with no location waits for the fetch while this is
    // set.
    private boolean pendingRefresh;
    // Volatile so the unlocked first check in ensureHandlerThread sees a thread that another
    // caller has started. Its looper is where location updates are delivered.
    private volatile HandlerThread handlerThread;
    // Kept separate from the instance monitor. stop takes the two monitors one after the other and
    // never nests them.
    private final Object lock;
    // The listener and latch of the live request in progress, kept here so stop can unregister the
    // listener and release the waiting thread.
    private LocationListener listener;
    private CountDownLatch latch;

    // Order matters: requestLocation takes the first eligible entry, and getBestLastKnown compares
    // fixes in this order.
    private static final String[] providers;

    static {
        String second = NPStringFog.decode("");
        String third = NPStringFog.decode("");
        providers = new String[]{NPStringFog.decode(""), second, third};
    }

    private LocationHelper() {
        this.lastLocation = new AtomicReference<>();
        this.locationCached = false;
        this.lock = new Object();
        this.callbacks = new ArrayList<>();
        this.locationCache = new ConcurrentHashMap<>();

        LocationManager locationManager = null;

        Context context = AppContext.getContext();
        if (context != null) {
            locationManager = (LocationManager) context.getSystemService(NPStringFog.decode(""));
        }

        this.locationManager = locationManager;
    }

    // Only delegates to the private constructor; the byte argument is not read.
    public LocationHelper(byte marker) {
        this();
    }

    // Writes the ten record fields as one JSON string under a single PrefStore key, replacing any
    // earlier copy; loadStoredLocation reads the same keys back. Errors are logged and swallowed,
    // so the in-memory caching done by cacheLocation still stands.
    private static void persistLocation(DataRecord record) {

        String TAG = NPStringFog.decode("");

        if (record == null) {
            Logger2.warn(TAG, NPStringFog.decode(""));
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), record.latitude);
            json.put(NPStringFog.decode(""), record.longitude);
            json.put(NPStringFog.decode(""), record.accuracy);
            json.put(NPStringFog.decode(""), record.altitude);
            json.put(NPStringFog.decode(""), record.bearing);
            json.put(NPStringFog.decode(""), record.speed);
            json.put(NPStringFog.decode(""), record.startTime);
            json.put(NPStringFog.decode(""), record.endTime);
            String labelKey = NPStringFog.decode("");
            String label = record.label;
            // A null label is written as an empty string, so the key is always present in the
            // stored JSON.
            json.put(labelKey, label == null ? "" : label);
            json.put(NPStringFog.decode(""), record.enabled);
            String jsonStr = json.toString();

            Logger2.debug(TAG, new StringBuilder(NPStringFog.decode("")).append(jsonStr).toString());
            PrefStore.getInstance().put(NPStringFog.decode(""), jsonStr);

            Logger2.debug(TAG, NPStringFog.decode(""));

        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    // Never forces: the lookup runs only when isSdkLocationEnabled allows it, and the two-second
    // per-provider cache applies.
    public final Location getLocation(LocationManager manager, String provider) {
        return queryLastKnownLocation(manager, provider, false);
    }

    // Never waits for a new fix; it returns the in-memory or stored location. On both the hit path
    // and the miss path it records a Tracker code (3000 or 3001) and schedules a background fetch
    // with no callback, so a later call may find a newer fix.
    public final DataRecord fetchLocation() {

        if (SettingsManager.getInstance().isStopped()) {
            return null;
        }

        if (!checkLocationServices()) {
            return null;
        }

        String eRequestProvider = NPStringFog.decode("");
        String TAG = NPStringFog.decode("");

        Logger2.debug(TAG, eRequestProvider);
        DataRecord location = getLocationWithFallback();

        if (location != null) {
            Logger2.debug(TAG, new StringBuilder(NPStringFog.decode("")).append(location.latitude)
                    .append(NPStringFog.decode("")).append(location.longitude).toString());

            Tracker.getInstance().logMessage(Integer.valueOf(3000));
            // With a null callback, addCallback queues nothing and only schedules the fetch task
            // if none is pending.
            addCallback(null, false, false);
            return location;

        } else {
            Logger2.debug(TAG, NPStringFog.decode(""));
        }

        Logger2.debug(TAG, NPStringFog.decode(""));

        Tracker.getInstance().logMessage(Integer.valueOf(3001));
        addCallback(null, false, false);
        return null;
    }

    // Checks happen in this order: the two-second cache, the permission check, then the SDK switch
    // unless force is set. Example: calls for one provider at 1,000 and 2,500 ms return the cached
    // result (difference 1,500), while a call at 3,100 ms queries again. Math.abs keeps a clock
    // that moved backwards within two seconds on the cached path.
    private Location queryLastKnownLocation(LocationManager manager, String provider, boolean force) {
        String eSuffix = NPStringFog.decode("");
        Location location = null;
        String TAG = NPStringFog.decode("");
        if (manager != null && provider != null) {
            long currentTime = System.currentTimeMillis();
            CachedLocation cached = locationCache.get(provider);
            // Reuse a lookup made within the last two seconds
            if (cached != null && Math.abs(currentTime - cached.timestamp) < 2000L) {
                Logger2.debug(TAG, NPStringFog.decode("").concat(provider));
                return cached.location;
            } else {

                // A permission refusal returns before anything is cached, so the next call checks
                // again.
                if (!isLocationAllowed()) {
                    return null;
                }
                try {
                    boolean sdkEnabled = isSdkLocationEnabled();
                    // When neither force nor the SDK switch allows it, location stays null, and
                    // that null is cached for two seconds.
                    if (force || sdkEnabled) {
                        location = manager.getLastKnownLocation(provider);
                    }
                    Logger2.debug(TAG, new StringBuilder(NPStringFog.decode("")).append(provider)
                            .append(NPStringFog.decode("")).append(location != null).toString());
                } catch (SecurityException e) {
                    Logger2.warn(TAG, ErrorLogger.buildMessage(NPStringFog.decode(""), provider, eSuffix)
                            .append(e.getMessage()).toString());
                } catch (Throwable e) {
                    ErrorLogger.logError(e, ErrorLogger.buildMessage(NPStringFog.decode(""), provider, eSuffix), TAG);
                }
                // Runs after a caught exception as well, so a failing provider is not queried
                // again for two seconds.
                locationCache.put(provider, new CachedLocation(location, currentTime));
                return location;
            }
        } else {
            Logger2.warn(TAG, NPStringFog.decode(""));
            return null;
        }
    }

    // Publishes a fix to memory first, sets the flag, then saves it to DataCache under 1502 and to
    // PrefStore. requestLocation reads lastLocation after its latch is released and accepts the
    // fix only if endTime is no earlier than its request time.
    private void cacheLocation(DataRecord record) {

        String TAG = NPStringFog.decode("");

        if (record == null) {
            Logger2.warn(TAG, NPStringFog.decode(""));
            return;
        }

        Logger2.debug(TAG, NPStringFog.decode(""));

        lastLocation.set(record);
        // From now on, requestLocation may also pick the provider it skipped before the first fix.
        locationCached = true;

        DataCache.getInstance().save(1502, record);

        persistLocation(record);

        Logger2.debug(TAG, NPStringFog.decode(""));

    }

    // Any exception from the manager is logged and treated as a disabled provider.
    private boolean isProviderEnabled(String provider) {
        try {
            return this.locationManager != null && this.locationManager.isProviderEnabled(provider);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return false;
        }
    }

    // Returns false only when settings are not ready, the device runs API 29 or higher, the app
    // targets 29 or higher and the checked permission is not granted. Example: an API 30 device
    // with an app targeting 28 returns true. When settings are ready, no check is made at all.
    public static boolean isLocationAllowed() {
        boolean ready = SettingsManager.getInstance().isReady();
        boolean boolFlag = true;
        if (!ready && Build.VERSION.SDK_INT >= 29) {
            try {
                Context context = AppContext.getContext();
                // Apps targeting below API 29 need no separate background permission
                if (context != null && context.getApplicationInfo().targetSdkVersion < 29) {
                    return true;
                }
            } catch (Throwable e) {
                // fall through to the permission check
            }
            if (Build.VERSION.SDK_INT >= 29) {
                boolFlag = PermissionChecker.isPermissionGranted(NPStringFog.decode(""));
            }
            if (!boolFlag) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            }
        }
        return boolFlag;
    }

    // startTime is the fix's own time from Location, and endTime is the wall-clock time of
    // conversion. enabled carries isFromMockProvider, and label carries the provider name.
    private static DataRecord toLocationInfo(Location location) {
        if (location == null) {
            return null;
        }

        DataRecord info = new DataRecord();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.accuracy = location.getAccuracy();
        info.bearing = location.getBearing();
        info.speed = location.getSpeed();
        info.altitude = location.getAltitude();
        info.label = location.getProvider();
        info.startTime = location.getTime();
        // requestLocation relies on this conversion time to recognise a fix that arrived during
        // its wait.
        info.endTime = System.currentTimeMillis();
        info.enabled = location.isFromMockProvider();
        return info;
    }

    // The helper argument is not read; the call goes straight to toLocationInfo.
    public static DataRecord convertLocation(LocationHelper helper, Location location) {
        return toLocationInfo(location);
    }

    // Runs a live request and blocks the caller until a fix, a failure or a timeout. The first
    // call passes null; a retry passes the provider just tried, so recursion is at most one level
    // deep. Every exit path goes through the finally block, which unregisters the listener.
    private DataRecord requestLocation(String excludedProvider) {

        boolean boolFlag2 = this.locationCached;
        String effectiveProvider = null;
        String[] providerList = providers;

        // Pick the first enabled provider other than the excluded one
        for (int len = providerList.length, i = 0; i < len; i++) {
            String provider = providerList[i];
            boolean excluded = provider.equals(excludedProvider);
            // Besides the excluded and disabled providers, one listed provider is skipped until
            // locationCached becomes true.
            if (excluded || (!boolFlag2 && NPStringFog.decode("").equals(provider)) || !isProviderEnabled(provider)) {
                continue;
            }
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("").concat(provider));
            effectiveProvider = provider;
            break;
        }
        if (effectiveProvider == null) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
        }
        // pendingRefresh is read once here. It both forces the last-known lookups and bypasses the
        // SDK switch below.
        boolean boolFlag = hasPendingRefresh();
        if (effectiveProvider == null) {
            // With no usable provider, no live request is made: the best recent last-known fix is
            // used, then the stored copy.
            DataRecord cached = getBestLastKnown(true, boolFlag);
            if (cached != null) {
                return cached;
            }
            DataRecord dataRecord = loadStoredLocation();
            if (dataRecord != null) {
                return dataRecord;
            }
            return null;
        }
        // Without a pending active request and with the SDK switch off, the method returns null
        // without trying any fallback.
        if (!boolFlag && !isSdkLocationEnabled()) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }

        if (!isLocationAllowed()) {
            return null;
        }

        // Count one: a delivered fix or any failure branch below releases it, so await can return
        // early.
        CountDownLatch latch = new CountDownLatch(1);
        LocationListenerAdapter adapter = new LocationListenerAdapter(this, latch);

        try {
            long requestTime = System.currentTimeMillis();

            synchronized (this.lock) {
                // Checked again under lock, just before the listener and latch are published for
                // stop to reach.
                if (SettingsManager.getInstance().isStopped()) {
                    return null;
                }
                this.listener = adapter;
                this.latch = latch;
                try {
                    ensureHandlerThread();
                    if (this.locationManager != null) {
                        if (isProviderEnabled(effectiveProvider)) {
                            if (isLocationAllowed()) {
                                // Updates are requested every 2,000 ms with no minimum distance
                                // and are delivered on the handler thread's looper. The await on
                                // this thread therefore does not block their delivery.
                                this.locationManager.requestLocationUpdates(
                                    effectiveProvider, 2000L, 0.0f,
                                    adapter,
                                    this.handlerThread.getLooper()
                                );
                                Logger2.debug(
                                        NPStringFog.decode(""),
                                        new StringBuilder(NPStringFog.decode(""))
                                                .append(effectiveProvider).toString()
                                );

                            } else {
                                // Every failure branch releases the latch, so the await returns at
                                // once instead of running to its timeout.
                                countDown(latch);
                            }
                        } else {
                            Logger2.warn(
                                    NPStringFog.decode(""),
                                    new StringBuilder(NPStringFog.decode(""))
                                            .append(effectiveProvider).toString()
                            );
                            countDown(latch);
                        }
                    } else {
                        Logger2.warn(
                                NPStringFog.decode(""),
                                NPStringFog.decode("")
                        );
                        countDown(latch);
                    }

                } catch (Throwable e) {
                    Logger2.warn(
                            NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());

                    countDown(latch);
                }
            }

            // Maps the provider name to an index with a hash check followed by equals, as a string
            // switch does. Any other name gets -1.
            int providerIndex;
            int hashCode = effectiveProvider.hashCode();
            if (hashCode == -792039641 && effectiveProvider.equals(NPStringFog.decode(""))) {
                providerIndex = 0;
            } else if (hashCode == 1843485230 && effectiveProvider.equals(NPStringFog.decode(""))) {
                providerIndex = 1;
            } else if (hashCode == 102570 && effectiveProvider.equals(NPStringFog.decode(""))) {
                providerIndex = 2;
            } else {
                providerIndex = -1;
            }

            // Wait time for a fresh fix depends on the provider
            long timeoutMillis;
            // Index 0 waits 2,000 ms, index 2 waits 8,000 ms, and index 1 or an unknown name waits
            // 5,000 ms.
            if (providerIndex == 0) {
                timeoutMillis = 2000L;
            } else if (providerIndex == 2) {
                timeoutMillis = 8000L;
            } else {
                timeoutMillis = 5000L;
            }

            // Failure branches also release the latch, so true does not prove that a fix arrived;
            // the freshness test below decides that.
            boolean isSuccess = latch.await(timeoutMillis, TimeUnit.MILLISECONDS);

            // Whole seconds, truncated: a wait of 4,999 ms is logged as 4.
            long requestCostTime = Math.abs(System.currentTimeMillis() - requestTime) / 1000L;
            String warnTag;
            String warnMessage;
            if (isSuccess) {

                DataRecord lastLoc = lastLocation.get();

                // Example: a request at 10,000 ms and a fix converted at 11,500 ms passes this
                // test. A lastLocation from an earlier request has an endTime before 10,000 and
                // fails it.
                if (lastLoc != null && lastLoc.endTime >= requestTime) {
                    Logger2.debug(
                            NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(requestCostTime)
                                    .append(NPStringFog.decode("")).toString());
                    return lastLoc;

                }

                warnTag = NPStringFog.decode("");
                warnMessage = NPStringFog.decode("");

            } else {

                warnTag = NPStringFog.decode("");
                warnMessage = new StringBuilder(NPStringFog.decode("")).append(effectiveProvider)
                        .append(NPStringFog.decode("")).append(requestCostTime)
                        .append(NPStringFog.decode("")).toString();

            }
            Logger2.warn(warnTag, warnMessage);

            // When the wait gives no fresh fix, last-known fixes are tried next, forced if an
            // active request is now pending.
            DataRecord mLatchTimeoutInfo = getBestLastKnown(true, hasPendingRefresh());

            if (mLatchTimeoutInfo != null) {
                return mLatchTimeoutInfo;
            }

            // Retry once with the remaining providers
            if (excludedProvider == null) {
                Logger2.debug(
                        NPStringFog.decode(""),
                        NPStringFog.decode(""));
                // The nested call gets a non-null exclusion, so it cannot retry again.
                return requestLocation(effectiveProvider);
            }
            return null;

        } catch (InterruptedException e) {
            Logger2.warn(
                    NPStringFog.decode(""),
                    new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            // Restores the interrupt flag that await cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
            return null;

        } finally {

            // Runs even after the early return inside the lock, so a listener is never left
            // registered and the latch is never left held.
            removeListenerAndRelease(adapter, latch);
            synchronized (lock) {

                // The fields are cleared only if they still point at this request; a later request
                // that replaced them keeps its own.
                if (listener == adapter) {

                    listener = null;

                    this.latch = null;

                }
            }
        }
    }

    // Picks the best last-known fix over all enabled providers. A fix more than 120,000 ms newer
    // wins outright. Within plus or minus 120,000 ms, a fix wins if it is more accurate, or if it
    // is newer and no more than 200 less accurate. Example: best at 100,000 ms with accuracy 30
    // against a fix at 150,000 ms with accuracy 50 gives a difference of 20, and the newer fix
    // wins.
    private DataRecord getBestLastKnown(boolean unused, boolean isActive) {

        String ePrefix = NPStringFog.decode("");
        String TAG = NPStringFog.decode("");

        DataRecord bestLoc = null;
        Location bestLocation = null;

        try {
            String[] arr = providers;
            for (String curProvider : arr) {
                try {
                    // Exceptions are caught per provider, so one failing provider does not stop
                    // the others from being compared.
                    if (isProviderEnabled(curProvider)) {

                        Location curLocation = queryLastKnownLocation(locationManager, curProvider, isActive);

                        if (curLocation != null) {
                            Logger2.debug(TAG, new StringBuilder(ePrefix).append(curProvider)
                                    .append(NPStringFog.decode("")).toString());
                        }

                        if (bestLocation == null || curLocation != null) {
                            long timeDiff;
                            if (bestLocation != null) {
                                timeDiff = curLocation.getTime() - bestLocation.getTime();

                                // Prefer a much newer fix, otherwise a more accurate one
                                if (timeDiff > 120000L) {
                                    bestLocation = curLocation;

                                } else if (timeDiff >= -120000L) {
                                    float accuracyDiff = curLocation.getAccuracy() - bestLocation.getAccuracy();
                                    if (accuracyDiff < 0.0F || timeDiff > 0L && accuracyDiff <= 200.0F) {
                                        bestLocation = curLocation;
                                    }
                                }
                            } else {
                                bestLocation = curLocation;

                            }
                        }

                    }
                } catch (Throwable e) {
                    Logger2.warn(TAG, new StringBuilder(ePrefix).append(curProvider)
                            .append(NPStringFog.decode("")).append(e.getMessage()).toString());
                }
            }

            String message;
            if (bestLocation != null) {
                long timeDiff2 = Math.abs(System.currentTimeMillis() - bestLocation.getTime());
                // Taken together, the two bounds accept any fix younger than 300,000 ms. An older
                // best fix is logged and null is returned.
                if (timeDiff2 < 40000L || timeDiff2 < 300000L) {
                    Logger2.debug(TAG, new StringBuilder(NPStringFog.decode("")).append(timeDiff2)
                            .append(NPStringFog.decode("")).append(bestLocation.getProvider()).toString());

                    bestLoc = toLocationInfo(bestLocation);
                    return bestLoc;
                }
                message = new StringBuilder(NPStringFog.decode("")).append(timeDiff2)
                        .append(NPStringFog.decode("")).toString();
            } else {
                message = NPStringFog.decode("");
            }
            Logger2.debug(TAG, message);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
        return null;
    }

    // Returns the single shared instance kept by LocationHelperHolder.
    public static LocationHelper getInstance() {
        return LocationHelperHolder.get();
    }

    // Does nothing when either the manager or the listener is null; an exception from
    // removeUpdates is logged.
    private void removeListener(LocationListener locationListener) {
        try {
            if (this.locationManager != null && locationListener != null) {
                this.locationManager.removeUpdates(locationListener);
                return;
            }
            return;
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return;
        }
    }

    // Unregisters first and then releases the latch, so a waiting requestLocation returns even
    // when removal fails inside removeListener.
    private void removeListenerAndRelease(LocationListener locationListener, CountDownLatch countDownLatch) {
        try {
            removeListener(locationListener);
            countDown(countDownLatch);
            return;
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return;
        }
    }

    // The record argument is ignored, and the drain runs with no location. Passing the current
    // pendingRefresh as force means the drain does not defer to a refresh.
    private void notifyCallbacks(DataRecord record) {
        drainCallbacks(null, hasPendingRefresh());
    }

    // Decides under lock, then calls the callbacks outside it, so a callback can queue a new
    // request without deadlocking. If settings report stopped, the queue is emptied and nothing is
    // delivered. If the deferred drain task cannot be submitted, the loop runs again with force
    // set, so entries are answered now rather than lost.
    private void drainCallbacks(DataRecord location, boolean force) {
        while (true) {
            List<CallbackEntry> pending;
            boolean reschedule;
            synchronized (this.lock) {
                boolean disabled = SettingsManager.getInstance().isStopped();
                // An active refresh is still pending: let it deliver instead
                if (!disabled && location == null && this.pendingRefresh && !force) {
                    pending = null;
                    reschedule = true;
                } else {
                    // Copy, clear and reset both flags in one locked step. The next addCallback
                    // then schedules a new fetch.
                    pending = new ArrayList<>(this.callbacks);
                    this.callbacks.clear();
                    this.pendingRefresh = false;
                    this.refreshQueued = false;
                    reschedule = false;
                }
            }
            if (!reschedule) {
                if (!SettingsManager.getInstance().isStopped()) {
                    DataRecord fallback = null;
                    boolean fallbackLoaded = false;
                    for (CallbackEntry entry : pending) {
                        DataRecord delivered;
                        if (location == null && entry.wantsFallback) {
                            if (!fallbackLoaded) {
                                // Loaded at most once per drain and shared. Example: with three
                                // entries of which two want a fallback, one lookup serves both,
                                // and the third gets null.
                                fallback = getLocationWithFallback();
                                fallbackLoaded = true;
                            }
                            delivered = fallback;
                        } else {
                            delivered = location;
                        }
                        deliverLocation(entry.callback, delivered);
                    }
                }
                return;
            }

            if (ThreadManager.getInstance().execute(new DrainCallbacksTask(this), TaskPriority.NORMAL)) {
                break;
            }
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            location = null;
            force = true;
        }
    }

    // Reads pendingRefresh before the request and passes it to the drain as force. An active
    // request that arrives during the fetch, when no fix is found, makes the drain defer instead
    // of answering. Errors from requestLocation are logged, and the finally block always drains
    // the queue.
    public static void refreshLocation(LocationHelper helper) {

        String eDone = NPStringFog.decode("");
        String TAG = NPStringFog.decode("");

        boolean shouldNotify = helper.hasPendingRefresh();

        DataRecord location = null;

        try {

            Logger2.debug(TAG, NPStringFog.decode(""));

            location = helper.requestLocation(null);

            String eResult;
            if (location != null) {
                // Only a fix from the live path is cached; a null result leaves lastLocation and
                // the stored copy unchanged.
                helper.cacheLocation(location);
                eResult = NPStringFog.decode("");
            } else {
                eResult = NPStringFog.decode("");
            }

            Logger2.debug(TAG, eResult);

        } catch (Throwable mt) {
            Logger2.warn(TAG, new StringBuilder(NPStringFog.decode("")).append(mt.getMessage()).toString());

        } finally {
            helper.drainCallbacks(location, shouldNotify);
            Logger2.debug(TAG, eDone);
        }
    }

    // Static entry points that let other classes reach the private members. releaseLatchOf does
    // not use the helper.
    public static void notifyCallbacksOf(LocationHelper helper) {
        helper.notifyCallbacks(null);
    }

    public static void cacheLocationOf(LocationHelper helper, DataRecord record) {
        helper.cacheLocation(record);
    }

    public static void releaseLatchOf(LocationHelper helper, CountDownLatch countDownLatch) {
        countDown(countDownLatch);
    }

    // A throwing callback is logged, so the drain loop still reaches the entries after it.
    private static void deliverLocation(final LocationCallback callback, DataRecord loc) {
        if (callback == null) {
            return;
        }

        try {
            callback.onLocation(loc);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    // isActiveLocate marks the request active, and hasCallback becomes the entry's wantsFallback.
    // If a fetch is already queued, the entry waits for that fetch's drain. If the executor
    // refuses the task, the queue is drained at once with no location. When settings report
    // stopped, the callback is dropped without being called.
    private void addCallback(LocationCallback callback, boolean isActiveLocate, boolean hasCallback) {
        CallbackEntry callbackEntry;
        if (!SettingsManager.getInstance().isStopped()) {
            synchronized (this.lock) {
                if (callback != null) {
                    callbackEntry = new CallbackEntry(callback, hasCallback);
                    this.callbacks.add(callbackEntry);
                }
                if (isActiveLocate) {
                    this.pendingRefresh = true;
                }
                if (this.refreshQueued) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    return;
                }
                this.refreshQueued = true;
            }
            if (!ThreadManager.getInstance().execute(new ScheduleFetchTask(this), TaskPriority.NORMAL)) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                notifyCallbacks(null);
            }
        }
    }

    private static void countDown(CountDownLatch latch) {
        try {
            // Tolerates a null latch and does not count down a latch already at zero.
            if (latch != null && latch.getCount() > 0L) {
                latch.countDown();
            }
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    // When location services are unavailable, the callback is answered at once on the caller's
    // thread with the cached or stored location, possibly null. Otherwise it is queued with
    // wantsFallback set, and hasCallback acts as the active-locate flag. When settings report
    // stopped, the callback is never called.
    public final void getLocationAsync(boolean hasCallback, AsyncLocationCallback callback) {
        if (SettingsManager.getInstance().isStopped()) {
            return;
        }
        if (!checkLocationServices()) {
            DataRecord fallbackLocation = getLocationWithFallback();
            deliverLocation(callback, fallbackLocation);
        } else {
            addCallback(callback, hasCallback, true);
        }
    }

    // Double-checked start under the instance monitor. It also replaces a thread that has died or
    // that stop has quit.
    private void ensureHandlerThread() {
        HandlerThread current = this.handlerThread;
        if (current != null && current.isAlive()) {
            return;
        }
        synchronized (this) {
            HandlerThread handlerThread = this.handlerThread;
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread(NPStringFog.decode(""));
                this.handlerThread = handlerThread;
                handlerThread.start();
            }
        }
    }

    // Tries the in-memory fix first, accepted if under 40 seconds old, then the stored copy,
    // accepted if under one day old. A stored fix is put into lastLocation but is not written back
    // to storage.
    DataRecord getLocationWithFallback() {
        DataRecord loc = getCachedLocation();
        if (loc != null) {
            return loc;
        }
        loc = loadStoredLocation();
        String TAG = NPStringFog.decode("");
        if (loc != null) {
            Logger2.debug(TAG, new StringBuilder(NPStringFog.decode("")).append(loc.latitude)
                    .append(NPStringFog.decode("")).append(loc.longitude).toString());
            this.lastLocation.set(loc);
            return loc;
        }
        Logger2.debug(TAG, NPStringFog.decode(""));
        return null;
    }

    private DataRecord getCachedLocation() {
        DataRecord loc = this.lastLocation.get();
        if (loc != null) {
            // Age is measured from startTime, the fix's own time. Example: a fix taken 60 seconds
            // ago is rejected even if it was received just now.
            if (Math.abs(System.currentTimeMillis() - loc.startTime) < 40000L) {
                return loc;
            }
        }
        return null;
    }

    // Checks in order: the manager exists, the phone permissions are granted, and location is
    // enabled. Each failure records its own Tracker code: 3019, 3018 or 3024.
    private boolean checkLocationServices() {
        String TAG = NPStringFog.decode("");
        if (this.locationManager == null) {
            Logger2.warn(TAG, NPStringFog.decode(""));
            Tracker queue = Tracker.getInstance();
            queue.logMessage(Integer.valueOf(3019));
            return false;
        } else if (!PermissionChecker.hasPhonePermissions()) {
            Logger2.warn(TAG, NPStringFog.decode(""));
            Tracker.getInstance().logMessage(Integer.valueOf(3018));
            return false;
        } else if (isLocationEnabled()) {
            return true;
        } else {
            Logger2.warn(TAG, NPStringFog.decode(""));
            Tracker.getInstance().logMessage(Integer.valueOf(3024));
            return false;
        }
    }

    private static boolean isSdkLocationEnabled() {
        try {
            // Uses id 1502, the same id cacheLocation uses with DataCache. If the check throws,
            // location is treated as enabled.
            return ((Boolean) ActionLimiter.getInstance().checkPermission(1502, true, true, true, false, false)).booleanValue();
        } catch (Throwable th) {
            return true;
        }
    }

    private boolean hasPendingRefresh() {
        boolean z;
        // pendingRefresh is not volatile, so it is read under the same lock that writes it.
        synchronized (this.lock) {
            z = this.pendingRefresh;
        }
        return z;
    }

    private static void clearStoredLocation() {
        try {
            PrefStore.getInstance().remove(NPStringFog.decode(""));
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    // Drops queued callbacks without calling them. It unregisters the current listener and
    // releases its latch, so a blocked requestLocation returns, and then quits the handler thread.
    // ensureHandlerThread starts a new thread on the next request.
    public final void stop() {
        synchronized (this.lock) {
            this.callbacks.clear();
            this.pendingRefresh = false;
            this.refreshQueued = false;
            removeListener(this.listener);
            countDown(this.latch);
        }
        synchronized (this) {
            if (this.handlerThread != null) {
                this.handlerThread.quit();
                this.handlerThread = null;
            }
        }
    }

    public final boolean isLocationEnabled() {
        boolean z = false;
        try {
            if (this.locationManager != null) {
                // From API 31 the system-wide switch decides. Below that, location counts as
                // enabled if any of three providers is enabled.
                if (Build.VERSION.SDK_INT >= 31) {
                    return this.locationManager.isLocationEnabled();
                }
                if (this.locationManager.isProviderEnabled(NPStringFog.decode(""))
                        || this.locationManager.isProviderEnabled(NPStringFog.decode(""))
                        || this.locationManager.isProviderEnabled(NPStringFog.decode(""))) {
                    z = true;
                }
                return z;
            }
            return z;
        } catch (Throwable th) {
            // Any exception from the manager is logged, and location is reported as disabled.
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return false;
    }

    // Rebuilds a record from the stored JSON, with missing keys read as zero, empty or false. A
    // stored fix at exactly (0, 0), or one without a positive time, is deleted. Age is taken from
    // endTime, or from startTime when endTime is 0. Example: endTime 0 and startTime two hours ago
    // give 7,200,000 ms, which is within 86,400,000, so the record is returned.
    public final DataRecord loadStoredLocation() {
        String TAG = NPStringFog.decode("");
        try {
            String stored = PrefStore.getInstance().getString(NPStringFog.decode(""), null);
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            JSONObject json = new JSONObject(stored);
            DataRecord info = new DataRecord();
            info.latitude = json.optDouble(NPStringFog.decode(""), 0.0d);
            info.longitude = json.optDouble(NPStringFog.decode(""), 0.0d);
            info.accuracy = json.optDouble(NPStringFog.decode(""), 0.0d);
            info.altitude = json.optDouble(NPStringFog.decode(""), 0.0d);
            info.bearing = json.optDouble(NPStringFog.decode(""), 0.0d);
            info.speed = json.optDouble(NPStringFog.decode(""), 0.0d);
            info.startTime = json.optLong(NPStringFog.decode(""), 0L);
            info.endTime = json.optLong(NPStringFog.decode(""), 0L);
            info.label = json.optString(NPStringFog.decode(""), "");
            info.enabled = json.optBoolean(NPStringFog.decode(""), false);
            if (info.latitude == 0.0d && info.longitude == 0.0d) {
                clearStoredLocation();
                return null;
            }
            long effectiveTime = info.endTime > 0L ? info.endTime : info.startTime;
            if (effectiveTime <= 0L) {
                clearStoredLocation();
                return null;
            }
            long age = Math.abs(System.currentTimeMillis() - effectiveTime);
            // Stored fixes expire after one day
            if (age <= 86400000L) {
                return info;
            }
            Logger2.debug(TAG, new StringBuilder(NPStringFog.decode("")).append(age / 1000L).toString());
            clearStoredLocation();
            return null;
        } catch (Throwable th) {
            // A parse failure is logged and returns null, and the stored string is left in place.
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), TAG);
            return null;
        }
    }

}
