package cn.jiguang.commons.report;

// Holds the one instance of HeartbeatManager.
final class HeartbeatManagerHolder {
    private static final HeartbeatManager INSTANCE = new HeartbeatManager((byte) 0);

    static HeartbeatManager getInstance() {
        return INSTANCE;
    }
}
