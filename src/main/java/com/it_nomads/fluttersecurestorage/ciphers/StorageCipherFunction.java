package com.it_nomads.fluttersecurestorage.ciphers;

/** A cipher factory (type only). */
public interface StorageCipherFunction {
}
