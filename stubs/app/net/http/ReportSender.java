package app.net.http;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the China Unicom login SDK's request to its server (a sign-in service, not rebuilt): no carrier token
 * can be had, so each request is answered with failure (code 1, as RequestManager gives when it can't ask), and its
 * time-out (tasks.RequestTimeoutTask) then finds it answered.
 */
public final class ReportSender {
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public ResultHandler handler;

    public void send(Context context, int type) {
        handler.answer(CryptoUtil.errorResult(1, "no carrier token: the China Unicom SDK is not rebuilt"));
    }

    public void timeout(int type) {
        handler.answer(CryptoUtil.errorResult(1, "timed out"));
        scheduler.shutdown();
    }
}
