// Stand-in: Play services' store of the signed-in account (sign-in is not rebuilt): one shared instance under its
// lock, reading the values kept in its preferences (nothing here signs in, so none are kept).
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.locks.ReentrantLock;

public final class AccountStore {
    public static final ReentrantLock lock = new ReentrantLock();
    public static AccountStore instance;
    private final SharedPreferences preferences;

    public AccountStore(Context context) {
        preferences = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }
}
