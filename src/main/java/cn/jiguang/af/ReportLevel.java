package cn.jiguang.af;

// Keeps the report level that the host's settings bundle gives (-1: not given).
public final class ReportLevel {

    public static volatile int level = -1;

    private ReportLevel() {
    }

    public static void setLevel(int value) {
        if (value >= 0) {
            level = value;
        }
    }
}
