package app.media;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import app.res.CacheEntry;
import app.res.ColorStateListCache;
import androidx.core.content.res.ColorStateListInflaterCompat;
import app.res.ThemedResources;
import androidx.core.content.ContextCompat;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.WeakHashMap;

public abstract class ColorStateListLoader {

    public static ColorStateList loadColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThemedResources key = new ThemedResources(resources, theme);
        ColorStateList tintList = null;
        ColorStateList cached = null;
        // First try the cache; drop entries made for another configuration or theme.
        synchronized (ColorStateListCache.lock) {
            SparseArray entries = (SparseArray) ColorStateListCache.cache.get(key);
            if (entries != null && entries.size() > 0) {
                CacheEntry entry = (CacheEntry) entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0
                            || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        ThreadLocal values = ColorStateListCache.typedValue;
        TypedValue value = (TypedValue) values.get();
        if (value == null) {
            value = new TypedValue();
            values.set(value);
        }
        resources.getValue(id, value, true);
        int type = value.type;
        // Plain colour values (types 28 to 31) are not inflated from XML.
        if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                tintList = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                Log.w(NPStringFog.decode(""),
                        NPStringFog.decode(""),
                        e);
            }
        }
        if (tintList != null) {
            synchronized (ColorStateListCache.lock) {
                WeakHashMap cache = ColorStateListCache.cache;
                SparseArray entries = (SparseArray) cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                entries.append(id, new CacheEntry(tintList, key.resources.getConfiguration(), theme));
            }
        } else {
            tintList = resources.getColorStateList(id, theme);
        }
        return tintList;
    }

    public static Drawable loadDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
