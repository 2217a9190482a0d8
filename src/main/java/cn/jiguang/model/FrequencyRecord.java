package cn.jiguang.model;

// One wake of another app's component: which one, when, and whether it came up.
public class FrequencyRecord {
    public String packageName = "";
    public String serviceName = "";
    public long time;
    public boolean success;
}
