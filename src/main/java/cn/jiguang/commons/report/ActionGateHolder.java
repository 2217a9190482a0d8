package cn.jiguang.commons.report;

// Holds the one instance of ActionGate.
final class ActionGateHolder {
    private static final ActionGate INSTANCE = new ActionGate((byte) 0);

    static ActionGate getInstance() {
        return INSTANCE;
    }
}
