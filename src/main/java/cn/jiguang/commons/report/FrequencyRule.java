package cn.jiguang.commons.report;

// One FrequencyLimiter rule: the code, the least count before limiting, the window in hours and the most runs in it.
final class FrequencyRule {
    final int code;
    final int minCount;
    final int windowHours;
    final int maxCount;

    FrequencyRule(int code, int minCount, int windowHours, int maxCount) {
        this.code = code;
        this.minCount = minCount;
        this.windowHours = windowHours;
        this.maxCount = maxCount;
    }
}
