package app.config2;

import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * The login SDK's log: debug and info lines only while {@link #enabled} (the SDK's debug switch), errors always.
 */
public final class DebugLog {
   public static boolean enabled;

   public static void log(String tag, String message) {
      logDebug(tag, message);
   }

   public static void logDebug(String tag, String message) {
      if (enabled) {
         Log.d(tag, message);
      }
   }

   public static void logInfo(String message) {
      if (enabled) {
         Log.i(NPStringFog.decode(""), message);
      }
   }

   public static void logError(String tag, String message) {
      Log.e(tag, message);
   }
}
