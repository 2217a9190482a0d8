package cn.jiguang.cache4;

import android.content.Context;
import android.util.Base64;

import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.HostRegistry2;

// The signature headers of a report sent over HTTP (HttpSender): the report token's type (the algorithm), its key
// and iv in Base64, the time of signing, and the uploader's signature of the payload's digest at that time.
class SignedRequest {

    private final Context context;
    private final ReportUploader.ReportRequest request;
    private String encodedPayload = "";
    private String algorithm = "";
    private String signature = "";
    private String timestamp = "";
    private String encodedHeader = "";

    SignedRequest(Context context, ReportUploader.ReportRequest request) {
        this.context = context;
        this.request = request;
    }

    void prepare() {
        timestamp = String.valueOf(System.currentTimeMillis());
        HostRegistry2.AuthToken token = request.getHeader();
        if (token != null) {
            algorithm = String.valueOf(token.getType());
            encodedPayload = Base64.encodeToString(token.getData(), Base64.NO_WRAP);
            encodedHeader = Base64.encodeToString(token.getIv(), Base64.NO_WRAP);
        }
        String digest = CommonUtils.bytesToHex(CommonUtils.digestBytes(request.getPayload()));
        String signed = ReportUploader.buildSignature(context, digest, timestamp, false);
        signature = signed == null ? "" : signed;
    }

    String getEncodedPayload() {
        return encodedPayload;
    }

    String getAlgorithm() {
        return algorithm;
    }

    String getSignature() {
        return signature;
    }

    String getTimestamp() {
        return timestamp;
    }

    String getEncodedHeader() {
        return encodedHeader;
    }
}
