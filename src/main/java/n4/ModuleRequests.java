package n4;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The module request for a list of optional module APIs: the features that each of them names.
public final class ModuleRequests {
    public static ApiFeatureRequest forApis(List apis, boolean urgent) {
        ArrayList<Feature> features = new ArrayList<>();
        for (Object api : apis) {
            Collections.addAll(features, ((OptionalModuleApi) api).getOptionalFeatures());
        }
        return new ApiFeatureRequest(features, urgent, null, null);
    }
}
