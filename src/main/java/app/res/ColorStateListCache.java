package app.res;

import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/** Inflated colour state lists by resources and theme, then by id. */
public final class ColorStateListCache {
    public static final Object lock = new Object();
    public static final WeakHashMap<ThemedResources, SparseArray<CacheEntry>> cache = new WeakHashMap<>();
    public static final ThreadLocal<TypedValue> typedValue = new ThreadLocal<>();
}
