package cn.jiguang.log2;

// Fired when the start finds the SDK's suspend command over or absent; it wakes nothing.
public final class WakeTrigger {

    private WakeTrigger() {
    }

    public static void fire() {
    }
}
