package cn.jiguang.commons.report;

// A collector that ActionHandler's shutdown stops; nothing starts it, so there is nothing running to stop.
final class BluetoothScanner2 {
    private static final BluetoothScanner2 INSTANCE = new BluetoothScanner2();

    static BluetoothScanner2 getInstance() {
        return INSTANCE;
    }

    void stopScan() {
    }
}
