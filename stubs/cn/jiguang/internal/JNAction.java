// Stand-in for the JCore SDK's JNAction, the host's native (JNI) action that JNActionManager switches on and off;
// Maven Central does not serve it. Only the called members; they are native, so without the SDK's
// library each call throws UnsatisfiedLinkError (the native action is not rebuilt).
package cn.jiguang.internal;

public class JNAction {

    public static native void s(String name, long time, int direction, String tag);

    public static native void i(String key, long time, int mode);

    public static native String v();
}
