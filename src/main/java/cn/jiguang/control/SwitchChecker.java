package cn.jiguang.control;

import android.content.Context;

// The SDK's two server switches together: the primary one (SwitchManager) and the secondary one (SwitchManager2),
// read as they stand or checked again with the server.
public class SwitchChecker {

    private static final SwitchChecker instance = new SwitchChecker();

    public static SwitchChecker getInstance() {
        return instance;
    }

    public boolean isPrimaryEnabled() {
        return SwitchManager.isEnabled();
    }

    public boolean isSecondaryEnabled() {
        return SwitchManager2.isSwitchOn();
    }

    public boolean isEnabled() {
        return isPrimaryEnabled();
    }

    public boolean isActive() {
        return isSecondaryEnabled();
    }

    public boolean isEnabled(Context context) {
        return SwitchManager.refreshEnabled(context);
    }

    public boolean isActive(Context context) {
        return SwitchManager2.checkSwitch(context);
    }
}
