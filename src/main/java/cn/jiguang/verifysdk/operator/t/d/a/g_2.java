package cn.jiguang.verifysdk.operator.t.d.a;

import org.json.JSONObject;

/** Receives the result of a token request. */
public interface g_2 {
    void onGetTokenComplete(int code, JSONObject result);
}
