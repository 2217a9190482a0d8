package fonts;

import widget.TypefaceCallback;

/** A font fetch's callback, where one is set (app.worker.TaskRunnable kind 1). */
public final class TypefaceHolder {
    public TypefaceCallback callback;
}
