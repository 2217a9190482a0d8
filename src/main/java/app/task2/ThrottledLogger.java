package app.task2;

import android.os.SystemClock;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.connection.Preconditions;
import app.image3.ImageFrame;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class ThrottledLogger {
    public static final app.logging.TaggedLogger LOG_TAG = new app.logging.TaggedLogger(NPStringFog.decode(""), "", 4);
    public final LinkedList timestamps = new LinkedList();
    public long lastWarnTime = -1;

    public final void recordEvent(ImageFrame imageFrame) {
        if (imageFrame.format == -1) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            this.timestamps.add(elapsedRealtime);
            if (this.timestamps.size() > 5) {
                this.timestamps.removeFirst();
            }
            if (this.timestamps.size() == 5) {
                Long first = (Long) this.timestamps.peekFirst();
                Preconditions.checkNotNull(first);
                if (elapsedRealtime - first < 5000) {
                    long lastWarn = this.lastWarnTime;
                    if (lastWarn == -1 || elapsedRealtime - lastWarn >= TimeUnit.SECONDS.toMillis(5L)) {
                        this.lastWarnTime = elapsedRealtime;
                        app.logging.TaggedLogger logger = LOG_TAG;
                        if (Log.isLoggable(logger.tag, 5)) {
                            String message = logger.format(NPStringFog.decode(""));
                            Log.w(NPStringFog.decode(""), message);
                        }
                    }
                }
            }
        }
    }
}
