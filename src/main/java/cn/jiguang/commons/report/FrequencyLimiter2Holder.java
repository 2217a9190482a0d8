package cn.jiguang.commons.report;

// Holds the one instance of FrequencyLimiter2.
final class FrequencyLimiter2Holder {
    private static final FrequencyLimiter2 INSTANCE = new FrequencyLimiter2((byte) 0);

    static FrequencyLimiter2 getInstance() {
        return INSTANCE;
    }
}
