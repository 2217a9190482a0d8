package app.bundle.state;

import android.content.Context;

/** A UI state delegate with the context it works in. */
public class ContextHolder extends AppState {
    public Context context;
}
