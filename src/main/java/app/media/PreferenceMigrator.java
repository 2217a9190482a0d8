package app.media;

import android.content.SharedPreferences;
import android.util.Log;

import app.auth2.CameraDevice;
import app.prefs.MigrationOptions;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Map;

/**
 * Provides migration methods of shared preferences.
 */
public abstract class PreferenceMigrator {

    /**
     * Copies string entries to suffixed keys, tracking the progress with a flag.
     *
     * @param oldPref   preferences whose matching entries are copied.
     * @param newPref   preferences whose entries are all copied.
     * @param mmkvPair  stores that hold the migration flag.
     * @param options   migration options.
     * @param startWith text the keys of oldPref must contain.
     */
    public static void migrate(SharedPreferences oldPref, SharedPreferences newPref,
                               CameraDevice mmkvPair,
                               MigrationOptions options,
                               String startWith) {

        // Check migrate flag.
        String flag = ((SharedPreferences) mmkvPair.first).getString(NPStringFog.decode(""), null);
        if (flag == null) flag = ((SharedPreferences) mmkvPair.second).getString(NPStringFog.decode(""), null);
        if (NPStringFog.decode("").equals(flag) || NPStringFog.decode("").equals(flag)) {
            Log.d(NPStringFog.decode(""),
                    NPStringFog.decode("") + flag + NPStringFog.decode(""));
            return;
        }
        if (NPStringFog.decode("").equals(flag)) {
            Log.w(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            removeMatchingKeys(oldPref, newPref, startWith);
        }

        Log.i(NPStringFog.decode(""),
                NPStringFog.decode(""));

        if (options.writeFlag) {
            ((SharedPreferences) mmkvPair.first).edit().putString(NPStringFog.decode(""), NPStringFog.decode("")).commit();
        }
        int copyNum = 0;
        int modifyNum = 0;
        SharedPreferences.Editor editor = oldPref.edit();
        for (Map.Entry<String, ?> oldEntry : oldPref.getAll().entrySet()) {
            String key = oldEntry.getKey();
            if (oldEntry.getValue() instanceof String && key.contains(startWith) && !key.endsWith(NPStringFog.decode(""))) {
                editor.putString(key + NPStringFog.decode(""), (String) oldEntry.getValue());
                copyNum++;
            }
        }
        if (!editor.commit()) {
            throw new RuntimeException(NPStringFog.decode(""));
        }

        SharedPreferences.Editor customOldEditor = newPref.edit();
        for (Map.Entry<String, ?> entry : newPref.getAll().entrySet()) {
            if (entry.getValue() instanceof String && !entry.getKey().endsWith(NPStringFog.decode(""))) {
                customOldEditor.putString(entry.getKey() + NPStringFog.decode(""), (String) entry.getValue());
                modifyNum++;
            }
        }
        if (!customOldEditor.commit()) {
            throw new RuntimeException(NPStringFog.decode(""));
        }

        if (options.writeFlag)
            ((SharedPreferences) mmkvPair.first).edit().putString(NPStringFog.decode(""), NPStringFog.decode("")).commit();

        // log
        Log.i(NPStringFog.decode(""),
                MessageText.twoNumbers(NPStringFog.decode(""), copyNum, modifyNum, NPStringFog.decode(""),
                        NPStringFog.decode("")));
    }

    /**
     * Clear migration data.
     *
     * @param oldPref   preferences filtered by startWith.
     * @param newPref   preferences cleared in full.
     * @param mmkvPair  stores that hold the migration flag.
     * @param startWith text the keys of oldPref must contain.
     */
    public static void clearMigrated(SharedPreferences oldPref,
                                     SharedPreferences newPref,
                                     CameraDevice mmkvPair,
                                     String startWith) {

        removeMatchingKeys(oldPref, newPref, startWith);
        ((SharedPreferences) mmkvPair.first).edit().remove(NPStringFog.decode("")).commit();

        // log
        Log.d(NPStringFog.decode(""),
                NPStringFog.decode(""));
    }

    /**
     * Removes suffixed entries from both preferences; from oldPref only those whose key contains startWith.
     */
    public static void removeMatchingKeys(SharedPreferences oldPref,
                                          SharedPreferences newPref,
                                          String startWith) {
        SharedPreferences.Editor oldPrefEditor = oldPref.edit();
        Map<String, ?> oldPrefs = oldPref.getAll();
        int deleteDataNum = 0;
        for (Map.Entry<String, ?> entry : oldPrefs.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(NPStringFog.decode("")) && key.contains(startWith)) {
                deleteDataNum++;
                oldPrefEditor.remove(key);
            }
        }
        oldPrefEditor.commit();


        SharedPreferences.Editor newPrefEditor = newPref.edit();
        Map<String, ?> newMap = newPref.getAll();
        int customDeleteNum = 0;
        for (Map.Entry<String, ?> entry : newMap.entrySet()) {
            if (entry.getKey().endsWith(NPStringFog.decode(""))) {
                customDeleteNum++;
                newPrefEditor.remove(entry.getKey());
            }
        }
        newPrefEditor.commit();

        // log
        if (deleteDataNum > 0 || customDeleteNum > 0)
            Log.d(NPStringFog.decode(""), MessageText.twoNumbersBuilder(NPStringFog.decode(""), deleteDataNum, customDeleteNum, NPStringFog.decode(""),
                    NPStringFog.decode("")).append(0).append(NPStringFog.decode("")).toString());
    }

