/*
 * Two helpers for ConcurrentHashMap caches. evictHalf drops about half the entries once a map
 * holds more than 1000. getOrCompute returns a cached value, or computes one and stores it while
 * holding a lock on the map.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class MapCache {
   public static <K, V> int evictHalf(ConcurrentHashMap<K, V> cache, int maxSize, double evictRatio) {
      String TAG = NPStringFog.decode("");
      // The size limit of 1000 and the share of 0.5 below are fixed in the code, so the maxSize
      // and evictRatio arguments do not change the outcome.
      if (cache.size() <= 1000) {
         return 0;
      } else {
         try {
            // The cast truncates the count: with 1001 entries, 1001 * 0.5 = 500.5, so 500 keys are
            // removed and 501 remain.
            int removeCount = (int)((double)cache.size() * 0.5D);
            int removed = 0;
            Iterator iterator = ((AbstractMap)cache).keySet().iterator();

            while(iterator.hasNext() && removed < removeCount) {
               Object key = iterator.next();
               // A key counts only if this call actually removed it. A key that another thread
               // removed first returns null, and the loop moves on to the next key instead.
               if (cache.remove(key) != null) {
                  ++removed;
               }
            }

            Logger2.debug(TAG, NPStringFog.decode("") + removed + NPStringFog.decode("") + cache.size());
            return removed;
         } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
            return 0;
         }
      }
   }

   /**
    * The first read takes no lock. The second read, under the map's monitor, stops concurrent
    * callers of this method from running the supplier twice for one key. A null result is not
    * stored, so the next call runs the supplier again. An exception from the supplier is swallowed
    * and gives null.
    */
   public static <K, V> V getOrCompute(ConcurrentHashMap<K, V> cache, K key, Callable<V> supplier) {
      V value = cache.get(key);
      if (value != null) {
         return value;
      } else {
         synchronized(cache) {
            value = cache.get(key);
            if (value != null) {
               return value;
            } else {
               try {
                  V newVal = supplier.call();
                  if (newVal != null) {
                     cache.put(key, newVal);
                  }

                  return newVal;
               } catch (Throwable e) {
                  return null;
               }
            }
         }
      }
   }
}
