package cn.jiguang.crypto;

// The retry delay (ms) that the periodic-task scheduler waits for a run count.
public final class RetryDelay {

    private RetryDelay() {
    }

    public static long millis(int delay) {
        return delay;
    }
}
