package cn.jiguang.commons.report;

// Holds the one instance of ConfigManager.
final class ConfigManagerHolder {
    private static final ConfigManager INSTANCE = new ConfigManager((byte) 0);

    static ConfigManager getInstance() {
        return INSTANCE;
    }
}
