/*
 * Builds fixed lookup tables of numeric codes once, in the static initializer, and answers queries
 * against them. Each listed code gets one of four categories, and the same data is inverted into
 * per-category lists. A separate string-to-code map, plus four extra codes, widens what
 * isKnownCode accepts.
 */
package cn.jiguang.commons.report;

import android.util.SparseArray;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jiguang.log.ErrorLogger;

public final class ErrorCodes {
    public static final SparseArray<Integer> codeCategories;
    private static final SparseArray<List<Integer>> categoryCodes;
    public static final Map<String, Integer> stringToCode;
    public static final Map<String, Long> timeouts;
    public static final List<Integer> defaultCodes;
    private static Set<Integer> extraCodes;

    /**
     * Unlisted codes give 0, which is none of the four categories; for example 1001 gives 1 and
     * 9999 gives 0.
     */
    public static int categoryOf(int code) {
        return Integer.valueOf(codeCategories.get(code, 0));
    }

    /**
     * An unknown category gets a fresh empty list, so the result is never null. A known category
     * returns the shared list itself, so a caller's changes show up in later calls.
     */
    public static List<Integer> codesOfCategory(int category) {
        List<Integer> codes = categoryCodes.get(category);
        return codes != null ? codes : new ArrayList<>();
    }

    /**
     * A code is known if it has a category or is in extraCodes; for example 1104 has no category
     * but is a stringToCode value, so it counts as known.
     */
    public static boolean isKnownCode(final int code) {
        return codeCategories.indexOfKey(code) >= 0 || extraCodes.contains(code);
    }

    /**
     * Counts only categorized codes, not extraCodes.
     */
    public static int codeCount() {
        return codeCategories.size();
    }

