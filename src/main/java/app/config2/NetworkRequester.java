package app.config2;

import app.result.ResultCallback;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The China Mobile client's HTTP requests: a request's payload goes to its address as JSON and the answer to the
 * request's callback; a request that can't be made is kept in the request's error log.
 */
public final class NetworkRequester {
   public static NetworkRequester instance;

   public static synchronized NetworkRequester getInstance() {
      if (instance == null) {
         instance = new NetworkRequester();
      }
      return instance;
   }

   public static void requestNetwork(ProbeRequest request, ResultCallback callback, MapStorage storage) {
      try {
         callback.onResult(send(request.url, request.method, request.traceId, request.payload.toJson().toString()));
      } catch (Exception e) {
         storage.getErrorLog().exceptions.add(e);
      }
   }

   // Sends body to url with the given method and trace value; returns the answer's text.
   static String send(String url, String method, String traceId, String body) throws IOException {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try {
         connection.setRequestMethod(method);
         connection.setRequestProperty(NPStringFog.decode(""), traceId);
         connection.setDoOutput(true);
         try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
         }
         try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
               answer.write(buffer, 0, n);
            }
            return answer.toString(StandardCharsets.UTF_8.name());
         }
      } finally {
         connection.disconnect();
      }
   }
}
