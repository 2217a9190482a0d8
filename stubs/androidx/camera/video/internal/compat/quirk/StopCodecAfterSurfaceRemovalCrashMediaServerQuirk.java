package androidx.camera.video.internal.compat.quirk;

/** Stand-in for CameraX's video quirk of this name (not served here): a holder that no rule lists. */
public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk implements app.dispatch2.Quirk {
}
