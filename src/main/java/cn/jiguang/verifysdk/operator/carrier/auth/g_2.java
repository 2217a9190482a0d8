package cn.jiguang.verifysdk.operator.carrier.auth;

import org.json.JSONObject;

// Hears the China Mobile client's answer: whether it came back, its status code and its JSON.
public interface g_2 {
    void onResponse(boolean gotResult, int statCode, JSONObject json);
}
