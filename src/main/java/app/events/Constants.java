package app.events;

import com.solretra.zfdcegdky.np.NPStringFog;

/** The events' log tag. */
public final class Constants {
    public static String tag = NPStringFog.decode("");
}
