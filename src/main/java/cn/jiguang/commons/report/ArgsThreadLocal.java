package cn.jiguang.commons.report;

// One reusable argument array a thread for Logger2's reflective call.
final class ArgsThreadLocal extends ThreadLocal<Object[]> {
    @Override
    protected final Object[] initialValue() {
        return new Object[6];
    }
}
