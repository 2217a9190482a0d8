package storage

import android.content.Context
import com.google.firebase.messaging.B_2
import com.it_nomads.fluttersecurestorage.ciphers.a_2
import com.it_nomads.fluttersecurestorage.ciphers.f_2
import javax.crypto.Cipher

/** Creates the storage cipher over a key cipher, and holds the key of the cipher used before, if any. */
class CipherFactory(private val options: StorageOptions, private val legacyKey: a_2?) {
    fun create(context: Context, cipher: Cipher?): f_2 = B_2(context, cipher, options)

    fun hasLegacyCipher(): Boolean = legacyKey != null

    fun legacy(context: Context): a_2 = legacyKey!!
}
