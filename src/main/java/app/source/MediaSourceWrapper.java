package app.source;

import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

// The media source loader's factory supplier that makes the given factory class as it is (kind 2: RTSP, which takes
// no data source factory).
public final class MediaSourceWrapper implements Supplier<MediaSource.Factory> {
    public final Class<? extends MediaSource.Factory> factoryClass;
    public final int kind;

    public MediaSourceWrapper(Class<? extends MediaSource.Factory> factoryClass, int kind) {
        this.factoryClass = factoryClass;
        this.kind = kind;
    }

    @Override
    public MediaSource.Factory get() {
        try {
            return factoryClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
