package listeners;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

/** Unhandled key events offered to a view's listeners before the view hierarchy sees them. */
public final class ViewKeyHelper {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    /**
     * From API 28 the framework offers the event itself. Below it, the listeners tagged on the view are offered
     * the event; as in KeyEventDispatch, taking one fails (no class has their type).
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList<?> listeners = (ArrayList<?>) view.getTag(2131296485);
        if (listeners != null && !listeners.isEmpty()) {
            throw cn.jiguang.a.LogHelpers.listenerCastFailure(listeners.size() - 1, listeners);
        }
        return false;
    }
}
