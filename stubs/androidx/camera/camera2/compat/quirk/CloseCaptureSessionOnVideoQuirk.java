package androidx.camera.camera2.compat.quirk;

/** Stand-in for CameraX's quirk of this name (not served here): a holder. */
public final class CloseCaptureSessionOnVideoQuirk implements app.dispatch2.Quirk {
}
