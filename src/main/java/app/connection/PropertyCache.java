/*
 * Reads single values from bundled properties resources and memoizes them per key in a concurrent
 * map, shared through INSTANCE. getProperty builds a resource path from the key, loads it, reads
 * one fixed entry and logs at levels gated on the logger's tag. When nothing is found, it stores a
 * fixed default instead.
 */
package app.connection;

import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.logging.TaggedLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertyCache {
    public static final TaggedLogger LOGGER = new TaggedLogger(NPStringFog.decode(""), "", 4);
    public static final PropertyCache INSTANCE = new PropertyCache();
    /**
     * Maps each key to its resolved value. Every lookup that passes the key check ends with a put,
     * so misses are cached too and their resource is not read again.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap();

    public final String getProperty(String key) {
        String tag = NPStringFog.decode("");
        String failureMessage = NPStringFog.decode("");
        String resourcePrefix = NPStringFog.decode("");
        // An empty key is rejected before any lookup.
        Preconditions.checkNotEmptyWithMessage(key, NPStringFog.decode(""));
        // A key that was already resolved, including one that fell back to the default, returns
        // here without touching resources.
        if (this.cache.containsKey(key)) {
            return (String) this.cache.get(key);
        }
        Properties properties = new Properties();
        InputStream inputStream = null;
        String property = null;
        try {
            StringBuilder sb = new StringBuilder(resourcePrefix);
            sb.append(key).append(NPStringFog.decode(""));
            // The path is the prefix, then the key, then a fixed suffix, resolved through
            // PropertyCache.class. A missing resource gives a null stream rather than an
            // exception.
            inputStream = PropertyCache.class.getResourceAsStream(sb.toString());
            if (inputStream != null) {
                properties.load(inputStream);
                property = properties.getProperty(NPStringFog.decode(""), null);
                String message = key + NPStringFog.decode("") + property;
                if (Log.isLoggable(LOGGER.tag, 2)) {
                    Log.v(tag, LOGGER.format(message));
                }
            } else {
                String message = new StringBuilder(failureMessage).append(key).toString();
                if (Log.isLoggable(LOGGER.tag, 5)) {
                    Log.w(tag, LOGGER.format(message));
                }
            }
        } catch (IOException e) {
            // A read failure is logged and leaves property null, so the default below is used.
            LOGGER.logException(tag, new StringBuilder(failureMessage).append(key).toString(), e);
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Fall back to a default value when the resource or the entry is missing.
        if (property == null) {
            if (Log.isLoggable(LOGGER.tag, 3)) {
                Log.d(tag, LOGGER.format(NPStringFog.decode("")));
            }
            property = NPStringFog.decode("");
        }
        this.cache.put(key, property);
        return property;
    }
}
