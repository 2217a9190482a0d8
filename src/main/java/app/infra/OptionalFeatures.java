package app.infra;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

/** An optional module API that names the features given to it (FeatureSupport's install request). */
public final class OptionalFeatures implements OptionalModuleApi {
    public final Feature[] features;
    public final int kind;

    public OptionalFeatures(Feature[] features, int kind) {
        this.features = features;
        this.kind = kind;
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        return this.features;
    }
}
