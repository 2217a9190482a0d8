/*
 * Sends HTTP and HTTPS requests described by an HttpRequestConfig and reports problems as
 * HttpResponse objects with status -1 instead of exceptions. dispatch and request gate each
 * request on the config, the settings stop state, a permission flag and network connectivity.
 * executeWithRetry then calls doRequest up to three times with jittered exponential backoff,
 * stopping early on success, on most status codes or on certain error texts. doRequest opens one
 * connection, optionally bound to a specific Network and trust manager, writes the body, collects
 * headers and reads the body under a 10 MiB cap. The body text, or an exception description built
 * by describeException, is stored through setUrl, and the retry loop inspects that text.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTP请求处理类
 */
public final class HttpRequester {

    // 每个线程复用的 SecureRandom
    private static final ThreadLocal<WeakReference<SecureRandom>> randomCache =
        new SecureRandomThreadLocal();

    /**
     * 响应码处理
     */
    private static int safeResponseCode(HttpURLConnection connection) {
        // Returns -1 both for a null connection and when getResponseCode throws, so the failure
        // path of doRequest can still record some status.
        int code = -1;
        if (connection == null) {
            return code;
        }
        try {
            code = connection.getResponseCode();
        } catch (Throwable e) {
        }
        return code;
    }

    /**
     * 校验状态后发送请求
     */
    public static HttpResponse dispatch(HttpRequestConfig config) {
        // A null config yields a status -1 response with an empty URL instead of an exception;
        // request, by contrast, returns null for a null config.
        if (config == null) {
            HttpResponse errorResponse = new HttpResponse("");
            errorResponse.setStatusCode(-1);
            errorResponse.setUrl(NPStringFog.decode(""));
            return errorResponse;
        }

        // 获取请求地址
        String url = config.getUrl();
        if (TextUtils.isEmpty(url)) {
            HttpResponse errorResponse = new HttpResponse("");
            errorResponse.setStatusCode(-1);
            errorResponse.setUrl(NPStringFog.decode(""));
            return errorResponse;
        }

        // 命中拦截状态时直接返回
        if (SettingsManager.getInstance().isStopped()) {
            // When the settings report stopped, no connection is attempted at all;
            // executeWithRetry repeats this check before and after every attempt.
            return errorResponse(url);
        }

        // 不允许请求时直接返回
        if (!SettingsManager.getInstance().isFlagC()) {
            // A false isFlagC blocks the request here; unlike the null and empty cases, the
            // response still records the requested URL.
            HttpResponse errorResponse = new HttpResponse(url);
            errorResponse.setStatusCode(-1);
            errorResponse.setUrl(NPStringFog.decode(""));
            return errorResponse;
        }

        // 检查网络连接，无网络直接拦截
        if (!NetworkUtils.isConnected()) {
            HttpResponse errorResponse = new HttpResponse(url);
            errorResponse.setStatusCode(-1);
            errorResponse.setUrl(NPStringFog.decode(""));
            return errorResponse;
        }

        // Only configs that pass every gate above reach the retry loop, which also clears the
        // config's user data when it finishes.
        return executeWithRetry(config);
    }

    public static HttpResponse request(HttpRequestConfig config) {
        if (config == null) {
            return null;
        }
        // doRequest uses the request tag as the HTTP method, so this entry point overwrites any
        // tag the caller set before dispatching.
        config.setRequestTag(NPStringFog.decode(""));
        return dispatch(config);
    }

    private static boolean isErrorMessage(String str) {
        // Treats text as an error description when it starts with a fixed prefix; executeWithRetry
        // uses this to decide whether to split the text before logging it.
        return str != null && str.startsWith(NPStringFog.decode(""));
    }

    /**
     * 构建错误响应
     */
    private static HttpResponse errorResponse(String url) {
        HttpResponse response = new HttpResponse(url);
        response.setStatusCode(-1);
        response.setUrl(NPStringFog.decode(""));
        return response;
    }


    /**
     * 构建异常描述信息
     */
    private static String describeException(Throwable e) {
        // A null throwable gets a fixed placeholder text rather than failing.
        if (e == null) {
            return NPStringFog.decode("");
        }
        String name = e.getClass().getName();
        String msg = e.getMessage();
        if (msg == null) {
            msg = "";
        }
        String replacement = NPStringFog.decode("");
        String separator = NPStringFog.decode("");
        // 消息中的分隔符先替换掉，便于之后按分隔符拆分
        msg = msg.replace(separator, replacement);
        // The result is a fixed prefix, then the exception class name, the separator and the
        // cleaned message.
        return NPStringFog.decode("") + name + separator + msg;
    }

