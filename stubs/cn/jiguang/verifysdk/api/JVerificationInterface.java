// Stand-in for the JiGuang verification SDK's public entry class, which Maven Central does not serve. Its one
// member: a static field read to learn whether the class is present.
package cn.jiguang.verifysdk.api;

public class JVerificationInterface {
    public static int a;
}
