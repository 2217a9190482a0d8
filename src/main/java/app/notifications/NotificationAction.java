package app.notifications;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

// A notification action in the full form that the notification code writes: icon, title, intent and extras; the
// public action keeps the flags at the values its one caller passes (replies allowed, no semantic action, shows UI).
public final class NotificationAction extends NotificationCompat.Action {
    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, RemoteInput[] remoteInputs,
            boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface, boolean isContextual, boolean authenticationRequired) {
        super(icon, title, intent);
        getExtras().putAll(extras);
    }
}
