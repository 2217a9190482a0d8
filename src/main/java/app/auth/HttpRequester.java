package app.auth;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends one auth request (mode 1 posts {@code body}, mode 0 sends none) over the request's cellular network when it
 * has one; reads the headers through {@link ResponseHandler} and the JSON answer into a {@link RequestState}. A failed
 * exchange leaves status -1 and asks the caller to retry.
 */
public final class HttpRequester {
    public final Context context;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public final RequestState sendRequest(String url, String body, int mode, RequestParams params, boolean storeHeaders) {
        RequestState state = new RequestState();
        HttpURLConnection con = null;
        try {
            URL target = new URL(url);
            con = (HttpURLConnection) (params.network != null ? params.network.openConnection(target)
                    : target.openConnection());
            con.setConnectTimeout(params.connectTimeout);
            con.setReadTimeout(params.readTimeout);
            con.setUseCaches(false);
            con.setDoInput(true);
            if (mode == 1 && !TextUtils.isEmpty(body)) {
                con.setRequestMethod(NPStringFog.decode(""));
                con.setDoOutput(true);
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(con.getOutputStream()));
                dos.write(body.getBytes(NPStringFog.decode("")));
                dos.flush();
                dos.close();
            } else {
                con.connect();
            }
            int code = con.getResponseCode();
            if (storeHeaders) {
                ResponseHandler.parseAndStoreHeaders(con, context);
            } else {
                ResponseHandler.parseHeaders(con);
            }
            if (code == 200) {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
                state.json = new JSONObject(sb.toString());
                state.status = code;
            } else {
                state.retry = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            state.retry = true;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return state;
    }
}
