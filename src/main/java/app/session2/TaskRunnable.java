package app.session2;

import app.cache.ReportSender;
import app.callbacks.IndexListener;
import app.playback.SessionListenerLambda;
import app.media.Log2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class TaskRunnable implements Runnable {

    public final int kind;

    public final int value;

    public final Object target;

    public TaskRunnable(int value, Runnable target) {
        this.kind = 0;
        this.value = value;
        this.target = target;
    }

    public TaskRunnable(SessionListenerLambda target, int value, boolean flag) {
        this.kind = 4;
        this.target = target;
        this.value = value;
    }

    public TaskRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int i2 = this.value;
        Object obj = this.target;
        boolean z = false;
        // The kind chosen at construction selects the action to run. Kinds 1, 2, 4, 5 and 6 stand in CaptureProgress,
        // ProcessorProgress, TrackEvent, ChannelValue and SessionProgress, which are not built (README).
        switch (i) {
            case 0:
                Runnable runnable = (Runnable) obj;
                android.os.Process.setThreadPriority(i2);
                runnable.run();
                return;
            case 3:
                ReportSender reportSender = (ReportSender) obj;
                int i3 = reportSender.size;
                if (i3 != i2) {
                    int i4 = i2 / reportSender.step;
                    int i5 = reportSender.step;
                    reportSender.size = i4 * i5;
                    String y = kotlin.collections.unsigned.a_2.s(i3, NPStringFog.decode(""), NPStringFog.decode(""))
                            .append(reportSender.size).toString();
                    Log2.debug(NPStringFog.decode(""), y);
                    return;
                }
                return;
            default:
                ((IndexListener) obj).onIndex(i2);
                return;
        }
    }
}
