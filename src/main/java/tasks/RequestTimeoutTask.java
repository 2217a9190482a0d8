package tasks;

import app.net.http.ReportSender;

/** The time-out of one China Unicom request (app.ads.RequestManager.request): the sender gives up on request type. */
public final class RequestTimeoutTask implements Runnable {
    private final ReportSender sender;
    private final int type;

    public RequestTimeoutTask(ReportSender sender, int type) {
        this.sender = sender;
        this.type = type;
    }

    @Override
    public void run() {
        sender.timeout(type);
    }
}
