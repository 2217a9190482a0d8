/*
 * Wraps one SharedPreferences file, reached through a lazily created singleton, that stores
 * session id, phone, operator, a flag and token values. Reads return an empty string or false when
 * a key is absent. Writes use apply, so they are queued and not flushed before return. The
 * preferences object is opened on first use with whichever Context is passed then.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class PrefsStore {
    private static volatile PrefsStore instance;
    /**
     * Cached after the first getPrefs call. Context arguments passed to later calls are not used
     * to reopen it.
     */
    private SharedPreferences prefs = null;

    /**
     * Double-checked locking on the class object, so only one store is created.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public String readSessionId(Context context) {
        return getPrefs(context).getString(NPStringFog.decode(""), "");
    }

    public String readPhone(Context context) {
        return getPrefs(context).getString(NPStringFog.decode(""), "");
    }

    public String readOperator(Context context) {
        return getPrefs(context).getString(NPStringFog.decode(""), "");
    }

    public void saveFlag(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean(NPStringFog.decode(""), flag).apply();
    }

    public boolean readFlag(Context context) {
        return getPrefs(context).getBoolean(NPStringFog.decode(""), false);
    }

    /**
     * Removes every key in this file, including the token written by fetchPhoneToken through
     * saveToken.
     */
    public void clearAll(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public void saveSessionId(Context context, String sessionId) {
        getPrefs(context).edit().putString(NPStringFog.decode(""), sessionId).apply();
    }

    public void savePhone(Context context, String phone) {
        getPrefs(context).edit().putString(NPStringFog.decode(""), phone).apply();
    }

    public void saveOperator(Context context, String operator) {
        getPrefs(context).edit().putString(NPStringFog.decode(""), operator).apply();
    }

    public void saveToken(Context context, String token) {
        getPrefs(context).edit().putString(NPStringFog.decode(""), token).apply();
    }

    /**
     * Stores the JSON text form. A null tokenJson throws NullPointerException from toString.
     */
    public void saveTokenJson(Context context, JSONObject tokenJson) {
        getPrefs(context).edit().putString(NPStringFog.decode(""), tokenJson.toString()).apply();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The class-level lock makes concurrent first calls open the
     * file once.
     */
    private SharedPreferences getPrefs(Context context) {
        if (this.prefs == null) {
            synchronized (PrefsStore.class) {
                if (this.prefs == null) {
                    this.prefs = context.getSharedPreferences(NPStringFog.decode(""), 0);
                }
            }
        }
        return this.prefs;
    }

    /**
     * Returns an empty string when no update time is stored.
     */
    public String readUpdateTime(Context mContext) {
        return getPrefs(mContext).getString(NPStringFog.decode(""), "");
    }
}
