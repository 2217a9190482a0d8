package app.worker;

import app.auth2.ConnectionManager;
import app.config2.MapStorage;
import app.media.JsonBuilder;
import com.solretra.zfdcegdky.np.NPStringFog;
import org.json.JSONObject;

/**
 * TaskRunnable's kind 9 (the carrier login gets its time-out result), in a file of its own: its client is the China
 * Mobile client's stand-in and its report store MapStorage, but app.media.JsonBuilder, which builds its result, is
 * not built (README).
 */
final class VerifyTimeout {
    static void run(Object first, Object second) {
        String defaultValue = NPStringFog.decode("");
        JSONObject jsonObject = JsonBuilder.createPair("", defaultValue);
        ((ConnectionManager) first).dispatchResult(jsonObject.optString(NPStringFog.decode(""), ""), jsonObject.optString(NPStringFog.decode(""), defaultValue), (MapStorage) second, jsonObject);
    }
}
