package cn.jiguang.model;

// The wake feature's switches: whether wakes are recorded (trace) and the app's own wake records kept (debug info).
public class ConfigSettings {
    public boolean enableTrace;
    public boolean enableDebugInfo;
}
