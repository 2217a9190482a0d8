package widget;

import android.graphics.Typeface;

/** Told the typeface that a font fetch gave (app.worker.TaskRunnable kind 1). */
public interface TypefaceCallback {
    void onFetched(Typeface typeface);
}
