/*
 * Keeps an integer counter in SdkPrefs2: activate sets it to 1 and decrementCounter lowers it
 * toward zero. ConnectionManager.clearDirectory deletes the log directory only when isCounterZero
 * holds. All three methods lock the class monitor, so a decrement cannot interleave with another
 * read.
 */
package cn.jiguang.log2;

import android.content.Context;

import cn.jiguang.store.SdkPrefs2;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Maintains a counter stored through SdkPrefs2.
 */
public class JsonFormatter {

    public static synchronized void activate(Context ctx) {
        SdkPrefs2.setIntValue(ctx, 1);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    public static void decrementCounter(Context ctx) {
        synchronized (JsonFormatter.class) {
            int current = SdkPrefs2.getCount(ctx);
            // Never goes below zero; at zero the call does nothing.
            if (current > 0) {
                current--;
                SdkPrefs2.setIntValue(ctx, current);
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + current);
            }
        }
    }

    public static boolean isCounterZero(Context ctx) {
        synchronized (JsonFormatter.class) {
            int current = SdkPrefs2.getCount(ctx);
            boolean zero = (current == 0);
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + zero);
            return zero;
        }
    }
}
