package cn.jiguang.commons.report;

// DeviceProfile's verdict: the device type, the rule that decided it, and where the evidence came from.
final class DeviceCode {
    final int type;
    final int rule;
    final String source;

    DeviceCode(int type, int rule, String source) {
        this.type = type;
        this.rule = rule;
        this.source = source;
    }
}
