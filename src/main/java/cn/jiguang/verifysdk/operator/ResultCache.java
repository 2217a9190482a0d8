package cn.jiguang.verifysdk.operator;

import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.config.VerifyResult;

import java.util.HashMap;
import java.util.Map;

// A login flow's last pre-login result per device, good for the config's cache time.
public class ResultCache {
    private final Map<String, VerifyResult> results = new HashMap<>();
    private final Map<VerifyResult, Long> putTimes = new HashMap<>();

    public synchronized VerifyResult get(String deviceId) {
        return results.get(deviceId);
    }

    public synchronized void put(String deviceId, VerifyResult result) {
        results.put(deviceId, result);
        putTimes.put(result, System.currentTimeMillis());
    }

    public synchronized void clear() {
        results.clear();
        putTimes.clear();
    }

    public synchronized boolean isValid(VerifyResult result) {
        SdkConfig config = AuthManager.getInstance().getToken();
        Long time = putTimes.get(result);
        return time != null && config != null && System.currentTimeMillis() - time < config.cacheMs;
    }
}
