package cn.jiguang.commons.a;

// Tells JNActionManager whether a switch of the native action goes on to eu; none does, each is applied at once.
public final class ev {

    public static boolean c() {
        return false;
    }
}
