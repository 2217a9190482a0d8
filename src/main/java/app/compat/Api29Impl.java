package app.compat;

import android.media.AudioManager;
import android.media.AudioRecord;
import java.util.concurrent.Executor;

/** AudioRecord's recording callbacks, added in API 29. */
public final class Api29Impl {
    private Api29Impl() {
    }

    public static void register(AudioRecord record, Executor executor, AudioManager.AudioRecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregister(AudioRecord record, AudioManager.AudioRecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
