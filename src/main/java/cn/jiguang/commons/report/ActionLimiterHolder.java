package cn.jiguang.commons.report;

// Holds the one instance of ActionLimiter.
final class ActionLimiterHolder {
    private static final ActionLimiter INSTANCE = new ActionLimiter((byte) 0);

    static ActionLimiter getInstance() {
        return INSTANCE;
    }
}
