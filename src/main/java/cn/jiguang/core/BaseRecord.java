/*
 * Wraps subclass payloads in a JSON envelope for event records. Each record gets a new random
 * session id and a creation timestamp, while one random process id is shared by all records in the
 * process. toJson calls the subclass's buildContent and adds the event type, process id, session
 * id and timestamp around it.
 */
package cn.jiguang.core;

import android.content.Context;

import cn.jiguang.d.Connectivity;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRecord {

    private String eventType;
    private String sessionId;
    private long timestamp;
    /**
     * This is created once, when the class loads, so every record in the same process reports the
     * same value.
     */
    private static String processId = UUID.randomUUID().toString();

    public abstract JSONObject buildContent();

    public String getSessionId() {
        return this.sessionId;
    }

    public JSONObject toJson() {
        JSONObject content = buildContent();
        // A null payload makes toJson return null rather than an envelope without content.
        if (content != null) {
            JSONObject json = new JSONObject();
            try {
                json.put(NPStringFog.decode(""), this.eventType);
                json.put(NPStringFog.decode(""), processId);
                json.put(NPStringFog.decode(""), this.sessionId);
                json.put(NPStringFog.decode(""), this.timestamp);
                json.put(NPStringFog.decode(""), content);
            } catch (JSONException e) {
                String error = NPStringFog.decode("") + e.getMessage();
                Logger2.error(NPStringFog.decode(""), error);
                return null;
            }
            return json;
        }
        return null;
    }

    public BaseRecord(Context context, String eventType) {
        this.eventType = eventType;
        this.sessionId = UUID.randomUUID().toString();
        if (context == null) {
            // Without a Context the timestamp is the device clock in whole seconds, so 12345 ms
            // becomes 12.
            this.timestamp = System.currentTimeMillis() / 1000;
        } else {
            this.timestamp = Connectivity.getTimestamp(context);
        }
    }
}
