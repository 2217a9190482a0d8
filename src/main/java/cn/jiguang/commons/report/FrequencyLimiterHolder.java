package cn.jiguang.commons.report;

// Holds the one instance of FrequencyLimiter.
final class FrequencyLimiterHolder {
    private static final FrequencyLimiter INSTANCE = new FrequencyLimiter((byte) 0);

    static FrequencyLimiter getInstance() {
        return INSTANCE;
    }
}
