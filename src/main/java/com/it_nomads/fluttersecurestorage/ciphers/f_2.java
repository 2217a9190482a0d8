package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

/** A storage cipher: encrypts (a) and decrypts (c) values, and removes its stored key (j). */
public interface f_2 {
    byte[] a(byte[] input) throws Exception;

    byte[] c(byte[] input) throws Exception;

    void j(Context context);
}