    /**
     * Removes suffixed entries whose key contains startWith from the first store.
     *
     * @param mmkvPair  stores to purge.
     * @param startWith text the keys must contain.
     */
    public static void purgeKeys(CameraDevice mmkvPair, String startWith) {
        SharedPreferences mmkv = (SharedPreferences) mmkvPair.first;
        SharedPreferences.Editor editor = mmkv.edit();
        Map<String, ?> mmkvMap = mmkv.getAll();
        int purgeCount = 0;
        for (Map.Entry<String, ?> entry : mmkvMap.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(NPStringFog.decode("")) && key.contains(startWith)) {
                editor.remove(key);
                purgeCount++;
            }
        }
        editor.commit();
        if (purgeCount > 0)
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + purgeCount + NPStringFog.decode(""));
    }

    /**
     * Removes entries from oldPref whose suffixed copy is in neither store, and
     * clears newPref unless the first store still holds matching suffixed keys.
     *
     * @param oldPref   preferences filtered by startWith.
     * @param newPref   preferences cleared in full.
     * @param mmkvPair  stores checked for suffixed copies.
     * @param startWith text the keys of oldPref must contain.
     */
    public static void removeStaleKeys(SharedPreferences oldPref, SharedPreferences newPref,
                                       CameraDevice mmkvPair, String startWith) {
        SharedPreferences.Editor oldPrefEditor = oldPref.edit();
        Map<String, ?> oldPrefs = oldPref.getAll();
        int deleteDataNum = 0;
        int retainDataNum = 0;
        int customRetainNum = 0;
        for (Map.Entry<String, ?> entry : oldPrefs.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(NPStringFog.decode(""))) {
                continue;
            }
            if (key.contains(startWith)) {
                String targetKey = key + NPStringFog.decode("");

                // Remove the key if neither store holds its suffixed copy.
                if (!((SharedPreferences) mmkvPair.first).contains(targetKey) && !((SharedPreferences) mmkvPair.second).contains(targetKey)) {
                    deleteDataNum++;
                    oldPrefEditor.remove(key);
                } else {
                    retainDataNum++;
                    Log.d(NPStringFog.decode(""), NPStringFog.decode("") + key);
                }
            }
        }
        oldPrefEditor.commit();

        if (hasMatchingKey(mmkvPair, startWith)) {
            Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
        } else {
            SharedPreferences.Editor mmkvEditor = newPref.edit();
            for (Map.Entry<String, ?> entry : newPref.getAll().entrySet()) {
                if (entry.getKey().endsWith(NPStringFog.decode(""))) continue;
                customRetainNum++;
                mmkvEditor.remove(entry.getKey());
            }
            mmkvEditor.commit();
        }

        Log.d(NPStringFog.decode(""),
                MessageText.twoNumbersBuilder(NPStringFog.decode(""), deleteDataNum, retainDataNum, NPStringFog.decode(""),
                        NPStringFog.decode("")).append(customRetainNum).append(NPStringFog.decode("")).toString());
    }

    public static boolean hasMatchingKey(CameraDevice mmkvPair, String startWith) {
        SharedPreferences mmkv = (SharedPreferences) mmkvPair.first;
        Map<String, ?> mmkvMap = mmkv.getAll();

        for (Map.Entry<String, ?> entry : mmkvMap.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(NPStringFog.decode("")) && key.contains(startWith)) {
                return true;
            }
        }
        return false;
    }
}
