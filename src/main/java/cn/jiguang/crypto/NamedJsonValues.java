package cn.jiguang.crypto;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Named JSON values that SDK modules hand the helper action (action 41 keeps one, 42 reads it, 79 reads one field).
public final class NamedJsonValues {

    private static final Map<String, JSONObject> values = new HashMap<String, JSONObject>();

    private NamedJsonValues() {
    }

    public static synchronized Object put(String name, JSONObject value) {
        return values.put(name, value);
    }

    public static synchronized Object get(String name) {
        return values.get(name);
    }

    public static synchronized Object getField(String name, String key) {
        JSONObject value = values.get(name);
        return value == null ? null : value.opt(key);
    }
}
