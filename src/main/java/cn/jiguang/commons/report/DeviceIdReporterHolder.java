package cn.jiguang.commons.report;

// Holds the one instance of DeviceIdReporter.
final class DeviceIdReporterHolder {
    private static final DeviceIdReporter INSTANCE = new DeviceIdReporter((byte) 0);

    static DeviceIdReporter getInstance() {
        return INSTANCE;
    }
}
