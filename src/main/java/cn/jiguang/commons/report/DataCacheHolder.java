package cn.jiguang.commons.report;

// Holds the one instance of DataCache.
final class DataCacheHolder {
    private static final DataCache INSTANCE = new DataCache((byte) 0);

    static DataCache get() {
        return INSTANCE;
    }
}
