package biometric;

import androidx.biometric.BiometricPrompt;

/** The biometric prompt's state: the client's callback, which gets the prompt's result. */
public class PromptState {
    public BiometricPrompt.AuthenticationCallback authenticationCallback;
}
