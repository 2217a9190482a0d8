package common;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

/** The Play services features whose modules are asked for (kind 1: a detector's modules). */
public final class FeatureRequest implements OptionalModuleApi {
    public final Feature[] features;
    public final int kind;

    public FeatureRequest(Feature[] features, int kind) {
        this.features = features;
        this.kind = kind;
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        return features;
    }
}
