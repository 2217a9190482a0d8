package app.availability;

import android.content.Context;

/** The application context the certificate checks run with, set once. */
public final class SignatureContext {
    public static Context appContext;
    public static SignatureEntry defaultEntry;
}
