package androidx.camera.camera2.compat.quirk;

/** Stand-in for CameraX's quirk of this name (not served here): a holder. */
public final class CamcorderProfileResolutionQuirk implements app.dispatch2.Quirk {
    public final app.settings.StreamConfigurations a;

    public CamcorderProfileResolutionQuirk(app.settings.StreamConfigurations streamConfigurations) {
        this.a = streamConfigurations;
    }
}
