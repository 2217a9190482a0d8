/*
 * Posts a user-facing notification when a client-version availability check reports one of four
 * error codes. Messages arrive on the Looper chosen at construction. A message with what 1 runs
 * the check through the shared AvailabilityHelper, turns the error's resolution Intent into a
 * PendingIntent and hands both to the helper to post. Any other what value is only logged as a
 * warning.
 */
package app.availability;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.common.BaseHandler;

public final class NotificationHandler extends BaseHandler {

    public final AvailabilityHelper availability;
    public final Context context;

    public NotificationHandler(AvailabilityHelper availabilityHelper, Context context) {
        // Uses the calling thread's Looper when it has one and otherwise falls back to the main
        // Looper, so the handler can be built on a thread without a Looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availabilityHelper;
        Looper.getMainLooper();
        // The application context is kept rather than the passed one, and it is the context used
        // for every later check and notification.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            int clientVersion = AvailabilityBase.clientVersion;
            AvailabilityHelper availabilityHelper = this.availability;
            Context context = this.context;
            int isGooglePlayServicesAvailable = availabilityHelper.getErrorCode(context, clientVersion);
            int versionCode = AvailabilityFlags.clientVersion;
            // Only error codes 1, 2, 3 and 9 produce a notification; any other result, success
            // included, returns with nothing posted.
            if (isGooglePlayServicesAvailable == 1 || isGooglePlayServicesAvailable == 2 || isGooglePlayServicesAvailable == 3 || isGooglePlayServicesAvailable == 9) {
                Intent errorResolutionIntent = availabilityHelper.getErrorResolutionIntent(context, isGooglePlayServicesAvailable, NPStringFog.decode(""));
                // When the helper has no resolution Intent for the code, the notification is
                // posted with a null PendingIntent instead of being skipped.
                availabilityHelper.postErrorNotification(context, isGooglePlayServicesAvailable, errorResolutionIntent == null ? null : PendingIntent.getActivity(context, 0, errorResolutionIntent, 201326592));
                return;
            }
            return;
        }
        int unhandledWhat = message.what;
        Log.w(NPStringFog.decode(""), NPStringFog.decode("") + unhandledWhat);
    }
}
