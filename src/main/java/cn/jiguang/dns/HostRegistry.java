package cn.jiguang.dns;

import java.util.HashMap;
import java.util.Locale;

/** A table of numeric codes and their names (mnemonics), bounded by a largest code. */
public class HostRegistry {

    /** Name case of {@link #HostRegistry(String, int)}: 2 = upper case, 3 = lower case, else as given. */
    private final int wordCase;
    private final String description;
    private final HashMap<Integer, String> names = new HashMap<>();
    private int capacity = Integer.MAX_VALUE;
    private boolean overwrite;

    public HostRegistry(String description, int wordCase) {
        this.description = description;
        this.wordCase = wordCase;
    }

    /** The largest code the table takes. */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /** Whether a code without a name is given as its number. */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void put(int code, String name) {
        check(code);
        if (wordCase == 2) {
            name = name.toUpperCase(Locale.ROOT);
        } else if (wordCase == 3) {
            name = name.toLowerCase(Locale.ROOT);
        }
        names.put(code, name);
    }

    /** The name of {@code code}; its number when it has none and numbers are allowed, else null. */
    public String get(int code) {
        check(code);
        String name = names.get(code);
        if (name != null || !overwrite) {
            return name;
        }
        return Integer.toString(code);
    }

    private void check(int code) {
        if (code < 0 || code > capacity) {
            throw new IllegalArgumentException(description);
        }
    }
}
