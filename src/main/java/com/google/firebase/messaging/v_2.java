package com.google.firebase.messaging;

import app.encode.Encoder;

// The messaging event encoder: a MessageEvent has no fields, so it writes nothing.
public final class v_2 {
    public static final Encoder a = (out, value) -> {
    };
}
