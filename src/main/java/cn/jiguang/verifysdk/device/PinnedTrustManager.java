/*
 * An X509TrustManager that anchors trust in one embedded certificate. The constructor parses the
 * certificate text, stores it in an empty in-memory KeyStore of the default type and builds a
 * TrustManagerFactory over that store. It keeps the first X509TrustManager produced as delegate.
 * Server-chain checks and accepted-issuer queries go to that delegate, so the decision rests on
 * the single stored entry rather than the system store. Construction failures are caught and
 * reported through VerifyLog.notice.
 */
package cn.jiguang.verifysdk.device;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {
    private X509TrustManager delegate;

    public PinnedTrustManager() {
        String certString = NPStringFog.decode("");

        try {
            CertificateFactory cf = CertificateFactory.getInstance(NPStringFog.decode(""));
            InputStream certInputStream = new ByteArrayInputStream(certString.getBytes());
            X509Certificate cert = (X509Certificate) cf.generateCertificate(certInputStream);
            certInputStream.close();
            KeyStore.TrustedCertificateEntry entry = new KeyStore.TrustedCertificateEntry(cert);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store, which must happen before setEntry can
            // add the certificate.
            keyStore.load(null, null);
            keyStore.setEntry(NPStringFog.decode(""), entry, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with this store makes its single entry the factory's only trust anchor.
            tmf.init(keyStore);
            TrustManager tms[] = tmf.getTrustManagers();
            int i = 0;
            // Stops at the first X509TrustManager; other manager types are skipped.
            for (; i < tms.length; i++) {
                TrustManager tm = tms[i];
                if (tm instanceof X509TrustManager) {
                    delegate = (X509TrustManager) tm;
                    return;
                }
            }
        } catch (Exception e) {
            String debugMessage = (new StringBuilder(NPStringFog.decode(""))).append(e).toString();
            VerifyLog.notice(NPStringFog.decode(""), debugMessage);
        }

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));

        // Reject the chain whenever the pinned trust manager cannot verify it
        try {
            delegate.checkServerTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
        // Reports the issuers held by the delegate, which come from the stored certificate.
        return delegate.getAcceptedIssuers();
    }
}
