package app.pm;

import android.content.Context;

/** A context whose package manager the Play services checks ask. */
public final class ApiConnection {
    public final Context context;

    public ApiConnection(Context context) {
        this.context = context;
    }
}
