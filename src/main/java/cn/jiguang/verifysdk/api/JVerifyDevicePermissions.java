package cn.jiguang.verifysdk.api;

// Which device identifiers the app lets the SDK read.
public class JVerifyDevicePermissions {
    // Reading the SIM card's ICCID; off unless the app turns it on.
    private static volatile boolean iccidEnable;

    public static boolean isIccidEnable() {
        return iccidEnable;
    }
}
