package com.google.firebase.messaging;

import app.encode.Encoder;

// R8 holder of the messaging event encoder. A MessageEvent has no fields in the tree, so it writes nothing.
public final class v_2 {
    public static final Encoder a = (out, value) -> {
    };
}
