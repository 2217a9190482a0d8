package app.config2;

import android.content.Context;

import app.prefs.MigrationOptions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/** The key cipher of secure-storage kind 17: a key pair in the device keystore, as ciphers.KeystoreKeyCipher keeps it. */
public final class SecureStore extends com.it_nomads.fluttersecurestorage.ciphers.KeystoreKeyCipher {
    public SecureStore(Context context, MigrationOptions migrationOptions)
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        super(context, migrationOptions);
    }
}
