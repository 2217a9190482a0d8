package app.config2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The values of one login request (keys and what the request learned along the way).
 */
public class MapStorage {
   public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

   public void putString(String key, String value) {
      if (key != null && value != null) {
         this.values.put(key, value);
      }
   }
}
