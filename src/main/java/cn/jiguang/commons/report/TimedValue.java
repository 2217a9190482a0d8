package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

// A collected value with the time it was taken and how many seconds it stays good.
final class TimedValue {
    private Object value;
    long timeoutSeconds;
    long timestamp;

    TimedValue(Object value, long timeoutSeconds, long timestamp) {
        update(value, timeoutSeconds, timestamp);
    }

    synchronized void update(Object value, long timeoutSeconds, long timestamp) {
        this.value = value;
        this.timeoutSeconds = timeoutSeconds;
        this.timestamp = timestamp;
    }

    synchronized boolean isValid() {
        return Math.abs(System.currentTimeMillis() - timestamp) < timeoutSeconds * 1000L;
    }

    synchronized Object getValue() {
        return value;
    }

    // The times only, for a value kept in a file of its own.
    synchronized String toJsonMeta() {
        try {
            return new JSONObject()
                    .put(NPStringFog.decode(""), timeoutSeconds)
                    .put(NPStringFog.decode(""), timestamp)
                    .toString();
        } catch (Throwable e) {
            return "";
        }
    }

    // The times and the value.
    synchronized String toJson() {
        try {
            return new JSONObject()
                    .put(NPStringFog.decode(""), timeoutSeconds)
                    .put(NPStringFog.decode(""), timestamp)
                    .put(NPStringFog.decode(""), JSONObject.wrap(value))
                    .toString();
        } catch (Throwable e) {
            return "";
        }
    }

    static TimedValue fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            return new TimedValue(obj.opt(NPStringFog.decode("")), obj.optLong(NPStringFog.decode("")),
                    obj.optLong(NPStringFog.decode("")));
        } catch (Throwable e) {
            return null;
        }
    }
}
