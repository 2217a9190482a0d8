/*
 * Resolves a host name to an ordered set of HostPort addresses by sending a DNS SRV query (type
 * 33, class 1) over UDP to the hosts from DnsConfig, and caches the answers in memory and in
 * PreferenceStore. resolve first calls getCached. An entry younger than the negative TTL is
 * returned at once; otherwise a ResolveTask is submitted through ReportSender. The caller then
 * either returns the cached value straight away (timeout 0) or waits up to the timeout for the
 * fresh result. ResolveTask runs queryDns and, if the result is non-empty, stores it with the
 * current time through putCacheEntry. InstanceHolder holds the one shared instance.
 */
package cn.jiguang.dns;

import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.connect.HostPort;
import cn.jiguang.executor.ReportSender;
import cn.jiguang.log2.Logger2;
import cn.jiguang.network.DnsCache;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.cache.RequestManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 通过 DNS 解析服务获取服务器地址
 */
public class DnsResolver {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; a cache entry older than this is treated as absent.
     */
    private long cacheTtlPositive = 24 * 60 * 60 * 1000;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; an entry older than this is still returned but flagged for
     * refresh.
     */
    private long cacheTtlNegative = 30 * 60 * 1000;
    /**
     * Maps a host name to its address set paired with the write time in milliseconds.
     */
    private final Map<String, Pair<LinkedHashSet<HostPort>, Long>> cache;

    /**
     * The instance is created when InstanceHolder is first used, and class initialization makes
     * that happen only once.
     */
    public static final class InstanceHolder {
        private static final DnsResolver instance = new DnsResolver();

        public static DnsResolver getInstance() {
            return instance;
        }
    }

    private DnsResolver() {
        cache = new ConcurrentHashMap<>();
    }

