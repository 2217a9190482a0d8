package cn.jiguang.commons.report;

import android.content.Context;

// The application Context, kept from the first Context that the host hands in.
final class AppContext {
    private static volatile Context context;

    static Context from(Context given) {
        if (context == null && given != null) {
            Context app = given.getApplicationContext();
            context = app != null ? app : given;
        }
        return context;
    }

    static Context get() {
        return context;
    }

    static Context getContext() {
        return context;
    }
}
