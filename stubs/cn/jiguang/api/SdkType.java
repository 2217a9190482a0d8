package cn.jiguang.api;

// Stand-in for the JCore SDK's list of SDK kinds (host SDK, not served); only the constant in use.
public enum SdkType {
    JVERIFICATION
}
