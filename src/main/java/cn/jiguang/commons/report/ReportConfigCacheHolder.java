package cn.jiguang.commons.report;

// Holds the one instance of ReportConfigCache.
final class ReportConfigCacheHolder {
    private static final ReportConfigCache INSTANCE = new ReportConfigCache((byte) 0);

    static ReportConfigCache get() {
        return INSTANCE;
    }
}
