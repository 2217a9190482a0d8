package cn.jiguang.uuid;

// A main thread that stopped responding, reported as an exception carrying that thread's stack.
public final class AnrReport extends RuntimeException {
    private final Thread thread;

    public AnrReport(String message, Thread thread) {
        super(message);
        this.thread = thread;
        setStackTrace(thread.getStackTrace());
    }

    public Thread getThread() {
        return thread;
    }
}
