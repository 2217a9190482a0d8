package app.util;

import com.solretra.zfdcegdky.np.NPStringFog;

/** Shared constants. */
public abstract class Constants {
    public static final String VALUE = NPStringFog.decode("");
}
