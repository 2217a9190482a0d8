package cn.jiguang.component;

import android.content.Context;

import cn.jiguang.crypto.FileStore;
import cn.jiguang.model.ConfigSettings;
import cn.jiguang.model.FrequencyRecord;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

// The records of the other apps' components woken, kept in a file while tracing is on, until they are reported.
public final class ServiceDiscovery {

    private static final String FILE = NPStringFog.decode("");

    private ServiceDiscovery() {
    }

    public static synchronized void reportIfEnabled(Context context, ConfigSettings config, List<FrequencyRecord> records) {
        if (config == null || !config.enableTrace || records == null || records.isEmpty()) {
            return;
        }
        JSONArray kept = loadReports(context);
        try {
            for (FrequencyRecord record : records) {
                JSONObject item = new JSONObject();
                item.put(NPStringFog.decode(""), record.packageName);
                item.put(NPStringFog.decode(""), record.serviceName);
                item.put(NPStringFog.decode(""), record.time);
                item.put(NPStringFog.decode(""), record.success);
                kept.put(item);
            }
        } catch (Throwable ignored) {
        }
        FileStore.writeJsonArray(FILE, kept);
    }

    public static synchronized JSONArray loadReports(Context context) {
        JSONArray kept = FileStore.readJsonArray(FILE);
        return kept == null ? new JSONArray() : kept;
    }

    public static synchronized void clearReports(Context context) {
        FileStore.deleteByName(FILE);
    }
}
