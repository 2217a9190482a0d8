package cn.jiguang.commons.report;

// DataCache's settings: the seconds a value stays good when the remote control names none.
final class CacheSettings {
    long defaultTimeout;
}
