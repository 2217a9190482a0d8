// Stand-in for the JiGuang JCore SDK's JCoreManager, the host SDK class that is not served by Maven Central.
// Only the member that the tree reads is here: a static field read to make sure the class is initialised.
package cn.jiguang.api;

public class JCoreManager {
    public static int a;
}
