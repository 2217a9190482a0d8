package app.worker;

import biometric.AuthCallbackImpl;
import biometric.AuthHolder;
import biometric.AuthManager;
import biometric.AuthResult;

/**
 * TaskRunnable's kind 10 (a biometric prompt's success reaches its callback), moved unchanged into a file of its own:
 * the biometric prompt's state holder (biometric.AuthManager and its types) is androidx.biometric's internal state,
 * which the served library keeps package-private (README).
 */
final class BiometricSuccess {
    static void run(Object first, Object second) {
        AuthManager authManager = ((AuthHolder) first).manager;
        if (authManager.authenticationCallback == null) {
            authManager.authenticationCallback = new AuthCallbackImpl();
        }
        authManager.authenticationCallback.onAuthenticationSucceeded((AuthResult) second);
    }
}
