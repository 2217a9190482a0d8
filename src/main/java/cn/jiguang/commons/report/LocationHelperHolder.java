package cn.jiguang.commons.report;

// Holds the one instance of LocationHelper.
final class LocationHelperHolder {
    private static final LocationHelper INSTANCE = new LocationHelper((byte) 0);

    static LocationHelper get() {
        return INSTANCE;
    }
}
