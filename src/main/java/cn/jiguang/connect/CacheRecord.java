/*
 * Holds the stored statistics for one endpoint and converts them to and from the JSON that
 * AddressSorter keeps in PreferenceStore. The fields are package-private so AddressSorter reads
 * and sets them directly. Equality covers every field, which recordOrder uses to return 0 early
 * for identical records.
 */
package cn.jiguang.connect;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheRecord {

    final HostPort endpoint;
    /**
     * Counters start at 0 for a fresh record; recordOrder treats 0 in firstSeen or lastSeen as
     * unknown and skips that comparison.
     */
    int score;
    long firstSeen;
    long lastSeen;
    int rank;

    public CacheRecord(HostPort endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Host and port are required: if either key is missing, getString or getInt throws and null is
     * returned. The other four fields are optional and default to 0. Null or empty input also
     * yields null.
     */
    public static CacheRecord fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String ip = object.getString(NPStringFog.decode(""));
            int port = object.getInt(NPStringFog.decode(""));
            HostPort hostnameWithPort = new HostPort(ip, port);
            CacheRecord cacheRecord = new CacheRecord(hostnameWithPort);
            cacheRecord.score = object.optInt(NPStringFog.decode(""));
            cacheRecord.firstSeen = object.optLong(NPStringFog.decode(""));
            cacheRecord.lastSeen = object.optLong(NPStringFog.decode(""));
            cacheRecord.rank = object.optInt(NPStringFog.decode(""));
            return cacheRecord;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes the same six keys that fromJson reads, so a record survives a round trip; returns
     * null if JSONObject rejects a value.
     */
    public String toJson() {

        try {
            JSONObject object = new JSONObject();
            object.put(NPStringFog.decode(""), this.endpoint.host);
            object.put(NPStringFog.decode(""), this.endpoint.port);
            object.put(NPStringFog.decode(""), score);
            object.put(NPStringFog.decode(""), firstSeen);
            object.put(NPStringFog.decode(""), lastSeen);
            object.put(NPStringFog.decode(""), rank);
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheRecord)) return false;
        CacheRecord that = (CacheRecord) o;
        if (score != that.score) return false;
        if (firstSeen != that.firstSeen) return false;
        if (lastSeen != that.lastSeen) return false;
        if (rank != that.rank) return false;
        return endpoint != null ? endpoint.equals(that.endpoint) : that.endpoint == null;

    }

    /**
     * Combines the same fields as equals, so equal records hash equally; each long is folded to an
     * int by XOR of its two halves.
     */
    @Override
    public int hashCode() {
        int result = endpoint != null ? endpoint.hashCode() : 0;
        result = 31 * result + score;
        result = 31 * result + (int) (firstSeen ^ (firstSeen >>> 32));
        result = 31 * result + (int) (lastSeen ^ (lastSeen >>> 32));
        result = 31 * result + rank;
        return result;
    }

    @Override
    public String toString() {
        return NPStringFog.decode("") +
                endpoint +
                NPStringFog.decode("") + score +
                NPStringFog.decode("") + firstSeen +
                NPStringFog.decode("") + lastSeen +
                NPStringFog.decode("") + rank +
                '}';
    }
}
