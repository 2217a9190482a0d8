package cn.jiguang.connect;

import android.content.Context;

import cn.jiguang.ab.ServerConfig;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.network.DnsCache;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

// The client of the address service: asks it over UDP which gateways to use, and tells it which connections failed.
public class LocationReporter {

    private static final JSONArray records = new JSONArray();
    private static volatile boolean ipv4 = true;

    public final Context context;

    public LocationReporter(Context context) {
        this.context = context;
    }

    // Which address families to try, as AddressPool reads it: 0 IPv4 then IPv6, 1 IPv4 only, 2 IPv6 only, 3 IPv6
    // then IPv4 (the family that last worked first).
    public int queryState() {
        boolean hasIpv4 = false;
        boolean hasIpv6 = false;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    hasIpv4 |= address instanceof Inet4Address;
                    hasIpv6 |= address instanceof Inet6Address && !address.isLinkLocalAddress();
                }
            }
        } catch (Throwable ignored) {
        }
        if (hasIpv4 && hasIpv6) {
            return ipv4 ? 0 : 3;
        }
        return hasIpv6 ? 2 : 1;
    }

    public void setIpv4(boolean isIpv4) {
        ipv4 = isIpv4;
    }

    // Whether the stored answer of the address service is switched on.
    public boolean isEnabled() {
        return PreferenceStore.getConfig(context, Setting.enabledSetting());
    }

    // Asks the address service's endpoints in turn until one answers or the time is up; null when none does.
    public LocationConfig fetchConfig(long timeout) {
        Map<String, Integer> endpoints = ServiceHelper.isSdkEnabled(context)
                ? ServerConfig.getSecondaryPorts() : ServerConfig.getPrimaryPorts();
        AddressPool pool = new AddressPool();
        int count = 0;
        for (Map.Entry<String, Integer> entry : endpoints.entrySet()) {
            InetAddress[] addresses = DnsCache.getInstance().resolveAll(context, entry.getKey(), 3000L, false);
            if (addresses != null) {
                for (InetAddress address : addresses) {
                    if (pool.add(new HostPort(address, entry.getValue()))) {
                        count++;
                    }
                }
            }
        }
        if (count == 0) {
            return null;
        }
        TimedExecutor executor = new TimedExecutor(3, 2000, null, NPStringFog.decode(""));
        for (int i = 0; i < count; i++) {
            executor.submit(new UdpRequestTask(this, executor, pool));
        }
        Object result = executor.waitForResult(timeout);
        executor.shutdown(false);
        return result instanceof LocationConfig ? (LocationConfig) result : null;
    }

    // Keeps the endpoint that answered as the one to probe next time.
    public void applyConfig(HostPort endpoint) {
        if (endpoint == null) {
            return;
        }
        boolean isIpv4 = endpoint.address instanceof Inet4Address;
        PreferenceStore.putValues(context, Setting.udpHostKey(isIpv4).setDefaultValue(endpoint.toString()));
    }

    // The request: the network, the hosts already tried and the failures recorded since the last request, as JSON
    // text after a two-byte length.
    public byte[] getPayload(Set<String> keys) throws ActionException {
        try {
            JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), NetworkUtils.getOperatorCode(context));
            json.put(NPStringFog.decode(""), NetworkUtils.getNetworkType(context));
            json.put(NPStringFog.decode(""), keys == null ? new JSONArray() : new JSONArray(keys));
            synchronized (records) {
                json.put(NPStringFog.decode(""), new JSONArray(records.toString()));
                while (records.length() > 0) {
                    records.remove(0);
                }
            }
            byte[] body = json.toString().getBytes("UTF-8");
            byte[] payload = new byte[body.length + 2];
            payload[0] = (byte) (body.length >>> 8);
            payload[1] = (byte) body.length;
            System.arraycopy(body, 0, payload, 2, body.length);
            return payload;
        } catch (Exception e) {
            throw new ActionException(2, e.toString());
        }
    }

    // Records a failed connection (type 1 address service, 2 gateway, 3 report gateway) for the next request.
    public void addRecord(int type, String host, int port, long networkType, long cost, int result) {
        try {
            JSONObject record = new JSONObject();
            record.put(NPStringFog.decode(""), type);
            record.put(NPStringFog.decode(""), host);
            record.put(NPStringFog.decode(""), port);
            record.put(NPStringFog.decode(""), networkType);
            record.put(NPStringFog.decode(""), cost);
            record.put(NPStringFog.decode(""), result);
            synchronized (records) {
                if (records.length() < 20) {
                    records.put(record);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
