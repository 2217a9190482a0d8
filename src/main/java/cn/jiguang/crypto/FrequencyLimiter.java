package cn.jiguang.crypto;

import android.util.Pair;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

/**
 * Per-key frequency limiter.
 *
 * <p>Limits how often an operation identified by {@code uid} can occur within a time window.
 */
@SuppressWarnings("all")
public class FrequencyLimiter {

    /** Last access metadata per key: [lastAttemptMillis, attemptCount] */
    private static HashMap<Object, Pair<Long, Integer>> lastAccessMap = new HashMap<>();

    public static boolean isRateLimited(Object uid, long intervalMillis) {
        return isRateLimitedWithCount(uid, intervalMillis, 0);
    }

    /**
     * Returns true if the operation identified by {@code uid} should be blocked.
     *
     * <p>Decision is based on elapsed time since last attempt and optional attempt count cap.
     */
    public static boolean isRateLimitedWithCount(Object uid, long intervalMillis, int maxAttempts) {
        String logTag = NPStringFog.decode("");
        String logTagAlt = NPStringFog.decode("");
        
        if (intervalMillis <= 0) {
            intervalMillis = 3600000; // 1 hour default interval
        }
        
        if (maxAttempts <= 0) {
            maxAttempts = Integer.MAX_VALUE;
        }
        
        try {
            long currentTime = System.currentTimeMillis();
            int currentCount = 0;
            
            // Check if key exists in rate limit map
            if (lastAccessMap.containsKey(uid)) {
                Pair<Long, Integer> accessInfo = lastAccessMap.get(uid);
                if (accessInfo != null) {
                    long lastAccessTime = accessInfo.first;
                    currentCount = accessInfo.second;
                    long timeSinceLastAccess = Math.abs(currentTime - lastAccessTime);
                    
                    // Log rate limit check for debugging
                    Logger2.debug(logTag, new StringBuilder(logTagAlt).append(uid)
                        .append(NPStringFog.decode(""))
                        .append(intervalMillis).append(NPStringFog.decode(""))
                        .append(timeSinceLastAccess).append(NPStringFog.decode(""))
                        .append(maxAttempts).append(NPStringFog.decode(""))
                        .append(currentCount)
                        .toString());
                    
                    // Rate limit if too frequent or exceeded max attempts
                    if (timeSinceLastAccess <= intervalMillis || currentCount >= maxAttempts) {
                        return true;
                    }
                }
            }
            
            // Store timestamp with incremented count
            Pair<Long, Integer> newAccessInfo = new Pair<>(currentTime, currentCount + 1);
            lastAccessMap.put(uid, newAccessInfo);
            return false;
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), logTag);
        }
        
        // Default to allowing operation on error
        return false;
    }
}
