package biometric;

/** The biometric prompt's host: it holds the prompt's state (TaskRunnable kind 10 reads it). */
public class PromptHost {
    public PromptState state;
}
