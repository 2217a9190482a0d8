package androidx.camera.camera2.compat.quirk;

/** Stand-in for CameraX's quirk of this name (not served here): a holder. */
public final class AeFpsRangeLegacyQuirk implements app.dispatch2.ServiceProvider {
    public final app.core.AppComponent component;

    public AeFpsRangeLegacyQuirk(app.core.AppComponent component) {
        this.component = component;
    }
}
