package cn.jiguang.commons.a;

// Takes a switch of the native action that JNActionManager hands on (see ev); it does nothing with it.
public final class eu {

    private static final eu instance = new eu();

    public static eu a() {
        return instance;
    }

    public void a(String key, boolean enabled) {
    }
}
