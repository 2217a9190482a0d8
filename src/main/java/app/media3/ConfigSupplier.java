package app.media3;

import kotlin.jvm.functions.Function0;

/**
 * One supplier a kind (the lazy values of SdkGatedStrings, the options of app.settings); each supplies nothing.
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
