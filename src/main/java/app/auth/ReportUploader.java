package app.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReportUploader {
    public static final int defaultMode = 0;
    public static final ExecutorService executor =
        Executors.newSingleThreadExecutor();

    public static String send(Context context, ConcurrentLinkedQueue queue) {
        JSONArray uploadEvents = new JSONArray();
        String body = uploadEvents.toString();
        if (!queue.isEmpty()) {
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                try {
                    String s = (String) iterator.next();
                    JSONObject jsonObject = new JSONObject(s);
                    uploadEvents.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String res = "";
        if (uploadEvents.length() > 0) {
            String tmp = uploadEvents.toString();
            if (!TextUtils.isEmpty(tmp)) {
                String text;
                try {
                    text =
                        URLEncoder.encode(
                            Helper.guulam(context, tmp),
                            NPStringFog.decode(
                                ""));
                    body = text;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String url =
                NPStringFog.decode(
                    "");
            InputStream in = null;
            BufferedReader reader = null;
            try {
                HttpURLConnection con =
                    (HttpURLConnection) new URL(url).openConnection();
                con.setRequestProperty(NPStringFog.decode(""),
                    NPStringFog.decode(""));
                con.setRequestMethod(NPStringFog.decode(""));
                con.setDoOutput(true);
                con.setDoInput(true);
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                con.setUseCaches(false);
                con.addRequestProperty(
                    NPStringFog.decode(""),
                    NPStringFog.decode(""));
                if (!TextUtils.isEmpty(body)) {
                    DataOutputStream dos =
                        new DataOutputStream(
                            new BufferedOutputStream(con.getOutputStream()));
                    dos.write(body.getBytes(NPStringFog.decode("")));
                    dos.flush();
                    dos.close();
                } else {
                    con.connect();
                }
                if (con.getResponseCode() == 200) {
                    in = con.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br =
                        new BufferedReader(
                            new InputStreamReader(in));
                    reader = br;
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        sb.append(NPStringFog.decode(""));
                    }
                    res = sb.toString();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /** Load queued reports from persistent cache, cap at 10. */
    public static ConcurrentLinkedQueue loadQueue(Context context, ArrayList pending,
                                                   int user) {
        int i;
        synchronized (ReportUploader.class) {
            ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
            String cache = NetworkHelper.readCacheFile(context);
            if (!TextUtils.isEmpty(cache)) {
                byte[] tmp = Helper.dneulret(
                    NetworkHelper.hexToBytes(cache));
                String text = new String(tmp);
                try {
                    JSONArray array = new JSONArray(text);
                    int len = array.length();
                    for (i = 0; i < len && i <= 10; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                            String temp = jsonObject.toString();
                            queue.add(temp);
                        }
                    }
                    NetworkHelper.writeCacheFile(context, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (user == -1) {
                i = 0;
                int len = pending.size();
                while (i < len) {
                    String s = (String) pending.get(i);
                    try {
                        int localIndex = new JSONObject(s)
                            .getInt(NPStringFog.decode(""));
                        if (localIndex != 0) {
                            queue.add(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i++;
                }
            } else if (user == 0) {
                queue.addAll(pending);
            }
            while (queue.size() > 10) {
                queue.poll();
            }
            return queue;
        }
    }

    /** Encrypts the queued reports and writes them to the cache. */
    public static void saveQueue(Context context, ConcurrentLinkedQueue queue, int user) {
        JSONArray uploadEvents = new JSONArray();
        String text = "";
        if (!queue.isEmpty()) {
            int i = 0;
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                try {
                    String s = (String) iterator.next();
                    JSONObject jsonObject = new JSONObject(s);
                    if (user == -1 &&
                        jsonObject.getInt(
                            NPStringFog.decode(""))
                            == 0) {
                        continue;
                    }
                    uploadEvents.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
                if (i > 10) {
                    break;
                }
            }
        }
        if (uploadEvents.length() > 0) {
            try {
                String tmp =
                    Helper.eneulret(uploadEvents.toString());
                text = tmp;
            } catch (Exception e) {
                e.printStackTrace();
                text = null;
            }
        }
        if (!TextUtils.isEmpty(text)) {
            NetworkHelper.writeCacheFile(context, text);
        }
    }
}
