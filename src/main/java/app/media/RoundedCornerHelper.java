package app.media;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

import listeners.RoundedCornerInfo;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Maps a display's rounded corner to a {@link RoundedCornerInfo}.
 */
public abstract class RoundedCornerHelper {

    public static RoundedCornerInfo getRoundedCornerInfo(Display display, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int radiusPosition;
            RoundedCorner corner = display.getRoundedCorner(position);
            if (corner == null) {
                return null;
            }
            switch (corner.getPosition()) {
                case RoundedCorner.POSITION_TOP_LEFT:
                    radiusPosition = 0;
                    break;
                case RoundedCorner.POSITION_TOP_RIGHT:
                    radiusPosition = 1;
                    break;
                case RoundedCorner.POSITION_BOTTOM_RIGHT:
                    radiusPosition = 2;
                    break;
                case RoundedCorner.POSITION_BOTTOM_LEFT:
                    radiusPosition = 3;
                    break;
                default:
                    throw new IllegalArgumentException(kotlin.collections.unsigned.a_2.l(
                            corner.getPosition(), NPStringFog.decode("")));

            }
            Point center = corner.getCenter();
            return new RoundedCornerInfo(radiusPosition, corner.getRadius(), center);
        } else {
            return null;
        }
    }
}
