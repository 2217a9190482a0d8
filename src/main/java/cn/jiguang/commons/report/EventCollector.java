package cn.jiguang.commons.report;

// A collector that ActionHandler's shutdown stops; nothing starts it, so there is nothing running to stop.
final class EventCollector {
    private static final EventCollector INSTANCE = new EventCollector();

    static EventCollector getInstance() {
        return INSTANCE;
    }

    void stop() {
    }
}
