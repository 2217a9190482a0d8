package cn.jiguang.verifysdk.impl;

import cn.jiguang.commons.report.ActionGate;

// The verification engine's base. Only the members that the built files call: the one instance, and the host's
// collection switches that decide which device data the SDK may read.
public class AbstractVerifyManager {
    private static AbstractVerifyManager instance;

    public static synchronized AbstractVerifyManager getInstance() {
        if (instance == null) {
            instance = new AbstractVerifyManager();
        }
        return instance;
    }

    // Whether the host's gate lets this rule run.
    public boolean isEnabled(int ruleId) {
        return ActionGate.getInstance().isEnabled(ruleId);
    }

    // Whether the host has not switched this feature id off.
    public boolean isAuthorized(int featureId) {
        return ActionGate.getInstance().isFeatureAllowed(featureId);
    }
}
