package cn.jiguang.connect;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;

import java.net.InetAddress;
import java.util.LinkedHashSet;

// A server endpoint: host name or address text, port, and the resolved address once known.
public class HostPort {

    public String host;
    public int port;
    public InetAddress address;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public HostPort(InetAddress address, int port) {
        this(address.getHostAddress(), port);
        this.address = address;
    }

    // Reads "host<separator>port"; the port follows the last separator. Returns null when it can't be read.
    public static HostPort parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String separator = NPStringFog.decode("");
        int index = text.lastIndexOf(separator);
        if (index <= 0) {
            return null;
        }
        try {
            int port = Integer.parseInt(text.substring(index + separator.length()).trim());
            return new HostPort(text.substring(0, index).trim(), port);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Reads a JSON array of endpoints as fromMap writes it; the unreadable ones are left out. Null when there is none.
    public static LinkedHashSet<HostPort> parseAll(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        LinkedHashSet<HostPort> set = new LinkedHashSet<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                HostPort hostPort = parse(array.optString(i));
                if (hostPort != null && hostPort.isValid()) {
                    set.add(hostPort);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return set;
    }

    // The endpoints as a JSON array of their texts; null when there is none.
    public static String fromMap(LinkedHashSet<HostPort> set) {
        if (set == null || set.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (HostPort hostPort : set) {
            array.put(hostPort.toString());
        }
        return array.toString();
    }

    // Whether a stored time (milliseconds, as text) is more than a day old, or can't be read.
    public static boolean isExpired(String time) {
        try {
            return Math.abs(System.currentTimeMillis() - Long.parseLong(time.trim())) > 24 * 60 * 60 * 1000L;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(host) && port > 0 && port <= 65535;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostPort)) return false;
        HostPort that = (HostPort) o;
        return port == that.port && TextUtils.equals(host, that.host);
    }

    @Override
    public int hashCode() {
        return 31 * (host != null ? host.hashCode() : 0) + port;
    }

    @Override
    public String toString() {
        return host + NPStringFog.decode("") + port;
    }
}
