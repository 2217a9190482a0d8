package app.task2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class Defaults {
    public static final app.logging.FrameListener LOGGER = new app.logging.FrameListener(NPStringFog.decode(""), (String) "", 4);
    public static final Defaults INSTANCE = new Defaults();
}
