/*
 * Reusable task that delivers an error text to the timer's listener on the shared thread manager.
 * The caller sets the text with setMessage just before each execute, and run reads whatever text
 * was set most recently.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class ErrorRunnable implements Runnable {

    private String message;

    final HeartbeatTimer thizz;

    private ErrorRunnable(HeartbeatTimer heartbeatTimer) {
        this.thizz = heartbeatTimer;
    }

    /**
     * The byte argument is ignored; it only gives a public constructor that is distinct from the
     * private one.
     */
    public ErrorRunnable(HeartbeatTimer heartbeatTimer, byte b) {
        this(heartbeatTimer);
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (HeartbeatTimer.getListener(this.thizz) != null) {
                HeartbeatTimer.getListener(this.thizz).onError(this.message);
            }
        } catch (Throwable th) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), th);
        }
    }
}
