// Stand-in for the app maker's own utilities library (com.peltemex.utilities), which is not served:
// posts a push message as a notification, a small replacement written from its callers (MapActivity
// passes the message bundle; activity/PushActivity shows it from its PAYLOAD extra).
package com.peltemex.utilities.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class NotifUtil {

    private static final String CHANNEL_ID = "messages";
    private static final int NOTIFICATION_ID = 1;
    private static final String PUSH_ACTIVITY = "com.peltemex.skymet.activity.PushActivity";

    /**
     * Posts a notification with the message's TITLE and DESCRIPTION. Tapping it opens PushActivity
     * with the bundle as its PAYLOAD extra. A newer message replaces the one shown.
     */
    public static void showNotification(Context context, Bundle bundle) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent();
        intent.setClassName(context, PUSH_ACTIVITY);
        intent.putExtra("PAYLOAD", bundle);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(bundle.getString("TITLE"))
                .setContentText(bundle.getString("DESCRIPTION"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
