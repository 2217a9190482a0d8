package com.google.firebase.messaging;

import app.encode.Encoder;

// The messaging event encoder: a MessageEvent has no fields, so it writes nothing.
public final class MessageEventEncoder {
    public static final Encoder INSTANCE = (out, value) -> {
    };
}