    /**
     * 设置错误响应体
     */
    private static void populateError(HttpResponse response, Throwable e) {
        // Status is forced to -1 even if a real code was read, so the retry loop judges this
        // outcome by its error text.
        response.setStatusCode(-1);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(describeException(e));
            String errMsg = sb.toString();
            response.setBody(errMsg.getBytes(NPStringFog.decode("")));
            response.setUrl(errMsg);
        } catch (Throwable ignored) {
            // If encoding the text fails, the response gets an empty body and empty text instead
            // of propagating the error.
            response.setBody(new byte[0]);
            response.setUrl("");
        }
    }

    /**
     * 读取响应体
     */
    private static byte[] readResponseBody(URLConnection connection, final int statusCode,
        long limitBytes) throws java.io.IOException {
        if (connection == null) {
            return new byte[0];
        }
        // doRequest only passes HTTP connections; the cast is needed to reach getErrorStream.
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        InputStream inputStream = null;

        // Failed or unknown statuses read the error stream first and fall back to the normal
        // stream, while successful ones do the reverse. This way a body is found whichever stream
        // the connection provides, and a failure opening either stream just leaves it null.
        if (statusCode == -1 || statusCode >= 400) {
            try {
                inputStream = httpConnection.getErrorStream();
            } catch (Throwable e) {
            }
            if (inputStream == null) {
                try {
                    inputStream = connection.getInputStream();
                } catch (Throwable e) {
                }
            }
        } else {
            try {
                inputStream = connection.getInputStream();
            } catch (Throwable e) {
            }
            if (inputStream == null) {
                try {
                    inputStream = httpConnection.getErrorStream();
                } catch (Throwable e) {
                }
            }
        }

        // No readable stream gives an empty body, never null.
        if (inputStream == null) {
            return new byte[0];
        }

        ByteArrayOutputStream outputStream = null;
        byte[] result = null;
        try {
            // The buffer starts at 32 KiB, the smaller of the two sizes, and grows as data
            // arrives.
            outputStream = new ByteArrayOutputStream(Math.min(1024 * 1024, 32 * 1024));

            byte[] buffer = new byte[4096];
            long totalBytes = 0;
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                totalBytes += bytesRead;
                // The cap is a fixed 10 MiB: exactly 10,485,760 bytes are accepted, while one more
                // byte throws SizeLimitException, which doRequest turns into an error response.
                if (totalBytes > 10 * 1024 * 1024) {
                    throw new SizeLimitException(totalBytes, 10 * 1024 * 1024);
                }
                outputStream.write(buffer, 0, bytesRead);
            }
            result = outputStream.toByteArray();
        } catch (Throwable e) {
            throw e;
        } finally {
            // Only the stream is closed here; doRequest disconnects the connection itself.
            IoUtils.closeQuietly(inputStream);
        }

        return result;
    }

    /**
     * 带重试的请求发送
     */
    private static HttpResponse executeWithRetry(HttpRequestConfig requestConfig) {
        int maxAttempts = 3;
        int attemptCount = 1;
        String requestUrl = requestConfig.getUrl();
        String tag = NPStringFog.decode("");

        String tag2 = NPStringFog.decode("");
        // Without a request tag, the default tag is assumed for the attempt log.
        String requestTag = requestConfig.getRequestTag() != null ? requestConfig.getRequestTag()
            : tag2;

        // The start time covers all attempts and backoff sleeps, so the logged durations are
        // totals.
        long startTime = System.currentTimeMillis();
        HttpResponse lastResponse = null;

        try {
            while (attemptCount <= maxAttempts) {
                // Checked before every attempt so a stop setting aborts the loop even between
                // retries.
                if (SettingsManager.getInstance().isStopped()) {
                    return errorResponse(requestUrl);
                }

                Logger2.debug(tag, String.format(
                    NPStringFog.decode(""),
                    attemptCount, maxAttempts, tag2.equalsIgnoreCase(requestTag) ? tag2
                    : NPStringFog.decode("")
                    , requestUrl));

                lastResponse = doRequest(requestConfig);

                // Only exactly 200 returns at once as success; other 2xx codes end the loop below
                // and come back as the last response.
                if (lastResponse != null && lastResponse.getStatusCode() == 200) {
                    Logger2.debug(tag,
                        String.format(NPStringFog.decode(""), attemptCount,
                            System.currentTimeMillis() - startTime));
                    return lastResponse;
                }

                if (SettingsManager.getInstance().isStopped()) {
                    return errorResponse(requestUrl);
                }

                // The third attempt is never followed by a backoff; whatever it produced becomes
                // the final result.
                if (attemptCount >= maxAttempts) {
                    break;
                }

                boolean shouldNotRetry = false;

                // 2xx, 3xx, 4xx and other non-negative codes stop at once, as does 504. Other 5xx
                // codes get a single retry, so 500 then 500 ends after the second try. Negative
                // codes mark transport or read failures and retry unless the error text contains
                // one of the listed markers; the last marker only stops retries from the second
                // attempt on.
                if (lastResponse != null) {
                    int status = lastResponse.getStatusCode();

                    // 200系返回
                    if (status >= 200 && status < 300) {
                        shouldNotRetry = true;
                    } else if (status >= 300 && status < 400) {
                        // 300系返回
                        shouldNotRetry = true;
                    } else if (status >= 400 && status < 500) {
                        // 400系返回
                        shouldNotRetry = true;
                    } else if (status >= 500 && status < 600) {
                        // 500系返回
                        if (status == 504) {
                            shouldNotRetry = true;
                        } else if (attemptCount >= 2) {
                            shouldNotRetry = true;
                        }
                    } else if (status >= 0) {
                        // 其他非负状态码不重试
                        shouldNotRetry = true;
                    } else {
                        // 按错误信息判断是否重试
                        String urlStr = lastResponse.getUrl();
                        if (urlStr != null) {
                            String lowerUrl = urlStr.toLowerCase();
                            if (lowerUrl.contains(NPStringFog.decode(""))
                                || lowerUrl.contains(NPStringFog.decode(""))
                                || lowerUrl.contains(NPStringFog.decode(""))
                                || lowerUrl.contains(NPStringFog.decode(""))
                                || (lowerUrl.contains(NPStringFog.decode("")) && attemptCount > 1)) {
                                shouldNotRetry = true;
                            }
                        }
                    }
                }

                if (shouldNotRetry) {
                    break;
                }

                if (attemptCount < maxAttempts) {
                    // Backoff doubles per attempt and is capped at 30 s: attempt 1 waits about
                    // 1000 ms and attempt 2 about 2000 ms.
                    long baseDelay = (long) (1000 * Math.pow(2, attemptCount - 1));
                    long maxDelay = 30 * 1000;
                    long delay = Math.min(baseDelay, maxDelay);

                    // The factor 0.1 × (random − 0.5) lies in [−0.05, 0.05), so a 2000 ms delay
                    // becomes roughly 1900 to 2100 ms; 100 ms is the floor.
                    long jitter = (long) (delay * 0.1 * (Math.random() - 0.5));
                    delay = delay + jitter;

                    delay = Math.max(delay, 100);

                    StringBuilder errInfo = new StringBuilder();
                    if (lastResponse != null) {
                        String urlStr = lastResponse.getUrl();
                        if (urlStr != null) {
                            errInfo.append(NPStringFog.decode("")).append(urlStr);
                        }
                    }

                    Logger2.debug(tag, String.format(NPStringFog.decode(""),
                        delay, errInfo.toString()));

                    try {
                        // An interrupt ends the sleep early and restores the interrupt flag, but
                        // the loop still moves on to the next attempt.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }

                attemptCount++;
            }

            // After the loop the last response is returned unchanged; its error text is only
            // reformatted for the warning log.
            if (lastResponse != null) {
                int errorCode = lastResponse.getStatusCode();
                String errorUrl = lastResponse.getUrl();

                String errorMessage = null;
                if (isErrorMessage(errorUrl)) {
                    // 兜底解析错误
                    String[] parts = null;
                    if (isErrorMessage(errorUrl)) {
                        // The text is split into at most three pieces; with three, the third after
                        // a substitution becomes the logged message, otherwise the whole text is
                        // logged.
                        parts = errorUrl.split(NPStringFog.decode(""), 3);
                        if (parts.length >= 3) {
                            String[] result = new String[2];
                            result[0] = parts[1];
                            result[1] = parts[2].replace(NPStringFog.decode(""), NPStringFog.decode(""));
                            parts = result;
                        } else {
                            parts = null;
                        }
                    }

                    if (parts != null && parts.length >= 2) {
                        errorMessage = parts[1];
                    } else {
                        errorMessage = errorUrl;
                    }
                } else {
                    errorMessage = errorUrl;
                }

                Logger2.warn(tag, String.format(NPStringFog.decode(""), attemptCount,
                    errorCode, errorMessage));

                return lastResponse;
            }

            long duration = System.currentTimeMillis() - startTime;
            Logger2.warn(tag,
                String.format(NPStringFog.decode(""), duration));

            // Reached only when no attempt produced a response, so the caller still receives a
            // status -1 response.
            HttpResponse errorResponse = new HttpResponse(requestUrl);
            errorResponse.setStatusCode(-1);
            errorResponse.setUrl(NPStringFog.decode(""));
            return errorResponse;

        } finally {
            // The user data holds the Network chosen for this request; clearing it in finally
            // means a reused config goes over the default route.
            requestConfig.setUserData(null);
        }
    }

    /**
     * 执行单次请求
     */
    private static HttpResponse doRequest(HttpRequestConfig requestConfig) {
        HttpResponse response = null;
        int statusCode = -1;
        // 字符集
        String charset = NPStringFog.decode("");
        String url = requestConfig.getUrl();
        String tag = NPStringFog.decode("");

        // The request tag serves as the HTTP method; request sets it before dispatch.
        String method = (requestConfig.getRequestTag() != null) ? requestConfig.getRequestTag()
            : NPStringFog.decode("");
        byte[] body = requestConfig.getBody();
        Map<String, String> headers = requestConfig.getHeaders();
        HttpURLConnection connection = null;
        OutputStream outputStream = null;

        try {
            URLConnection urlConnection;
            Object userData = requestConfig.getUserData();
            // Non-null user data must be an android.net.Network, which binds the connection to
            // that network; any other type fails the cast and ends in the error path.
            if (userData != null) {
                android.net.Network network = (android.net.Network) userData;
                urlConnection = network.openConnection(new URL(url));
            } else {
                urlConnection = new URL(url).openConnection();
            }
            connection = (HttpURLConnection) urlConnection;

            // 设置请求方法
            connection.setRequestMethod(method);

            // 超时配置
            int connectTimeout = requestConfig.getConnectTimeout();
            // Negative timeouts fall back to 30 s; zero is passed through, which HttpURLConnection
            // treats as no timeout.
            if (connectTimeout < 0) {
                connectTimeout = 30 * 1000; // 默认30秒
            }
            connection.setConnectTimeout(connectTimeout);

            int readTimeout = requestConfig.getReadTimeout();
            if (readTimeout < 0) {
                readTimeout = 30 * 1000; // 默认30秒
            }
            connection.setReadTimeout(readTimeout);

            // 禁用缓存
            connection.setUseCaches(false);

            // 重定向处理
            connection.setInstanceFollowRedirects(requestConfig.isRetryEnabled());

            // 设置头部信息
            if (headers != null && !headers.isEmpty()) {
                // Entries with a null key or value are skipped; setRequestProperty replaces any
                // earlier value for the same key.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null && value != null) {
                        connection.setRequestProperty(key, value);
                    }
                }
            }

            // HTTPS配置
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

                // A custom trust manager installs a socket factory from its own SSLContext;
                // without one, the connection keeps its default factory.
                javax.net.ssl.X509TrustManager customTrustManager = requestConfig.getTrustManager();
                javax.net.ssl.HostnameVerifier customHostnameVerifier = requestConfig.getHostnameVerifier();

                try {
                    // 如果配置了自定义TrustManager，则设置自定义SSLSocketFactory
                    if (customTrustManager != null) {
                        SSLContext sslContext = SSLContext.getInstance(NPStringFog.decode(""));
                        javax.net.ssl.TrustManager[] trustManagers = new javax.net.ssl.TrustManager[]{customTrustManager};

                        // The SecureRandom is reused per thread through randomCache and recreated
                        // after its weak reference has been cleared.
                        WeakReference<java.security.SecureRandom> ref = randomCache.get();
                        java.security.SecureRandom secureRandom = ref != null ? ref.get() : null;
                        if (secureRandom == null) {
                            secureRandom = new java.security.SecureRandom();
                            randomCache.set(new WeakReference<>(secureRandom));
                        }

                        sslContext.init(null, trustManagers, secureRandom);
                        httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                    }

                    // 设置HostnameVerifier
                    if (customHostnameVerifier != null) {
                        httpsConnection.setHostnameVerifier(customHostnameVerifier);
                    } else {
                        // Without a custom verifier, a DefaultHostnameVerifier is built with this
                        // URL's host.
                        httpsConnection.setHostnameVerifier(
                            new DefaultHostnameVerifier(httpsConnection.getURL().getHost()));
                    }
                } catch (Throwable e) {
                    // Any failure while configuring TLS is only logged; the request proceeds with
                    // whatever settings were already applied.
                    Logger2.warn(tag, NPStringFog.decode("") + e.getMessage());
                }
            }

            // 发送请求体
            if (body != null && body.length > 0) {
                // Output is enabled only for a non-empty body, so requests without one send
                // nothing.
                connection.setDoOutput(true);

                try {
                    outputStream = connection.getOutputStream();
                    outputStream.write(body);
                    outputStream.flush();
                } finally {
                    // The output stream is closed before the response is read.
                    IoUtils.closeQuietly(outputStream);
                }
            }

            // 获取响应
            statusCode = connection.getResponseCode();
            // The response object exists only once a status has arrived; a failure before that
            // leaves statusCode at -1 for the catch block.
            response = new HttpResponse(url);
            response.setStatusCode(statusCode);

            // 读取响应头
            Map<String, java.util.List<String>> headerFields = connection.getHeaderFields();
            if (headerFields != null) {
                for (Map.Entry<String, java.util.List<String>> entry : headerFields.entrySet()) {
                    String key = entry.getKey();
                    if (key != null) {
                        java.util.List<String> values = entry.getValue();

                        String value;
                        // Multi-valued headers are joined with a fixed separator so each key maps
                        // to one string; the null key, which holds the status line, is skipped.
                        if (values == null || values.isEmpty()) {
                            value = "";
                        } else if (values.size() == 1) {
                            value = values.get(0);
                        } else {
                            StringBuilder sb = new StringBuilder(values.size() * 25);
                            for (int i = 0; i < values.size(); i++) {
                                if (i > 0) {
                                    sb.append(NPStringFog.decode(""));
                                }
                                sb.append(values.get(i));
                            }
                            value = sb.toString();
                        }
                        response.putHeader(key, value);
                    }
                }
            }

            // 读取响应体
            byte[] responseBody = readResponseBody(connection, statusCode, 10 * 1024 * 1024L);

            // The decoded body text is stored through setUrl, where the retry loop looks for the
            // response text.
            if (responseBody != null) {
                response.setBody(responseBody);

                String bodyString;
                if (responseBody.length > 0) {
                    bodyString = new String(responseBody, charset);
                } else {
                    bodyString = "";
                }
                response.setUrl(bodyString);
            } else {
                response.setBody(new byte[0]);
                response.setUrl("");
            }

            return response;

        } catch (Throwable e) {
            Logger2.warn(tag, NPStringFog.decode("") + e.getMessage());

            response = new HttpResponse(url);

            // If the status was never read, it is queried once more, giving -1 if that fails too.
            if (statusCode == -1) {
                statusCode = safeResponseCode(connection);
            }

            // An oversized body is not read again; the response carries the size error description
            // with status -1.
            if (e instanceof SizeLimitException) {
                populateError(response, e);
                return response;
            }

            try {
                if (connection != null) {
                    // Other failures still try to salvage a body, such as an error page. A
                    // non-empty one takes precedence over the exception and keeps the real status
                    // code.
                    byte[] errorBody = readResponseBody(connection, statusCode, 10 * 1024 * 1024L);
                    if (errorBody != null && errorBody.length > 0) {
                        response.setStatusCode(statusCode);
                        response.setBody(errorBody);

                        String bodyString = new String(errorBody, charset);
                        response.setUrl(bodyString);
                        return response;
                    } else {
                        populateError(response, e);
                    }
                } else {
                    populateError(response, e);
                }
            } catch (Throwable readErr) {
                populateError(response, e);
            }

            return response;

        } finally {
            // Disconnecting in finally releases the connection on success and failure alike;
            // errors during disconnect are ignored.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {
                }
            }
        }
    }
}
