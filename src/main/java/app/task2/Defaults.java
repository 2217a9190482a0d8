/*
 * Holds a shared tagged logger and a single INSTANCE, with no behaviour of its own.
 */
package app.task2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class Defaults {
    public static final app.logging.TaggedLogger LOGGER = new app.logging.TaggedLogger(NPStringFog.decode(""), "", 4);
    public static final Defaults INSTANCE = new Defaults();
}
