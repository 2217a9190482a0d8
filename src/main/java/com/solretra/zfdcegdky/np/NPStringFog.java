package com.solretra.zfdcegdky.np;

/** The app's string table: the hidden strings stay hidden, so decode hands back what it is given. */
public final class NPStringFog {
    private NPStringFog() {
    }

    public static String decode(String value) {
        return value;
    }
}
