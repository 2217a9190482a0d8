package app.worker;

import app.auth2.VerifyBridge;
import app.config2.ConfigStore;
import app.media.JsonBuilder;
import com.solretra.zfdcegdky.np.NPStringFog;
import org.json.JSONObject;

/**
 * TaskRunnable's kind 9 (the carrier login gets its time-out result), moved unchanged into a file of its own: the
 * carrier login bridge (app.auth2.VerifyBridge) and its report store are not built (README).
 */
final class VerifyTimeout {
    static void run(Object first, Object second) {
        String defaultValue = NPStringFog.decode("");
        JSONObject jsonObject = JsonBuilder.createPair("", defaultValue);
        ((VerifyBridge) first).dispatchResult(jsonObject.optString(NPStringFog.decode(""), ""), jsonObject.optString(NPStringFog.decode(""), defaultValue), (ConfigStore) second, jsonObject);
    }
}
