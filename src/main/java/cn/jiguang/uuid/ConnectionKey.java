package cn.jiguang.uuid;

import android.content.res.Configuration;

// The screen orientation as the crash report's device block names it.
public final class ConnectionKey {

    public enum OrientationInfo {
        PORTRAIT,
        LANDSCAPE
    }

    private ConnectionKey() {
    }

    // The orientation of a Configuration.orientation value; null when it is undefined.
    public static OrientationInfo fromOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return OrientationInfo.PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE:
                return OrientationInfo.LANDSCAPE;
            default:
                return null;
        }
    }
}
