package cn.jiguang.connect;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import java.util.LinkedHashSet;

// The address service's answer: the gateway lists for plain and TLS connections and the other rule lists, extras,
// the switch and the three tier values that ServiceIdProvider refreshes with; pending is where the answer came from.
public class LocationConfig {

    public LinkedHashSet<HostPort> ssidRules;
    public LinkedHashSet<HostPort> bssidRules;
    public LinkedHashSet<HostPort> cellRules;
    public LinkedHashSet<HostPort> ipRules;
    public LinkedHashSet<HostPort> otherRules;
    public JSONObject extras;
    public boolean enabled;
    public int limit;
    public int threshold;
    public int window;
    public HostPort pending;

    public LocationConfig(String text) {
        try {
            JSONObject json = new JSONObject(text);
            ssidRules = HostPort.parseAll(json.optString(NPStringFog.decode("")));
            bssidRules = HostPort.parseAll(json.optString(NPStringFog.decode("")));
            cellRules = HostPort.parseAll(json.optString(NPStringFog.decode("")));
            ipRules = HostPort.parseAll(json.optString(NPStringFog.decode("")));
            otherRules = HostPort.parseAll(json.optString(NPStringFog.decode("")));
            extras = json.optJSONObject(NPStringFog.decode(""));
            enabled = json.optBoolean(NPStringFog.decode(""));
            limit = json.optInt(NPStringFog.decode(""));
            threshold = json.optInt(NPStringFog.decode(""));
            window = json.optInt(NPStringFog.decode(""));
        } catch (Exception ignored) {
        }
    }

    public boolean hasNoRules() {
        return isEmpty(ssidRules) && isEmpty(bssidRules);
    }

    private static boolean isEmpty(LinkedHashSet<HostPort> set) {
        return set == null || set.isEmpty();
    }
}
