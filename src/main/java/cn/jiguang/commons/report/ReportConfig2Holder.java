package cn.jiguang.commons.report;

// Holds the one instance of ReportConfig2.
final class ReportConfig2Holder {
    private static final ReportConfig2 INSTANCE = new ReportConfig2((byte) 0);

    static ReportConfig2 get() {
        return INSTANCE;
    }
}
