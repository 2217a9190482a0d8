package cn.jiguang.commons.a;

import java.util.HashMap;
import java.util.Map;

// The switches that are set while the native part runs in another place (ev): kept by name.
public final class eu {

    private static final eu instance = new eu();

    private final Map<String, Boolean> switches = new HashMap<String, Boolean>();

    public static eu a() {
        return instance;
    }

    public synchronized void a(String name, boolean enabled) {
        switches.put(name, enabled);
    }
}
