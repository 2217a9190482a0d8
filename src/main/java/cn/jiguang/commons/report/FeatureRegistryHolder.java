package cn.jiguang.commons.report;

// Holds the one instance of FeatureRegistry.
final class FeatureRegistryHolder {
    private static final FeatureRegistry INSTANCE = new FeatureRegistry((byte) 0);

    static FeatureRegistry getInstance() {
        return INSTANCE;
    }
}
