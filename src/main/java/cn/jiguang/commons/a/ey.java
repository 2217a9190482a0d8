package cn.jiguang.commons.a;

import java.util.ArrayList;
import java.util.List;

// The status codes of the native feature's steps (ew), kept in the order they came.
public final class ey {

    private static final ey instance = new ey();

    private final List<Integer> codes = new ArrayList<Integer>();

    public static ey b() {
        return instance;
    }

    public synchronized void n(int code) {
        codes.add(code);
    }
}
