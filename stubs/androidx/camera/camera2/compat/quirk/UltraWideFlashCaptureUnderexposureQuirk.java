package androidx.camera.camera2.compat.quirk;

import java.util.Collections;
import java.util.List;

/** Stand-in for CameraX's quirk of this name (not served here): a holder; its device rule is the tree's own. */
public final class UltraWideFlashCaptureUnderexposureQuirk implements app.dispatch2.ServiceProvider {
    // the library's device list is not copied
    public static final List<String> a = Collections.emptyList();
}
