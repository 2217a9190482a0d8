package app.media;

import android.view.Surface;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Util for rotation.
 */
public abstract class RotationUtils {

    public static int rotateDegrees(int frameDegrees, int screenDegrees, boolean directionReverse) {
        int rotateDegrees;
        if (directionReverse) {
            rotateDegrees = (screenDegrees - frameDegrees + 360) % 360;
        } else {
            rotateDegrees = (screenDegrees + frameDegrees) % 360;
        }

        String tag = NPStringFog.decode("");
        if (Logger.isLoggable(2, tag)) {
            Logger.log(tag, MessageText.twoNumbersBuilder(NPStringFog.decode(""), frameDegrees, screenDegrees,
                    NPStringFog.decode(""), NPStringFog.decode("")).append(directionReverse)
                    .append(NPStringFog.decode("")).append(rotateDegrees).toString());
        }
        return rotateDegrees;
    }

    public static int rotationToDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                throw new IllegalArgumentException(kotlin.collections.unsigned.a_2.l(rotation, NPStringFog.decode(""))); // Should never be here.

        }
    }

    /** The degrees as a multiple of 90 in [0, 360). */
    public static int normalize(int degrees) {
        return (degrees % 360 + 360) % 360;
    }

    /** Whether a rotation by these (normalized) degrees swaps width and height. */
    public static boolean isSwapped(int degrees) {
        return degrees == 90 || degrees == 270;
    }
}
