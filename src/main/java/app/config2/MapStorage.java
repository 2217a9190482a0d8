package app.config2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The values of one login request (keys and what the request learned along the way), its settings and the errors
 * met on its way.
 */
public class MapStorage {
   public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
   public AppInfo appInfo = new AppInfo();
   private final ErrorLog errorLog = new ErrorLog();

   public static final class ErrorLog {
      public final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
   }

   public AppInfo getAppInfo() {
      return this.appInfo;
   }

   public ErrorLog getErrorLog() {
      return this.errorLog;
   }

   public void putString(String key, String value) {
      if (key != null && value != null) {
         this.values.put(key, value);
      }
   }

   public void putInt(int value, String key) {
      this.values.put(key, value);
   }

   public void putLong(long value, String key) {
      this.values.put(key, value);
   }

   public String getString(String key, String defaultValue) {
      Object value = this.values.get(key);
      return value instanceof String ? (String) value : defaultValue;
   }

   public int getInt(String key, int defaultValue) {
      Object value = this.values.get(key);
      return value instanceof Integer ? (Integer) value : defaultValue;
   }

   public long getLong(String key) {
      Object value = this.values.get(key);
      return value instanceof Long ? (Long) value : 0L;
   }
}
