package app.session2;

import app.media.Log2;
import app.session.PendingSession;
import app.session.SessionState;
import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * TaskRunnable's kind 6 (a pending session's progress is queued and the session advanced), moved unchanged into a file
 * of its own: its session types (app.session.PendingSession, SessionState) are declared nowhere and how a session
 * advances leaves no trace (README).
 */
final class SessionProgress {
    static void run(int i2, Object obj, boolean z) {
        PendingSession pendingSession = (PendingSession) obj;
        SessionState sessionState = pendingSession.state;
        if (pendingSession.detached) {
            Log2.info(sessionState.tag, NPStringFog.decode(""));
            return;
        }
        switch (sessionState.status.ordinal()) {
            case 0:
            case 7:
            case 8:
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                sessionState.queue.offer(Integer.valueOf(i2));
                sessionState.advance();
                return;
            default:
                throw new IllegalStateException(NPStringFog.decode("") + sessionState.status);
        }
    }
}
