/*
 * Resolves a host name to its textual IP address for one session page. The mode is stored on that
 * page before the lookup, so it stays set even when the lookup fails. Failures are not thrown: the
 * message is logged to the page's events and null is returned.
 */
package app.auth;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.InetAddress;

public class DnsResolver {

    public static String lastResolvedHost;
    public static long lastResolveTime;

    public static String resolveHost(String host, String pageKey, int mode) {
        String sb;
        try {
            SessionManager.getPage(pageKey).dnsMode = mode;
            sb = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            StringBuilder stringBuilder;
            // The prefix of the logged message depends only on whether mode is zero.
            if (mode == 0) {
                stringBuilder = new StringBuilder(NPStringFog.decode(""));
            } else {
                stringBuilder = new StringBuilder(NPStringFog.decode(""));
            }
            sb = stringBuilder.append(e.getMessage()).toString();
            SessionManager.getPage(pageKey).appendEvent(sb);
            return null;
        }
        return sb;
    }
}
