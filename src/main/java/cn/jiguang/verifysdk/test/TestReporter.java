package cn.jiguang.verifysdk.test;

import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Arrays;

import org.json.JSONObject;

// Test telemetry of the verification steps: each step's code and values go to the debug log.
public class TestReporter {

    public static void report(int code, String message, Object... args) {
        VerifyLog.debug(NPStringFog.decode(""), code + NPStringFog.decode("") + message + Arrays.toString(args));
    }

    public static void onReport(int code, String key, String name, JSONObject payload) {
        VerifyLog.debug(NPStringFog.decode(""), code + NPStringFog.decode("") + key + NPStringFog.decode("") + name
                + NPStringFog.decode("") + payload);
    }
}
