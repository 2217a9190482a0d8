package cn.jiguang.api;

// Stand-in for the JCore SDK's list of SDK kinds (host SDK, not served); only the constant the tree names.
public enum SdkType {
    JVERIFICATION
}
