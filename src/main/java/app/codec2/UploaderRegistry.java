package app.codec2;

import app.media.ServiceFactory;
import app.reporting.ReportConfigBuilder;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;

/** The detectors' log uploaders, one a name (enabled, transport mode 1), made on first use. */
public final class UploaderRegistry {
    public static LazyInstanceMap factory;

    public static synchronized ThrottledUploader get(String name) {
        if (factory == null) {
            factory = new ServiceFactory(0);
        }
        ReportConfigBuilder builder = new ReportConfigBuilder();
        builder.name = name;
        builder.enabled = true;
        builder.mode = 1;
        builder.flags = 3;
        return (ThrottledUploader) factory.get(builder.build());
    }
}
