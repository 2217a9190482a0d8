package androidx.camera.camera2.compat.quirk;

/** Stand-in for CameraX's quirk of this name (not served here): a holder. */
public final class AeFpsRangeLegacyQuirk implements app.dispatch2.Quirk {
    public final app.core.CameraCharacteristicsSource component;

    public AeFpsRangeLegacyQuirk(app.core.CameraCharacteristicsSource component) {
        this.component = component;
    }
}
