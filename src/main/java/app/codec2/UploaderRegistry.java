package app.codec2;

import app.media.ServiceFactory;

/** The detectors' log uploaders, one a name, made on first use. */
public final class UploaderRegistry {
    public static ServiceFactory factory;

    public static synchronized ThrottledUploader get(String name) {
        if (factory == null) {
            factory = new ServiceFactory(2);
        }
        return (ThrottledUploader) factory.get(new TransportSettings(name));
    }
}
