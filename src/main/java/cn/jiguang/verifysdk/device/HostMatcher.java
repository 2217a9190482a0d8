/*
 * Hostname verifier for HTTPS connections. It accepts a session only when the reported hostname
 * equals the one host given at construction and the platform's default verifier also accepts that
 * host for the session.
 */
package cn.jiguang.verifysdk.device;

import android.text.TextUtils;

import cn.jiguang.a.LogHelpers;

import com.solretra.zfdcegdky.np.NPStringFog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostMatcher implements HostnameVerifier {

    public String expectedHost;

    public HostMatcher(String host) {
        expectedHost = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        String msg = LogHelpers.builderOf(NPStringFog.decode(""), hostname,
                NPStringFog.decode("")).append(expectedHost).toString();
        VerifyLog.verbose(NPStringFog.decode(""), msg);
        // A null or empty hostname is rejected before any comparison or default check.
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }

        // The comparison is exact and case-sensitive; because of &&, the default verifier runs
        // only after an exact match.
        return TextUtils.equals(expectedHost, hostname) && HttpsURLConnection.getDefaultHostnameVerifier().verify(expectedHost, session);
    }
}