    public static DnsResolver getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 通过 DNS 域名获取通信地址，timeout 为 0 时不等待解析结果
     * @param hostName 域名
     * @param timeout 超时时间
     * @return set 通信地址
     */
    public LinkedHashSet<HostPort> resolve(String hostName, long timeout) {
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }
        // A null result means no usable cache entry, so update stays true and ret stays null.
        Pair<LinkedHashSet<HostPort>, Boolean> result = getCached(hostName, cacheTtlPositive, cacheTtlNegative);
        LinkedHashSet<HostPort> ret = null;
        boolean update = true;
        if (result != null) {
            if (result.first != null && result.first.size() > 0) {
                ret = result.first;
            }
            // False only when the entry is no older than the negative TTL; in that case no query
            // is started.
            update = result.second;
        }
        if (!update) {
            return ret;
        }
        // The task caches its own result, so with timeout 0 or after a timeout the answer still
        // reaches later calls once the query finishes.
        ResolveTask task = new ResolveTask(hostName, this);
        FutureTask<LinkedHashSet<HostPort>> futureTask = new FutureTask<>(task);
        ReportSender.submit(futureTask);
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        // With timeout 0 the caller gets the cached set, or null, without waiting for the query.
        if (timeout == 0) {
            Logger2.debug(logTag, logPrefix + ret);
            return ret;
        }
        LinkedHashSet<HostPort> set = null;
        try {
            // A timeout, interruption or failure is logged, and the cached ret is returned
            // instead; the task is not cancelled.
            set = futureTask.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            ErrorLogger.logError(NPStringFog.decode(""), logTag, e);
        }
        if (set != null && set.size() > 0) {
            Logger2.debug(logTag, NPStringFog.decode("") + set);
            return set;
        }
        Logger2.debug(logTag, logPrefix + ret);
        return ret;
    }

    public static void putCacheEntry(DnsResolver resolver, String hostName, Pair<LinkedHashSet<HostPort>, Long> result) {
        resolver.storeCache(hostName, result);
    }

    /**
     * Entries with no addresses or no time are dropped. The addresses are joined with a separator,
     * the last appended character is removed, and the list and the time are saved under two
     * settings keyed by the host name.
     */
    private void storeCache(String hostName, Pair<LinkedHashSet<HostPort>, Long> result) {
        // 检查数据完整性
        if (result.first == null || result.first.size() <= 0 || result.second == null) {
            return;
        }
        // 缓存到内存和本地文件中
        cache.put(hostName, result);
        StringBuilder hostString = new StringBuilder();
        for (HostPort host : result.first) {
            hostString.append(host.toString()).append(NPStringFog.decode(""));
        }
        hostString.deleteCharAt(hostString.length() - 1);
        PreferenceStore.putValues(
                null,
                Setting.stringSettingFor(hostName).setDefaultValue(hostString.toString()),
                Setting.longSettingAlt(hostName).setDefaultValue(result.second)
        );
    }

    /**
     * Reads memory first and falls back to PreferenceStore when the memory entry is missing or
     * empty. Example for an entry written at T: at T+10min it returns (set, false); at T+40min it
     * returns (set, true), meaning use it but refresh; at T+25h it returns null.
     */
    private Pair<LinkedHashSet<HostPort>, Boolean> getCached(String hostName, long ttl, long negativeTtl) {
        Pair<LinkedHashSet<HostPort>, Long> result = cache.get(hostName);
        boolean isEmpty = result == null || result.first == null || result.first.size() == 0;
        // 获取缓存写入时间
        long expires = isEmpty
                ? PreferenceStore.getConfig(null, Setting.longSettingAlt(hostName))
                : result.second;
        long currTime = System.currentTimeMillis();
        if (currTime > expires + ttl) {
            return null;
        }
        LinkedHashSet<HostPort> robin = new LinkedHashSet<>();
        if (isEmpty) {
            // 获取服务器解析地址
            String hosts = PreferenceStore.getConfig(null, Setting.stringSettingFor(hostName));
            if (!TextUtils.isEmpty(hosts)) {
                for (String host : hosts.split(NPStringFog.decode(""))) {
                    HostPort hostPort = HostPort.parse(host);
                    if (hostPort != null && hostPort.isValid()) {
                        robin.add(hostPort);
                    }
                }
                // The reloaded copy is stamped with the current time rather than the stored one,
                // so later memory lookups measure age from this reload.
                cache.put(hostName, new Pair<LinkedHashSet<HostPort>, Long>(robin, System.currentTimeMillis()));
            }
        } else {
            robin = result.first;
        }
        if (!robin.isEmpty()) {
            return new Pair<>(robin, currTime > expires + negativeTtl);
        }
        // If the stored string is empty or nothing in it parses to a valid HostPort, the result is
        // null, the same as a cache miss.
        return null;
    }

    // 执行解析
    public static class ResolveTask implements Callable {
        private String hostName;
        private DnsResolver resolver;

        public ResolveTask(String hostName, DnsResolver resolver) {
            this.hostName = hostName;
            this.resolver = resolver;
        }

        public LinkedHashSet<HostPort> resolve() {
            LinkedHashSet<HostPort> set = queryDns(hostName);
            if (set != null && set.size() > 0) {
                // Only non-empty results are stored, so a failed or empty query leaves any older
                // entry in place.
                putCacheEntry(resolver, hostName, new Pair<LinkedHashSet<HostPort>, Long>(set, System.currentTimeMillis()));
            }
            return set;
        }

        @Override
        public Object call() {
            return resolve();
        }
    }

    /**
     * 通过 DNS 协议获取通信地址
     * @param hostName 域名
     * @return 通信地址
     */
    public static LinkedHashSet<HostPort> queryDns(String hostName) {
        // Results from every reachable server are merged into one set, in the order they arrive.
        // The session is stopped with 0 when the loop finishes and with 2 when a Throwable is
        // caught.
        String logTag = NPStringFog.decode("");
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = encodeQuery(hostName);
        } catch (IOException e) {
            Logger2.error(logTag, NPStringFog.decode("") + e);
            return null;
        }
        Logger2.debug(logTag, NPStringFog.decode("") + hostName);
        String sessionId = RequestManager.getInstance().startSessionA(hostName);
        LinkedHashSet<HostPort> set = new LinkedHashSet<>();
        try {
            String[] servers = DnsConfig.getInstance().getServerHosts();
            if (servers == null || servers.length == 0) {
                // With no configured hosts an empty set is returned, which resolve treats the same
                // as no result.
                return set;
            }
            Set<InetAddress> serverSet = new LinkedHashSet<>();
            DnsCache cache = DnsCache.getInstance();
            for (String host : servers) {
                // Each configured host is turned into an address through DnsCache with a 3000 ms
                // limit; repeated addresses collapse in the LinkedHashSet.
                InetAddress inetAddress = cache.resolveAddress(null, host, 3000, false);
                if (inetAddress != null) {
                    serverSet.add(inetAddress);
                }
            }
            for (InetAddress host : serverSet) {
                ConnectionManager message;
                try {
                    // The query goes to port 53 with a deadline one second from now; an
                    // IOException skips to the next server.
                    byte[] response = UdpClient.sendQuery(
                            null,
                            new InetSocketAddress(host, 53),
                            bytes,
                            System.currentTimeMillis() + 1000
                    );
                    message = new ConnectionManager(response);
                } catch (IOException e) {
                    Logger2.error(logTag, NPStringFog.decode("") + e);
                    continue;
                }
                IReportCallback question = message.getHeader();
                if (question == null) {
                    // A response with no header ends the whole loop, so the remaining servers are
                    // not queried.
                    break;
                }
                for (ByteCodec inter : message.getAnswers(1)) {
                    // Only answers whose id, type and name match the question are used.
                    if (inter.getId() == question.getId() && inter.getQType() == question.getQType()
                            && inter.getQName().equals(question.getQName())) {
                        Iterator<SrvRecord> records = inter.records();
                        while (records.hasNext()) {
                            SrvRecord record = records.next();
                            // Records with port 0 are skipped, and so are records whose target
                            // text is empty.
                            if (record.getPort() <= 0) {
                                continue;
                            }
                            String serverHost = record.getTarget().toString();
                            if (TextUtils.isEmpty(serverHost)) {
                                continue;
                            }
                            // When the target ends with the given string, its last character is
                            // removed before building the HostPort.
                            if (serverHost.endsWith(NPStringFog.decode(""))) {
                                serverHost = serverHost.substring(0, serverHost.length() - 1);
                            }
                            HostPort hostPort = new HostPort(serverHost, record.getPort());
                            if (hostPort.isValid()) {
                                set.add(hostPort);
                            }
                        }
                    }
                }
            }
            RequestManager.getInstance().stopSessionA(sessionId, 0);
        } catch (Throwable e) {
            Logger2.warn(logTag, NPStringFog.decode("") + e);
            RequestManager.getInstance().stopSessionA(sessionId, 2);
        }
        return set;
    }

    /**
     * Normalizes the name, builds a question of type 33 (SRV) in class 1, wraps it in a message
     * and serializes it with a size limit of 65535 bytes.
     */
    private static byte[] encodeQuery(String host) throws IOException {
        String qName = DeviceInfo.normalizeName(host);
        DeviceInfo qNameInfo = DeviceInfo.fromString(qName, DeviceInfo.defaultClass);
        IReportCallback question = IReportCallback.question(qNameInfo, 33, 1);
        ConnectionManager wrap = ConnectionManager.wrap(question);
        return wrap.toBytes(65535);
    }
}
