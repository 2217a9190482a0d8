package cn.jiguang.verifysdk.operator.carrier;

import android.os.Bundle;

// Hears a carrier provider's result: the provider type, the raw answer, the SDK code, the carrier's code, its
// inner code, the message, the token, the sequence, extra data and a bundle.
public interface OperatorCallback {
    void onResult(String type, String raw, int code, String operatorCode, int innerCode, String message,
                  String token, String sequence, String extra, Bundle bundle);
}
