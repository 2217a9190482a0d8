package app.wrappers;

import android.content.Context;

import app.pm.ApiConnection;

/** The {@link ApiConnection} of the app's context, made once. */
public final class ApiConnections {
    public static ApiConnection connection;

    public static synchronized ApiConnection forContext(Context context) {
        if (connection == null) {
            Context application = context.getApplicationContext();
            connection = new ApiConnection(application != null ? application : context);
        }
        return connection;
    }
}
