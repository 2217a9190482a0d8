package cn.jiguang.ai;

// Holds the delay (ms) that the helper action sets when a module reports its state as on.
public final class b_2 {

    private static final b_2 instance = new b_2();

    private volatile int delay;

    public static b_2 a() {
        return instance;
    }

    public void b(int delay) {
        this.delay = delay;
    }
}
