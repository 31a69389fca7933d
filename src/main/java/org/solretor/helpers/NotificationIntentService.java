package org.solretor.helpers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.squareup.phrase.Phrase;

import org.solretor.MainActivity;
import org.solretor.R;

/**
 * Practice reminder. The alarm QuizActivity sets starts it with the quiz's category in the
 * "category" extra; it posts a notification naming that category that opens MainActivity.
 */
public class NotificationIntentService extends IntentService {

    /** One reminder at a time: a new one replaces the last. */
    private static final int NOTIFICATION_ID = 6969;

    public NotificationIntentService() {
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(Phrase.from(this, R.string.practice_reminder_text)
                        .put("category", intent.getStringExtra("category")).format())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
