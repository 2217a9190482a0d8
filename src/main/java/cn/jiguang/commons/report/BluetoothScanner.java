package cn.jiguang.commons.report;

// A collector that ActionHandler's shutdown stops; nothing starts it, so there is nothing running to stop.
final class BluetoothScanner {
    private static final BluetoothScanner INSTANCE = new BluetoothScanner();

    static BluetoothScanner getInstance() {
        return INSTANCE;
    }

    void stopScan() {
    }
}
