package cn.jiguang.reporting;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

// Reports that the app was started by an action of the given kind (2: woken by another app).
public final class ActionReporter {

    private ActionReporter() {
    }

    public static void reportAction(Context context, int kind) {
        try {
            JSONObject record = new JSONObject();
            record.put(NPStringFog.decode(""), kind);
            record.put(NPStringFog.decode(""), System.currentTimeMillis());
            cn.jiguang.aa.b_2.a(context, record);
        } catch (Throwable ignored) {
        }
    }
}
