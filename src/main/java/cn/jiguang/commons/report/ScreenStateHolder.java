package cn.jiguang.commons.report;

// Holds the one instance of ScreenStateReporter.
final class ScreenStateHolder {
    private static final ScreenStateReporter INSTANCE = new ScreenStateReporter((byte) 0);

    static ScreenStateReporter getInstance() {
        return INSTANCE;
    }
}
