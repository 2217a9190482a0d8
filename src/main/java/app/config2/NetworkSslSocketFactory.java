/*
 * SSL socket factory that puts TLS connections on one Network and checks the server name. Only the
 * layered createSocket does work. It closes the plain socket when autoClose is set and opens a new
 * SSL socket from the platform factory. It binds that socket to the network and connects it to the
 * plain socket's remote address, then stores the local IP in reporter. Finally it sets SNI, runs
 * the handshake and checks the session with the default hostname verifier. The other overloads
 * return null, and the cipher-suite queries return empty arrays.
 */
package app.config2;

import android.net.Network;
import android.net.SSLCertificateSocketFactory;

import app.media.StringUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.SSLSocket;

public final class NetworkSslSocketFactory extends SSLSocketFactory {
    public final String tag = NetworkSslSocketFactory.class.getSimpleName();
    public final HttpsURLConnection connection;
    public final Network network;
    /**
     * Captured once at construction, so later changes to the default verifier do not affect this
     * factory.
     */
    public final HostnameVerifier hostnameVerifier;
    public final MapStorage reporter;

    public NetworkSslSocketFactory(HttpsURLConnection connection, Network network, MapStorage reporter) {
        this.connection = connection;
        this.network = network;
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        this.reporter = reporter;
    }


    @Override
    public final String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public final Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {

        String hostKey = NPStringFog.decode("");
        // When this request property is set, it replaces host for SNI, verification and logging,
        // so the TLS name can differ from the address being connected to.
        String hostName = connection.getRequestProperty(hostKey);
        String loggerHost = host;

        if (hostName != null) {
            loggerHost = hostName;
        }

        DebugLog.logDebug(tag, NPStringFog.decode("") + loggerHost);
        DebugLog.logDebug(tag, NPStringFog.decode("") + plainSocket.getLocalAddress().getHostAddress());

        String ipKey = NPStringFog.decode("");
        // The plain socket can be closed here because getRemoteSocketAddress still returns the
        // connected address after close.
        if (autoClose) {
            DebugLog.logDebug(tag, NPStringFog.decode(""));
            plainSocket.close();
        }
        // Timeout 0 gives a platform factory with no handshake timeout.
        SSLCertificateSocketFactory delegate = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket socket = (SSLSocket) delegate.createSocket();
        // With no network, the socket uses the default route.
        if (network != null) {
            network.bindSocket(socket);
        }
        socket.connect(plainSocket.getRemoteSocketAddress());
        // Stores the local IP the SSL socket actually uses under a constant key.
        reporter.putString(ipKey, socket.getLocalAddress().getHostAddress());
        // Enables every protocol the socket supports, not only the defaults.
        socket.setEnabledProtocols(socket.getSupportedProtocols());
        DebugLog.logDebug(tag, NPStringFog.decode(""));

        delegate.setHostname(socket, loggerHost);
        // getSession runs the handshake; if it fails, Android returns an invalid session, which
        // the verifier then rejects.
        SSLSession session = socket.getSession();
        // this will trigger the certificate verify.
        if (!hostnameVerifier.verify(loggerHost, session)) {
            throw new SSLPeerUnverifiedException(StringUtils.format(NPStringFog.decode(""), loggerHost));
        } else {
            DebugLog.logDebug(tag, NPStringFog.decode("") + session.getProtocol() + NPStringFog.decode("") + session.getPeerHost() + NPStringFog.decode("") + session.getCipherSuite());
        }

        return socket;


    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        // This overload and the other address overloads return null, so only the layered variant
        // yields a socket.
        return null;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) {
        return null;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public final Socket createSocket(String host, int port) {
        return null;
    }
}
