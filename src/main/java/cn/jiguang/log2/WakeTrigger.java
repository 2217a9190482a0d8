package cn.jiguang.log2;

// Fired when the start finds the SDK's suspend command over or absent; what it wakes leaves no trace in the tree.
public final class WakeTrigger {

    private WakeTrigger() {
    }

    public static void fire() {
    }
}
