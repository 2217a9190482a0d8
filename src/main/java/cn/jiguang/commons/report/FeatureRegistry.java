package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashSet;

// Which SDK modules are present and which feature ids (1000-3999) the host switched off or on.
final class FeatureRegistry {
    private final HashSet<Integer> disabledIds = new HashSet<>();
    private final HashSet<Integer> enabledIds = new HashSet<>();
    volatile boolean hasAdapter;
    volatile boolean hasPlugin;
    volatile boolean hasVerifyApi;

    FeatureRegistry(byte b) {
    }

    static FeatureRegistry getInstance() {
        return FeatureRegistryHolder.getInstance();
    }

    private static boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    // Looks up the adapter module's class.
    boolean detectAdapter() {
        hasAdapter = isPresent(NPStringFog.decode(""));
        return hasAdapter;
    }

    // Looks up which of the three modules are present.
    void refreshEnabledIds() {
        detectAdapter();
        hasPlugin = isPresent(NPStringFog.decode(""));
        hasVerifyApi = isPresent(NPStringFog.decode(""));
    }

    // A feature id belongs to one of the three modules.
    boolean isEnabled(int id) {
        return id >= 1000 && id <= 3999;
    }

    synchronized boolean disableId(int id) {
        return enabledIds.remove(id);
    }

    synchronized boolean addDisabledId(int id) {
        return disabledIds.add(id);
    }

    synchronized boolean clearDisabledId(int id) {
        return disabledIds.remove(id);
    }

    synchronized boolean enableId(int id) {
        return enabledIds.add(id);
    }

    synchronized HashSet<Integer> getDisabledIds() {
        return new HashSet<>(disabledIds);
    }

    synchronized HashSet<Integer> getEnabledIds() {
        return new HashSet<>(enabledIds);
    }
}
