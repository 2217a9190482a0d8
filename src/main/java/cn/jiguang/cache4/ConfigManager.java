package cn.jiguang.cache4;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

// The report endpoints that the device-info request's answer gives, by report type (saveFromJson keeps the answer in
// the settings); the uploader asks for the endpoints of a report's types and for the name of a type set.
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private JSONObject config;

    public static ConfigManager getInstance() {
        return instance;
    }

    private static Setting<String> setting() {
        return new Setting<>(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                com.solretra.zfdcegdky.np.NPStringFog.decode(""), "");
    }

    public synchronized void saveFromJson(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        config = json;
        PreferenceStore.putValues(context, new Setting[]{setting().setDefaultValue(json.toString())});
    }

    // The kept answer, read from the settings the first time (or again when asked).
    public synchronized ConfigManager refresh(Context context, boolean reload) {
        if (config == null || reload) {
            String stored = PreferenceStore.getConfig(context, setting());
            try {
                config = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            } catch (Throwable e) {
                config = new JSONObject();
            }
        }
        return this;
    }

    public ConfigManager loadConfig(Context context) {
        return refresh(context, false);
    }

    // The endpoints given for any of the types.
    public synchronized Set<String> getValuesForKeys(Set<String> types) {
        Set<String> values = new LinkedHashSet<>();
        if (config == null || types == null) {
            return values;
        }
        for (String type : types) {
            JSONArray endpoints = config.optJSONArray(type);
            for (int i = 0; endpoints != null && i < endpoints.length(); i++) {
                String endpoint = endpoints.optString(i);
                if (!TextUtils.isEmpty(endpoint)) {
                    values.add(endpoint);
                }
            }
        }
        return values;
    }

    // One name for a set of types: the types in order, joined.
    public String getCommonValue(Set<String> types) {
        StringBuilder name = new StringBuilder();
        if (types != null) {
            for (String type : new TreeSet<>(types)) {
                name.append(type);
            }
        }
        return name.toString();
    }
}
