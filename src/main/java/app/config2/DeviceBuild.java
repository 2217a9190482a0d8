package app.config2;

import android.os.Build;

/**
 * The device's brand, model and Android release, as log reports give them.
 */
public final class DeviceBuild {
   public static final String brand = Build.BRAND;
   public static final String model = Build.MODEL;
   public static final String osRelease = Build.VERSION.RELEASE;
}
