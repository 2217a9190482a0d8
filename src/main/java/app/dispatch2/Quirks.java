package app.dispatch2;

import java.util.ArrayList;
import java.util.List;

/** The quirks that hold for a device or a camera. */
public final class Quirks {
    public final List<Object> quirks;

    public Quirks(List<?> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** The quirk of the given class, or null. */
    public Quirk getProvider(Class<?> quirkClass) {
        for (Object quirk : quirks) {
            if (quirk.getClass() == quirkClass) {
                return (Quirk) quirk;
            }
        }
        return null;
    }

    public Object lookup(Class<?> quirkClass) {
        return getProvider(quirkClass);
    }

    public static String describe(Quirks registry) {
        List<String> names = new ArrayList<>();
        for (Object quirk : registry.quirks) {
            names.add(quirk.getClass().getSimpleName());
        }
        return String.join(" | ", names);
    }
}
