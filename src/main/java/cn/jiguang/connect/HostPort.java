package cn.jiguang.connect;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.InetAddress;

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
