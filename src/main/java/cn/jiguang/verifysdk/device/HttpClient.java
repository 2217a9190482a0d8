/*
 * Sends single HTTP GET and POST requests described by a RequestConfig and returns an HttpResult
 * with status code, body and two response headers. Both methods open the connection through the
 * config's Network when one is set, otherwise straight from the URL, then apply headers and
 * timeouts through applyConnectionConfig, read the body line by line, and disconnect any opened
 * connection in a finally block. Failures become numeric codes on the result instead of thrown
 * exceptions: 2998 for I/O errors, 3001 for timeouts, 3003 for unknown hosts, 3004 for bad URLs,
 * and in post -1 for anything else. For HTTPS, post calls initTrustManager, which fills the shared
 * static trustManager and sslContext fields, and post checks both before installing its own SSL
 * setup.
 */
package cn.jiguang.verifysdk.device;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Lightweight HTTP client supporting GET and POST requests, optionally bound to a specific Network.
 */
public class HttpClient {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            NPStringFog.decode(""), Locale.ENGLISH);
    /**
     * Written by initTrustManager and read by post only as a non-null gate; being static, it is
     * shared by every request and reassigned on each HTTPS post.
     */
    public static TrustManager trustManager = null;
    public static SSLContext sslContext = null;

    /**
     * post calls onStart just before writing the request body and onFinish after the whole
     * response body has been read; if an exception is thrown first, the later callback does not
     * fire.
     */
    public interface RequestListener {
        void onStart();
        void onFinish();
    }

    /**
     * Performs an HTTP GET request using the given configuration.
     * @param requestConfig the request configuration (URL, headers, timeouts)
     * @return the HTTP result containing status code and body
     */
    public static HttpResult get(RequestConfig requestConfig) {
        // A null config gives null rather than an HttpResult, so callers must check.
        if (requestConfig == null) {
            return null;
        }

        // The result starts with code -1, the HttpResult default, and each path below overwrites
        // it.
        HttpResult result = new HttpResult(requestConfig.getUrl());

        HttpURLConnection connection = null;
        URL urlObject;
        BufferedReader reader = null;
        try {
            try {
                urlObject = new URL(requestConfig.getUrl());
                try {
                    // 构建请求
                    if (requestConfig.getNetwork() != null) {
                        connection = (HttpURLConnection) requestConfig.getNetwork().openConnection(urlObject);
                    } else {
                        connection = (HttpURLConnection) urlObject.openConnection();
                    }
                    // Headers and timeouts must be set before getInputStream, which connects
                    // implicitly; setRequestProperty on a connected HttpURLConnection throws
                    // IllegalStateException.
                    applyConnectionConfig(requestConfig, connection);

                    // HttpURLConnection throws from getInputStream on 4xx and 5xx statuses, so in
                    // get such responses take the IOException branch and end with 2998 instead of
                    // the server's status. Text is decoded with the platform default charset.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder bf = new StringBuilder();
                    String str = "";
                    // readLine strips line terminators, so a separator is appended after every
                    // line, including the last one.
                    while ((str = reader.readLine()) != null) {
                        bf.append(str);
                        bf.append(NPStringFog.decode(""));
                    }
                    result.setResponseBody(bf.toString());

                    // The status and headers are copied only after a successful body read; any
                    // IOException thrown here is handled by the same catch below.
                    copyResponseMeta(connection, result);

                } catch (IOException e) {
                    VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + e);
                    // 2998 is the default for any IOException, and the two subclass checks below
                    // override it; a SocketTimeoutException, for example, ends with 3001.
                    result.setResponseCode(2998);
                    result.setResponseBody(NPStringFog.decode(""));
                    if (e instanceof SocketTimeoutException) {
                        result.setResponseCode(3001);
                        result.setResponseBody(NPStringFog.decode(""));
                    } else if (e instanceof UnknownHostException) {
                        result.setResponseCode(3003);
                        result.setResponseBody(NPStringFog.decode(""));
                    }
                }

            } catch (MalformedURLException e) {
                // Only the URL constructor throws this, before any connection exists, so the
                // finally block finds connection null.
                e.printStackTrace();
                result.setResponseCode(3004);
                result.setResponseBody(NPStringFog.decode(""));
            }

        } finally {
            // The reader is closed before disconnecting; a close failure is only logged and does
            // not prevent the disconnect.
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (IOException e) {
                VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + e);
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * Initializes the SSL context with the pinned trust manager.
     */
    public static void initTrustManager() {
        // Builds a fresh SSLContext whose only trust manager is a new PinnedTrustManager, with
        // default key managers and random source. If getInstance or init throws, trustManager is
        // already replaced while sslContext keeps its previous value, which is null on the first
        // call.
        try {
            trustManager = new PinnedTrustManager();
            TrustManager[] trustManagers = { trustManager };
            sslContext = SSLContext.getInstance(NPStringFog.decode(""));
            sslContext.init(null, trustManagers, null);
        } catch (NoSuchAlgorithmException e) {
            VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + e);
        } catch (KeyManagementException e) {
            VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + e);
        }
    }

    /**
     * Applies configuration settings (headers, timeouts) to the HTTP connection.
     * @param requestConfig the request configuration
     * @param connection the HTTP connection to configure
     */
    private static void applyConnectionConfig(RequestConfig requestConfig, HttpURLConnection connection) {
        if (requestConfig == null || connection == null) {
            return;
        }

        applyRequestHeaders(requestConfig.getHeaders(), connection);

        // The -1 default from RequestConfig leaves the connection's own timeout in place; 0 is
        // passed through, and HttpURLConnection treats 0 as no timeout.
        if (requestConfig.getConnectTimeout() >= 0) {
            connection.setConnectTimeout(requestConfig.getConnectTimeout());
        }

        if (requestConfig.getReadTimeout() >= 0) {
            connection.setReadTimeout(requestConfig.getReadTimeout());
        }

    }

    /**
     * Copies response metadata (status code, headers) from the connection to the result.
     * @param connection the HTTP connection
     * @param result the result to populate
     */
    private static void copyResponseMeta(HttpURLConnection connection, HttpResult result) throws IOException {
        if (result == null || connection == null) {
            return;
        }

        // A header absent from the response reads as null and is still stored, since HttpResult
        // keeps headers in a HashMap.
        result.setResponseCode(connection.getResponseCode());
        String expires = connection.getHeaderField(NPStringFog.decode(""));
        result.addHeader(NPStringFog.decode(""), expires);
        String etag = connection.getHeaderField(NPStringFog.decode(""));
        result.addHeader(NPStringFog.decode(""), etag);
    }

    /**
     * Sets HTTP headers on the connection.
     * @param headers map of header name-value pairs
     * @param connection the HTTP connection
     */
    public static void applyRequestHeaders(Map<String, String> headers, HttpURLConnection connection) {
        // A null or empty map returns without touching the connection.
        if (headers == null || headers.size() == 0 || connection == null) {
            return;
        }

        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Entries whose key HashUtil.isBlank rejects are skipped; values, even null ones, are
            // passed through as given.
            if (HashUtil.isBlank(entry.getKey())) {
                continue;
            }
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Performs an HTTP POST request using the given configuration.
     * @param requestConfig the request configuration (URL, headers, timeouts)
     * @param content the request body content
     * @param requestListener optional callback for request lifecycle events
     * @return the HTTP result containing status code and body
     */
    public static HttpResult post(RequestConfig requestConfig, String content, final RequestListener requestListener) {

        if (requestConfig == null) {
            return null;
        }

        HttpResult result = new HttpResult(requestConfig.getUrl());

        HttpURLConnection connection = null;
        URL urlObject;
        BufferedReader reader = null;

        try {
            try {
                urlObject = new URL(requestConfig.getUrl());
                try {
                    if (requestConfig.getNetwork() != null) {
                        connection = (HttpURLConnection) requestConfig.getNetwork().openConnection(urlObject);
                    } else {
                        connection = (HttpURLConnection) urlObject.openConnection();
                    }
                    // Only HTTPS connections get the custom trust and hostname setup; plain HTTP
                    // goes straight to the request properties.
                    if (connection instanceof HttpsURLConnection) {
                        // Runs on every HTTPS post, so the static fields are rebuilt each time,
                        // but the context actually installed is the local one built below.
                        initTrustManager();
                        if (sslContext != null && trustManager != null) {
                            // Rejects a null or empty chain with IllegalArgumentException and a
                            // null authType with CertificateException, then defers to the
                            // platform's default X509TrustManager; any exception it throws rejects
                            // the handshake.
                            X509TrustManager trustManager2 = new X509TrustManager() {
                                @Override
                                public void checkClientTrusted(X509Certificate[] x509Certificates, String string) throws CertificateException {
                                }

                                @Override
                                public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                                    if (x509Certificates == null) {
                                        throw new IllegalArgumentException(NPStringFog.decode(""));
                                    }
                                    if (x509Certificates.length <= 0) {
                                        throw new IllegalArgumentException(NPStringFog.decode(""));
                                    }
                                    if (authType == null) {
                                        throw new CertificateException(NPStringFog.decode(""));
                                    }
                                    // Validate the chain against the platform's trusted certificates
                                    try {
                                        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                                        // A null KeyStore makes the factory load the platform's
                                        // default trusted root certificates.
                                        factory.init((KeyStore) null);
                                        for (TrustManager manager : factory.getTrustManagers()) {
                                            if (manager instanceof X509TrustManager) {
                                                ((X509TrustManager) manager).checkServerTrusted(x509Certificates, authType);
                                                // The first X509TrustManager found decides; if it
                                                // does not throw, the chain is accepted and later
                                                // managers are not consulted.
                                                return;
                                            }
                                        }
                                    } catch (NoSuchAlgorithmException e) {
                                        throw new CertificateException(e);
                                    } catch (KeyStoreException e) {
                                        throw new CertificateException(e);
                                    }
                                    // Reached only when the default factory yields no
                                    // X509TrustManager at all.
                                    throw new CertificateException("No default X509TrustManager available");
                                }

                                @Override
                                public X509Certificate[] getAcceptedIssuers() {
                                    return new X509Certificate[0];
                                }
                            };
                            // This local variable shadows the static sslContext field, which is
                            // left unchanged here.
                            SSLContext sslContext = SSLContext.getInstance(NPStringFog.decode(""));
                            sslContext.init(null, new X509TrustManager[]{trustManager2}, new SecureRandom());
                            try {
                                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((HttpsURLConnection) connection).setHostnameVerifier(new HostMatcher(connection.getURL().getHost()));
                        }
                    }

                    // These fixed properties are set before applyConnectionConfig, so a config
                    // header with the same name replaces them.
                    connection.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
                    connection.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
                    applyConnectionConfig(requestConfig, connection);
                    // The method and output flag must be set before getOutputStream, which
                    // connects the request.
                    connection.setRequestMethod(NPStringFog.decode(""));
                    connection.setDoOutput(true);

                    if (requestListener != null) {
                        requestListener.onStart();
                    }

                    // A null content throws NullPointerException, which the Throwable handler
                    // turns into code -1. The body is encoded with the platform default charset.
                    connection.getOutputStream().write(content.getBytes());
                    int respCode = connection.getResponseCode();
                    // A 2xx status reads the input stream, and any other status reads the error
                    // stream, so unlike get, post keeps the server's real status and error body.
                    // If getErrorStream returns null, the reader constructor throws and the result
                    // ends as -1.
                    if (respCode >= HttpURLConnection.HTTP_OK && respCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                        reader = new BufferedReader((new InputStreamReader(connection.getInputStream(), NPStringFog.decode(""))));
                    } else {
                        reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), NPStringFog.decode("")));
                    }
                    StringBuilder bf = new StringBuilder();
                    String str = "";
                    while ((str = reader.readLine()) != null) {
                        bf.append(str);
                        bf.append(NPStringFog.decode(""));
                    }
                    if (requestListener != null) {
                        requestListener.onFinish();
                    }
                    result.setResponseBody(bf.toString());
                    // getResponseCode was already fetched above, so this returns the cached status
                    // without another request.
                    result.setResponseCode(connection.getResponseCode());
                    result.addHeader(NPStringFog.decode(""), connection.getHeaderField(NPStringFog.decode("")));
                    result.addHeader(NPStringFog.decode(""), connection.getHeaderField(NPStringFog.decode("")));

                } catch (IOException e) {
                    VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + e);
                    result.setResponseCode(2998);
                    result.setResponseBody(NPStringFog.decode(""));
                    if (e instanceof SocketTimeoutException) {
                        result.setResponseCode(3001);
                        result.setResponseBody(NPStringFog.decode(""));
                    } else if (e instanceof UnknownHostException) {
                        result.setResponseCode(3003);
                        result.setResponseBody(NPStringFog.decode(""));
                    }
                }
            } catch (MalformedURLException e) {
                result.setResponseCode(3004);
                result.setResponseBody(NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            result.setResponseCode(-1);
            result.setResponseBody(NPStringFog.decode(""));
            VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (IOException e) {
                VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + e);
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
}
