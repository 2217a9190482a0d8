package cn.jiguang.commons.report;

// Holds the one instance of ThreadManager.
final class ThreadManagerProvider {
    private static final ThreadManager INSTANCE = new ThreadManager((byte) 0);

    static ThreadManager getInstance() {
        return INSTANCE;
    }
}
