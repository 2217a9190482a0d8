package cn.jiguang.ai;

// Holds the delay (ms) that the helper action sets when a module reports its state as on.
public final class ModuleStateDelay {

    private static final ModuleStateDelay instance = new ModuleStateDelay();

    private volatile int delay;

    public static ModuleStateDelay getInstance() {
        return instance;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
