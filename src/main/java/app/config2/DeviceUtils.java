package app.config2;

import android.content.Context;

/**
 * The China Mobile client's device helpers: the time stamp of its reports and the page's dp sizes in pixels.
 */
public final class DeviceUtils {
   public static String currentTimestamp() {
      return String.valueOf(System.currentTimeMillis());
   }

   public static int dpToPx(Context context, float dp) {
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
   }
}
