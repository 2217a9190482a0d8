package signin;

/** Told a sign-in holder's value (app.worker.TaskRunnable kind 8). */
public interface SignInCallback {
    void onResult(Object value);
}
