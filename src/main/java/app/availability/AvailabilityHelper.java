/*
 * Turns status codes from AvailabilityBase into user-facing dialogs and system notifications. The
 * two show methods build a resolution Intent, wrap it in a StartResolutionAction and pass the
 * result of createErrorDialog to showErrorDialog. showErrorDialog hosts the dialog in a support or
 * framework fragment, depending on the activity type. postErrorNotification builds a notification
 * from the same error texts, fitted to watch and non-watch devices. Code 18 defers the
 * notification to a NotificationHandler, and the codes that ask to install, update or enable (1 to
 * 3) share one notification slot.
 */
package app.availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;

import com.solretra.zfdcegdky.R;
import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.util.DeviceProperties;

import app.connection.StartResolutionAction;
import app.connection.DialogClickAction;
import app.connection.ErrorMessages;
import app.connection.Preconditions;
import app.notifications.NotificationAction;

public class AvailabilityHelper extends AvailabilityBase {
    /**
     * Shared instance used in place of constructing new helpers.
     */
    public static final AvailabilityHelper INSTANCE = new AvailabilityHelper();

    /**
     * Request code 1 is passed to StartResolutionAction with the LifecycleFragment as callback;
     * when errorCode is 0 createErrorDialog returns null and nothing is shown.
     */
    public final void showErrorDialogForHost(Activity hostActivity, LifecycleFragment callback, int errorCode, DialogInterface.OnCancelListener cancelListener) {
        Intent intent = super.getErrorResolutionIntent(hostActivity, errorCode, NPStringFog.decode(""));
        AlertDialog dialog = createErrorDialog(hostActivity, errorCode, new StartResolutionAction(intent, callback, 1), cancelListener);
        if (dialog == null) return;

        showErrorDialog(hostActivity, dialog, NPStringFog.decode(""), cancelListener);
    }

    /**
     * The GoogleApiActivity serves as both the result callback (request code 0) and the cancel
     * listener.
     */
    public final void showErrorDialogFragment(GoogleApiActivity activity, int errorCode, GoogleApiActivity cancelListener) {
        Intent intent = super.getErrorResolutionIntent(activity, errorCode, NPStringFog.decode(""));
        AlertDialog dialog = createErrorDialog(activity, errorCode, new StartResolutionAction(intent, activity, 0), cancelListener);
        if (dialog == null) return;

        showErrorDialog(activity, dialog, NPStringFog.decode(""), cancelListener);
    }

    /**
     * Returns null only for errorCode 0, the success code; every other code gets a dialog with a
     * message, a positive button and, when available, a title.
     */
    public static AlertDialog createErrorDialog(Activity activity, int errorCode, DialogClickAction action, DialogInterface.OnCancelListener listener) {
        AlertDialog.Builder builder = null;

        if (errorCode == 0) return null;

        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
        String dialogThemeName = activity.getResources().getResourceEntryName(typedValue.resourceId);

        // When the resolved alertDialogTheme entry has the decoded name, the builder is given
        // theme value 5 instead of the activity's default theme.
        if (NPStringFog.decode("").equals(dialogThemeName)) {
            int APP_DIALOG_THEME = 5;
            builder = new AlertDialog.Builder(activity, APP_DIALOG_THEME);
        }

        if (builder == null) {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setMessage(ErrorMessages.getErrorMessage(activity, errorCode));

        if (listener != null) {
            builder.setOnCancelListener(listener);
        }

        String positiveButton = null;

        Resources resources = activity.getResources();
        // Codes 1, 2 and 3 label the button install, update or enable; all others fall back to OK,
        // so positiveButton is never null here.
        switch (errorCode) {
            case 1:
                positiveButton = resources.getString(R.string.common_google_play_services_install_button);
                break;

            case 2:
                positiveButton = resources.getString(R.string.common_google_play_services_update_button);
                break;
            case 3:
                positiveButton = resources.getString(R.string.common_google_play_services_enable_button);
                break;
            default:
                positiveButton = resources.getString(android.R.string.ok);
                break;
        }
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, action);
        }

        String title = ErrorMessages.getErrorString(activity, errorCode);
        if (title != null) {
            builder.setTitle(title);
        }

        String logMessage = kotlin.collections.unsigned.a_2.l(errorCode, NPStringFog.decode(""));
        // The new exception is passed only so the log entry carries the caller's stack trace; it
        // is never thrown.
        Log.w(NPStringFog.decode(""), logMessage, new IllegalArgumentException());

