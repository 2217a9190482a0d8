/*
 * Resolves host names to IP addresses using two cache levels: an in-memory map, and persisted
 * preferences that hold each host's joined address string and the time it was resolved. resolveAll
 * accepts IP literals directly, then asks lookupCached, which fills the map from preferences when
 * needed and sorts an entry into fresh, stale or expired. Fresh entries return at once. A stale or
 * missing entry starts a DnsResolveTask on ReportSender, and the caller may wait up to a timeout,
 * falling back to the cached addresses. The task trims the results and then writes both the map
 * and preferences, so later lookups see them.
 */
package cn.jiguang.network;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import cn.jiguang.executor.ReportSender;
import cn.jiguang.cache.CacheManager;
import cn.jiguang.cache.RequestManager;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.log2.Logger2;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class DnsCache {

    /**
     * Maps a host to its trimmed addresses and the System.currentTimeMillis() value when they were
     * resolved. It is a ConcurrentHashMap because DnsResolveTask writes it from the task submitted
     * to ReportSender while callers read it.
     */
    private final Map<String, Pair<InetAddress[], Long>> cache;
    private long ttlMillis;
    private long staleMillis;

    private DnsCache() {
        // lookupCached drops entries older than 10 hours; entries older than 15 minutes are still
        // returned but flagged stale, so resolveAll refreshes them.
        this.ttlMillis = 10 * DateUtils.HOUR_IN_MILLIS;
        this.staleMillis = DateUtils.MINUTE_IN_MILLIS * 15;
        this.cache = new ConcurrentHashMap<>();
    }

    public static final class Holder {
        private static final DnsCache instance = new DnsCache();

        public static DnsCache getInstance() {
            return instance;
        }
    }

    public static DnsCache getInstance() {
        return Holder.getInstance();
    }

    // Returns the cached addresses and whether they are stale, or null when expired or missing.
    private Pair<InetAddress[], Boolean> lookupCached(Context context, String host, long ttlMs, long staleMs) {
        InetAddress[] addresses = null;
        Pair cached = cache.get(host);
        // When the map has no usable entry, the timestamp comes from preferences instead of the
        // pair; ttl holds that resolution time, not a duration.
        boolean useStored = cached == null || cached.first == null;
        long ttl = useStored ? (Long) PreferenceStore.getConfig(context, Setting.longSettingFor(host)) : (Long) cached.second;
        long now = System.currentTimeMillis();
        // Expiry test: with ttlMs of 10 hours, an entry resolved at t=0 and read at t=11h returns
        // null before any addresses are loaded.
        if (now > ttlMs + ttl) {
            return null;
        }

        if (useStored) {
            // Parsed stored addresses go back into the map with their stored timestamp, so later
            // calls skip the preference read.
            addresses = loadStoredAddresses(context, host);
            if (addresses != null) {
                cached = new Pair(addresses, ttl);
                cache.put(host, cached);
            }
        } else {
            addresses = (InetAddress[]) cached.first;
        }

        if (addresses != null) {
            // Example: an entry resolved at t=0 and read at t=20 min gives stale true (20 > 15);
            // read at t=5 min it gives false.
            boolean stale = now > ttl + staleMs;
            return new Pair(addresses, stale);
        }
        return null;
    }

    private InetAddress[] loadStoredAddresses(Context context, String host) {
        // DnsResolveTask.resolveHost writes this string as the kept host addresses joined with a
        // separator; each piece is parsed again, unparseable ones are dropped, and null is
        // returned when none survive.
        String stored = PreferenceStore.getConfig(context, Setting.cipherSettingB(host));
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        String[] ips = stored.split(NPStringFog.decode(""));
        LinkedList<InetAddress> list = new LinkedList();
        for (String ip : ips) {
            InetAddress addr = parseIpLiteral(ip);
            if (addr != null) {
                list.add(addr);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.toArray(new InetAddress[0]);
    }

    private InetAddress parseIpLiteral(String host) {
        // getByName is reached only for strings that pass one of the two CommonUtils checks, so
        // other host names return null here rather than starting a lookup; failures are logged and
        // also give null.
        if (!CommonUtils.matchesValidPattern(host) && !CommonUtils.hasDuplicateMarker(host)) {
            return null;
        }
        try {
            return InetAddress.getByName(host);
        } catch (UnknownHostException ex) {
            String message = new StringBuilder(NPStringFog.decode("")).append(ex).toString();
            Logger2.warn(NPStringFog.decode(""), message);
            return null;
        }
    }

    /**
     * Returns the first element of resolveAll, so when both IPv4 and IPv6 are kept, the order from
     * getAllByName decides which one.
     */
    public InetAddress resolveAddress(Context context, String host, long timeoutMs, boolean async) {
        InetAddress[] resolved = resolveAll(context, host, timeoutMs, async);
        return (resolved != null && resolved.length > 0) ? resolved[0] : null;
    }

    public InetAddress[] resolveAll(Context context, String host, long timeoutMs, boolean async) {
        String lookupPrefix = NPStringFog.decode("");
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        // A string accepted by parseIpLiteral bypasses both the cache and the resolver.
        InetAddress literal = parseIpLiteral(host);
        if (literal != null) {
            return new InetAddress[]{literal};
        }

        Pair<InetAddress[], Boolean> cached = lookupCached(context, host, ttlMillis, staleMillis);
        String cachedPrefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        InetAddress[] addresses = null;
        if (cached != null) {
            addresses = (cached.first != null) ? (InetAddress[]) cached.first : null;
            // A fresh entry is returned at once; with async true a refresh task is also submitted,
            // which rewrites the map and preferences without the caller waiting.
            if (!cached.second) {
                if (async) {
                    FutureTask<InetAddress[]> task = new FutureTask<>(new DnsResolveTask(context, host, this));
                    ReportSender.submit(task);
                }
                Logger2.debug(tag, cachedPrefix + Arrays.toString(addresses));
                return addresses;
            }
        }

        // Reached on a stale, expired or missing entry; addresses still holds the stale ones, or
        // null, as the fallback.
        FutureTask<InetAddress[]> future = new FutureTask<>(new DnsResolveTask(context, host, this));
        ReportSender.submit(future);
        // A zero timeout submits the refresh but does not wait, returning the stale addresses or
        // null.
        if (timeoutMs == 0) {
            Logger2.debug(tag, cachedPrefix + Arrays.toString(addresses));
            return addresses;
        }

        InetAddress[] result = null;
        try {
            Logger2.debug(tag, lookupPrefix + host);
            // A timeout, an interruption or an exception from the task all land in the catch and
            // leave result null, so the stale fallback is returned.
            result = future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            ErrorLogger.logError(NPStringFog.decode(""), tag, th);
        }
        if (result != null) {
            Logger2.debug(tag, NPStringFog.decode("") + Arrays.toString(result));
            return result;
        }
        Logger2.debug(tag, cachedPrefix + Arrays.toString(addresses));
        return addresses;
    }

    /**
     * Callable run through ReportSender; each resolution opens a session with RequestManager and
     * reports counters through CacheManager.
     */
    public static class DnsResolveTask implements Callable<InetAddress[]> {
        private DnsCache dnsCache;
        private Context context;
        private String host;

        public DnsResolveTask(Context context, String host, DnsCache cacheRef) {
            this.context = context;
            this.host = host;
            this.dnsCache = cacheRef;
        }

        public InetAddress[] resolveHost() {
            String tag = NPStringFog.decode("");
            InetAddress[] addresses = null;
            String session = RequestManager.getInstance().startSessionA(host);
            // total is read before the lookup and passed to CacheManager with category 5 on both
            // outcomes; the session is stopped with 0 on success and 1 on UnknownHostException.
            long total = CacheManager.getCacheTotal(context, 5);
            try {
                addresses = InetAddress.getAllByName(host);
                CacheManager.applyCount(context, 5, total);
                RequestManager.getInstance().stopSessionA(session, 0);
            } catch (UnknownHostException ex) {
                CacheManager.applyDetailed(context, 5, total, -1, NPStringFog.decode(""));
                RequestManager.getInstance().stopSessionA(session, 1);
                Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(ex).toString());
            }

            if (addresses != null && addresses.length > 0) {
                ArrayList<InetAddress> elems = new ArrayList();
                int ipv4Count = 0;
                int ipv6Count = 0;
                StringBuilder sb = new StringBuilder();

                // Keep at most three IPv4 and three IPv6 addresses.
                for (InetAddress addr : addresses) {
                    boolean take = false;
                    if (ipv4Count < 3 && (addr instanceof Inet4Address)) {
                        ipv4Count++;
                        take = true;
                    } else if (ipv6Count < 3 && (addr instanceof Inet6Address)) {
                        ipv6Count++;
                        take = true;
                    }

                    if (take) {
                        elems.add(addr);
                        sb.append(addr.getHostAddress());
                        sb.append(NPStringFog.decode(""));
                    }

                    // Stops scanning once both caps are reached. Example: five IPv4 addresses then
                    // one IPv6 keep the first three IPv4 and the IPv6, and the loop then runs out
                    // of addresses.
                    if (ipv4Count == 3 && ipv6Count == 3) {
                        break;
                    }
                }

                // Empty only when no address is an Inet4Address or Inet6Address; then null is
                // returned and nothing is cached.
                if (!elems.isEmpty()) {
                    InetAddress[] limited = (InetAddress[]) elems.toArray(new InetAddress[0]);
                    long now = System.currentTimeMillis();
                    Logger2.debug(tag, new StringBuilder(NPStringFog.decode(""))
                        .append(host).append(NPStringFog.decode(""))
                        .append(Arrays.toString(limited)).toString());
                    // The map is updated before the preferences, so if persisting fails below, the
                    // in-memory entry is still usable.
                    DnsCache.getCache(dnsCache).put(host, new Pair(limited, now));
                    try {
                        // Drops the last character, appended after the final kept address, before
                        // the joined string is stored.
                        sb.deleteCharAt(sb.length() - 1);
                        // Stores the address string and the same timestamp under per-host
                        // settings, which lookupCached and loadStoredAddresses read back when the
                        // map has no entry. Any exception here is swallowed and limited is still
                        // returned.
                        PreferenceStore.putValues(context,
                            Setting.cipherSettingB(host).setDefaultValue(sb.toString()),
                            Setting.longSettingFor(host).setDefaultValue(now));
                        return limited;
                    } catch (Throwable th) {
                        // ignore
                    }
                    return limited;
                }
                return null;
            }
            // Reached when getAllByName failed or returned no addresses, so the value is null or
            // empty and nothing is cached.
            return addresses;
        }

        @Override
        public InetAddress[] call() {
            return resolveHost();
        }
    }

    /**
     * Static accessor that the nested task uses to write the shared map.
     */
    public static Map getCache(DnsCache instance) {
        return instance.cache;
    }
}
