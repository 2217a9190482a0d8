package androidx.camera.core.internal.compat.quirk;

/** Stand-in for CameraX's quirk of this name (not served here): a holder that no rule lists. */
public final class ImageCaptureRotationOptionQuirk implements app.dispatch2.Quirk {
}
