package cn.jiguang.report;

import android.content.Context;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.r.ResultCode;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

// Reports the steps of the dynamic package and config requests (the code, its version, the step's result code and
// status, a message) through the SDK's report sender, and keeps the package switches the server gives.
public final class StatusReporter {

    private static final StatusReporter instance = new StatusReporter();

    private volatile boolean enabled;
    private volatile boolean required;

    public static StatusReporter getInstance() {
        return instance;
    }

    public void report(Context context, int code, int version, ResultCode result, int status, String message) {
        try {
            JSONObject record = new JSONObject();
            record.put(NPStringFog.decode(""), code);
            record.put(NPStringFog.decode(""), version);
            record.put(NPStringFog.decode(""), result.code);
            record.put(NPStringFog.decode(""), status);
            if (message != null) {
                record.put(NPStringFog.decode(""), message);
            }
            cn.jiguang.aa.b_2.a(context, record);
        } catch (Throwable ignored) {
        }
    }

    // A result of the service id request.
    public void report(int result) {
        report(ContextProvider.getContext(), 0, -1, ResultCode.CODE_1000, result, null);
    }

    public void saveEnabled(Context context, boolean enabled) {
        this.enabled = enabled;
    }

    public void saveRequired(Context context, boolean required) {
        this.required = required;
    }
}
