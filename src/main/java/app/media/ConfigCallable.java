package app.media;

import app.codec2.ThrottledUploader;
import app.connection.PropertyCache;
import app.infra.InstallationIdStore;

import java.util.concurrent.Callable;

/** ThrottledUploader's two look-ups, run in the background: kind 2 the installation id, 3 the client's version property. */
public final class ConfigCallable implements Callable {
    public final int kind;
    public final Object source;

    public ConfigCallable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() {
        if (this.kind == 2) {
            return ((InstallationIdStore) this.source).getInstallationId();
        }
        return PropertyCache.INSTANCE.getProperty(((ThrottledUploader) this.source).key);
    }
}
