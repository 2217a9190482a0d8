package cn.jiguang.af;

// Keeps the report level that the host's settings bundle gives (-1: not given).
public final class c_2 {

    public static volatile int level = -1;

    private c_2() {
    }

    public static void a(int value) {
        if (value >= 0) {
            level = value;
        }
    }
}
