/*
 * Creates service clients from TransportSettings keys for a LazyInstanceMap, choosing the client
 * type by the kind fixed at construction. Kind 1 builds a ReportClient; kind 0 and every other
 * kind build a ThrottledUploader with a MetricsCollector for the same settings. Each client takes
 * the application context and InstallationIdStore from the shared ComponentRegistry plus the
 * settings' endpoint.
 */
package app.media;

import android.content.Context;

import app.codec2.MetricsCollector;
import app.codec2.ThrottledUploader;
import app.codec2.TransportSettings;
import app.config2.ConfigEntry;
import app.infra.ComponentRegistry;
import app.infra.InstallationIdStore;
import app.report.ReportClient;
import app.result.StringResult;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.solretra.zfdcegdky.np.NPStringFog;

import destination.TransportTarget;
import transport.TransportFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ServiceFactory extends LazyInstanceMap {
    /**
     * Chosen once at construction; it decides which client create returns.
     */
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(Object parameter) {
        switch (this.kind) {
            case 0:
                TransportSettings request = (TransportSettings) parameter;
                Object obj = ThrottledUploader.sharedInstance;
                ComponentRegistry registry = ComponentRegistry.getInstance();
                Context context = ComponentRegistry.getInstance().getContext();
                // The collector is built from the same settings the uploader is created for.
                MetricsCollector wrapper = new MetricsCollector(context, request);
                String endpoint = request.getEndpoint();
                return new ThrottledUploader(registry.getContext(), (InstallationIdStore)
                        registry.get(InstallationIdStore.class), wrapper, endpoint);
            case 1:
                TransportSettings reportRequest = (TransportSettings) parameter;
                Object obj2 = ReportClient.sharedInstance;
                ComponentRegistry registry2 = ComponentRegistry.getInstance();
                Context context2 = ComponentRegistry.getInstance().getContext();
                List<ConfigEntry> list = new ArrayList<>();
                // Only when the settings are enabled does this branch initialise TransportFactory
                // with the context and look up the default target before building the client.
                if (reportRequest.isEnabled()) {
                    ConfigEntry entry = new ConfigEntry();
                    TransportTarget registry3 = TransportTarget.DEFAULT_TARGET;
                    TransportFactory.init(context2);
                    TransportFactory tracker = TransportFactory.getInstance();
                    tracker.get(registry3);
                    Set<StringResult> set = TransportTarget.KNOWN_TARGETS;
                    StringResult key = new StringResult(NPStringFog.decode(""));
                    set.contains(key);
                    list.add(entry);
                }
                String endpoint2 = reportRequest.getEndpoint();
                return new ReportClient(registry2.getContext(), (InstallationIdStore)
                        registry2.get(InstallationIdStore.class), endpoint2);
        }
        // Reached for any kind other than 0 and 1, with the same construction as kind 0.
        TransportSettings settings = (TransportSettings) parameter;
        Object obj3 = ThrottledUploader.sharedInstance;
        ComponentRegistry registry4 = ComponentRegistry.getInstance();
        Context context3 = ComponentRegistry.getInstance().getContext();
        MetricsCollector collector = new MetricsCollector(context3, settings);
        String endpoint3 = settings.getEndpoint();
        return new ThrottledUploader(registry4.getContext(), (InstallationIdStore)
                registry4.get(InstallationIdStore.class), collector, endpoint3);
    }
}
