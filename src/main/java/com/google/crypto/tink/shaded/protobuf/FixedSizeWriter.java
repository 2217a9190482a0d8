package com.google.crypto.tink.shaded.protobuf;

/**
 * A writer of fixed-size values, as app.ads.RequestManager implements it (nothing writes to it).
 */
public interface FixedSizeWriter {
    void writeByte(int value);

    void writeInt(int value);

    void writeShort(int value);
}
