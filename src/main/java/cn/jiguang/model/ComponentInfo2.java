package cn.jiguang.model;

// A component of another app that the SDK may wake: its package and service, the app's target SDK, the
// priority and delay (s) the server gave, and how it is to be woken (state).
public class ComponentInfo2 {
    public String packageName = "";
    public String serviceName = "";
    public int targetSdk;
    public int priority;
    public int retryCount;
    public int state;
}
