// Stand-in for the JCore SDK's JNAction, the Java side of the SDK's native library; Maven Central does not serve
// it. Its methods are native, so without the library each call throws UnsatisfiedLinkError (ew catches it).
package cn.jiguang.internal;

public class JNAction {

    public static native void s(String name, long time, int direction, String tag);

    public static native void i(String value, long time, int mode);

    public static native String v();
}
