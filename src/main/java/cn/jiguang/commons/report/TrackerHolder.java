package cn.jiguang.commons.report;

// Holds the one instance of Tracker.
final class TrackerHolder {
    private static final Tracker INSTANCE = new Tracker((byte) 0);

    static Tracker get() {
        return INSTANCE;
    }
}
