package holders;

/** The value a sign-in callback is told, once there is one (app.worker.TaskRunnable kind 8). */
public final class SignInHolder {
    public Object value;
}
