package cn.jiguang.commons.report;

// Holds the one instance of ValueStore.
final class ValueStoreHolder {
    private static final ValueStore INSTANCE = new ValueStore((byte) 0);

    static ValueStore get() {
        return INSTANCE;
    }
}
