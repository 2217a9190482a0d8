package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

/** A storage cipher: encrypts and decrypts values, and removes its stored key. */
public interface StorageCipher {
    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;

    void deleteKey(Context context);
}
