package cn.jiguang.commons.a;

import java.util.HashSet;
import java.util.Set;

// The names of the native feature's parts that are set up; nothing in the tree sets one up yet.
public final class kq {

    private static final kq instance = new kq();

    private final Set<String> done = new HashSet<String>();

    public static kq a() {
        return instance;
    }

    public synchronized boolean b(String name) {
        return done.contains(name);
    }
}
