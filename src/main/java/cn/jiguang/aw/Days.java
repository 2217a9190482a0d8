package cn.jiguang.aw;

// Days to milliseconds (the pause that the remote log config gives in days).
public final class Days {

    private Days() {
    }

    public static long toMillis(int days) {
        return days * 86400000L;
    }
}
