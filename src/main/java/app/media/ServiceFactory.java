package app.media;

import android.content.Context;

import app.codec2.MetricsCollector;
import app.codec2.ThrottledUploader;
import app.codec2.TransportSettings;
import app.config2.ConfigEntry;
import app.infra.ComponentRegistry;
import app.infra.InstallationIdStore;
import app.infra.ProcessorBase;
import app.registry.Registry;
import app.report.ReportClient;
import app.report.ReportRequest;
import app.result.StringResult;
import app.tracking.Tracker;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ServiceFactory extends ProcessorBase {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(Object parameter) {
        switch (this.kind) {
            case 0:
                Request request = (Request) parameter;
                Object obj = ServiceClient.sharedInstance;
                ComponentRegistry registry = ComponentRegistry.getInstance();
                Context context = ComponentRegistry.getInstance().getContext();
                RequestWrapper wrapper = new RequestWrapper(context, request);
                String endpoint = request.getEndpoint();
                return new ServiceClient(registry.getContext(), (InstallationIdStore)
                        registry.get(InstallationIdStore.class), wrapper, endpoint);
            case 1:
                ReportRequest reportRequest = (ReportRequest) parameter;
                Object obj2 = ReportClient.sharedInstance;
                ComponentRegistry registry2 = ComponentRegistry.getInstance();
                Context context2 = ComponentRegistry.getInstance().getContext();
                List<ConfigEntry> list = new ArrayList<>();
                if (reportRequest.isEnabled()) {
                    ConfigEntry entry = new ConfigEntry();
                    Registry registry3 = Registry.DEFAULT;
                    Tracker.initialize(context2);
                    Tracker tracker = Tracker.getInstance();
                    tracker.register(registry3);
                    Set<StringResult> set = Registry.KNOWN;
                    StringResult key = new StringResult(NPStringFog.decode(""));
                    set.contains(key);
                    list.add(entry);
                }
                String endpoint2 = reportRequest.getEndpoint();
                return new ReportClient(registry2.getContext(), (InstallationIdStore)
                        registry2.get(InstallationIdStore.class), endpoint2);
        }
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
