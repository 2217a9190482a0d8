package cn.jiguang.commons.a;

// Whether the native part is handled elsewhere, so that its switch is only kept (eu); the tree shows no such place,
// so it never is.
public final class ev {

    private ev() {
    }

    public static boolean c() {
        return false;
    }
}
