package cn.jiguang.verifysdk.device

import java.lang.reflect.Proxy
import java.security.KeyStore
import java.security.cert.Certificate
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostMatcherTest {
    @Test
    fun refusesTrustedCertificateOfAnotherDomain() {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        val trusted = (factory.trustManagers.first { it is X509TrustManager } as X509TrustManager).acceptedIssuers[0]
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, method, _ ->
            if (method.name == "getPeerCertificates") arrayOf<Certificate>(trusted) else null
        } as SSLSession
        assertFalse(HostMatcher("example.com").verify("example.com", session))
    }
}
