package cn.jiguang.crypto;

// The retry delay (ms) that the periodic-task scheduler waits for a run count.
public final class u_2 {

    private u_2() {
    }

    public static long a(int delay) {
        return delay;
    }
}
