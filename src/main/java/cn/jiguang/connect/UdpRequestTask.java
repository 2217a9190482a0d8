/*
 * Sends one UDP request built by the reporter to a server, parses the reply into a LocationConfig
 * and persists its rules. A task runs either against a fixed endpoint with a key set, or against
 * an address taken from an AddressPool on each run. In the pool case a successful reply goes
 * through the TimedExecutor's setResult, so the first answer ends all attempts. exchangePacket
 * returns either the config or a failure code plus the elapsed time. sendAndReceive turns failures
 * into records on the reporter and successes into a stored last-used address. Exceptions do not
 * propagate: failures come back as null.
 */
package cn.jiguang.connect;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.media.StringUtils;

import cn.jiguang.cache.CacheManager;
import cn.jiguang.cache.RequestManager;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.ab.ServerConfig;
import cn.jiguang.control.ServiceIdProvider;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class UdpRequestTask implements Callable {
    /**
     * Passed to getPayload; it stays null for tasks built with the pool constructor.
     */
    private Set<String> keys;
    private HostPort endpoint;
    private final AddressPool endpointProvider;
    private final TimedExecutor resultHolder;
    private final LocationReporter reporter;

    /**
     * When a pool is present, it is asked for an address on each call, given the reporter's
     * current state; any exception, including one from the pool, yields null.
     */
    public LocationConfig resolveAndSend() {
        try {
            HostPort target;
            if (this.endpointProvider != null) {
                target = this.endpointProvider.nextAddress(this.reporter.queryState());
            } else {
                target = this.endpoint;
            }
            return sendAndReceive(target);
        } catch (Throwable e) {
            String str = NPStringFog.decode("");
            ErrorLogger.error(NPStringFog.decode(""), str, e);
            return null;
        }
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return resolveAndSend();
    }

    public UdpRequestTask(LocationReporter reporter, HostPort endpoint, Set<String> keys) {
        this.reporter = reporter;
        this.resultHolder = null;
        this.endpointProvider = null;
        this.endpoint = endpoint;
        this.keys = keys;
    }

    /**
     * keys and endpoint stay null here, so the target always comes from the pool.
     */
    public UdpRequestTask(LocationReporter reporter, TimedExecutor resultHolder, AddressPool endpointProvider) {
        this.reporter = reporter;
        this.resultHolder = resultHolder;
        this.endpointProvider = endpointProvider;
    }

    public LocationConfig sendAndReceive(HostPort target) {
        String separator = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        String errorPrefix = NPStringFog.decode("");
        String failurePrefix = NPStringFog.decode("");
        String sendPrefix = NPStringFog.decode("");
        // A target without an address cannot be sent to, so this returns before any socket is
        // opened.
        if (target == null || target.address == null) {
            return null;
        }
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            // The configured host and port override the target and are written into the passed
            // HostPort itself, so the stored last address and the failure records use the
            // overridden values.
            if (!TextUtils.isEmpty(ServerConfig.configuredHost)) {
                target.address = InetAddress.getByName(ServerConfig.configuredHost);
            }
            if (ServerConfig.configuredPort > 0) {
                target.port = ServerConfig.configuredPort;
            }
            Logger2.debug(tag, sendPrefix.concat(target.address.toString()) + separator + target.port);
            Object[] exchangePacket = exchangePacket(datagramSocket, target.address, target.port);
            // Element 0 holds a LocationConfig only on success; every failure path of
            // exchangePacket puts an Integer code there and a Long elapsed time in element 1, so
            // the casts below hold.
            if (exchangePacket[0] instanceof LocationConfig) {
                boolean isIpv4 = target.address instanceof Inet4Address;
                this.reporter.setIpv4(isIpv4);
                // The address family selects which last-address setting receives the target, so
                // IPv4 and IPv6 successes are remembered separately.
                PreferenceStore.putValues(this.reporter.context, Setting.lastAddressSetting(isIpv4).setDefaultValue(target.toString()));
                if (this.resultHolder != null) {
                    // Publishing makes the TimedExecutor keep the first result, call its listener
                    // and shut down, which cancels the remaining attempts.
                    this.resultHolder.setResult(exchangePacket[0]);
                }
                return (LocationConfig) exchangePacket[0];
            }
            int intValue = ((Integer) exchangePacket[0]).intValue();
            long longValue = ((Long) exchangePacket[1]).longValue();
            Logger2.info(tag, failurePrefix.concat(String.valueOf(intValue)) + NPStringFog.decode("") + target.address + separator + target.port);
            // The failure record holds type 1, host, port, current network type, elapsed
            // milliseconds and the error code; for example, a failed send or receive gives code 3
            // with the time spent before it failed.
            this.reporter.addRecord(1, target.address.getHostAddress(), target.port, NetworkUtils.getNetworkType(this.reporter.context), longValue, intValue);
        } catch (Throwable e) {
            Logger2.info(tag, errorPrefix + e);
        } finally {
            // The socket is closed on every path, including success.
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    private static void saveResult(Context context, LocationConfig config) {
        // A config without rules is not saved, so previously stored rules stay in place.
        if (config == null || config.hasNoRules()) {
            return;
        }
        String ssidJson = HostPort.fromMap(config.ssidRules);
        String bssidJson = HostPort.fromMap(config.bssidRules);
        String operatorCode = NetworkUtils.getOperatorCode(context);
        Logger2.debug(NPStringFog.decode(""), StringUtils.concatFive(NPStringFog.decode(""), ssidJson, NPStringFog.decode(""), bssidJson, NPStringFog.decode("")).append(operatorCode).toString());
        updateStoredRecords(context, ssidJson, bssidJson);
        Setting<String> cellRulesValue = Setting.rulesSetting(false).setDefaultValue(HostPort.fromMap(config.cellRules));
        Setting<String> ipRulesValue = Setting.rulesSetting(true).setDefaultValue(HostPort.fromMap(config.ipRules));
        Setting<String> otherRulesValue = Setting.otherRulesSetting().setDefaultValue(HostPort.fromMap(config.otherRules));
        Setting<String> extrasSetting = Setting.extrasSetting();
        JSONObject extras = config.extras;
        // All rule groups, the extras (null when absent), the enabled flag and an update time are
        // written in one putValues call. The update time comes from elapsedRealtime, time since
        // boot, unlike the wall-clock time in the ssid and bssid records.
        PreferenceStore.putValues(context, cellRulesValue, ipRulesValue, otherRulesValue, extrasSetting.setDefaultValue(extras != null ? extras.toString() : null), Setting.enabledSetting().setDefaultValue(Boolean.valueOf(config.enabled)), Setting.updateTimeSetting().setDefaultValue(Long.valueOf(SystemClock.elapsedRealtime())));
        PreferenceStore.putValues(context, Setting.operatorCodeSetting().setDefaultValue(operatorCode));
        // The reply's limit, threshold and window go to the service-id provider's three tiers.
        ServiceIdProvider.refreshTier1(context, config.limit);
        ServiceIdProvider.refreshTier2(context, config.threshold);
        ServiceIdProvider.refreshTier3(context, config.window);
    }

    private static void updateStoredRecords(Context context, String ssidJson, String bssidJson) {
        // Each record is the rule JSON, a separator and this wall-clock time; HostPort.isExpired
        // checks the part after the separator.
        long currentTimeMillis = System.currentTimeMillis();
        String bssidRecord = PreferenceStore.getConfig(context, Setting.bssidRecordSetting());
        String ssidRecord = PreferenceStore.getConfig(context, Setting.ssidRecordSetting());
        // A stored ssid record is rewritten when it splits into nothing, when its JSON differs
        // from the new one, or when its timestamp has expired; an equal record that is unexpired
        // or has no timestamp part keeps its original time.
        if (!TextUtils.isEmpty(ssidRecord)) {
            String[] ssidParts = ssidRecord.split(NPStringFog.decode(""));
            if (ssidParts == null || ssidParts.length <= 0) {
                PreferenceStore.putValues(context, Setting.ssidRecordSetting().setDefaultValue((ssidJson + NPStringFog.decode("") + currentTimeMillis)));
            } else if (!TextUtils.equals(ssidParts[0], ssidJson)) {
                PreferenceStore.putValues(context, Setting.ssidRecordSetting().setDefaultValue((ssidJson + NPStringFog.decode("") + currentTimeMillis)));
            } else if (ssidParts.length > 1 && HostPort.isExpired(ssidParts[1])) {
                PreferenceStore.putValues(context, Setting.ssidRecordSetting().setDefaultValue((ssidJson + NPStringFog.decode("") + currentTimeMillis)));
            }
        } else {
            PreferenceStore.putValues(context, Setting.ssidRecordSetting().setDefaultValue((ssidJson + NPStringFog.decode("") + currentTimeMillis)));
        }
        // The bssid record follows the same rules as the ssid record, returning early when none is
        // stored.
        if (TextUtils.isEmpty(bssidRecord)) {
            PreferenceStore.putValues(context, Setting.bssidRecordSetting().setDefaultValue((bssidJson + NPStringFog.decode("") + currentTimeMillis)));
            return;
        }
        String[] bssidParts = bssidRecord.split(NPStringFog.decode(""));
        if (bssidParts == null || bssidParts.length <= 0) {
            PreferenceStore.putValues(context, Setting.bssidRecordSetting().setDefaultValue((bssidJson + NPStringFog.decode("") + currentTimeMillis)));
        } else if (!TextUtils.equals(bssidParts[0], bssidJson)) {
            PreferenceStore.putValues(context, Setting.bssidRecordSetting().setDefaultValue((bssidJson + NPStringFog.decode("") + currentTimeMillis)));
        } else if (bssidParts.length > 1 && HostPort.isExpired(bssidParts[1])) {
            PreferenceStore.putValues(context, Setting.bssidRecordSetting().setDefaultValue((bssidJson + NPStringFog.decode("") + currentTimeMillis)));
        }
    }

    // [0]: the parsed LocationConfig or an error code; [1]: elapsed time in ms
    private Object[] exchangePacket(DatagramSocket datagramSocket, InetAddress inetAddress, int port) {
        // The defaults are no code yet and 0 ms, so a payload failure reports zero elapsed time.
        Object[] results = {null, 0L};
        byte[] payload;
        try {
            // Building the payload can fail with an ActionException whose code becomes the result
            // before any session or traffic is recorded.
            payload = this.reporter.getPayload(this.keys);
        } catch (ActionException e) {
            results[0] = Integer.valueOf(e.getCode());
            return results;
        }
        // The session opened here is closed with the outcome code on each return below: 3, the
        // decode error code, 6 or 0.
        String session = RequestManager.getInstance().startSessionC(inetAddress.getHostAddress(), port);
        TrafficStats trafficStats = TrafficStats.getInstance();
        String separator = NPStringFog.decode("");
        String channel = NPStringFog.decode("");
        trafficStats.recordUploadEvent(inetAddress.getHostAddress() + separator + port, channel, payload.length);
        // The total under id 4 is read before sending and handed back to CacheManager with the
        // outcome afterwards.
        long cacheTotal = CacheManager.getCacheTotal(JConstants.getAppContext(), 4);
        DatagramPacket datagramPacket = new DatagramPacket(payload, payload.length, inetAddress, port);
        // Elapsed time is measured in uptime from just before the send, so it covers the round
        // trip, and it is already set when decoding fails.
        long uptimeMillis = SystemClock.uptimeMillis();
        byte[] response;
        try {
            response = ServiceHelper.sendAndReceive(datagramSocket, datagramPacket);
        } catch (Exception e) {
            // Any send or receive exception is reported with code 3 to the counters, the session
            // and the result.
            CacheManager.applyDetailed(JConstants.getAppContext(), 4, cacheTotal, 3, "");
            RequestManager.getInstance().stopSessionC(session, 3);
            results[0] = Integer.valueOf(3);
            results[1] = Long.valueOf(SystemClock.uptimeMillis() - uptimeMillis);
            return results;
        }
        CacheManager.applyCount(JConstants.getAppContext(), 4, cacheTotal);
        TrafficStats.getInstance().recordDownloadEvent(inetAddress.getHostAddress() + separator + port, channel, response.length);
        results[1] = Long.valueOf(SystemClock.uptimeMillis() - uptimeMillis);
        byte[] decoded;
        try {
            decoded = ServiceHelper.decodePacket(response);
        } catch (ActionException e) {
            results[0] = Integer.valueOf(e.getCode());
            RequestManager.getInstance().stopSessionC(session, e.getCode());
            return results;
        }
        // The decoded bytes become text in the platform default charset before parsing.
        String str = new String(decoded);
        LocationConfig config = new LocationConfig(str);
        // A reply that parses but carries no rules counts as failure code 6 and is not saved.
        if (config.hasNoRules()) {
            results[0] = 6;
            RequestManager.getInstance().stopSessionC(session, 6);
            return results;
        }
        RequestManager.getInstance().stopSessionC(session, 0);
        saveResult(this.reporter.context, config);
        // The config records the address and port that answered; this is set after saveResult has
        // run.
        config.pending = new HostPort(inetAddress, port);
        results[0] = config;
        return results;
    }
}
