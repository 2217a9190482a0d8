package app.worker;

import app.auth.NetworkHelper;
import app.auth.RetryTask;
import app.auth.XorDecoder;
import app.vision.detect.AuthSession;
import callbacks.ResultCallback;
import network.RetryGate;

/**
 * TaskRunnable's kind 6 (retries the telecom carrier's authentication once), moved unchanged into a file of its own:
 * the carrier login SDK's session (app.vision.detect.AuthSession) and retry types are not built (README).
 */
final class AuthRetry {
    static void run(Object first, Object second) {
        RetryTask retryTask = (RetryTask) second;
        RetryGate retryGate = (RetryGate) first;
        boolean started;
        synchronized (retryGate) {
            started = retryGate.started;
        }
        if (!started) {
            synchronized (retryGate) {
                retryGate.started = true;
            }
            AuthSession authSession = (AuthSession) retryTask.session;
            AuthSession.reset(authSession);
            AuthSession.requestAuth(authSession, 80800, XorDecoder.xorDecode(NetworkHelper.emptyBuf14), (String) retryTask.token, 2500L, "", (ResultCallback) retryTask.callback);
        }
    }
}
