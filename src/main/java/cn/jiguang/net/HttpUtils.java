package cn.jiguang.net;

import android.content.Context;

import cn.jiguang.cache.RequestManager;
import cn.jiguang.cache.TrafficStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

// Sends an HttpRequest as a POST over HttpURLConnection and reads the answer; the SDK's traffic and request
// statistics see each request and answer.
public final class HttpUtils {

    private HttpUtils() {
    }

    public static HttpResponse httpPost(Context context, HttpRequest request) {
        String session = RequestManager.getInstance().startHttpRequest(context, request, false);
        TrafficStats.getInstance().recordRequest(request, true);
        HttpResponse response = post(request);
        TrafficStats.getInstance().recordResponse(request, true, response);
        RequestManager.getInstance().onHttpResponse(context, session, response);
        return response;
    }

    private static HttpResponse post(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setDoOutput(request.isDoOutPut());
            connection.setDoInput(request.isDoInPut());
            connection.setUseCaches(request.isUseCaches());
            for (Map.Entry<String, String> property : request.getRequestProperties().entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            if (request.isDoOutPut()) {
                OutputStream out = connection.getOutputStream();
                out.write(request.getParas());
                out.close();
            }
            int code = connection.getResponseCode();
            String body = null;
            InputStream in = code < 400 ? connection.getInputStream()
                    : request.isNeedErrorInput() ? connection.getErrorStream() : null;
            if (in != null && request.isHaveRspData()) {
                if (request.isRspDatazip() && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            return new HttpResponse(code, body);
        } catch (Throwable e) {
            return new HttpResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
