package app.compat;

import android.app.AppOpsManager;
import android.media.ImageWriter;
import android.view.Surface;

import com.solretra.zfdcegdky.np.NPStringFog;

/** Calls of newer Android APIs. */
public final class ApiCompat {
    private ApiCompat() {
    }

    /** The mode of the app's op for the uid and package (API 29). */
    public static int unsafeCheckOp(AppOpsManager appOps, int uid, String packageName) {
        return appOps.unsafeCheckOpNoThrow(NPStringFog.decode(""), uid, packageName);
    }

    /** An image writer of the given format on the surface, holding one image (API 29). */
    public static ImageWriter newWriter(int format, Surface surface) {
        return ImageWriter.newInstance(surface, 1, format);
    }
}
