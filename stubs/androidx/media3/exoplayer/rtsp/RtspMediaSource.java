package androidx.media3.exoplayer.rtsp;

import androidx.media3.exoplayer.source.MediaSource;

// Stand-in for media3's RTSP module (no registry here serves media3-exoplayer-rtsp): its factory's type only, so that
// the media source loader (app.config2.MediaFactoryProvider) can name it; being abstract, it makes no source.
public final class RtspMediaSource {
    public abstract static class Factory implements MediaSource.Factory {
    }
}
