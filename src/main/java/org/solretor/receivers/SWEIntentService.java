/*
 * Builds and shows its own notification for each OneSignal payload. Tapping it relaunches
 * MainActivity in a cleared task. The notification uses the payload message as text, the app name
 * as title and the default notification sound. Both the PendingIntent request code and the
 * notification id come from generateUniqueId.
 */
package org.solretor.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;

import java.util.Calendar;

import org.solretor.MainActivity;
import org.solretor.R;

public class SWEIntentService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationPayload notification) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TASK drops any existing
        // task so MainActivity starts fresh, and NO_HISTORY keeps it off the back stack once the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A changing request code keeps this PendingIntent from being matched with one created
        // earlier for an equal intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, generateUniqueId(), intent, 0);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(notification.message)
                        .setWhen(System.currentTimeMillis())
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        mBuilder.setColor(getResources().getColor(R.color.profile_background));
        Notification mNotification = mBuilder.build();

        // Fire Notification
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(generateUniqueId(), mNotification);

        // Returning true tells OneSignal the payload was handled here, so it does not show its own
        // notification as well.
        return true;
    }
    /**
     * Truncates the current time in milliseconds to its low 32 bits; for example 4294967396 ms
     * (2^32 + 100) gives 100, and results can be negative.
     */
    public int generateUniqueId() {
        Calendar c = Calendar.getInstance();
        long time = c.getTimeInMillis();
        return (int) time;
    }
}
