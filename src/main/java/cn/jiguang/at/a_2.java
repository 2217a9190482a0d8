package cn.jiguang.at;

import java.util.HashSet;
import java.util.Set;

// The crash collection switch from the remote config, and the codes that the level config turns off.
public final class a_2 {

    private static final a_2 instance = new a_2();

    private volatile boolean enabled;
    private final Set<Integer> disabledCodes = new HashSet<Integer>();

    public static a_2 a() {
        return instance;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void b(int code) {
        disabledCodes.add(code);
    }
}
