package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import app.prefs.MigrationOptions;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/** A key cipher whose key pair is kept in the device keystore under its alias, made by that keystore on first use. */
public class KeystoreKeyCipher implements KeyCipher {
    public final KeyStore keyStore;
    public final String alias;

    public KeystoreKeyCipher(Context context, MigrationOptions migrationOptions)
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        alias = NPStringFog.decode("");
        keyStore = KeyStore.getInstance(NPStringFog.decode(""));
        keyStore.load(null);
        if (keyStore.getKey(alias, null) == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(NPStringFog.decode(""), keyStore.getProvider());
            generator.initialize(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).build());
            generator.generateKeyPair();
        }
    }

    @Override
    public void deleteKey() throws KeyStoreException {
        keyStore.deleteEntry(alias);
    }
}
