package app.media3;

import kotlin.jvm.functions.Function0;

/**
 * A merged lambda class: one supplier a kind. Only its constructions are in the tree (the lazy values of
 * SdkGatedStrings, the options of app.settings); the bodies of its kinds are in no file, so each supplies nothing.
 */
public final class ConfigSupplier implements Function0<Object> {
    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return null;
    }
}
