/*
 * Holds string constants that are set once, when the class initializes. Each one gets its value
 * only if the running device meets that constant's API level and is null otherwise. Three Lazy
 * values are built from suppliers that run only on first access.
 */
package app.geometry;

import android.os.Build;

import com.solretra.zfdcegdky.np.NPStringFog;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SdkGatedStrings {
    /**
     * Set once at class load, so on a device below API 24 this stays null for the life of the
     * process; readers must handle null.
     */
    public static final String stringFromSdk24 = valueIfSdkAtLeast(
            24, NPStringFog.decode("")
    );
    public static final String stringFromSdk24Alt = valueIfSdkAtLeast(
            24, NPStringFog.decode("")
    );
    public static final String stringFromSdk29 = valueIfSdkAtLeast(
            29, NPStringFog.decode("")
    );
    public static final String stringFromSdk33 = valueIfSdkAtLeast(
            33, NPStringFog.decode("")
    );
    public static final String stringFromSdk34 = valueIfSdkAtLeast(
            34, NPStringFog.decode("")
    );
    public static final String stringFromSdk36 = valueIfSdkAtLeast(
            36, NPStringFog.decode("")
    );

    /**
     * Each supplier runs on the first request for the value, not when the class loads.
     */
    public static final Lazy lazyFirst = LazyKt.lazy(
            new app.media3.ConfigSupplier(9)
    );
    public static final Lazy lazySecond = LazyKt.lazy(
            new app.media3.ConfigSupplier(10)
    );
    public static final Lazy lazyThird = LazyKt.lazy(
            new app.media3.ConfigSupplier(11)
    );

    // Returns the value only when the device runs at least the given API level, otherwise null.
    public static String valueIfSdkAtLeast(int minSdk, String value) {
        // The check is inclusive, so a device at exactly the given level gets the value.
        if (Build.VERSION.SDK_INT >= minSdk) {
            return value;
        }
        return null;
    }
}