        return builder.create();
    }

    /**
     * Hosts the dialog in a SupportErrorDialogFragment for FragmentActivity hosts and in an
     * ErrorDialogFragment otherwise; the dialog must be non-null.
     */
    public static void showErrorDialog(Activity activity, AlertDialog dialog, String tag, DialogInterface.OnCancelListener listener) {
        String message = NPStringFog.decode("");

        // the support library may be missing at runtime
        boolean isSupportActivity;
        try {
            isSupportActivity = activity instanceof FragmentActivity;
        } catch (NoClassDefFoundError e) {
            isSupportActivity = false;
        }

        if (isSupportActivity) {
            androidx.fragment.app.FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Preconditions.checkNotNullWithMessage(dialog, message);
            // The dialog's own listeners are cleared and the cancel listener is handed to the
            // fragment instead, so cancellation is reported through the fragment.
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);

            SupportErrorDialogFragment fragment = SupportErrorDialogFragment.newInstance(dialog, listener);
            fragment.show(supportFragmentManager, tag);
            return;
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        Preconditions.checkNotNullWithMessage(dialog, message);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(dialog, listener);

        fragment.show(fragmentManager, tag);
    }

    public static final Object lock = new Object();

    /**
     * With code 18 the posting is retried through a NotificationHandler message (what = 1) after
     * 120000 ms, i.e. two minutes; with a null PendingIntent nothing is posted.
     */
    public final void postErrorNotification(Context context, int errorCode, PendingIntent intent) {
        String logMessage = kotlin.collections.unsigned.a_2.m(errorCode, NPStringFog.decode(""), NPStringFog.decode(""));
        Log.w(NPStringFog.decode(""), logMessage, new IllegalArgumentException());

        if (errorCode == 18) {
            new NotificationHandler(this, context).sendEmptyMessageDelayed(1, 120000L);
            return;
        }
        if (intent == null) {
            if (errorCode == 6) {
                Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            }
            return;
        }

        // Setting title
        String title = null;
        // Code 6 takes its title from a named resource string, other codes from the error string;
        // both fall back to the ticker text when null.
        if (errorCode == 6) {
            String caller = NPStringFog.decode("");
            title = ErrorMessages.getResourceString(context, caller);

        } else {
            title = ErrorMessages.getErrorString(context, errorCode);
        }
        if (title == null) {
            title = context.getResources().getString(R.string.common_google_play_services_notification_ticker);
        }

        // Setting text
        String text = null;
        // Codes 6 and 19 use a formatted string that includes the app name; all others use the
        // standard error message.
        if (errorCode == 6 || errorCode == 19) {
            String appName = ErrorMessages.getAppName(context);
            String caller = NPStringFog.decode("");
            text = ErrorMessages.formatString(context, caller, appName);

        } else {
            text = ErrorMessages.getErrorMessage(context, errorCode);
        }

        Resources resources = context.getResources();

        Object systemService = context.getSystemService(NPStringFog.decode(""));
        // The system service looked up by the decoded name must exist, otherwise checkNotNull
        // fails before anything is built.
        Preconditions.checkNotNull(systemService);
        NotificationManager notificationManager = (NotificationManager) systemService;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);
        builder.setLocalOnly(true);

        builder.setAutoCancel(true);

        // notification title
        builder.setContentTitle(title);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);

        builder.setStyle(style);

        PackageManager packageManager = context.getPackageManager();
        // The watch feature flag is queried once and cached in DevicePropertyCache for later
        // calls.
        if (android.support.v4.media.session.DevicePropertyCache.isWatch == null) {
            android.support.v4.media.session.DevicePropertyCache.isWatch = packageManager.hasSystemFeature(NPStringFog.decode(""));
        }
        if (android.support.v4.media.session.DevicePropertyCache.isWatch) {
            builder.setSmallIcon(context.getApplicationInfo().icon);
            // Priority 2 is the NotificationCompat maximum, so the notification is shown
            // prominently on the watch.
            builder.setPriority(2);
            // A wearable without the store gets an "open on phone" action carrying the
            // PendingIntent instead of a content intent.
            if (DeviceProperties.isWearableWithoutPlayStore(context)) {
                String string = resources.getString(R.string.common_open_on_phone);
                builder.addAction(new NotificationAction(IconCompat.createWithResource(null, "", R.drawable.common_full_open_on_phone), string, intent, new Bundle(), null, true, 0, true,
                        false, false));
            } else {
                builder.setContentIntent(intent);
            }
        } else {
            // On other devices the notification uses the system warning icon, a ticker, the
            // current time and the body text.
            builder.setSmallIcon(android.R.drawable.stat_sys_warning);

            String ticker = resources.getString(R.string.common_google_play_services_notification_ticker);
            builder.setTicker(ticker);

            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(intent);
            builder.setContentText(text);
        }

        synchronized (lock) {
        }

        String id = NPStringFog.decode("");
        String name = resources.getString(R.string.common_google_play_services_notification_channel_name);

        // The channel is created at high importance when missing; when its name differs from the
        // current string resource it is submitted again with the new name so the visible label
        // follows the locale.
        NotificationChannel channel = notificationManager.getNotificationChannel(id);

        if(channel == null)
        {
            channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        else if(!name.contentEquals(channel.getName()))
        {
            channel.setName(name);
            notificationManager.createNotificationChannel(channel);
        }

        builder.setChannelId(id);

        // create notification
        Notification notification = builder.build();

        int notifyId = 0;
        // Codes 1 to 3 share id 10436, so each such notification replaces the previous one, and
        // the AvailabilityFlags.notified flag is reset to false; every other code shares id 39789.
        switch (errorCode) {
            case 1:
            case 2:
            case 3:
                notifyId = 10436;
                AvailabilityFlags.notified.set(false);
                break;

            default:
                notifyId = 39789;
                break;
        }

        notificationManager.notify(notifyId, notification);
    }
}
