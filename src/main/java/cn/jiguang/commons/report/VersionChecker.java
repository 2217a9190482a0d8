/*
 * Walks an array of items in a JSON object. For each item whose range condition admits an integer
 * stored in PrefStore, it starts one of three actions chosen by a string field: a forced refresh
 * of ReportConfigCache, a forced refresh of RemoteControlCache, or a NetworkReporter report. Items
 * with an empty or unknown selector or an unmet range are skipped. A failure in one item is logged
 * without stopping the rest.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VersionChecker {
    /**
     * Groups 1 and 2 are read as the lower and upper bound; a missing or empty group means no
     * bound on that side.
     */
    private static final Pattern versionPattern = Pattern.compile(NPStringFog.decode(""));

    /**
     * Returns nothing; the count of items that started an action is only logged.
     */
    public static void validateItems(JSONObject data) {
        String tag = NPStringFog.decode("");
        if (data == null) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return;
        }

        JSONArray items = data.optJSONArray(NPStringFog.decode(""));
        if (items != null && items.length() != 0) {
            Logger2.debug(tag, NPStringFog.decode("") + items.length());
            int changedCount = 0;
            // Each item has its own try, so an entry that is not an object throws from
            // getJSONObject, is logged, and the loop continues.
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject item = items.getJSONObject(i);
                    if (dispatchItem(item)) {
                        changedCount++;
                    }
                } catch (Throwable e) {
                    Logger2.error(tag, NPStringFog.decode("") + i + NPStringFog.decode(""), e);
                }
            }
            Logger2.debug(tag, kotlin.collections.unsigned.a_2.s(changedCount,
                    NPStringFog.decode(""),
                    NPStringFog.decode("")).append(items.length()).toString());
        } else {
            Logger2.warn(tag, NPStringFog.decode(""));
        }
    }

    /**
     * Bounds are inclusive. It returns false only when the stored value is below min or above max.
     * An empty spec, a spec the pattern rejects, or bounds that are not valid integers all give
     * true. For example, with a stored value of 5, bounds 3 and 4 give false, while bound 3 with
     * an empty maximum gives true.
     */
    private static boolean isVersionInRange(final String versionSpec) {
        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(versionSpec)) return true;

        try {
            Matcher m = versionPattern.matcher(versionSpec.trim());
            if (!m.matches()) {
                Logger2.warn(tag, NPStringFog.decode("") + versionSpec);
                return true;
            }

            String minStr = m.group(1);
            String maxStr = m.group(2);
            // scheduleUpdate is called before the stored integer is read. A missing key reads as
            // 0, which fails any positive lower bound.
            ConfigManager.getInstance().scheduleUpdate();
            int currentVersion = Integer.valueOf(PrefStore.getInstance().getInt(NPStringFog.decode(""), 0));

            if (!TextUtils.isEmpty(minStr)) {
                int min = Integer.parseInt(minStr);
                if (currentVersion < min) {
                    Logger2.debug(tag, NPStringFog.decode("") + currentVersion + NPStringFog.decode("") + min);
                    return false;
                }
            }

            if (!TextUtils.isEmpty(maxStr)) {
                int max = Integer.parseInt(maxStr);
                if (currentVersion > max) {
                    Logger2.debug(tag, NPStringFog.decode("") + currentVersion + NPStringFog.decode("") + max);
                    return false;
                }
            }

            return true;
        } catch (NumberFormatException e) {
            Logger2.warn(tag, NPStringFog.decode("") + versionSpec);
            return true;
        }
    }

    /**
     * Returns true only when an action started without throwing. The selector check comes first,
     * so an item with no selector is never range-checked.
     */
    private static boolean dispatchItem(JSONObject item) {
        String version = item.optString(NPStringFog.decode(""));
        if (TextUtils.isEmpty(version)) return false;

        if (!isVersionInRange(item.optString(NPStringFog.decode("")))) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + version + NPStringFog.decode(""));
            return false;
        }

        String tag = NPStringFog.decode("");
        try {
            // Selectors are compared with equals, so a match must be exact and case-sensitive.
            if (version.equals(NPStringFog.decode(""))) {
                ReportConfigCache.getInstance().forceRefresh(new ReportConfigRefreshCallback());
                Logger2.debug(tag, NPStringFog.decode(""));
            } else if (version.equals(NPStringFog.decode(""))) {
                RemoteControlCache.getInstance().forceRefresh(new ConfigUpdateEvent());
                Logger2.debug(tag, NPStringFog.decode(""));
            } else if (version.equals(NPStringFog.decode(""))) {
                NetworkReporter.getInstance().scheduleReport(AppContext.getContext());
                Logger2.debug(tag, NPStringFog.decode(""));
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + version);
                return false;
            }
        } catch (Throwable e) {
            Logger2.error(tag, version + NPStringFog.decode(""), e);
            return false;
        }

        return true;
    }
}
