package cn.jiguang.at;

import java.util.HashSet;
import java.util.Set;

// The crash collection switch from the remote config, and the codes that the level config turns off.
public final class CrashCollectionConfig {

    private static final CrashCollectionConfig instance = new CrashCollectionConfig();

    private volatile boolean enabled;
    private final Set<Integer> disabledCodes = new HashSet<Integer>();

    public static CrashCollectionConfig getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void disableCode(int code) {
        disabledCodes.add(code);
    }
}
