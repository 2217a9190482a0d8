package app.infra;

import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

/**
 * Hands the app's shared components to ML Kit's component runtime ({@link ComponentRegistry}), which finds this
 * registrar through the manifest: the installation id store that the telemetry clients take.
 */
public final class ComponentsRegistrar implements ComponentRegistrar {
    @Override
    public List getComponents() {
        return Collections.singletonList(InstallationIdStore.component);
    }
}
