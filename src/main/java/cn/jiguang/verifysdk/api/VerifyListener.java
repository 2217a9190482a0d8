package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

// Hears the end of a login request: its code, the token or message, the operator and the report.
public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject report);
}
