package cn.jiguang.verifysdk.operator;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

// The app's login page looks: one for China Mobile (operator 0), one for the others, and the page's timeout.
public class UiConfigStore {
    private JVerifyUIConfig mobileConfig;
    private JVerifyUIConfig otherConfig;
    private long timeout;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public JVerifyUIConfig getUiConfig(int operator) {
        return operator == 0 || otherConfig == null ? mobileConfig : otherConfig;
    }

    public void setUiConfigs(JVerifyUIConfig mobile, JVerifyUIConfig other) {
        this.mobileConfig = mobile;
        this.otherConfig = other;
    }
}
