package cn.jiguang.verifysdk.callback;

import org.json.JSONObject;

// The app's callback of a one-click login: an error before the request starts, or the request's result.
public interface VerifyCallback {
    void onError(int code, String message);

    void onResult(int code, String content, String operator, JSONObject report);
}
