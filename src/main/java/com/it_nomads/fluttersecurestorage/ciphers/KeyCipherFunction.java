package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import app.prefs.MigrationOptions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/** Creates a key cipher. */
public interface KeyCipherFunction {
    KeyCipher create(Context context, MigrationOptions migrationOptions)
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException;
}
