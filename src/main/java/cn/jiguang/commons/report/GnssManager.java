package cn.jiguang.commons.report;

// A collector that ActionHandler's shutdown stops; nothing starts it, so there is nothing running to stop.
final class GnssManager {
    private static final GnssManager INSTANCE = new GnssManager();

    static GnssManager getInstance() {
        return INSTANCE;
    }

    void stop() {
    }
}
