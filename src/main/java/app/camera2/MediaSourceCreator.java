package app.camera2;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.ExtractorsFactory;

import app.config2.MediaFactoryProvider;

import com.google.common.base.Supplier;

// The media source loader's factory suppliers that take its data source factory (app.config2.MediaFactoryProvider):
// kinds 0-2 make the given factory class with it (DASH, SmoothStreaming, HLS), kind 3 a progressive source factory
// with the loader's extractors.
public final class MediaSourceCreator implements Supplier<MediaSource.Factory> {
    public final Object source;
    public final DataSource.Factory dataSourceFactory;
    public final int kind;

    public MediaSourceCreator(Object source, DataSource.Factory dataSourceFactory, int kind) {
        this.source = source;
        this.dataSourceFactory = dataSourceFactory;
        this.kind = kind;
    }

    @Override
    public MediaSource.Factory get() {
        if (kind == 3) {
            return new ProgressiveMediaSource.Factory(dataSourceFactory,
                    (ExtractorsFactory) ((MediaFactoryProvider) source).service);
        }
        try {
            return ((Class<? extends MediaSource.Factory>) source).getConstructor(DataSource.Factory.class)
                    .newInstance(dataSourceFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
