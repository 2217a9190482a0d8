/*
 * Gives typed access to values that ServiceDispatcher returns for integer keys. getValue rejects
 * null keys and codes that ErrorCodes does not recognise, otherwise passing the key and reload
 * flag to dispatch. The typed getters convert or filter the raw Object and turn any exception into
 * a logged default. The bulk getters loop over keys, skip invalid ones and collect results in a
 * HashMap.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ValueStore {
  private final ServiceDispatcher store = new ServiceDispatcher();

  private ValueStore() {
  }

  public ValueStore(byte unused) {
    this();
  }

  public static ValueStore getInstance() {
    return ValueStoreHolder.get();
  }

  /**
   * An Integer is returned unchanged and other Numbers are truncated by intValue, for example 3.9
   * gives 3. A String is parsed, so "12" gives 12, while "abc" throws and yields defaultValue, as
   * do null and other types.
   */
  public final int getInt(int key, boolean forceRefresh, int defaultValue) {
    try {
      Object result = getValue(key, forceRefresh);
      if (result instanceof Integer) {
        return (Integer) result;
      } else if (result instanceof Number) {
        return ((Number) result).intValue();
      } else {
        return result instanceof String ? Integer.parseInt((String) result) : defaultValue;
      }
    } catch (Throwable e) {
      ErrorLogger.logException(e,
          kotlin.collections.unsigned.a_2.s(key, NPStringFog.decode(""), NPStringFog.decode("")),
          NPStringFog.decode(""));
      return defaultValue;
    }
  }

  /**
   * Non-String results go through toString, so Integer 7 gives "7". Null or any failure gives
   * null.
   */
  public final String getString(int key, boolean forceRefresh) {
    try {
      Object result = getValue(key, forceRefresh);
      if (result == null) {
        return null;
      } else {
        return result instanceof String ? (String) result : result.toString();
      }
    } catch (Throwable e) {
      ErrorLogger.logException(e,
          kotlin.collections.unsigned.a_2.s(key, NPStringFog.decode(""), NPStringFog.decode("")),
          NPStringFog.decode(""));
      return null;
    }
  }

  /**
   * The cast does not check element types, and any non-List result gives null.
   */
  public final <T> List<T> getList(int key, boolean forceRefresh) {
    try {
      Object result = getValue(key, forceRefresh);
      if (result instanceof List) {
        return (List) result;
      }
    } catch (Throwable e) {
      ErrorLogger.logException(e,
          kotlin.collections.unsigned.a_2.s(key, NPStringFog.decode(""), NPStringFog.decode("")),
          NPStringFog.decode(""));
    }

    return null;
  }

  public final Object get(int key) {
    return this.getValue(key, false);
  }

  /**
   * Invalid keys return null before the debug log. Exceptions from dispatch propagate to callers
   * such as get, which has no catch.
   */
  public final Object getValue(int key, boolean forceReload) {
    if (!isValidKey(key)) {
      return null;
    } else {
      Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key + NPStringFog.decode("") + forceReload);
      return this.store.dispatch(key, forceReload);
    }
  }

  public final <T> T getTyped(Class<T> clazz, int key, boolean forceRefresh) {
    try {
      Object result = this.getValue(key, forceRefresh);
      if (result == null) {
        return null;
      } else {
        // A value of the wrong type gives null, the same as a missing value.
        return clazz.isInstance(result) ? (T) result : null;
      }
    } catch (Throwable e) {
      ErrorLogger.logException(e,
          new StringBuilder(NPStringFog.decode("")).append(clazz.getSimpleName())
              .append(NPStringFog.decode("")).append(key).append(NPStringFog.decode("")),
          NPStringFog.decode(""));
      return null;
    }
  }

  /**
   * Each entry's Boolean is the reload flag, with null treated as false. Keys whose lookup throws
   * are left out, but null results are stored, so a key mapped to null differs from an absent key.
   * Null or empty input gives an immutable empty map.
   */
  public final Map<Integer, Object> getAll(Map<Integer, Boolean> preloadMap) {
    String tag = NPStringFog.decode("");
    String msg = NPStringFog.decode("");
    if (preloadMap != null && !preloadMap.isEmpty()) {
      Map<Integer, Object> resultMap = new HashMap<>(preloadMap.size());

      for (Map.Entry<Integer, Boolean> entry : preloadMap.entrySet()) {
        Integer key = entry.getKey();
        Boolean preload = entry.getValue();

        try {
          if (!isValidKey(key)) {
            continue;
          }

          try {
            Object value = this.getValue(key, preload == null ? false : preload);
            resultMap.put(key, value);
          } catch (Throwable e) {
            Logger2.error(msg, tag + key + NPStringFog.decode("") + e.getMessage());
          }
        } catch (Throwable e) {
          ErrorLogger.recordException(e, new StringBuilder(tag).append(key).append(NPStringFog.decode("")), msg);
        }
      }

      return resultMap;
    } else {
      return Collections.emptyMap();
    }
  }

  /**
   * Same loop as getAll, but reload is always false.
   */
  public final Map<Integer, Object> getAllByKeys(Set<Integer> keys) {
    String tag = NPStringFog.decode("");
    String msg = NPStringFog.decode("");
    if (keys != null && !keys.isEmpty()) {
      Map<Integer, Object> resultMap = new HashMap<>(keys.size());

      for (Integer key : keys) {
        try {
          if (!isValidKey(key)) {
            continue;
          }

          try {
            Object config = this.getValue(key, false);
            resultMap.put(key, config);
          } catch (Throwable e) {
            Logger2.error(msg, tag + key + NPStringFog.decode("") + e.getMessage());
          }
        } catch (Throwable e) {
          ErrorLogger.recordException(e, new StringBuilder(tag).append(key).append(NPStringFog.decode("")), msg);
        }
      }

      return resultMap;
    } else {
      return Collections.emptyMap();
    }
  }

  private static boolean isValidKey(Integer key) {
    String msg = NPStringFog.decode("");

    // Any exception from ErrorCodes counts as invalid.
    try {
      if (key == null) {
        Logger2.warn(msg, NPStringFog.decode(""));
        return false;
      } else if (!ErrorCodes.isKnownCode(key)) {
        Logger2.warn(msg, NPStringFog.decode("") + key + NPStringFog.decode(""));
        return false;
      } else {
        return true;
      }
    } catch (Throwable e) {
      return false;
    }
  }
}
