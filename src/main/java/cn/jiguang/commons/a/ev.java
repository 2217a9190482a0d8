package cn.jiguang.commons.a;

// Tells JNActionManager whether a switch of the native action goes on to eu instead of being applied at once. What
// decides it leaves no trace in the tree, so each switch is applied at once.
public final class ev {

    public static boolean c() {
        return false;
    }
}
