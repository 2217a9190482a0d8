package app.bundle.state;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;

/**
 * The app's UI state delegates: the live ones, the app locales asked for before the framework keeps them, and whether
 * the stored locales have been handed to the framework once (ComponentTask's type 1 reads and sets these).
 */
public class AppState {
    public static final ArraySet<WeakReference<AppState>> instances = new ArraySet<>();
    public static LocaleListCompat storedLocales;
    public static boolean localesSynced;
}
