package storage

import android.content.Context
import com.google.firebase.messaging.B_2
import com.it_nomads.fluttersecurestorage.ciphers.KeyCipher
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher
import javax.crypto.Cipher

/** Creates the storage cipher over a key cipher, and holds the key of the cipher used before, if any. */
class CipherFactory(private val options: StorageOptions, private val legacyKey: KeyCipher?) {
    fun create(context: Context, cipher: Cipher?): StorageCipher = B_2(context, cipher, options)

    fun hasLegacyCipher(): Boolean = legacyKey != null

    fun legacy(context: Context): KeyCipher = legacyKey!!
}