    static {
        // An initial capacity of 80 holds the 77 distinct codes put below.
        SparseArray<Integer> categories = new SparseArray<>(80);
        int cat1 = 1, cat2 = 2, cat3 = 3, cat4 = 4;

        // Put order does not matter: SparseArray keeps its keys sorted, so keyAt in the loop below
        // walks the codes in ascending order.
        categories.put(1001, cat1);
        categories.put(1011, cat1);
        categories.put(1013, cat1);
        categories.put(1015, cat1);
        categories.put(1002, cat1);
        categories.put(1014, cat1);
        categories.put(1007, cat1);
        categories.put(2001, cat1);
        categories.put(1017, cat1);
        categories.put(1026, cat1);
        categories.put(1020, cat1);
        categories.put(1036, cat1);
        categories.put(1009, cat1);
        categories.put(1019, cat1);
        categories.put(1900, cat1);
        categories.put(1901, cat1);
        categories.put(1030, cat1);
        categories.put(1031, cat1);
        categories.put(1032, cat1);
        categories.put(1029, cat1);
        categories.put(2500, cat1);
        categories.put(1027, cat1);
        categories.put(2004, cat1);
        categories.put(2005, cat1);
        categories.put(1012, cat1);
        categories.put(1022, cat1);
        categories.put(1005, cat1);
        categories.put(1040, cat1);

        categories.put(1100, cat2);
        categories.put(1110, cat2);

        categories.put(1010, cat3);
        categories.put(1605, cat3);
        categories.put(1608, cat3);
        categories.put(1601, cat3);
        categories.put(1610, cat3);
        categories.put(1508, cat3);
        categories.put(1611, cat3);
        categories.put(1602, cat3);
        categories.put(1604, cat3);
        categories.put(1603, cat3);
        categories.put(1606, cat3);
        categories.put(1609, cat3);
        categories.put(1607, cat3);
        categories.put(1800, cat3);
        categories.put(1503, cat3);
        categories.put(1507, cat3);
        categories.put(1506, cat3);
        categories.put(1509, cat3);
        categories.put(1102, cat3);
        categories.put(1615, cat3);

        categories.put(2800, cat4);
        categories.put(1502, cat4);
        categories.put(1505, cat4);
        categories.put(1501, cat4);
        categories.put(1504, cat4);
        categories.put(1114, cat4);
        categories.put(1108, cat4);
        categories.put(2201, cat4);
        categories.put(1109, cat4);
        categories.put(1101, cat4);
        categories.put(2801, cat4);
        categories.put(1035, cat4);
        categories.put(1037, cat4);
        categories.put(1105, cat4);
        categories.put(1039, cat4);
        categories.put(1113, cat4);
        categories.put(1034, cat4);
        categories.put(1033, cat4);
        categories.put(1200, cat4);
        categories.put(1038, cat4);
        categories.put(1612, cat4);
        categories.put(1614, cat4);
        categories.put(1613, cat4);
        categories.put(2100, cat4);
        categories.put(2300, cat4);
        categories.put(3100, cat4);
        categories.put(3101, cat4);

        codeCategories = categories;

        // Codes grouped by their category
        SparseArray<List<Integer>> catMap = new SparseArray<>(4);
        // The capacities are only hints; the lists end up with 28, 2, 20 and 27 codes.
        catMap.put(cat1, new ArrayList<>(30));
        catMap.put(cat2, new ArrayList<>(5));
        catMap.put(cat3, new ArrayList<>(25));
        catMap.put(cat4, new ArrayList<>(30));

        // Each code lands in its category's list in ascending order, so category 2 becomes [1100,
        // 1110]. catMap.get cannot return null here, because every category value put above is one
        // of the four keys.
        for (int i = 0; i < categories.size(); i++) {
            int code = categories.keyAt(i);
            int cat = categories.valueAt(i);
            catMap.get(cat).add(code);
        }
        categoryCodes = catMap;

        HashMap<String, Integer> mapping = new HashMap<>();
        mapping.put(NPStringFog.decode(""), 1100);
        String rangeKey = NPStringFog.decode("");
        // The entries putRange adds to mapping are decided by ErrorLogger, so stringToCode, and
        // through it the set used by isKnownCode, depends on that call.
        ErrorLogger.putRange(1110, mapping, NPStringFog.decode(""), 1103, rangeKey);
        mapping.put(NPStringFog.decode(""), 1101);
        mapping.put(NPStringFog.decode(""), 1102);
        mapping.put(NPStringFog.decode(""), 1106);
        mapping.put(NPStringFog.decode(""), 1104);
        mapping.put(NPStringFog.decode(""), 1112);
        mapping.put(NPStringFog.decode(""), 3000);
        rangeKey = NPStringFog.decode("");
        ErrorLogger.putRange(1600, mapping, NPStringFog.decode(""), 2700, rangeKey);
        mapping.put(NPStringFog.decode(""), 1500);
        String timeoutKey = NPStringFog.decode("");
        // timeoutKey maps to 1500 here and is reused below as the only key in timeouts.
        mapping.put(timeoutKey, 1500);
        mapping.put(NPStringFog.decode(""), 1000);
        rangeKey = NPStringFog.decode("");
        ErrorLogger.putRange(1200, mapping, NPStringFog.decode(""), 1008, rangeKey);
        rangeKey = NPStringFog.decode("");
        ErrorLogger.putRange(2800, mapping, NPStringFog.decode(""), 2900, rangeKey);
        rangeKey = NPStringFog.decode("");
        ErrorLogger.putRange(1300, mapping, NPStringFog.decode(""), 2400, rangeKey);
        stringToCode = mapping;

        Map<String, Long> timeoutMap = new HashMap<>();
        timeoutMap.put(timeoutKey, 30000L);
        timeouts = timeoutMap;

        // Arrays.asList gives a fixed-size list: add or remove throws. All five codes are also
        // values in stringToCode.
        defaultCodes = Arrays.asList(1100, 1101, 1102, 1104, 1112);

        // Built from stringToCode's values as they stand now, plus 2401 to 2404; addAll copies
        // them, so later changes to stringToCode do not reach this set.
        Set<Integer> aliases = new HashSet<>(20);
        aliases.addAll(stringToCode.values());
        aliases.add(2403);
        aliases.add(2404);
        aliases.add(2401);
        aliases.add(2402);
        extraCodes = aliases;
    }
}
