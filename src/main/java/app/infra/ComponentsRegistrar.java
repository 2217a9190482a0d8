package app.infra;

import app.vision.detect.DetectorFactory;
import app.vision.detect.ProcessorFactory;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

import java.util.Arrays;
import java.util.List;

/**
 * Hands the app's shared components to ML Kit's component runtime ({@link ComponentRegistry}), which finds this
 * registrar through the manifest: the installation id store that the telemetry clients take, and the barcode
 * detector's factory with its processors and the executor holder over ML Kit's thread pool.
 */
public final class ComponentsRegistrar implements ComponentRegistrar {
    @Override
    public List getComponents() {
        return Arrays.asList(InstallationIdStore.component,
                Component.builder(DetectorFactory.class).add(Dependency.required(ProcessorFactory.class))
                        .add(Dependency.required(ExecutorHolder.class)).add(Dependency.required(ComponentRegistry.class))
                        .factory(c -> new DetectorFactory(c.get(ProcessorFactory.class), c.get(ExecutorHolder.class),
                                c.get(ComponentRegistry.class))).build(),
                Component.builder(ProcessorFactory.class).add(Dependency.required(ComponentRegistry.class))
                        .factory(c -> new ProcessorFactory(c.get(ComponentRegistry.class))).build(),
                Component.builder(ExecutorHolder.class).add(Dependency.requiredProvider(MlKitThreadPool.class))
                        .factory(c -> new ExecutorHolder(c.getProvider(MlKitThreadPool.class))).build(),
                Component.builder(MlKitThreadPool.class).factory(c -> new MlKitThreadPool()).build());
    }
}
