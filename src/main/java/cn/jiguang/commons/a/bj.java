package cn.jiguang.commons.a;

// Tells JNActionManager which of its two modes (2 when true, else 1) the native action starts in: always 1.
public final class bj {

    private static final bj instance = new bj();

    public static bj a() {
        return instance;
    }

    public boolean b() {
        return false;
    }
}
