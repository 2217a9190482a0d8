package cn.jiguang.commons.report;

// Holds the one instance of SettingsManager.
final class SettingsManagerHolder {
    private static final SettingsManager INSTANCE = new SettingsManager((byte) 0);

    static SettingsManager get() {
        return INSTANCE;
    }
}
