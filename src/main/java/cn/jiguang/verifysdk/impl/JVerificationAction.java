package cn.jiguang.verifysdk.impl;

// The SDK's action class that the verification manager registers with the JCore host
// (JCoreInterface.initAction); it is only named there.
public class JVerificationAction {
}
