package com.it_nomads.fluttersecurestorage.ciphers;

import java.security.KeyStoreException;

/** A key cipher: the key pair that guards the storage key. */
public interface KeyCipher {
    void deleteKey() throws KeyStoreException;
}
