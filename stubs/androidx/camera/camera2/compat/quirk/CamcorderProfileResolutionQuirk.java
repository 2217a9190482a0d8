package androidx.camera.camera2.compat.quirk;

/** Stand-in for CameraX's quirk of this name (not served here): a holder. */
public final class CamcorderProfileResolutionQuirk implements app.dispatch2.ServiceProvider {
    public final app.settings.StreamConfigurations a;

    public CamcorderProfileResolutionQuirk(app.settings.StreamConfigurations streamConfigurations) {
        this.a = streamConfigurations;
    }
}
