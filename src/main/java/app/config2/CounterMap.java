package app.config2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Telemetry's counts and times, by key.
 */
public final class CounterMap extends ConcurrentHashMap<String, Object> {
   public Object valueOr(String key, Object fallback) {
      return getOrDefault(key, fallback);
   }
}
