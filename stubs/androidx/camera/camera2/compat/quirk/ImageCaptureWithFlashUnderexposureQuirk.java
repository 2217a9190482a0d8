package androidx.camera.camera2.compat.quirk;

import java.util.Collections;
import java.util.List;

/** Stand-in for CameraX's quirk of this name (not served here): a holder. */
public final class ImageCaptureWithFlashUnderexposureQuirk implements app.dispatch2.Quirk {
    public static final List<String> a = Collections.emptyList();
}
