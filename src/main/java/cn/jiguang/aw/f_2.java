package cn.jiguang.aw;

// Days to milliseconds (the pause that the remote log config gives in days).
public final class f_2 {

    private f_2() {
    }

    public static long a(int days) {
        return days * 86400000L;
    }
}
