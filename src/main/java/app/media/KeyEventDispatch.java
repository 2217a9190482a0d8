package app.media;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.view.KeyEventDispatcher;
import app.view.KeyEventTracker;
import listeners.ViewKeyHelper;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Key event dispatch for platforms before API 28.
 */
public abstract class KeyEventDispatch {

    public static boolean handleLegacyKeyUp(View view, KeyEvent event) {
        WeakHashMap viewMap = ViewKeyHelper.viewMap;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList registry = KeyEventTracker.registry;
            KeyEventTracker tracker = (KeyEventTracker) view.getTag(2131296484);
            Reference reference = null;
            if (tracker == null) {
                tracker = new KeyEventTracker();
                tracker.trackedViews = null;
                tracker.capturedKeys = null;
                tracker.lastEvent = null;
                view.setTag(2131296484, tracker);
            }
            Reference lastEvent = tracker.lastEvent;
            // Handle each event only once.
            if (lastEvent == null || lastEvent.get() != event) {
                tracker.lastEvent = new WeakReference<>(event);
                if (tracker.capturedKeys == null) {
                    tracker.capturedKeys = new SparseArray<>();
                }
                SparseArray capturedKeys = tracker.capturedKeys;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int index = capturedKeys.indexOfKey(event.getKeyCode());
                    if (index >= 0) {
                        reference = (WeakReference) capturedKeys.valueAt(index);
                        capturedKeys.removeAt(index);
                    }
                }
                if (reference == null) {
                    reference = (WeakReference) capturedKeys.get(event.getKeyCode());
                }
                if (reference != null) {
                    View target = (View) reference.get();
                    if (target != null && target.isAttachedToWindow()) {
                        ViewKeyHelper.dispatchUnhandledKeyEvent(target, event);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean menuLookupDone;
    public static Method menuMethod;
    public static boolean dialogLookupDone;
    public static Field dialogKeyListenerField;

    public static boolean dispatchKeyEventCompat(KeyEventDispatcher.Component impl,
                                                 View v,
                                                 Window.Callback cb,
                                                 KeyEvent event) {
        if (impl == null) return false;

        if (Build.VERSION.SDK_INT >= 28) {
            return impl.superDispatchKeyEvent(event);
        }

        if (cb instanceof Activity) {
            Activity activity = ((Activity) cb);
            activity.onUserInteraction();
            Window win = activity.getWindow();
            if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!menuLookupDone) {
                        try {
                            menuMethod = actionBar.getClass()
                                    .getMethod(NPStringFog.decode(""), KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                            // Ignore
                        }
                        menuLookupDone = true;
                    }

                    boolean dispatchResult = false;
                    try {
                        if (menuMethod != null) {
                            Object ret = menuMethod.invoke(actionBar, event);
                            if (ret != null) {
                                dispatchResult = (boolean) ret;
                            }
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Ignore
                    }
                    if (dispatchResult) {
                        return true;
                    }
                }
            }
            if (win.superDispatchKeyEvent(event)) {
                return true;
            }

            View decor = win.getDecorView();
            return ViewKeyHelper.dispatchUnhandledKeyEvent(decor, event) || event.dispatch(activity, decor != null
                            ? decor.getKeyDispatcherState() : null, activity);
        } else if (cb instanceof Dialog) {
            Dialog dialog = (Dialog) cb;
            if (!dialogLookupDone) {
                try {
                    dialogKeyListenerField = Dialog.class.getDeclaredField(NPStringFog.decode(""));
                    dialogKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException noSuchFieldException) {
                    // Ignore
                }
                dialogLookupDone = true;
            }
            DialogInterface.OnKeyListener listener = null;
            try {
                if (dialogKeyListenerField != null)
                    listener = (DialogInterface.OnKeyListener) dialogKeyListenerField.get(dialog);
            } catch (IllegalAccessException e) {
                // Ignore
            }
            if (listener == null || !listener.onKey(dialog, event.getKeyCode(), event)) {
                Window win = dialog.getWindow();
                if (win.superDispatchKeyEvent(event)) {
                    return true;
                }

                View decor = win.getDecorView();
                return ViewKeyHelper.dispatchUnhandledKeyEvent(decor, event) || event.dispatch(dialog, decor != null ? decor.getKeyDispatcherState() : null, dialog);
            }
            return true;
        } else if (v != null && ViewKeyHelper.dispatchUnhandledKeyEvent(v, event)) {
            return true;
        }
        return impl.superDispatchKeyEvent(event);
    }
}
