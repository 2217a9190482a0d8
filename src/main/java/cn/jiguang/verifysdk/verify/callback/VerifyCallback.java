package cn.jiguang.verifysdk.verify.callback;

// Result of an SMS verification step: a code with a message, or a code with the result and its token.
public interface VerifyCallback {
    void onResult(int code, String message);

    void onResult(int code, String result, String token);
}
