/*
 * Opens a socket connection by trying candidate server endpoints one after another and handing
 * each newly chosen address to a timed executor that runs ConnectTask jobs. The first result
 * placed in that executor ends the search: connect returns it if it is a BaseSocketClient and
 * throws it if it is an Exception. Candidates come, in order, from a stored host list, rules in a
 * fetched or UDP-probed LocationConfig, two stored default hosts, a port set on a secondary host,
 * and a DNS lookup of the primary host. The steps share triedAddresses and addressPolicy, and
 * tryAddress is the only place that submits work, so no endpoint is submitted twice.
 */
package cn.jiguang.connect;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.ab.ServerConfig;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.dns.DnsResolver;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.executor.ReportSender;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.socket.BaseSocketClient;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.InetAddress;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ConnectionSelector {
    /**
     * Endpoints that the ConnectTask jobs draw from. tryAddress adds at most one address per call,
     * and the pool is replaced at each connect and cleared at each tryAddressesBefore.
     */
    private AddressPool addressPolicy = new AddressPool();
    private ConnectWorker request;
    /**
     * Set by the first UDP probe and never reset, so each instance sends at most one probe, even
     * across recursive tryAddressesBefore calls.
     */
    private UdpRequestTask probeTask;
    /**
     * Holds both unresolved host:port entries and resolved address:port entries. connect does not
     * clear it, so endpoints tried in an earlier call on the same instance are skipped later.
     */
    private LinkedHashSet<HostPort> triedAddresses = new LinkedHashSet<>();
    /**
     * Shared result slot: tryAddress checks hasResult before submitting more work, and connect
     * blocks on waitForResult.
     */
    private TimedExecutor taskPool = new TimedExecutor(5, 2000, null, NPStringFog.decode(""));
    private LocationReporter settings;

    /**
     * Runs every candidate source in sequence on the calling thread and then blocks for the
     * outcome. The sources only queue ConnectTask jobs, so a connection may finish while later
     * sources are still being walked; tryAddress then returns true and the remaining candidates
     * are skipped.
     */
    public BaseSocketClient connect(ConnectWorker connectWorker) throws Exception {
        LinkedHashSet<HostPort> arrayList;
        this.request = connectWorker;
        cn.jiguang.log2.Logger2.errorForced(NPStringFog.decode(""), NPStringFog.decode(""));
        this.addressPolicy = new AddressPool();
        // Shared deadline for config-driven attempts. For example, a start at uptime 1000 gives
        // 13000, and tryAddressesBefore stops launching attempts once uptime reaches it.
        long jUptimeMillis = SystemClock.uptimeMillis() + 12000;
        boolean zIsSdkEnabled = ServiceHelper.isSdkEnabled(this.settings.context);
        // The SDK-enabled state picks which stored host list is read, and the same flag later
        // picks bssidRules over ssidRules.
        LinkedHashSet<HostPort> linkedHashSetParseAll = HostPort.parseAll(PreferenceStore.getConfig(this.settings.context, zIsSdkEnabled ? Setting.enabledHostListKey() : Setting.hostListKey()));
        boolean z2 = (linkedHashSetParseAll == null || linkedHashSetParseAll.isEmpty()) ? false : true;
        boolean zNeedsRefresh = needsRefresh();
        // When needsRefresh is true, the stored list is tried before the blocking fetchConfig call
        // of up to 12000 ms; otherwise it is kept as a fallback for when the config supplies no
        // rules.
        if (z2 && zNeedsRefresh) {
            tryAddresses(linkedHashSetParseAll);
        }
        LocationConfig locationConfigFetchConfig = this.settings.fetchConfig(12000L);
        if (locationConfigFetchConfig != null) {
            arrayList = zIsSdkEnabled ? locationConfigFetchConfig.bssidRules : locationConfigFetchConfig.ssidRules;
        } else {
            arrayList = null;
        }
        if (arrayList == null || arrayList.isEmpty()) {
            // The stored list is used here only if it was not already tried above, so it is walked
            // at most once per connect.
            if (z2 && !zNeedsRefresh) {
                tryAddresses(linkedHashSetParseAll);
            }
        } else {
            // The pending part of the fetched config is applied before its rule addresses are
            // tried.
            this.settings.applyConfig(locationConfigFetchConfig.pending);
            tryAddressesBefore(arrayList, jUptimeMillis);
        }
        // Runs even after a success; once a result exists, every tryAddress call returns true at
        // once, so no further work is queued.
        connectFallback();
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        // Waits up to 60000 ms for the outcome, then shuts the executor down without waiting for
        // running jobs.
        Object objWaitForResult = this.taskPool.waitForResult(60000L);
        this.taskPool.shutdown(false);
        if (objWaitForResult instanceof BaseSocketClient) {
            BaseSocketClient baseSocketClient = (BaseSocketClient) objWaitForResult;
            cn.jiguang.log2.Logger2.errorForced(NPStringFog.decode(""), NPStringFog.decode("") + baseSocketClient.host + NPStringFog.decode("") + baseSocketClient.port);
            return baseSocketClient;
        }
        if (objWaitForResult instanceof Exception) {
            cn.jiguang.log2.Logger2.errorForced(NPStringFog.decode(""), NPStringFog.decode("") + objWaitForResult);
            ServiceHelper.ErrorReporter.reportError(this.settings.context, 1402, NPStringFog.decode("") + objWaitForResult);
            throw ((Exception) objWaitForResult);
        }
        // Any other value, such as no result within the wait, is reported as error 1403 and turned
        // into ActionException code 1.
        cn.jiguang.log2.Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + objWaitForResult);
        ServiceHelper.ErrorReporter.reportError(this.settings.context, 1403, NPStringFog.decode("") + objWaitForResult);
        throw new ActionException(1, null);
    }

    /**
     * Walks a candidate set in AddressSorter order and stops at the first tryAddress that returns
     * true. Error 1405 is reported when nothing untried is left.
     */
    private void tryAddresses(LinkedHashSet<HostPort> linkedHashSet) {
        // This changes the caller's set in place.
        linkedHashSet.removeAll(this.triedAddresses);
        if (linkedHashSet.isEmpty()) {
            ServiceHelper.ErrorReporter.reportError(this.settings.context, 1405, NPStringFog.decode(""));
            return;
        }
        AbstractCollection<HostPort> abstractCollectionSelectAddresses = AddressSorter.selectAddresses(this.settings.context, linkedHashSet, 0L);
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + abstractCollectionSelectAddresses);
        Iterator<HostPort> it = abstractCollectionSelectAddresses.iterator();
        while (it.hasNext() && !tryAddress(it.next())) {
        }
    }

    /**
     * Tries config-supplied rule addresses until the uptime deadline j. If all of them are queued
     * without a result, it waits for the remaining time and then may send one UDP probe whose
     * reply can supply new rules, handled by a recursive call with the same deadline.
     */
    private void tryAddressesBefore(LinkedHashSet<HostPort> linkedHashSet, long j) {
        // Clears the address pool and the executor queue so that attempts queued from earlier
        // sources give way to the rule addresses.
        this.addressPolicy.clear();
        this.taskPool.clearQueue();
        linkedHashSet.removeAll(this.triedAddresses);
        AbstractCollection<HostPort> abstractCollectionSelectAddresses = AddressSorter.selectAddresses(this.settings.context, linkedHashSet, System.currentTimeMillis());
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + abstractCollectionSelectAddresses);
        if (abstractCollectionSelectAddresses.isEmpty()) {
            ServiceHelper.ErrorReporter.reportError(this.settings.context, 1406, NPStringFog.decode(""));
            return;
        }
        Iterator<HostPort> it = abstractCollectionSelectAddresses.iterator();
        while (it.hasNext()) {
            HostPort next = it.next();
            // The deadline is checked before each candidate, so a slow DNS lookup inside
            // tryAddress can overrun j by at most one lookup.
            if (SystemClock.uptimeMillis() >= j || tryAddress(next)) {
                return;
            }
        }
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        long jUptimeMillis = j - SystemClock.uptimeMillis();
        // No probe is sent when time is up, when a result arrived during the wait, or when a probe
        // was already made.
        if (jUptimeMillis <= 0 || this.taskPool.waitForResult(jUptimeMillis) != null || this.probeTask != null) {
            return;
        }
        // Collects the host names of candidates that were marked tried, that is, those whose DNS
        // lookup succeeded here or earlier. The set is passed to the probe.
        HashSet<String> hashSet = new HashSet<>();
        for (HostPort hostPort : abstractCollectionSelectAddresses) {
            if (this.triedAddresses.contains(hostPort)) {
                hashSet.add(hostPort.host);
            }
        }
        int iQueryState = this.settings.queryState();
        // The probe host key depends on whether queryState is 0 or 1.
        HostPort hostPort2 = HostPort.parse(PreferenceStore.getConfig(this.settings.context, Setting.udpHostKey(iQueryState == 1 || iQueryState == 0)));
        if (hostPort2 == null) {
            return;
        }
        InetAddress[] inetAddressArrResolveAll = cn.jiguang.network.DnsCache.getInstance().resolveAll(this.settings.context, hostPort2.host, 3000L, false);
        if (inetAddressArrResolveAll != null && inetAddressArrResolveAll.length > 0) {
            hostPort2.address = inetAddressArrResolveAll[0];
            long jUptimeMillis2 = j - SystemClock.uptimeMillis();
            // Remaining time is measured again after the DNS lookup. For example, with j at 13000
            // and uptime at 12995, only 5 ms are left, so no probe is sent.
            if (jUptimeMillis2 < 10) {
                return;
            }
            this.probeTask = new UdpRequestTask(this.settings, hostPort2, hashSet);
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + hostPort2 + NPStringFog.decode("") + hashSet);
            FutureTask futureTask = new FutureTask<>(this.probeTask);
            try {
                ReportSender.submit(futureTask);
                // Waits only until the shared deadline. A TimeoutException or any failure in the
                // probe is caught below and ends this step quietly.
                LocationConfig locationConfig = (LocationConfig) futureTask.get(jUptimeMillis2, TimeUnit.MILLISECONDS);
                LinkedHashSet<HostPort> linkedHashSet2 = null;
                if (locationConfig != null) {
                    linkedHashSet2 = ServiceHelper.isSdkEnabled(this.settings.context) ? locationConfig.bssidRules : locationConfig.ssidRules;
                }
                if (linkedHashSet2 == null || linkedHashSet2.isEmpty()) {
                    return;
                }
                this.settings.applyConfig(locationConfig.pending);
                // The recursion ends because probeTask is now non-null and the deadline is
                // unchanged.
                tryAddressesBefore(linkedHashSet2, j);
            } catch (Throwable th) {
                cn.jiguang.log.ErrorLogger.report(NPStringFog.decode(""), NPStringFog.decode(""), th);
            }
        }
    }

    /**
     * Returns true only when isSameNetwork returns false and DataUtils.isOutsideWindow returns
     * false for the stored last-update time with a 180000 ms window.
     */
    private boolean needsRefresh() {
        String operatorCode = cn.jiguang.crypto.NetworkUtils.getOperatorCode(this.settings.context);
        boolean sameNetwork = isSameNetwork(this.settings.context, operatorCode);
        long lastUpdate = PreferenceStore.getConfig(this.settings.context, Setting.lastUpdateTimeKey()).longValue();
        return !sameNetwork && !DataUtils.isOutsideWindow(lastUpdate, 180000L);
    }

    /**
     * Returns true when the operator code is empty, or when it differs, ignoring case, from the
     * stored operator code. It returns false only when the two codes match.
     */
    private static boolean isSameNetwork(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        String str2 = PreferenceStore.getConfig(context, Setting.operatorCodeKey());
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + str + NPStringFog.decode("") + str2);
        return true ^ str.equalsIgnoreCase(str2);
    }

    /**
     * Returns true to tell callers to stop iterating: either the request was stopped, which stores
     * ActionException -991 as the result, or a result already exists. Otherwise it resolves the
     * host with a 3000 ms DNS timeout and queues at most one ConnectTask, then returns false.
     */
    private boolean tryAddress(HostPort hostPort) {
        if (this.request.stopped) {
            this.taskPool.setResult(new ActionException(-991, null));
            return true;
        }
        if (this.taskPool.hasResult()) {
            return true;
        }
        // Invalid, null or already tried entries are skipped without stopping the caller's loop.
        if (hostPort == null || !hostPort.isValid() || this.triedAddresses.contains(hostPort)) {
            return false;
        }
        LocationReporter locationReporter = this.settings;
        InetAddress[] inetAddressArrResolveAll = cn.jiguang.network.DnsCache.getInstance().resolveAll(locationReporter.context, hostPort.host, 3000L, locationReporter.isEnabled());
        if (inetAddressArrResolveAll != null && inetAddressArrResolveAll.length != 0) {
            // Shuffling spreads load across the resolved addresses, and preferIpv6First then
            // reorders the shuffled list.
            LinkedList<InetAddress> listShuffleToList = DataUtils.shuffleToList(Arrays.asList(inetAddressArrResolveAll));
            Iterator<InetAddress> it = DataUtils.preferIpv6First(this.settings.context, listShuffleToList).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                InetAddress next = it.next();
                if (this.request.stopped) {
                    this.taskPool.setResult(new ActionException(-991, null));
                    return true;
                }
                if (this.taskPool.hasResult()) {
                    return true;
                }
                HostPort hostPort2 = new HostPort(next, hostPort.port);
                // The first address that is untried and accepted by the pool is queued, and the
                // loop then breaks. The ConnectTask receives the pool and the request, not this
                // address.
                if (!this.triedAddresses.contains(hostPort2) && this.addressPolicy.add(hostPort2)) {
                    this.triedAddresses.add(hostPort2);
                    TimedExecutor timedExecutor = this.taskPool;
                    timedExecutor.submit(new ConnectTask(this.settings, timedExecutor, this.addressPolicy, this.request));
                    break;
                }
            }
            // Marks the host:port as tried even if every resolved address was already tried or
            // refused by the pool.
            this.triedAddresses.add(hostPort);
            return false;
        }
        // A failed lookup does not mark the host as tried, so the same host can be tried again
        // later in the same call.
        ServiceHelper.ErrorReporter.reportError(this.settings.context, 1404, NPStringFog.decode("") + hostPort.host);
        return false;
    }

    public ConnectionSelector(LocationReporter locationReporter) {
        this.settings = locationReporter;
    }

    /**
     * Last-resort sources, each used only when the one before it did not signal a stop: the
     * default host for the inverted cached flag, the default host for the flag itself, the
     * secondary-host port set, and DNS results for the primary host with a 10000 ms timeout.
     */
    private void connectFallback() {
        boolean zReadCachedFlag = cn.jiguang.crypto.ReportSwitch.readCachedFlag(this.settings.context);
        HostPort hostPort = HostPort.parse(PreferenceStore.getConfig(this.settings.context, Setting.defaultHostKey(!zReadCachedFlag)));
        StringBuilder sb = new StringBuilder();
        sb.append(NPStringFog.decode(""));
        sb.append(zReadCachedFlag ? NPStringFog.decode("") : NPStringFog.decode(""));
        sb.append(NPStringFog.decode(""));
        sb.append(hostPort);
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), sb.toString());
        if (!tryAddress(hostPort)) {
            HostPort hostPort2 = HostPort.parse(PreferenceStore.getConfig(this.settings.context, Setting.defaultHostKey(zReadCachedFlag)));
            StringBuilder sb2 = new StringBuilder();
            sb2.append(NPStringFog.decode(""));
            sb2.append(!zReadCachedFlag ? NPStringFog.decode("") : NPStringFog.decode(""));
            sb2.append(NPStringFog.decode(""));
            sb2.append(hostPort2);
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), sb2.toString());
            if (!tryAddress(hostPort2)) {
                // Tried entries are removed so that a port-set address queued in an earlier call
                // is not used again.
                AbstractCollection<HostPort> abstractCollectionBuildAddressSet = buildAddressSet();
                if (abstractCollectionBuildAddressSet != null) {
                    abstractCollectionBuildAddressSet.removeAll(this.triedAddresses);
                }
                LinkedList<HostPort> listShuffleToList = DataUtils.shuffleToList(abstractCollectionBuildAddressSet);
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + listShuffleToList);
                Iterator<HostPort> it = listShuffleToList.iterator();
                while (it.hasNext()) {
                    if (tryAddress(it.next())) {
                        return;
                    }
                }
                AbstractCollection<HostPort> collectionResolve = DnsResolver.getInstance().resolve(ServerConfig.getPrimaryHost(this.settings.context), 10000L);
                // The list is emptied first, so if the primary lookup returns null, the loop below
                // has nothing to walk.
                listShuffleToList.clear();
                if (collectionResolve != null) {
                    collectionResolve.removeAll(this.triedAddresses);
                    listShuffleToList = DataUtils.shuffleToList(collectionResolve);
                }
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + listShuffleToList);
                Iterator<HostPort> it2 = listShuffleToList.iterator();
                while (it2.hasNext() && !tryAddress(it2.next())) {
                }
            }
        }
    }

    // Candidate endpoints on a fixed port range for the first resolved address of the fallback host.
    private LinkedHashSet<HostPort> buildAddressSet() {
        // Any Throwable, a blank secondary host, or a failed lookup gives null, and
        // connectFallback then skips straight to the primary host.
        try {
            String strA = ServerConfig.getSecondaryHost(this.settings.context);
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + strA);
            if (TextUtils.isEmpty(strA)) {
                return null;
            }
            LocationReporter locationReporter = this.settings;
            InetAddress[] inetAddressArrResolveAll = cn.jiguang.network.DnsCache.getInstance().resolveAll(locationReporter.context, strA, 3000L, locationReporter.isEnabled());
            if (inetAddressArrResolveAll != null && inetAddressArrResolveAll.length != 0) {
                LinkedList<InetAddress> listShuffleToList = DataUtils.shuffleToList(Arrays.asList(inetAddressArrResolveAll));
                if (listShuffleToList != null && !listShuffleToList.isEmpty()) {
                    // Because the list was shuffled first, the address used is a random one of
                    // those resolved. All nine entries share it and differ only by port: 7000,
                    // then 7002 through 7009.
                    String hostAddress = listShuffleToList.get(0).getHostAddress();
                    LinkedHashSet<HostPort> linkedHashSet = new LinkedHashSet<>();
                    linkedHashSet.add(new HostPort(hostAddress, 7000));
                    linkedHashSet.add(new HostPort(hostAddress, 7002));
                    linkedHashSet.add(new HostPort(hostAddress, 7003));
                    linkedHashSet.add(new HostPort(hostAddress, 7004));
                    linkedHashSet.add(new HostPort(hostAddress, 7005));
                    linkedHashSet.add(new HostPort(hostAddress, 7006));
                    linkedHashSet.add(new HostPort(hostAddress, 7007));
                    linkedHashSet.add(new HostPort(hostAddress, 7008));
                    linkedHashSet.add(new HostPort(hostAddress, 7009));
                    return linkedHashSet;
                }
                return null;
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }
}
