package app.config2;

import android.net.Network;

import app.auth2.CellularRequestListener;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A China Mobile client request sent over a given network (NetworkCallbackHandler hands it the cellular network once
 * it is there): its body goes to its address with the given headers, and the listener hears the answer's code and
 * text; what fails on the way is kept in the request's record (storage), and the listener hears the network failure.
 */
public final class NetworkRequest {
   public final String url;
   public final MapStorage storage;

   public NetworkRequest(String url, MapStorage storage) {
      this.url = url;
      this.storage = storage;
   }

   public void performHttpRequest(Network network, HashMap headers, JSONObject body, CellularRequestListener listener) {
      try {
         HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(url));
         try {
            for (Object entry : headers.entrySet()) {
               Map.Entry header = (Map.Entry) entry;
               connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
               out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream errors = code >= 400 ? connection.getErrorStream() : null;
            try (InputStream in = errors != null ? errors : connection.getInputStream()) {
               ByteArrayOutputStream answer = new ByteArrayOutputStream();
               byte[] buffer = new byte[4096];
               for (int n; (n = in.read(buffer)) != -1; ) {
                  answer.write(buffer, 0, n);
               }
               listener.complete(code, answer.toString(StandardCharsets.UTF_8.name()));
            }
         } finally {
            connection.disconnect();
         }
      } catch (IOException e) {
         storage.getErrorLog().exceptions.add(e);
         listener.complete(102508, NPStringFog.decode(""));
      }
   }
}
