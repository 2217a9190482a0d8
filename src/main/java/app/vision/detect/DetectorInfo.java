package app.vision.detect;

import app.infra.ComponentRegistry;
import app.vision.api.DetectorOptions;

import com.solretra.zfdcegdky.np.NPStringFog;

import moduleloader.ModuleLoader;

import java.util.Arrays;

/** Which detector the app runs: its own bundled module (legacy mode) or Play services' one; and its options as logged. */
public final class DetectorInfo {
    public static boolean useLegacyMode() {
        return ModuleLoader.getLocalVersion(ComponentRegistry.getInstance().getContext(), NPStringFog.decode("")) > 0;
    }

    /** The options as the detector's log events carry them: the formats asked for and whether zoom is suggested. */
    public static Object describe(DetectorOptions options) {
        return Arrays.asList(options.formats, options.zoomSettings != null);
    }
}
