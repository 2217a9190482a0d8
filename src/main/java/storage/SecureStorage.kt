package storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.auth2.CameraDevice
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher
import java.nio.charset.StandardCharsets

/** The secure storage: its context, options, cipher factory and current cipher. */
class SecureStorage(
    @JvmField val context: Context,
    @JvmField val options: StorageOptions,
    @JvmField val cipherFactory: CipherFactory,
    @JvmField val preferences: SharedPreferences
) {
    @JvmField
    var cipher: StorageCipher? = null

    @JvmField
    var settings: CameraDevice? = null

    /** Takes the stores that hold the migration flag. */
    fun applySettings(settings: CameraDevice) {
        this.settings = settings
    }

    /** Resets the store after a failed step: its entries are cleared and the caller told. */
    fun recover(settings: CameraDevice, callback: ResultCallback) {
        applySettings(settings)
        preferences.edit().clear().apply()
        callback.onSuccess(null)
    }

    companion object {
        /** Writes each entry's value encrypted with [cipher], in Base64. */
        @JvmStatic
        fun writeEntries(entries: HashMap<*, *>, preferences: SharedPreferences, cipher: StorageCipher) {
            val editor = preferences.edit()
            for ((key, value) in entries) {
                val encrypted = cipher.encrypt((value as String).toByteArray(StandardCharsets.UTF_8))
                editor.putString(key as String, Base64.encodeToString(encrypted, Base64.DEFAULT))
            }
            editor.apply()
        }

        /** Writes the flag stores out (their own edits are committed as made, so nothing is left pending). */
        @JvmStatic
        fun saveSettings(settings: CameraDevice) {
            (settings.first as SharedPreferences).edit().commit()
        }
    }
}
