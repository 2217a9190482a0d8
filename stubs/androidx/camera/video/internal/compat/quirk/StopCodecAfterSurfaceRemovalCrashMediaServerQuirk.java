package androidx.camera.video.internal.compat.quirk;

/** Stand-in for CameraX's video quirk of this name (not served here): a holder; no rule in the tree lists it. */
public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk implements app.dispatch2.ServiceProvider {
}
