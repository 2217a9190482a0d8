package listeners;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.WeakHashMap;

/** Unhandled key events offered to a view's listeners before the view hierarchy sees them. */
public final class ViewKeyHelper {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    /**
     * From API 28 the framework offers the event itself. Below it, the listeners tagged on the view are offered
     * the event, the last added first, until one handles it.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList<?> listeners = (ArrayList<?>) view.getTag(2131296485);
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (((ViewCompat.OnUnhandledKeyEventListenerCompat) listeners.get(i)).onUnhandledKeyEvent(view, event)) {
                    return true;
                }
            }
        }
        return false;
    }
}
